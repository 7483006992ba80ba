/*
 * Shows an audio message bubble with a play/stop button and a read-only seek bar, and plays the
 * clip through an AudioPlayer kept in a static map under the message id. playAudio takes the
 * player from that map, or creates and prepares a new one, and starts it once preparation
 * completes, while UpdateProgressThread copies the playback position into the seek bar. stopAudio
 * releases the player, drops its map entry, clears playingAudioId and resets the button. Messages
 * signal each other through broadcastManager with a per-id PLAY action, used to chain to the next
 * audio message, and a STOP_ALL action; setupBaseView registers that receiver and onViewHide stops
 * playback and unregisters it.
 */
package com.valravio.android.message;

import com.valravio.android.network.ServerAddress;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.valravio.android.NotificationSettings;
import com.valravio.android.R;
import com.valravio.library.media.AudioPlayer;
import com.valravio.library.util.AudioFiles;
import com.valravio.library.util.StringResources;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class StreamingAudioMessage extends FileMessage {
    protected static final String LOG_TAG = "StreamingAudioMessage";
    // Flag to determine to play next audio message
    public static boolean autoPlayNext = true;

    // Store a map of Media Player, map to the id of the message
    // We use id to make sure the audio is not duplicated
    protected static WeakHashMap<String, AudioPlayer> mediaPlayers = new WeakHashMap<String, AudioPlayer>();
    // Store the id of current playing audio
    public static String playingAudioId = "";

    /**
     * Shows audio_stop from playAudio and audio_play again from onStop.
     */
    protected ImageView actionButton;
    /**
     * Its max is the clip duration while playing and 0 after a stop, so the bar empties.
     */
    protected SeekBar audioProgressBar;

    // The Media Player used by this message
    protected AudioPlayer mMediaPlayer;

    /**
     * Replaced on each setupAudioBroadcastReceiver call and unregistered in onViewHide.
     */
    protected BroadcastReceiver audioBroadcastReceiver;
    protected IntentFilter audioMessageFilter;

    public StreamingAudioMessage(FragmentActivity page) {
        super(page);
    }

    @Override
    protected int getRightLayout() {
        return R.layout.inc_message_audio_right;
    }

    @Override
    protected int getLeftLayout() {
        return R.layout.inc_message_audio_left;
    }

    @Override
    protected String getMessageType() {
        return TYPE_STREAMING_AUDIO;
    }

    @Override
    protected void onFileClick() {
        playOrPause();
    }

    // Override sendMessage() to do nothing
    @Override
    public void sendMessage() {
    }

    @Override
    public String getIconUri() {
        return null;
    }

    @Override
    protected void setupBaseView(int layoutId) {
        stubView.setLayoutResource(layoutId);
        // The inflated layout must contain audio_action_btn and audio_progress, which
        // setupAudioView looks up next.
        fileView = (LinearLayout) stubView.inflate();
        setOpenFile();

        // Views are bound before the replay check below, because playAudio sets the button image.
        setupAudioView();
        setupAudioBroadcastReceiver();

        // If there is a Media Player that has been started for this message before
        if (mediaPlayers.get(id) != null) {
            // A player can outlive the view, for example when this view is rebuilt while audio
            // plays; playAudio then reuses it from the map instead of creating a second one.
            playAudio();
        }
    }

    @Override
    public void onViewHide(Intent messageFilter) {
        super.onViewHide(messageFilter);

        // Hiding the view ends playback, since stopAudio releases the shared player for this id.
        stopAudio();

        // Stop watching for broadcast messages
        broadcastManager.unregisterReceiver(audioBroadcastReceiver);
    }

    protected void setupAudioView() {
        actionButton = (ImageView) fileView.findViewById(R.id.audio_action_btn);
        audioProgressBar = (SeekBar) fileView.findViewById(R.id.audio_progress);
        // Disable the seek bar's touch event
        audioProgressBar.setEnabled(false);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playOrPause();
            }
        });
    }

    protected void setupAudioBroadcastReceiver() {
        audioMessageFilter = new IntentFilter();
        // The per-id action lets the completion handler of another message start this one.
        audioMessageFilter.addAction("wt.AUDIO_MESSAGE_PLAY_" + id);
        audioMessageFilter.addAction("wt.AUDIO_MESSAGE_STOP_ALL");

        // Unregistering first keeps a repeated setup from leaving two receivers that would both
        // react to one broadcast.
        if (audioBroadcastReceiver != null) broadcastManager.unregisterReceiver(audioBroadcastReceiver);
        audioBroadcastReceiver = new AudioBroadcastReceiver(StreamingAudioMessage.this);
        broadcastManager.registerReceiver(audioBroadcastReceiver, audioMessageFilter);
    }

    protected boolean prepareMediaPlayer() {
        // The source is chosen in order: fileData.path, then a local "<fileData.id>.mp3" known to
        // AudioFiles, then the server URL for that file name.
        String location = fileData.path;
        if (location == null) {
            String fileName = fileData.id + ".mp3";
            if (AudioFiles.getFilePath(fileName) != null) {
                location = AudioFiles.getFilePath(fileName);
            } else {
                // The player streams from the same URL that is also handed to
                // AudioFiles.downloadFile.
                location = ServerAddress.of("https://static.chatapp.example/streaming_audio/") + fileName;

                // Just download the file
                AudioFiles.downloadFile(location, fileName);
            }
        }

        boolean isPrepared = true;
        try {
            // Initialize the mMediaPlayer
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // If setDataSource or preparation throws, the catch releases the player and nulls the
            // field, so playAudio returns without storing it in the map.
            mMediaPlayer.setDataSource(location);

            // Prepare the mMediaPlayer Async
            mMediaPlayer.prepareAsync();
            // Both channels are set to full volume.
            mMediaPlayer.setVolume(1.0f, 1.0f);
        } catch (Exception e) {
            isPrepared = false;
            mMediaPlayer.release();
            mMediaPlayer = null;
            e.printStackTrace();
        }

        return isPrepared;
    }

    protected void playOrPause() {
        // A player that exists but is still preparing is not playing, so a click in that state
        // goes to playAudio again.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            stopAudio();
        } else {
            playAudio();
        }
    }

    // Play the Audio recording
    public void playAudio() {
        // The static map, not the field, decides whether a player exists, because another view for
        // the same id may have created it.
        mMediaPlayer = mediaPlayers.get(id);
        if (mMediaPlayer == null) {
            mMediaPlayer = new AudioPlayer();
            if (!prepareMediaPlayer()) {
                return;
            }

            mediaPlayers.put(id, mMediaPlayer);
        } else if (mMediaPlayer.isPlaying()) {
            updateProgress();
        }

        actionButton.setImageResource(R.drawable.audio_stop);
        // Static, so it holds only the most recently started id.
        playingAudioId = id;

        // When the player is prepared, start playing the file
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts here rather than in playAudio, because prepareAsync returns
                // before the player is ready.
                mp.start();
                updateProgress();

                // Keep device screen always on
                page.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });

        // When the file is done playing
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (autoPlayNext) {
                    // The next audio message is looked up by channel and this message's time; its
                    // own receiver then starts it through the per-id action.
                    String nextId = dbManager.getNextAudioMessageId(channelId, time);
                    if (nextId != null) {
                        Intent audioMessageIntent = new Intent("wt.AUDIO_MESSAGE_PLAY_" + nextId);
                        broadcastManager.sendBroadcast(audioMessageIntent);
                    }
                }

                // Runs whether or not a next message was found, so this message always releases
                // its player on completion.
                stopAudio();
            }
        });

        // Stop on any playback error
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopAudio();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and trigger auto-play.
                return true;
            }
        });
    }

    protected void updateProgress() {
        // Duration and getCurrentPosition share the same unit, so positions can be passed to
        // setProgress unchanged.
        audioProgressBar.setMax(mMediaPlayer.getDuration());

        // A new thread is started on each call; each one ends when its player stops playing.
        new UpdateProgressThread(this).start();
    }

    // Stop the audio
    protected void stopAudio() {
        // Cleared before the release so no id is reported as playing once the player is gone.
        playingAudioId = "";
        destroyMediaPlayer();
        onStop();
        // The screen may go off again, unless the page keeps it on (always_on_screen).
        if (!NotificationSettings.isNotificationEnabled("always_on_screen")) page.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void onStop() {
        // actionButton is null until setupAudioView has run; audioProgressBar is assigned
        // alongside it there.
        if (actionButton != null) {
            actionButton.setImageResource(R.drawable.audio_play);

            audioProgressBar.setMax(0);
        }
    }

    protected void destroyMediaPlayer() {
        // The player is read from the map, so whichever instance created it, the one stored for
        // this id is stopped and released.
        if (mediaPlayers.get(id) != null) {
            mediaPlayers.get(id).stop();
            mediaPlayers.get(id).release();
        }

        mMediaPlayer = null;
        // Removing the entry makes the next playAudio create and prepare a fresh player.
        mediaPlayers.remove(id);
    }

    // Updates the progress bar while the audio is playing
    public static class UpdateProgressThread extends Thread {
        /**
         * A weak reference keeps the thread from holding the message alive; a cleared reference
         * raises an exception that the catch ends the thread on.
         */
        WeakReference<StreamingAudioMessage> weakMessage;

        public UpdateProgressThread(StreamingAudioMessage message) {
            super();
            weakMessage = new WeakReference<StreamingAudioMessage>(message);

            setName("UpdateProgressThread_" + message.id);
        }

        @Override
        public void run() {
            try {
                StreamingAudioMessage message = weakMessage.get();
                AudioPlayer mPlayer = message.mMediaPlayer;
                int lastPosition = 0;
                // The player is captured once; after stopAudio releases it, any exception it
                // throws ends the loop through the catch.
                while (mPlayer.isPlaying()) {
                    // Sleeps between polls so the loop does not spin.
                    StringResources.sleep(0.03, null);
                    int currentPosition = mPlayer.getCurrentPosition();

                    // Only forward movement updates the bar; with lastPosition 1200 and
                    // currentPosition 1180 the reading is skipped.
                    if (mPlayer.isPlaying() && lastPosition < currentPosition) {
                        lastPosition = currentPosition;
                        // Reasserted on every tick for the message whose thread is running.
                        playingAudioId = message.id;
                        message.audioProgressBar.setProgress(lastPosition);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class AudioBroadcastReceiver extends BroadcastReceiver {
        WeakReference<StreamingAudioMessage> weakMessage;

        public AudioBroadcastReceiver(StreamingAudioMessage message) {
            super();
            weakMessage = new WeakReference<StreamingAudioMessage>(message);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            StreamingAudioMessage message = weakMessage.get();

            // The message may already be garbage-collected, in which case the broadcast is
            // ignored.
            if (message != null) {
                AudioPlayer mMediaPlayer = message.mMediaPlayer;

                // Check the Intent type to determine the action
                if (action.startsWith("wt.AUDIO_MESSAGE_PLAY_")) {
                    // Only start playing if this message is not already playing
                    if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
                        // A message that is already playing ignores a repeated PLAY request.
                        message.playAudio();
                    }
                } else if (action.startsWith("wt.AUDIO_MESSAGE_STOP_ALL")) {
                    // Just stop the audio
                    message.stopAudio();
                }
            }
        }
    }
}
