/*
 * Routes the change-password dialog's buttons: positive runs the dialog's validator, negative
 * dismisses the dialog.
 */
package com.valravio.android.view;

final class ChangePasswordDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {

    final ChangePasswordDialog dialog;

    ChangePasswordDialogCallback(ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPositive(com.afollestad.materialdialogs.MaterialDialog materialDialog) {
        super.onPositive(materialDialog);
        // This branch does not dismiss anything itself; ChangePasswordResponseCallback.success
        // dismisses the dialog after the server accepts the change.
        dialog.validator.validate();
    }

    @Override
    public final void onNegative(com.afollestad.materialdialogs.MaterialDialog materialDialog) {
        super.onNegative(materialDialog);
        materialDialog.dismiss();
    }

}
