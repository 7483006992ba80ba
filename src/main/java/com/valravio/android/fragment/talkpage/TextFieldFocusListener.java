/*
 * Focus listener for InputBarFragment.textField. On every focus change, gained or lost, it posts a
 * ShowSoftInputTask to the field, so the keyboard request runs after the current event.
 */
package com.valravio.android.fragment.talkpage;

import android.view.View;

final class TextFieldFocusListener implements View.OnFocusChangeListener {
  final InputBarFragment fragment;

  TextFieldFocusListener(InputBarFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onFocusChange(View view, boolean hasFocus) {
    fragment.textField.post(new ShowSoftInputTask(this));
  }
}
