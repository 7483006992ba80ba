/*
 * Picasso callback for the sticker preview. A successful load hides the progress bar and reveals
 * the preview, and an error leaves both views exactly as they were.
 */
package com.valravio.android.page;

import android.view.View;

final class PreviewShownCallback implements com.squareup.picasso.Callback {
    final StickerSetDetailPage page;

    PreviewShownCallback(final StickerSetDetailPage page) {
        this.page = page;
    }

    @Override
    public final void onSuccess() {
        this.page.progressbar.setVisibility(View.GONE);
        this.page.stickerPreview.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError() {
    }
}
