package com.valravio.android.fragment;

import android.support.v4.widget.bi;

final class FileRefreshListener implements bi {
    final FileListFragment owner;

    FileRefreshListener(FileListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        // Each swipe starts a new load and replaces the stored subscription.
        owner.loadFiles();
    }
}
