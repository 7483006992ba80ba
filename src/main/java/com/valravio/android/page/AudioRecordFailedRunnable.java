/*
 * Handles a failed audio recording: it stops the recorder's timer through its owning
 * AudioRecordRunnable, then shows a long toast saying audio cannot be recorded, using the recorder
 * as the toast's context.
 */
package com.valravio.android.page;

import android.widget.Toast;

import com.valravio.android.R;

final class AudioRecordFailedRunnable implements Runnable {
    final com.valravio.android.page.AudioRecordRunnable owner;

    AudioRecordFailedRunnable(final com.valravio.android.page.AudioRecordRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.recorder.stopTimer();
        Toast.makeText(this.owner.recorder, R.string.cannot_record_audio, Toast.LENGTH_LONG).show();
    }
}
