package com.valravio.android.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends forgot-password clicks to the page, which opens the reset page in a browser.
 */
final class ForgotPasswordClickListener extends DebouncingOnClickListener {
    final FirstPage$$ViewBinder binder;
    final FirstPage page;

    ForgotPasswordClickListener(FirstPage$$ViewBinder binder, FirstPage page) {
        this.binder = binder;
        this.page = page;
    }

    @Override
    public final void doClick(View view) {
        page.forgotPasswordButtonClick();
    }
}
