/*
 * Relays each checked-state change of the compound button it is set on to the page's
 * onEnableChange, passing the button and its new state unchanged.
 */
package com.valravio.android.pinlock;

import android.widget.CompoundButton;

final class ChangePinCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final SetPinLockPage$$ViewBinder binder;

  final SetPinLockPage page;

  ChangePinCheckedListener(
      SetPinLockPage$$ViewBinder binder,
      SetPinLockPage page) {
    this.binder = binder;
    this.page = page;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    page.onEnableChange(buttonView, isChecked);
  }
}
