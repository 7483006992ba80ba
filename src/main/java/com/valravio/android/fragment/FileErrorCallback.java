/*
 * Error handler for FileListFragment's load subscription: turns the refresh indicator off, and the
 * list keeps its previous contents.
 */
package com.valravio.android.fragment;

final class FileErrorCallback implements rx.functions.Action1<Throwable> {
    final FileListFragment owner;

    FileErrorCallback(FileListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void call(Throwable error) {
        owner.setRefreshing(false);
    }
}
