/*
 * Shows a long toast on the first page with the message that ErrorToastHandler.errorMessages maps
 * to the stored code; ErrorToastHandler posts it with runOnUiThread, so it runs on the main
 * thread.
 */
package com.valravio.android.page;

import android.widget.Toast;

final class ErrorToastRunnable implements Runnable {
    final ErrorToastHandler owner;
    final int errorCode;

    ErrorToastRunnable(final ErrorToastHandler owner, final int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.firstPage,
                ErrorToastHandler.errorMessages.get(errorCode),
                Toast.LENGTH_LONG
        ).show();
    }

}
