/*
 * Debounced relay for the all-files entry. It passes the clicked view unchanged to
 * TalkAddonFragment.onClick, which branches on the view id.
 */
package com.valravio.android.fragment.talkpage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AllFilesClickListener extends DebouncingOnClickListener {
  final TalkAddonFragment$$ViewBinder binder;
  final TalkAddonFragment fragment;

  AllFilesClickListener(TalkAddonFragment$$ViewBinder binder, TalkAddonFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
