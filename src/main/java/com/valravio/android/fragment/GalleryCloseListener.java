/*
 * On closing the search view, clears GalleryFragment's filter if one is active; returning false
 * keeps SearchView's default close behaviour.
 */
package com.valravio.android.fragment;

import android.support.v7.widget.SearchView;

final class GalleryCloseListener implements SearchView.OnCloseListener {
    final GalleryFragment owner;

    GalleryCloseListener(GalleryFragment fragment) {
        owner = fragment;
    }

    @Override
    public final boolean onClose() {
        if (!owner.query.isEmpty()) {
            owner.applyFilter("");
        }

        return false;
    }
}
