package com.valravio.android.fragment;

final class GalleryErrorCallback implements c.c.b_2 {
    final GalleryFragment owner;

    GalleryErrorCallback(GalleryFragment owner) {
        this.owner = owner;
    }

    /**
     * Errors are dropped; the grid keeps no adapter and stays empty.
     */
    @Override
    public final void call(Object error) {

    }
}
