/*
 * Passes each text change of the PIN field to the fragment's onPinChange. The before and after
 * callbacks do nothing, so the check runs once per edit.
 */
package com.valravio.android.pinlock;

import android.text.Editable;
import android.text.TextWatcher;

final class LockFragmentTextWatcher implements TextWatcher {
  final LockFragment$$ViewBinder binder;

  final LockFragment fragment;

  LockFragmentTextWatcher(
      LockFragment$$ViewBinder binder,
      LockFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // s is the whole current text after the edit, not just the changed part.
    fragment.onPinChange(s);
  }

  @Override
  public final void afterTextChanged(Editable editable) {

  }
}
