/*
 * Debounced click handler bound on MePage that gives the tapped view to onClickStartActivity; taps
 * that follow too quickly are swallowed by the base class.
 */
package com.valravio.android.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MePageOpenActivityClickListener extends DebouncingOnClickListener {
    final MePage$$ViewBinder binder;
    final MePage page;

    MePageOpenActivityClickListener(MePage$$ViewBinder binder, MePage page) {
        this.binder = binder;
        this.page = page;
    }

    public final void doClick(View view) {
        this.page.onClickStartActivity(view);
    }
}
