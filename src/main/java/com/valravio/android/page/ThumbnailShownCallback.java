package com.valravio.android.page;

/**
 * Shows the sticker thumbnail when onSuccess() is called.
 */
final class ThumbnailShownCallback implements com.squareup.picasso.Callback {
    final StickerSetDetailPage page;

    ThumbnailShownCallback(final StickerSetDetailPage page) {
        this.page = page;
    }

    @Override
    public final void onSuccess() {
        // 0 is View.VISIBLE.
        this.page.stickerThumbnail.setVisibility(0);
    }

    @Override
    public final void onError() {
    }
}
