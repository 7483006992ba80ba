package com.valravio.android.page;

import android.content.DialogInterface;

/**
 * Closes the whole page when the dialog is cancelled.
 */
final class FinishOnCancelListener implements android.content.DialogInterface.OnCancelListener {
    final StickerSetDetailPage page;

    FinishOnCancelListener(final StickerSetDetailPage page) {
        this.page = page;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // This runs on cancel only, not on a plain dismiss.
        this.page.finish();
    }
}
