/*
 * Forwards each debounced click from a view bound by TalkAddonFragment$$ViewBinder to the
 * fragment's onMessageTypeClick, passing the clicked view through unchanged.
 */
package com.valravio.android.fragment.talkpage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImportantTypeClickListener extends DebouncingOnClickListener {
  final TalkAddonFragment$$ViewBinder viewBinder;
  final TalkAddonFragment fragment;

  ImportantTypeClickListener(TalkAddonFragment$$ViewBinder viewBinder, TalkAddonFragment fragment) {
    this.viewBinder = viewBinder;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onMessageTypeClick(view);
  }
}
