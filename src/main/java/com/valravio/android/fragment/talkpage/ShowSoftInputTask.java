/*
 * Runnable that TextFieldFocusListener posts to InputBarFragment.textField so that it asks the
 * input method service to show the soft keyboard for that field.
 */
package com.valravio.android.fragment.talkpage;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputTask implements Runnable {
  final TextFieldFocusListener listener;

  ShowSoftInputTask(TextFieldFocusListener listener) {
    this.listener = listener;
  }

  @Override public void run() {
    // The task runs later from the view's queue, and the fragment may have no activity by then. In
    // that case it does nothing.
    if (listener.fragment.getActivity() != null) {
      ((InputMethodManager)
              listener.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
          .showSoftInput(listener.fragment.textField, InputMethodManager.SHOW_IMPLICIT);
    }
  }
}
