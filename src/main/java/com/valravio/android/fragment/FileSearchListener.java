/*
 * Sends typed and submitted search text to FileListFragment.applyFilter; returning true marks each
 * event as handled, so SearchView skips its default action.
 */
package com.valravio.android.fragment;

import android.support.v7.widget.SearchView;

final class FileSearchListener implements SearchView.OnQueryTextListener {
    final FileListFragment owner;

    FileSearchListener(FileListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onQueryTextSubmit(String text) {
        owner.applyFilter(text);
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String text) {
        owner.applyFilter(text);
        return true;
    }
}
