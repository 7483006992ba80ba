/*
 * Picasso callback for the sticker-set thumbnail that, unlike PreviewShownCallback, does not touch
 * the progress bar. On error the thumbnail's visibility is left unchanged.
 */
package com.valravio.android.page;

import android.view.View;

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
        this.page.stickerThumbnail.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError() {
    }
}
