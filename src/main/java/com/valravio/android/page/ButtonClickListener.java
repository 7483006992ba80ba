/*
 * Debounced click handler bound on MePage that passes the clicked view to the page's onClick; the
 * base class drops repeat taps arriving too close together.
 */
package com.valravio.android.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ButtonClickListener extends DebouncingOnClickListener {
    final MePage$$ViewBinder binder;
    final MePage page;

    ButtonClickListener(MePage$$ViewBinder binder, MePage page) {
        this.binder = binder;
        this.page = page;
    }

    public final void doClick(View view) {
        this.page.onClick(view);
    }
}
