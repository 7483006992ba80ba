/*
 * Base for pages that record voice clips. toggleRecording sets starting and runs
 * AudioRecordRunnable on a new thread. stopRecording stops the recorder, broadcasts its result
 * locally as wt.AUDIO_RECORDED and stops the subclass timer on the UI thread. A new AudioRecorder
 * is made on every resume, so the recording methods need onResume to have run.
 */
package com.valravio.android.page;

import android.content.Intent;
import android.view.WindowManager;

import com.valravio.android.NotificationSettings;
import com.valravio.android.audio.AudioRecorder;
import com.valravio.library.util.RecordingHost;

public abstract class VoiceRecordPage extends BasePage implements RecordingHost {
    /**
     * Time of the last real stop in milliseconds; the initial 0 lets the first press through.
     */
    long lastPressTime = 0;
    protected float recordLimit = 180.f;

    protected String channelId;
    protected AudioRecorder audioRecorder;
    private Thread recordThread;
    boolean starting = false;


    public final String getChannelId() { return channelId; }
    protected abstract void startTimer();
    protected abstract void stopTimer();
    public final void stopRecording() {
        starting = false;
        if (audioRecorder.isRecording()) {
            // Set only on a real stop; toggleRecording uses it for the 750 ms debounce.
            lastPressTime = System.currentTimeMillis();
            Intent intent = audioRecorder.stop();
            if (intent != null) {
                intent.setAction("wt.AUDIO_RECORDED");
                localBroadcastManager.sendBroadcast(intent);
            }
        }
        runOnUiThread(new StopTimerRunnable(this));
    }
    public final void toggleRecording() {
        // Example: after a stop at 10000 ms, a press at 10500 fails 10000 + 750 <= 10500 and is
        // ignored, while a press at 10750 may start recording.
        if (isRecording()) {
            stopRecording();
        } else if (lastPressTime + 750 <= System.currentTimeMillis() && !audioRecorder.isRecording() && !starting && !(recordThread != null && recordThread.isAlive())) {
            // presses within 750 ms of the last stop are ignored
            starting = true;
            // isRecording counts starting as recording, so a second press before the thread begins
            // takes the stop branch.
            recordThread = new Thread(new AudioRecordRunnable(this));
            recordThread.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NotificationSettings.isNotificationEnabled("always_on_screen")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Replaces any recorder left from an earlier resume.
        audioRecorder = new AudioRecorder();
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (NotificationSettings.isNotificationEnabled("always_on_screen")) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    /**
     * True while recording or while a start is pending.
     */
    public final boolean isRecording() { return audioRecorder.isRecording() || starting; }
}
