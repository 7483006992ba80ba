package com.valravio.android.fragment.talkpage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class NormalTypeClickListener extends DebouncingOnClickListener {
  final TalkAddonFragment$$ViewBinder binder;
  final TalkAddonFragment fragment;

  NormalTypeClickListener(TalkAddonFragment$$ViewBinder binder, TalkAddonFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  /**
   * Debounced relay for the normal type button. The clicked view's id and tag decide the type.
   */
  @Override public void doClick(View p0) {
    fragment.onMessageTypeClick(p0);
  }
}
