package com.valravio.android.page;

import android.widget.Toast;

import com.valravio.android.network.ApiErrorHandler;

/**
 * Any error while loading a sticker set closes the page.
 */
final class StickerSetErrorAction extends ApiErrorHandler {
    final StickerSetDetailPage page;

    StickerSetErrorAction(final StickerSetDetailPage page) {
        this.page = page;
    }

    @Override
    public final void call(final Throwable o) {
        final int resolveStatusCode = this.resolveStatusCode((Throwable)o);
        // Only codes 1 and 500 get a toast from errorMessages; other codes close silently.
        if (resolveStatusCode == 1 || resolveStatusCode == 500) {
            final int intValue = ApiErrorHandler.errorMessages.get(resolveStatusCode).intValue();
            Toast.makeText(this.page, intValue, 1).show();
        }
        // Runs for every code, with or without a toast.
        this.page.finish();
    }
}
