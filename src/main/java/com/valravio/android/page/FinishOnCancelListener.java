package com.valravio.android.page;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog cancel listener that finishes the activity passed to its constructor, so cancelling the
 * dialog also closes that screen.
 */
final class FinishOnCancelListener implements android.content.DialogInterface.OnCancelListener {
    final Activity page;

    FinishOnCancelListener(final Activity page) {
        this.page = page;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.page.finish();
    }
}
