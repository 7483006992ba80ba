/*
 * Starts a voice recording on a background thread and watches it. After a short sleep it prepares
 * the recorder in the app's Audio media folder, stops all playback, starts recording, then polls
 * until recordLimit is reached or the recorder stops by itself. The page's starting flag is
 * checked again after each slow step, so a cancel during start-up calls stopRecording instead of
 * recording. A prepare failure prints its trace and posts AudioRecordFailedRunnable to the UI
 * thread.
 */
package com.valravio.android.page;

import com.valravio.library.media.AudioPlayback;
import com.valravio.library.util.StringResources;

import java.io.File;

final class AudioRecordRunnable implements Runnable {
    final VoiceRecordPage recorder;

    AudioRecordRunnable(VoiceRecordPage recorder) {
        this.recorder = recorder;
    }

    public final void run() {
        StringResources.sleep(0.1D, "delay before start record");
        if (!this.recorder.starting) {
            this.recorder.stopRecording();
        } else {
            try {
                this.recorder.audioRecorder.prepare(this.recorder.app.getMediaDirectory() + "Audio" + File.separator);
            } catch (Exception e) {
                e.printStackTrace();
                this.recorder.runOnUiThread(new AudioRecordFailedRunnable(this));
                return;
            }

            if (!this.recorder.starting) {
                this.recorder.stopRecording();
            } else {
                AudioPlayback.stopAll(this.recorder.app);
                this.recorder.runOnUiThread(new AudioStopAllRunnable(this));
                if (!this.recorder.starting) {
                    this.recorder.stopRecording();
                } else {
                    this.recorder.lastPressTime = System.currentTimeMillis();
                    this.recorder.audioRecorder.start();
                    float elapsed = 0.0F;

                    // Record until the limit is reached or the recorder stops by itself
                    do {
                        StringResources.sleep(0.1D, null);
                        // elapsed grows by the same 0.1 passed to sleep, so recordLimit is in
                        // those units; a limit of 60 allows about 600 polls.
                        elapsed += 0.1D;
                    } while (elapsed < this.recorder.recordLimit && this.recorder.audioRecorder.isRecording());

                    // Only a limit stop calls stopRecording here; when isRecording turned false
                    // first, elapsed stays below the limit and nothing is stopped.
                    if (elapsed >= this.recorder.recordLimit) {
                        this.recorder.stopRecording();
                    }
                }
            }
        }
    }
}
