/*
 * Error handler for the sticker-set list. It resolves the status code and shows a long toast from
 * ApiErrorHandler.errorMessages only for codes 1 and 500, then finishes the fragment's host
 * activity on every error. getActivity() is read when the error arrives, so the fragment must
 * still be attached.
 */
package com.valravio.android.page;

import android.widget.Toast;

import com.valravio.android.network.ApiErrorHandler;

final class StickerSetListErrorAction extends ApiErrorHandler {
    final StickerSetListFragment fragment;

    StickerSetListErrorAction(final StickerSetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(final Throwable o) {
        final int code = this.resolveStatusCode(o);
        if (code == 1 || code == 500) {
            final int message = ApiErrorHandler.errorMessages.get(code);
            Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
        }
        this.fragment.getActivity().finish();
    }
}
