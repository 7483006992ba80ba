/*
 * Records microphone audio to a timestamped AMR wideband file and reports the finished take as an
 * Intent. Callers go prepare, then start, then stop. startTime backs isRecording, and stop
 * releases the MediaRecorder, so a fresh prepare is needed before each recording.
 */
package com.valravio.android.audio;

import android.content.Intent;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Audio recorder.
 */
public final class AudioRecorder {
    protected static String logTag = "AudioRecorder";

    /**
     * The month is written as an abbreviated name in the device's default locale, so file names
     * vary by locale.
     */
    private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MMM-dd-HH-mm-ss", Locale.getDefault());

    protected MediaRecorder recorder = null;
    protected String outputDirectory;
    protected String outputPath;
    protected long startTime = 0;

    public void prepare(String outputDirectory) throws IOException {
        this.outputDirectory = outputDirectory;

        new File(outputDirectory).mkdirs();
        // Nothing is inserted between directory and name, so the caller's directory string must
        // end with a separator.
        outputPath = outputDirectory + fileNameFormat.format(new Date(System.currentTimeMillis())) + ".3gp";

        // A recorder left by an earlier prepare, such as one whose setup failed, is let go first.
        if (recorder != null) recorder.release();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
        recorder.setOutputFile(outputPath);
        recorder.prepare();
    }

    public boolean isRecording() {
        // start sets startTime to the wall clock and stop sets it back to 0, so this is true only
        // between those two calls.
        return startTime > 0;
    }

    public void start() {
        recorder.start();
        startTime = System.currentTimeMillis();
    }

    public Intent stop() {
        Intent result = null;

        long duration = System.currentTimeMillis() - startTime;

        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was captured;
                // that is swallowed and release still runs.
                recorder.stop();
            } catch (Exception ex) {
                // ignored
            } finally {
                recorder.release();
                recorder = null;
            }
        }

        startTime = 0;

        // Recordings shorter than 300 ms are discarded
        if (duration < 300) {
            try {
                new File(outputPath).delete();
            } catch (Exception ex) {
                // ignored
            }
        } else {
            result = new Intent();
            result.putExtra("path", outputPath);
            // Stored as whole seconds in a float, for example 1499 ms gives 1.499, which rounds to
            // 1.0, and 1500 ms gives 2.0.
            result.putExtra("duration", (float) Math.round(duration / 1000f));
        }

        return result;
    }

}
