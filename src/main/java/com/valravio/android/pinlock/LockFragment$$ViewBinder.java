/*
 * Binds a LockFragment's PIN field by id and attaches a text watcher that forwards each edit to
 * onPinChange. Unbind clears the field but leaves the watcher on the view.
 */
package com.valravio.android.pinlock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class LockFragment$$ViewBinder<T extends LockFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The view is required, so a layout without this id makes binding fail.
    view = finder.findRequiredView(source, R.id.pinlock_pin, "field 'pinEditText' and method 'onPinChange'");
    target.pinEditText = finder.castView(view, R.id.pinlock_pin, "field 'pinEditText'");
    ((TextView) view).addTextChangedListener(new LockFragmentTextWatcher(this, target));
  }

  @Override public void unbind(T target) {
    target.pinEditText = null;
  }
}
