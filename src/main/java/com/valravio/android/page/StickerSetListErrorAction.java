package com.valravio.android.page;

import android.widget.Toast;

import com.valravio.android.network.ApiErrorHandler;

/**
 * Any error while loading the list closes the hosting activity.
 */
final class StickerSetListErrorAction extends ApiErrorHandler {
    final StickerSetListFragment fragment;

    StickerSetListErrorAction(final StickerSetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(final Throwable o) {
        final int resolveStatusCode = this.resolveStatusCode((Throwable)o);
        // Only codes 1 and 500 get a toast; other codes close silently.
        if (resolveStatusCode == 1 || resolveStatusCode == 500) {
            final int intValue = ApiErrorHandler.errorMessages.get(resolveStatusCode).intValue();
            Toast.makeText(this.fragment.getActivity(), intValue, 1).show();
        }
        this.fragment.getActivity().finish();
    }
}
