/*
 * Debounced handler that sends the tapped view to MePage's general onClick; repeat taps arriving
 * too soon are dropped by the base class.
 */
package com.valravio.android.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MePageTapListener extends DebouncingOnClickListener {
    final MePage$$ViewBinder binder;
    final MePage page;

    MePageTapListener(MePage$$ViewBinder binder, MePage activity) {
        this.binder = binder;
        this.page = activity;
    }

    public final void doClick(View view) {
        this.page.onClick(view);
    }
}
