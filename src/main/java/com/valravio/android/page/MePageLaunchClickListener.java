/*
 * Debounced click handler bound on MePage that forwards the tapped view to onClickStartActivity,
 * so the page receives the exact view clicked; rapid repeat taps are dropped by the base class.
 */
package com.valravio.android.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MePageLaunchClickListener extends DebouncingOnClickListener {
    final MePage$$ViewBinder binder;
    final MePage page;

    MePageLaunchClickListener(MePage$$ViewBinder binder, MePage page) {
        this.binder = binder;
        this.page = page;
    }

    public final void doClick(View view) {
        this.page.onClickStartActivity(view);
    }
}
