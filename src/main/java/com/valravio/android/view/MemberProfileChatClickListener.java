/*
 * Forwards clicks on the member profile's chat view to MemberProfileDialog.onChatButtonClick;
 * DebouncingOnClickListener drops clicks that follow in quick succession, so one tap opens one
 * chat.
 */
package com.valravio.android.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MemberProfileChatClickListener extends DebouncingOnClickListener {
  final MemberProfileDialog$$ViewBinder binder;
  final MemberProfileDialog dialog;

  MemberProfileChatClickListener(MemberProfileDialog$$ViewBinder binder, MemberProfileDialog dialog) {
    this.binder = binder;
    this.dialog = dialog;
  }

  @Override public final void doClick(View view) {
    dialog.onChatButtonClick();
  }
}
