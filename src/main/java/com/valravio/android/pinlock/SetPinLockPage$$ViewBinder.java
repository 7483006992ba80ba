/*
 * Binds the PIN settings page's change button and enable check box by id. The button's clicks are
 * wired to onPinChangeClick and the box's toggles to onEnableChange, each through its own listener
 * class. Unbind nulls both fields.
 */
package com.valravio.android.pinlock;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class SetPinLockPage$$ViewBinder<T extends SetPinLockPage> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pin_lock_change, "field 'changePinTextView' and method 'onPinChangeClick'");
    target.changePinTextView = finder.castView(view, R.id.pin_lock_change, "field 'changePinTextView'");
    view.setOnClickListener(new ChangePinClickListener(this, target));
    view = finder.findRequiredView(source, R.id.pin_lock_enable, "field 'enabledPinCheckBox' and method 'onEnableChange'");
    target.enabledPinCheckBox = finder.castView(view, R.id.pin_lock_enable, "field 'enabledPinCheckBox'");
    ((CompoundButton) view).setOnCheckedChangeListener(new ChangePinCheckedListener(this, target));
  }

  @Override public void unbind(T target) {
    target.changePinTextView = null;
    target.enabledPinCheckBox = null;
  }
}
