/*
 * Fragment that loads a server page into a JavaScript-enabled WebView, with the WtApp app key
 * appended to the URL. InformationWebViewClient toggles the progress bar and swaps in a local
 * error page when loading fails. The options menu's refresh item is made visible and reloads the
 * page.
 */
package com.valravio.android.fragment;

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

public class InformationFragment extends Fragment {

    @Bind(R.id.webview)
    WebView mWebView;

    @Bind(R.id.web_progress)
    ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        // Must run before mWebView is touched below, because it fills both view fields from the
        // layout.
        ButterKnife.bind(this, rootView);

        setHasOptionsMenu(true);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new InformationWebViewClient(this));

        String url = ServerAddress.of("https://admin.teamhost.example/check/index.php?pass_key=");
        url += WtApp.getInstance().getAppKey();

        mWebView.loadUrl(url);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only reveals an item already in the menu, so the host must have inflated menu_refresh;
        // otherwise findItem returns null and this throws.
        MenuItem item = menu.findItem(R.id.menu_refresh);
        item.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_refresh) {
             mWebView.reload();
        }

        return super.onOptionsItemSelected(item);
    }
}
