/*
 * Debounced click relay for the add-on button that InputBarFragment$$ViewBinder wires up. Each
 * accepted click is cast to ImageButton through the finder and passed to
 * InputBarFragment.onAddonButtonClick.
 */
package com.valravio.android.fragment.talkpage;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

final class AddonButtonClickListener extends DebouncingOnClickListener {
  final InputBarFragment$$ViewBinder binder;
  final InputBarFragment fragment;
  final ButterKnife.Finder finder;

  AddonButtonClickListener(InputBarFragment$$ViewBinder binder, InputBarFragment fragment,
      ButterKnife.Finder finder) {
    this.binder = binder;
    this.fragment = fragment;
    this.finder = finder;
  }

  @Override public void doClick(View p0) {
    // The finder names both methods in the cast, so a view of the wrong type reports which binding
    // is at fault.
    fragment.onAddonButtonClick((ImageButton) finder.castParam(p0, "doClick", 0, "onAddonButtonClick", 0));
  }
}
