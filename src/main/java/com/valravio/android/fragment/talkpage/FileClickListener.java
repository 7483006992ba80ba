/*
 * Wired by MessageAddonFragment$$ViewBinder.bind to the file button, so each click that passes the
 * debounce reaches the fragment's shared handler.
 */
package com.valravio.android.fragment.talkpage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced relay to MessageAddonFragment.onClick with the clicked view passed through unchanged.
 */
final class FileClickListener extends DebouncingOnClickListener {
  final MessageAddonFragment$$ViewBinder binder;
  final MessageAddonFragment fragment;

  FileClickListener(MessageAddonFragment$$ViewBinder binder,
      MessageAddonFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public void doClick(View p0) {
    // With the file id, onClick opens an ACTION_GET_CONTENT picker under REQUEST_FILE, 104.
    fragment.onClick(p0);
  }
}
