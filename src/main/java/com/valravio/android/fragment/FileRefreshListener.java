/*
 * Swipe-to-refresh handler for FileListFragment: each pull runs loadFiles, which shows the spinner
 * and starts a new fetch.
 */
package com.valravio.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class FileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FileListFragment owner;

    FileRefreshListener(FileListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        owner.loadFiles();
    }
}
