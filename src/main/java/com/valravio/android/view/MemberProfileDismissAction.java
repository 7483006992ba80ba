/*
 * An RxJava error handler for the member profile: whatever Throwable arrives, it dismisses the
 * profile dialog without inspecting the error.
 */
package com.valravio.android.view;

final class MemberProfileDismissAction implements rx.functions.Action1<Throwable> {

    final MemberProfileDialog dialog;

    MemberProfileDismissAction(MemberProfileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void call(Throwable arg) {
        dialog.dialog.dismiss();
    }

}
