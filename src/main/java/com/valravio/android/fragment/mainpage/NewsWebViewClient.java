/*
 * Drives the news web view's loading state: the fragment's progress bar is shown when a page
 * starts and hidden when it finishes, and a load error swaps in a bundled error page.
 */
package com.valravio.android.fragment.mainpage;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NewsWebViewClient extends WebViewClient {
    final NewsFragment fragment;

    NewsWebViewClient(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Loading the error page is itself a page load, so it also passes through onPageStarted
        // and onPageFinished.
        view.loadUrl("file:///android_asset/html/page_error.html");
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.mProgressBar.setVisibility(View.GONE);
    }
}
