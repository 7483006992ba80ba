/*
 * Click listener built by the sticker-set detail view binder. doClick calls the page's
 * onDownloadStickerClick, and ButterKnife's DebouncingOnClickListener drops further clicks that
 * arrive before it re-enables itself, so a quick double tap starts one download request.
 */
package com.valravio.android.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DownloadStickerClickListener extends DebouncingOnClickListener {
    final StickerSetDetailPage$$ViewBinder binder;
    final StickerSetDetailPage              page;

    DownloadStickerClickListener(final StickerSetDetailPage$$ViewBinder binder,
                                 final StickerSetDetailPage              page) {
        this.binder = binder;
        this.page = page;
    }

    @Override
    public final void doClick(final View view) {
        this.page.onDownloadStickerClick();
    }
}
