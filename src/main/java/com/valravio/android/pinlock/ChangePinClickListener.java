package com.valravio.android.pinlock;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Relays clicks to the page's onPinChangeClick through ButterKnife's debouncing base class, which
 * drops a click that follows too closely on one already handled.
 */
final class ChangePinClickListener extends DebouncingOnClickListener {
  final SetPinLockPage$$ViewBinder binder;

  final SetPinLockPage page;

  ChangePinClickListener(
      SetPinLockPage$$ViewBinder binder,
      SetPinLockPage page) {
    this.binder = binder;
    this.page = page;
  }

  @Override
  public final void doClick(View view) {
    page.onPinChangeClick();
  }
}
