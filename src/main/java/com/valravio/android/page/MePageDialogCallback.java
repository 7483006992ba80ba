/*
 * Dialog button callback for MePage: the positive button first runs the library's default
 * handling, then calls the page's logout.
 */
package com.valravio.android.page;

final class MePageDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final MePage page;

    MePageDialogCallback(MePage page) {
        this.page = page;
    }

    public final void onPositive(com.afollestad.materialdialogs.MaterialDialog materialDialog) {
        super.onPositive(materialDialog);
        this.page.logout();
    }
}
