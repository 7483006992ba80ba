/*
 * Debounced click relay for the action button that InputBarFragment$$ViewBinder wires up. Each
 * accepted click is cast to ActionButton through the finder and passed to
 * InputBarFragment.onActionButtonClick.
 */
package com.valravio.android.fragment.talkpage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valravio.android.view.ActionButton;

final class ActionButtonClickListener extends DebouncingOnClickListener {
  final InputBarFragment$$ViewBinder binder;
  final InputBarFragment fragment;
  final ButterKnife.Finder finder;

  ActionButtonClickListener(InputBarFragment$$ViewBinder binder, InputBarFragment fragment,
      ButterKnife.Finder finder) {
    this.binder = binder;
    this.fragment = fragment;
    this.finder = finder;
  }

  @Override public void doClick(View p0) {
    // castParam maps parameter 0 of doClick onto parameter 0 of onActionButtonClick, so a view
    // that is not an ActionButton fails in the finder rather than inside the fragment.
    fragment.onActionButtonClick((ActionButton) finder.castParam(p0, "doClick", 0, "onActionButtonClick", 0));
  }
}
