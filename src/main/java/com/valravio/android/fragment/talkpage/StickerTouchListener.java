/*
 * Feeds every touch on the sticker view to StickerFragment.gestureDetector and returns false, so
 * the view's own handling still receives the event.
 */
package com.valravio.android.fragment.talkpage;

import android.view.MotionEvent;
import android.view.View;

final class StickerTouchListener implements View.OnTouchListener {
  final StickerFragment fragment;

  StickerTouchListener(StickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean onTouch(View view, MotionEvent event) {
    fragment.gestureDetector.onTouchEvent(event);
    return false;
  }
}
