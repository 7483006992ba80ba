/*
 * Debounced relay bound to the secret section wrapper. The handler takes no view, so the clicked
 * view is dropped and the message type goes back to normal.
 */
package com.valravio.android.fragment.talkpage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LeaveSecretClickListener extends DebouncingOnClickListener {
  final TalkAddonFragment$$ViewBinder binder;
  final TalkAddonFragment fragment;

  LeaveSecretClickListener(TalkAddonFragment$$ViewBinder binder, TalkAddonFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public void doClick(View p0) {
    fragment.onLeaveSecretMessagesClick();
  }
}
