package com.valravio.android.fragment.talkpage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced relay to onStickerSelect with the tapped view passed through unchanged.
 */
final class StickerSelectClickListener extends DebouncingOnClickListener {
  final StickerFragment$$ViewBinder binder;
  final StickerFragment fragment;

  StickerSelectClickListener(StickerFragment$$ViewBinder binder, StickerFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public void doClick(View p0) {
    fragment.onStickerSelect(p0);
  }
}
