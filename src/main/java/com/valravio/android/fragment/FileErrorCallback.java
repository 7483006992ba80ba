package com.valravio.android.fragment;

final class FileErrorCallback implements c.c.b_2 {
    final FileListFragment owner;

    FileErrorCallback(FileListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void call(Object error) {
        // Only the spinner stops; the previous list and data are kept.
        owner.setRefreshing(false);
    }
}
