package com.valravio.library.media;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio of the device as a whole.
 */
public final class AudioPlayback {

    private AudioPlayback() {
    }

    /**
     * Asks other apps to stop their audio, by taking the audio focus (done before a recording).
     */
    public static void stopAll(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        manager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
}
