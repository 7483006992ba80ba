/*
 * Connects FirstPage's login views. The remember-me check view and the email and password fields
 * are stored on the page. Click listeners go on the remember-me view, the login button and the
 * forgot-password view, each listener holding this binder and the page. The two buttons are looked
 * up only to receive listeners, so unbind clears just the three fields.
 */
package com.valravio.android.page;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class FirstPage$$ViewBinder<T extends FirstPage> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_remember_me, "field 'rememberMeCheckBox' and method 'onRememberMeClick'");
    target.rememberMeCheckBox = finder.castView(view, R.id.login_remember_me, "field 'rememberMeCheckBox'");
    view.setOnClickListener(new RememberMeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.field_email, "field 'emailField'");
    target.emailField = finder.castView(view, R.id.field_email, "field 'emailField'");
    view = finder.findRequiredView(source, R.id.field_password, "field 'passwordField'");
    target.passwordField = finder.castView(view, R.id.field_password, "field 'passwordField'");
    // The description names only the method, because no field holds this view.
    view = finder.findRequiredView(source, R.id.login_button, "method 'loginButtonClick'");
    view.setOnClickListener(new LoginClickListener(this, target));
    view = finder.findRequiredView(source, R.id.forgot_password, "method 'forgotPasswordButtonClick'");
    view.setOnClickListener(new ForgotPasswordClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.rememberMeCheckBox = null;
    target.emailField = null;
    target.passwordField = null;
  }
}
