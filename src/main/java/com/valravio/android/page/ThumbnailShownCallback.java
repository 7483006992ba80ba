package com.valravio.android.page;

/**
 * Shows the sticker thumbnail when a() is called.
 */
final class ThumbnailShownCallback implements com.squareup.a.m {
    final StickerSetDetailPage page;

    ThumbnailShownCallback(final StickerSetDetailPage page) {
        this.page = page;
    }

    @Override
    public final void a() {
        // 0 is View.VISIBLE.
        this.page.stickerThumbnail.setVisibility(0);
    }
}
