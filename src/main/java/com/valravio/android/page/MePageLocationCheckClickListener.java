/*
 * Debounced click handler for a location view on MePage. The clicked view goes through the
 * finder's castParam to become the CheckedTextView that onLocationClick takes. The method names
 * and zero indices passed along identify which parameter of which method is being cast.
 */
package com.valravio.android.page;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

final class MePageLocationCheckClickListener extends DebouncingOnClickListener {
    final MePage$$ViewBinder binder;
    final MePage page;
    final ButterKnife.Finder finder;

    MePageLocationCheckClickListener(MePage$$ViewBinder binder, MePage page, ButterKnife.Finder finder) {
        this.binder = binder;
        this.page = page;
        this.finder = finder;
    }

    public final void doClick(View view) {
        this.page.onLocationClick((CheckedTextView) this.finder.castParam(view, "doClick", 0, "onLocationClick", 0));
    }
}
