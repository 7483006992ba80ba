package com.valravio.android.pinlock;

import android.view.View;

/**
 * Click listener set on the lock screen's root view.
 */
final class LockFragmentClickListener implements View.OnClickListener {
  final LockFragment fragment;

  LockFragmentClickListener(
      LockFragment fragment) {
    this.fragment = fragment;
  }

  // Consumes clicks on the lock screen without doing anything.
  @Override
  public final void onClick(View view) {

  }
}
