/*
 * Gesture callbacks for StickerFragment's sticker grid. A single tap computes where the preview
 * square goes and stores the result in the fragment's previewX and previewY fields. A scroll hides
 * the preview wrapper.
 */
package com.valravio.android.fragment.talkpage;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.valravio.library.util.DisplayUtil;

final class StickerGestureListener implements GestureDetector.OnGestureListener {

  final StickerFragment fragment;

  StickerGestureListener(StickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override public void onShowPress(MotionEvent e) {

  }

  @Override public boolean onSingleTapUp(MotionEvent e) {
    // The square's side is twice dp(59), and it is centred on the tap. Example: if dp(59) is 118
    // and dp(2) is 4, a tap at x=50 gives -68, which is raised to 4. On a 600 px grid, a tap at
    // x=560 gives 442, which is capped at 600-236=364.
    int halfPreviewWidth = DisplayUtil.dp(59);
    int previewWidth = halfPreviewWidth * 2;
    int marginLeft = DisplayUtil.dp(2);

    fragment.previewX = e.getX();
    fragment.previewX -= halfPreviewWidth;

    if (fragment.previewX < marginLeft) fragment.previewX = marginLeft;

    // The upper cap is applied after the margin. If the grid is narrower than the square, maxX
    // falls below the margin and the cap wins.
    float maxX = fragment.stickerGrid.getMeasuredWidth() - previewWidth;

    if (fragment.previewX > maxX) fragment.previewX = maxX;

    fragment.previewY = e.getY();
    fragment.previewY -= halfPreviewWidth;

    if (fragment.previewY < marginLeft) fragment.previewY = marginLeft;

    float maxY = fragment.stickerGrid.getMeasuredHeight() - previewWidth;

    if (fragment.previewY > maxY) fragment.previewY = maxY;

    // Returning false here and in the other callbacks leaves the events unconsumed.
    return false;
  }

  @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    fragment.stickerPreviewWrapper.setVisibility(View.GONE);
    return false;
  }

  @Override public void onLongPress(MotionEvent e) {

  }

  @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }
}
