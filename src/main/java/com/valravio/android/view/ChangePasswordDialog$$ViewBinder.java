/*
 * Binds the three password fields of the change-password layout into the dialog object by id. Each
 * field is required, so a missing view makes binding fail with the field's name in the message. No
 * listeners are set, and unbind nulls all three fields.
 */
package com.valravio.android.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class ChangePasswordDialog$$ViewBinder<T extends ChangePasswordDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Fields must be filled before the Validator is created, since its rules are annotated on
    // them.
    view = finder.findRequiredView(source, R.id.changepassword_current, "field 'currentPasswordField'");
    target.currentPasswordField = finder.castView(view, R.id.changepassword_current, "field 'currentPasswordField'");
    view = finder.findRequiredView(source, R.id.changepassword_new, "field 'newPasswordField'");
    target.newPasswordField = finder.castView(view, R.id.changepassword_new, "field 'newPasswordField'");
    view = finder.findRequiredView(source, R.id.changepassword_confirm, "field 'confirmPasswordField'");
    target.confirmPasswordField = finder.castView(view, R.id.changepassword_confirm, "field 'confirmPasswordField'");
  }

  @Override public void unbind(T target) {
    target.currentPasswordField = null;
    target.newPasswordField = null;
    target.confirmPasswordField = null;
  }
}
