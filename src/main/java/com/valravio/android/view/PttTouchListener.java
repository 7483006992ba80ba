/*
 * Turns touches on the push-to-talk wrapper into talk start and end: the first finger down shows
 * the pressed image and starts talking; lifting the last finger or a cancelled gesture restores
 * the normal image and ends it.
 */
package com.valravio.android.view;

import android.view.MotionEvent;
import android.view.View;

final class PttTouchListener implements View.OnTouchListener {

    final PttButton button;

    PttTouchListener(PttButton button) {
        this.button = button;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        final int action = event.getActionMasked();
        // ACTION_DOWN comes only for the first pointer; extra fingers arrive as
        // ACTION_POINTER_DOWN and are ignored.
        if (action == MotionEvent.ACTION_DOWN) {
            button.mics.get(0).setVisibility(View.GONE);
            button.mics.get(1).setVisibility(View.VISIBLE);
            if (button.talkListener != null) button.talkListener.onTalkStart();

        } else if ((MotionEvent.ACTION_UP == action && event.getPointerCount() == 1) || MotionEvent.ACTION_CANCEL == action) {
            // ACTION_UP with a single pointer, or a cancelled gesture, restores the normal image
            // and stops talking.
            button.showNormalMic();
            if (button.talkListener != null) button.talkListener.onTalkEnd();
        }

        // Returning true claims the gesture, so the later ACTION_UP or ACTION_CANCEL is delivered
        // here.
        return true;
    }

}
