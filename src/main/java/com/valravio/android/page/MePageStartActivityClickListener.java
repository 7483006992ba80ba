/*
 * Debounced click handler bound on MePage; each accepted tap passes its view to
 * onClickStartActivity, while taps inside the debounce window are ignored.
 */
package com.valravio.android.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MePageStartActivityClickListener extends DebouncingOnClickListener {
    final MePage$$ViewBinder binder;
    final MePage page;

    MePageStartActivityClickListener(MePage$$ViewBinder binder, MePage page) {
        this.binder = binder;
        this.page = page;
    }

    public final void doClick(View view) {
        this.page.onClickStartActivity(view);
    }
}
