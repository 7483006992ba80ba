package com.valravio.android.fragment.talkpage;

import android.view.View;
import android.widget.AdapterView;

final class StickerItemClickListener implements AdapterView.OnItemClickListener {
  final StickerFragment$$ViewBinder binder;
  final StickerFragment fragment;

  StickerItemClickListener(StickerFragment$$ViewBinder binder, StickerFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  /**
   * Not debounced. The row id p3 is dropped, and only the adapter view, item view and position are
   * forwarded.
   */
  @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
    fragment.onStickerItemClick(p0, p1, p2);
  }
}
