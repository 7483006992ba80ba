/*
 * Handles the server's reply to a password change. On success it shows a confirmation dialog,
 * dismisses the change-password dialog and notifies the optional listener. On failure it reads the
 * inherited errorMessage after the base failure handling and turns it into either an error on the
 * current-password field or a generic connection toast.
 */
package com.valravio.android.view;

import android.widget.Toast;

import com.eoffice.api.callback.ApiCallback;
import com.valravio.android.R;
import com.valravio.library.util.StringResources;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class ChangePasswordResponseCallback extends ApiCallback {

    final ChangePasswordDialog dialog;

    ChangePasswordResponseCallback(ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void success(Object responseData, Response response) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(dialog.activity).content(R.string.password_changed).positiveText(android.R.string.ok).show();

        // dismiss dialog
        dialog.dialog.dismiss();

        // passwordChangedListener is optional; when it is null the notification is skipped.
        if (dialog.passwordChangedListener != null) {
            dialog.passwordChangedListener.onPasswordChanged();
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        super.failure(error);

        // A null message and any message other than the invalid-password one end in the same
        // toast; only a message containing "Invalid current password" is shown on the field.
        if (errorMessage == null) {
            Toast.makeText(dialog.activity, R.string.internet_problem_try_again, Toast.LENGTH_LONG).show();
        } else if (errorMessage.contains("Invalid current password")) {
            // Focus moves to the field before setError, so the error appears where the user has to
            // correct it.
            dialog.currentPasswordField.requestFocus();
            dialog.currentPasswordField.setError(StringResources.getString(R.string.incorrect_current_password_try_again));
        } else {
            Toast.makeText(dialog.activity, R.string.internet_problem_try_again, Toast.LENGTH_LONG).show();
        }
    }
}
