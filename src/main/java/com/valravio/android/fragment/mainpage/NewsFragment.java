/*
 * Shows a news page in a web view with JavaScript enabled, a progress bar driven by
 * NewsWebViewClient, and a refresh menu item that reloads the page.
 */
package com.valravio.android.fragment.mainpage;

import com.valravio.android.network.ServerAddress;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravio.android.R;
import com.valravio.android.WtApp;

public class NewsFragment extends Fragment {

    @Bind(R.id.webview)
    WebView mWebView;

    @Bind(R.id.web_progress)
    ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        ButterKnife.bind(this, view);

        // set options menu
        setHasOptionsMenu(true);


        // set webView
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new NewsWebViewClient(this));

        // The address comes from ServerAddress.of with the app key appended as the pass_key value;
        // the key is read each time the view is created.
        String url = ServerAddress.of("https://admin.newsportal.example/news/index.php?pass_key=") + WtApp.getInstance().getAppKey();
        mWebView.loadUrl(url);

        return view;
    }

    // メニュー設定
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only shows an item already in the menu; nothing is inflated here, so menu_refresh must
        // come from a menu built elsewhere.
        menu.findItem(R.id.menu_refresh).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_refresh:
                mWebView.reload();
                break;
        }
        // The refresh still falls through to super, so super's result is returned, not true.
        return super.onOptionsItemSelected(item);
    }
}
