package com.valravio.android.view;

/**
 * Closes the profile dialog and ignores the argument.
 */
final class MemberProfileDismissAction implements c.c.b_2 {

    final MemberProfileDialog dialog;

    MemberProfileDismissAction(MemberProfileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void call(Object arg) {
        dialog.dialog.dismiss();
    }

}
