package com.valravio.android.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends login button clicks to the page, which validates the fields before signing in.
 */
final class LoginClickListener extends DebouncingOnClickListener {
    final FirstPage$$ViewBinder binder;
    final FirstPage page;

    LoginClickListener(FirstPage$$ViewBinder binder, FirstPage page) {
        this.binder = binder;
        this.page = page;
    }

    @Override
    public final void doClick(View view) {
        page.loginButtonClick();
    }
}
