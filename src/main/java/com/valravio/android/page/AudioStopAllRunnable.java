/*
 * Sends wt.AUDIO_MESSAGE_STOP_ALL through the recorder's local broadcast manager with
 * sendBroadcastSync, so every receiver has handled it before startTimer runs.
 */
package com.valravio.android.page;

import android.content.Intent;

final class AudioStopAllRunnable implements Runnable {
    final AudioRecordRunnable owner;

    AudioStopAllRunnable(final AudioRecordRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.recorder.localBroadcastManager.sendBroadcastSync(new Intent("wt.AUDIO_MESSAGE_STOP_ALL"));
        this.owner.recorder.startTimer();
    }
}
