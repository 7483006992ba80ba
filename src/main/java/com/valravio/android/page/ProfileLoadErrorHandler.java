package com.valravio.android.page;

import android.widget.Toast;

import com.valravio.android.network.ApiErrorHandler;

/**
 * Without the profile there is nothing to edit, so a failed load shows the error and closes the
 * page.
 */
final class ProfileLoadErrorHandler extends ApiErrorHandler {
    final EditProfilePage page;

    ProfileLoadErrorHandler(final EditProfilePage page) {
        this.page = page;
    }

    @Override
    public final void call(final Throwable throwable) {
        this.page.progressDialog.dismiss();
        // Codes without a message of their own show the one for code 1.
        Integer message = errorMessages.get(resolveStatusCode(throwable));
        Toast.makeText(this.page, message != null ? message : errorMessages.get(1), Toast.LENGTH_LONG).show();
        this.page.finish();
    }
}
