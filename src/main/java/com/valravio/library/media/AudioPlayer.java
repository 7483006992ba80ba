package com.valravio.library.media;

import android.media.MediaPlayer;

/**
 * The player of an audio message. AudioMessage and StreamingAudioMessage keep one per playing
 * message, by message id.
 */
public class AudioPlayer extends MediaPlayer {
}
