/*
 * Binds the two PIN fields of the setup dialog's custom view into a holder by id. Both are
 * required, so a layout missing either makes binding fail with the field's name in the message. No
 * listeners are attached; the fields are read only when OK is pressed.
 */
package com.valravio.android.pinlock;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class SetPinLockPage$ChangePinDialogViewHolder$$ViewBinder<T extends SetPinLockPage.ChangePinDialogViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_new_pin, "field 'editNewPin'");
    target.editNewPin = finder.castView(view, R.id.edit_new_pin, "field 'editNewPin'");
    view = finder.findRequiredView(source, R.id.edit_confirm_new_pin, "field 'editConfirmNewPin'");
    target.editConfirmNewPin = finder.castView(view, R.id.edit_confirm_new_pin, "field 'editConfirmNewPin'");
  }

  @Override public void unbind(T target) {
    target.editNewPin = null;
    target.editConfirmNewPin = null;
  }
}
