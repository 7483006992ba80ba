package com.valravio.android.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends taps on the profile picture to the page, which asks where the new picture comes from.
 */
final class ThumbnailClickListener extends DebouncingOnClickListener {
    final EditProfilePage$$ViewBinder binder;
    final EditProfilePage page;

    ThumbnailClickListener(EditProfilePage$$ViewBinder binder, EditProfilePage page) {
        this.binder = binder;
        this.page = page;
    }

    @Override
    public final void doClick(View view) {
        page.onThumbnailClick();
    }
}
