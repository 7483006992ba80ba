package com.valravio.android.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends clicks on the remember-me box to the page, which toggles it.
 */
final class RememberMeClickListener extends DebouncingOnClickListener {
    final FirstPage$$ViewBinder binder;
    final FirstPage page;

    RememberMeClickListener(FirstPage$$ViewBinder binder, FirstPage page) {
        this.binder = binder;
        this.page = page;
    }

    @Override
    public final void doClick(View view) {
        page.onRememberMeClick();
    }
}
