/*
 * Chat message view for an audio file, with a play/stop button, a seek bar and a duration label.
 * Players live in a static map keyed by message id, so a view rebuilt for the same message picks
 * up its running player again. Playback runs playAudio, prepareMediaPlayer, the onPrepared start,
 * then updateProgress, whose thread posts position updates to the UI. Completion or an error calls
 * stopAudio, which releases the player. Messages coordinate through local broadcasts. Each one
 * listens for its own play action and for a shared stop-all action, and on completion a message
 * broadcasts play for the next audio message in its channel.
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
import android.widget.TextView;

import com.valravio.android.NotificationSettings;
import com.valravio.android.R;
import com.valravio.library.media.AudioPlayer;
import com.valravio.library.util.AudioFiles;
import com.valravio.library.util.StringResources;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class AudioMessage extends FileMessage {
    protected static final String LOG_TAG = "AudioMessage";
    /**
     * When true, a finished message broadcasts a play request for the next audio message in the
     * same channel.
     */
    public static boolean autoPlayNext = true;
    /**
     * Empty means nothing is playing. playAudio and the progress thread set it to the message id,
     * and stopAudio clears it.
     */
    public static String playingAudioId = "";

    /**
     * Shared by every AudioMessage instance. WeakHashMap holds its keys weakly, so an entry can
     * drop out once no other reference to that id string exists.
     */
    protected static WeakHashMap<String, AudioPlayer> mediaPlayers = new WeakHashMap<>();

    public static class UpdateProgressThread extends Thread{
        /**
         * Holding the message weakly keeps a finished view from being pinned in memory by this
         * thread.
         */
        WeakReference<AudioMessage> weakMessage;
        public UpdateProgressThread(AudioMessage message){
            weakMessage = new WeakReference<>(message);
            this.setName("UpdateProgressThread_" + message.id);
        }

        @Override
        public void run() {
            try {
                final AudioMessage message = weakMessage.get();
                MediaPlayer mp = message.mMediaPlayer;
                // A UI update is posted only when the position moves forward, so a stalled player
                // posts nothing.
                int lastPosition = 0;
                // poll the playback position every 30 ms while playing
                while (mp.isPlaying()) {
                    StringResources.sleep(0.03, null);
                    if (mp.isPlaying()) {
                        final int currentPosition = mp.getCurrentPosition();
                        if (lastPosition < currentPosition) {
                            playingAudioId = message.id;
                            // The views may only be touched on the UI thread, so each update is
                            // posted to the page.
                            message.page.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    message.audioProgressBar.setProgress(currentPosition);
                                    // Converts milliseconds to seconds, e.g. 75400 ms becomes
                                    // 75.4, which shows as "01:15".
                                    message.durationText.setText(getDurationText(currentPosition / 1000f));
                                }
                            });
                            lastPosition = currentPosition;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception ends the polling loop; the thread just logs the stack trace and
                // exits.
                e.printStackTrace();
            }
        }
    }

    public static class AudioBroadcastReceiver extends BroadcastReceiver{
        WeakReference<AudioMessage> weakMessage;

        public AudioBroadcastReceiver(AudioMessage message) {
            super();
            weakMessage = new WeakReference<>(message);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AudioMessage message = weakMessage.get();
            if(message == null)return;

            MediaPlayer mp = message.mMediaPlayer;
            // The filter holds only this message's exact play action, so the prefix test matches
            // only requests for this message. A player that is already playing is left alone
            // rather than restarted.
            if (action.startsWith("wt.AUDIO_MESSAGE_PLAY_")) {
                if (mp == null || !mp.isPlaying()) {
                    message.playAudio();
                }
            }
            else if (action.startsWith("wt.AUDIO_MESSAGE_STOP_ALL")) {
                message.stopAudio();
            }
        }
    }

    /**
     * Rounds to whole seconds, then splits them into minutes and seconds. Minutes are not capped
     * at 59, e.g. 59.6 rounds to 60 and gives "01:00", while 3725 gives "62:05".
     */
    protected static String getDurationText(float duration){
        int rduration = Math.round(duration);

        return  String.format("%02d:%02d", rduration / 60, rduration % 60);
    }

    protected BroadcastReceiver audioBroadcastReceiver;
    protected IntentFilter audioMessageFilter;
    protected ImageView actionButton;
    protected SeekBar audioProgressBar;
    protected TextView durationText;
    protected AudioPlayer mMediaPlayer;

    public AudioMessage() {}

    public AudioMessage(FragmentActivity page) {
        super(page);
    }

    /**
     * Reuses the shared player for this id when one exists. Otherwise it creates and prepares one,
     * storing it only if preparation starts; on failure it returns early and leaves the button
     * unchanged.
     */
    public void playAudio() {
        mMediaPlayer = mediaPlayers.get(id);

        if(mMediaPlayer == null){
            mMediaPlayer = new AudioPlayer();
            if(prepareMediaPlayer()){
                mediaPlayers.put(id, mMediaPlayer);
            }else{
                return;
            }
        }else if (mMediaPlayer.isPlaying()){
            // A player still running from an earlier view gets a new progress thread, so this
            // view's seek bar and label follow it.
            updateProgress();
        }
        actionButton.setImageResource(R.drawable.audio_stop);

        playingAudioId = id;

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                updateProgress();
                // Keeps the screen on during playback. It is cleared in stopAudio.
                page.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (AudioMessage.autoPlayNext) {
                    // Looks up the next audio message id from the database by channel and time;
                    // null means there is no later message and the chain stops.
                    String nextId = dbManager.getNextAudioMessageId(channelId, time);
                    if (nextId != null) {
                        // The receiver of the message with that id matches this exact action and
                        // starts its playback.
                        Intent intent = new Intent("wt.AUDIO_MESSAGE_PLAY_" + nextId);
                        broadcastManager.sendBroadcast(intent);
                    }
                }
                stopAudio();
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopAudio();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, which would chain to the next message.
                return true;
            }
        });
    }

    /**
     * Stops and releases the shared player, then drops both references, so the next playAudio
     * builds a fresh player.
     */
    protected void destroyMediaPlayer(){
        if(mediaPlayers.get(id) != null){
            mediaPlayers.get(id).stop();
            mediaPlayers.get(id).release();
        }
        mMediaPlayer = null;

        mediaPlayers.remove(id);
    }

    @Override
    public String getIconUri() {
        return null;
    }

    @Override
    protected String getMessageType() {
        return TYPE_AUDIO;
    }

    @Override
    protected int getLeftLayout() {
        return R.layout.inc_message_audio_left;
    }

    @Override
    protected int getRightLayout() {
        return R.layout.inc_message_audio_right;
    }

    @Override
    protected void onFileClick() {
        playOrPause();
    }

    /**
     * A max of 0 empties the seek bar. The null check covers a view that was never inflated.
     */
    protected void onStop() {
        if(actionButton != null) {
            actionButton.setImageResource(R.drawable.audio_play);
            audioProgressBar.setMax(0);
        }
    }

    @Override
    public void onViewHide(Intent returnIntent) {
        super.onViewHide(returnIntent);
        // Stopping and unregistering mean a hidden message no longer plays or reacts to play or
        // stop-all broadcasts.
        stopAudio();
        broadcastManager.unregisterReceiver(audioBroadcastReceiver);
    }


    protected void playOrPause(){
        if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
            stopAudio();
        }else{
            playAudio();
        }
    }

    /**
     * Path order is a local path first, then a cached entry, then the download URL, which is
     * downloaded for the next time. On failure the player is released and nulled, and false is returned.
     */
    protected boolean prepareMediaPlayer(){
        String path = fileData.path;
        if(path == null){
            String fileId = fileData.id;
            // see if the audio is cached
            if (AudioFiles.getFilePath(fileId) != null){
                path = AudioFiles.getFilePath(fileId);
            }else{
                path = ServerAddress.of("https://static.messenger.example/download/")+fileId;
                AudioFiles.downloadFile(path, fileId);
            }
        }

        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(path);
            // prepareAsync returns at once; playback starts later in the onPrepared listener that
            // playAudio installs.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setVolume(1,1);
            return true;
        } catch (Exception e) {
            // Only the player that was just created is released here; it has not yet been put into
            // mediaPlayers.
            mMediaPlayer.release();
            mMediaPlayer = null;
            e.printStackTrace();
            return false;
        }
    }

    protected void setupAudioBroadcastReceiver(){
        audioMessageFilter = new IntentFilter();
        audioMessageFilter.addAction("wt.AUDIO_MESSAGE_PLAY_" + id);
        audioMessageFilter.addAction("wt.AUDIO_MESSAGE_STOP_ALL");

        // Unregistering the old receiver first means a repeated setup leaves only one receiver
        // active per message.
        if (audioBroadcastReceiver != null) broadcastManager.unregisterReceiver(audioBroadcastReceiver);
        audioBroadcastReceiver = new AudioBroadcastReceiver(this);
        broadcastManager.registerReceiver(audioBroadcastReceiver, audioMessageFilter);
    }

    protected void setupAudioView(){
        actionButton = (ImageView) fileView.findViewById(R.id.audio_action_btn);
        audioProgressBar = ((SeekBar) fileView.findViewById(R.id.audio_progress));
        // Disabled, so the bar only shows progress and the user cannot drag it to seek.
        audioProgressBar.setEnabled(false);
        durationText = ((TextView) fileView.findViewById(R.id.audio_duration));

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playOrPause();
            }
        });
    }

    @Override
    protected void setupBaseView(int layout) {
        // The stub must be inflated and the child views found before the duration text and
        // receiver are set up. If a shared player already exists for this id, playAudio attaches
        // this view to it.
        stubView.setLayoutResource(layout);
        fileView = (LinearLayout) stubView.inflate();
        setOpenFile();

        setupAudioView();

        // fileData.duration is passed as seconds, the same unit the progress thread passes after
        // dividing milliseconds by 1000.
        durationText.setText(getDurationText(fileData.duration));

        setupAudioBroadcastReceiver();

        if(mediaPlayers.get(id) != null){
            playAudio();
        }
    }

    protected void stopAudio() {
        // Clears the playing id, frees the player, then resets the button and progress bar. The
        // screen may go off again, unless the page keeps it on (always_on_screen).
        playingAudioId = "";
        destroyMediaPlayer();
        onStop();
        if (!NotificationSettings.isNotificationEnabled("always_on_screen")) page.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Uses the player's duration in milliseconds as the bar's max, matching the millisecond
     * positions the thread sets. Each call starts a new polling thread, which ends once the player
     * stops playing.
     */
    protected void updateProgress(){
        if(mMediaPlayer != null){
            audioProgressBar.setMax(mMediaPlayer.getDuration());

            new UpdateProgressThread(this).start();
        }
    }

}
