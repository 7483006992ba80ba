/*
 * Connects InformationFragment's mWebView and mProgressBar to the R.id.webview and
 * R.id.web_progress views of its layout. findRequiredView throws when an id is missing, and
 * castView throws when a view has the wrong type.
 */
package com.valravio.android.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class InformationFragment$$ViewBinder<T extends InformationFragment> implements ViewBinder<T> {
    
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
        target.mWebView = (WebView) finder.castView(view, R.id.webview, "field 'mWebView'");
        view = (View) finder.findRequiredView(source, R.id.web_progress, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) finder.castView(view, R.id.web_progress, "field 'mProgressBar'");
    }
    
    /**
     * Both fields are set to null, so the fragment holds no views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mWebView = null;
        target.mProgressBar = null;
    }
    
}
