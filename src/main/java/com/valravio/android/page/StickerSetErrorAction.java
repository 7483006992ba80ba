/*
 * Error handler for loading a sticker set. It resolves the status code and shows a long toast from
 * ApiErrorHandler.errorMessages only for codes 1 and 500. The detail page finishes on every error,
 * toast or not.
 */
package com.valravio.android.page;

import android.widget.Toast;

import com.valravio.android.network.ApiErrorHandler;

final class StickerSetErrorAction extends ApiErrorHandler {
    final StickerSetDetailPage page;

    StickerSetErrorAction(final StickerSetDetailPage page) {
        this.page = page;
    }

    @Override
    public final void call(final Throwable o) {
        final int code = this.resolveStatusCode(o);
        if (code == 1 || code == 500) {
            // errorMessages maps a code to an int string resource id, which is passed to makeText
            // as a resource.
            final int message = ApiErrorHandler.errorMessages.get(code);
            Toast.makeText(this.page, message, Toast.LENGTH_LONG).show();
        }
        this.page.finish();
    }
}
