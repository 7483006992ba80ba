/*
 * Web view client for InformationFragment: it shows the progress bar when a page starts and hides
 * it when the page finishes. A load error replaces the page with the bundled error HTML.
 */
package com.valravio.android.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InformationWebViewClient extends WebViewClient {
    final InformationFragment owner;

    InformationWebViewClient(InformationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The error page is itself loaded through this client, so it also shows and then hides the
        // progress bar.
        view.loadUrl("file:///android_asset/html/page_error.html");
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        owner.mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        owner.mProgressBar.setVisibility(View.GONE);
    }
}
