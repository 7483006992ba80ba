/*
 * Error handler for GalleryFragment's load subscription; the grid and its adapter stay exactly as
 * they were.
 */
package com.valravio.android.fragment;

final class GalleryErrorCallback implements rx.functions.Action1<Throwable> {
    final GalleryFragment owner;

    GalleryErrorCallback(GalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void call(Throwable error) {

    }
}
