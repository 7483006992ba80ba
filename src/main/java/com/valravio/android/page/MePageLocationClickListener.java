/*
 * Debounced handler for a second location view on MePage with the same behavior: castParam
 * converts the clicked view to the CheckedTextView expected by onLocationClick, using the named
 * methods and zero indices to identify the parameter.
 */
package com.valravio.android.page;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

final class MePageLocationClickListener extends DebouncingOnClickListener {
    final MePage$$ViewBinder binder;
    final MePage page;
    final ButterKnife.Finder finder;

    MePageLocationClickListener(MePage$$ViewBinder binder, MePage page, ButterKnife.Finder finder) {
        this.binder = binder;
        this.page = page;
        this.finder = finder;
    }

    public final void doClick(View view) {
        this.page.onLocationClick((CheckedTextView) this.finder.castParam(view, "doClick", 0, "onLocationClick", 0));
    }
}
