/*
 * Fills the news fragment's mWebView and mProgressBar fields from the views with ids webview and
 * web_progress, failing if either is missing or of the wrong type, and nulls both on unbind.
 */
package com.valravio.android.fragment.mainpage;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.web_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.web_progress, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
