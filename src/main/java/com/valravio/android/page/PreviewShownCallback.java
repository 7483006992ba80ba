package com.valravio.android.page;

/**
 * Swaps the progress bar for the sticker preview.
 */
final class PreviewShownCallback implements com.squareup.picasso.Callback {
    final StickerSetDetailPage page;

    PreviewShownCallback(final StickerSetDetailPage page) {
        this.page = page;
    }

    @Override
    public final void onSuccess() {
        // 8 is View.GONE and 0 is View.VISIBLE.
        this.page.progressbar.setVisibility(8);
        this.page.stickerPreview.setVisibility(0);
    }

    @Override
    public final void onError() {
    }
}
