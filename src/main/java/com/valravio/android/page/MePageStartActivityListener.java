/*
 * Another MePage click binding that sends the tapped view to onClickStartActivity, with the base
 * class filtering out rapid repeat clicks.
 */
package com.valravio.android.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MePageStartActivityListener extends DebouncingOnClickListener {
    final MePage$$ViewBinder binder;
    final MePage page;

    MePageStartActivityListener(MePage$$ViewBinder binder, MePage page) {
        this.binder = binder;
        this.page = page;
    }

    public final void doClick(View view) {
        this.page.onClickStartActivity(view);
    }
}
