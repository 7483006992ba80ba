package com.valravio.android.page;

import android.widget.Toast;

import com.valravio.android.network.ApiErrorHandler;

/**
 * Shows why the update failed; the page stays open with the user's entries, so it can be sent
 * again.
 */
class ProfileUpdateErrorHandler extends ApiErrorHandler {
    final EditProfilePage page;

    ProfileUpdateErrorHandler(final EditProfilePage page) {
        this.page = page;
    }

    @Override
    public void call(final Throwable throwable) {
        this.page.progressDialog.dismiss();
        // Codes without a message of their own show the one for code 1.
        Integer message = errorMessages.get(resolveStatusCode(throwable));
        Toast.makeText(this.page, message != null ? message : errorMessages.get(1), Toast.LENGTH_LONG).show();
    }
}
