package com.valravio.library.util;

/**
 * A page that records audio: a press starts a recording, or stops the one running.
 */
public interface RecordingHost {

    void toggleRecording();

    void stopRecording();

    boolean isRecording();
}
