/*
 * Robolectric tests of voice messages in TalkPage: recording with the push-to-talk button or
 * headset keys, sending, and playing through the MediaPlayer shadow. Helpers open the talk panel,
 * dispatch raw touch events, wait until recording runs, and then write bytes into the recorder's
 * output file through reflection. play() gives every media source a 1000 ms length, scrolls the
 * message into view and taps its button. The tests check the screen-on window flag during
 * recording and playback, together with the playingAudioId and mMediaPlayer fields of the
 * messages.
 */
package com.valravio.android.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.valravio.android.R;
import com.valravio.android.StandIn;
import com.valravio.android.network.ServerAddress;
import com.valravio.android.page.TalkPage;
import com.valravio.library.util.AudioFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Voice messages recorded with the push-to-talk button of an open chat, and played. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    static {
        // Android's URLConnection knows the recorder's .3gp type (libcore's MIME table); the JVM's doesn't.
        java.net.FileNameMap jvm = java.net.URLConnection.getFileNameMap();
        // The wrapper answers video/3gpp for .3gp names and passes all other names to the JVM's
        // map. It is installed once, when the class loads, before any test sends a recording.
        java.net.URLConnection.setFileNameMap(name -> name.endsWith(".3gp") ? "video/3gpp" : jvm.getContentTypeFor(name));
    }

    /** Opens the talk panel from the input bar's action button (no text) and returns its button. */
    static View ptt(TalkPage page) {
        // With the text field empty, the action button opens the talk panel rather than sending.
        page.findViewById(R.id.input_bar_action).performClick();
        StandIn.idle(200);
        return page.findViewById(R.id.talkpanel_ptt).findViewById(R.id.ptt_btn_wrapper);
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Both event times are now and the point is (0, 0); the view's own touch handling runs, so
        // DOWN starts a recording, and UP or CANCEL ends it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    /**
     * Presses the button and waits until the recorder runs (the timer shows); then writes the
     * recorder's output file as a real MediaRecorder does (its shadow writes none).
     */
    static void press(TalkPage page, View ptt) throws Exception {
        touch(ptt, MotionEvent.ACTION_DOWN);
        recording(page);
    }

    static void recording(TalkPage page) throws Exception {
        // Waits first so the private audioRecorder field of the page and its outputPath are set
        // before they are read through reflection.
        StandIn.waitFor("the recording", () -> page.isRecording() && page.findViewById(R.id.timer).isShown());
        java.lang.reflect.Field recorder = com.valravio.android.page.VoiceRecordPage.class.getDeclaredField("audioRecorder");
        recorder.setAccessible(true);
        java.lang.reflect.Field path = com.valravio.android.audio.AudioRecorder.class.getDeclaredField("outputPath");
        path.setAccessible(true);
        // A few bytes are written so the output file exists and is not empty when the recording is
        // sent.
        java.nio.file.Files.write(java.nio.file.Paths.get((String) path.get(recorder.get(page))), new byte[] {'#', '!', 'A', 'M', 'R'});
    }

    /** Whether the page keeps the screen on (the always_on_screen setting). */
    static boolean keepsScreenOn(TalkPage page) {
        // Reads FLAG_KEEP_SCREEN_ON from the window's layout params; the tests compare it before,
        // during and after playback.
        return (page.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** The listed messages of this class, last one last. */
    static <T> java.util.List<T> listed(TalkPage page, Class<T> type) {
        ListView list = (ListView) page.findViewById(R.id.talkpage_message_list);
        java.util.List<T> found = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items keep the adapter's order, so last() gives the newest message of that type.
            if (type.isInstance(list.getAdapter().getItem(i))) found.add(type.cast(list.getAdapter().getItem(i)));
        }
        return found;
    }

    static <T> T last(java.util.List<T> list) {
        // Throws on an empty list.
        return list.get(list.size() - 1);
    }

    /** Shows the message's row and taps its play button (any source plays for a second). */
    static void play(TalkPage page, Message message, java.util.function.Supplier<View> button) {
        // MediaInfo(1000, 0) gives each source a 1000 ms duration and no preparation delay, so
        // playback ends by itself one second after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ListView list = (ListView) page.findViewById(R.id.talkpage_message_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Selecting the message's position scrolls it into view so its row is bound; the
            // button is read through the supplier only after the idle, once that bind has
            // happened.
            if (list.getAdapter().getItem(i) == message) list.setSelection(i);
        }
        StandIn.idle(500);
        button.get().performClick();
        StandIn.idle(200);
    }

    @Test
    public void holdingThePttButtonRecordsAClipThatIsSentAndPlaysFromItsDownloadThenTheStoredFile() throws Exception {
        TalkPage page = StandIn.openChat("dave@example.com", "dave1234", "wt_g3");
        // Without always_on_screen being changed, the open chat keeps the screen on.
        assertTrue(keepsScreenOn(page));
        View ptt = ptt(page);
        int before = listed(page, AudioMessage.class).size();
        press(page, ptt);
        // Held for 500 ms, longer than the 300 ms minimum the next test checks, so the clip is
        // sent.
        StandIn.idle(500);
        touch(ptt, MotionEvent.ACTION_UP);
        StandIn.waitFor("the sent voice message", () -> listed(page, AudioMessage.class).size() > before
                && last(listed(page, AudioMessage.class)).status == Message.STATUS_SENT);
        assertFalse(page.isRecording());
        AudioMessage sent = last(listed(page, AudioMessage.class));
        // Once sent, the message holds the server's file id.
        assertNotNull(sent.fileData.id);

        // Sent, it keeps the server's file id only: the first play streams its download and stores it.
        play(page, sent, () -> sent.actionButton);
        // The first play streams from the download address plus the file id. When the one-second
        // clip ends, mMediaPlayer is cleared and playingAudioId goes back to empty.
        assertEquals(DataSource.toDataSource(ServerAddress.of("https://static.messenger.example/download/") + sent.fileData.id),
                shadowOf(sent.mMediaPlayer).getDataSource());
        assertTrue(sent.mMediaPlayer.isPlaying());
        assertEquals(sent.id, AudioMessage.playingAudioId);
        StandIn.waitFor("the end of the clip", () -> sent.mMediaPlayer == null);
        assertTrue("the page still keeps the screen on", keepsScreenOn(page));
        assertEquals("", AudioMessage.playingAudioId);
        // The download is stored under the file id, and the second tap plays from that stored
        // path.
        StandIn.waitFor("the stored download", () -> AudioFiles.getFilePath(sent.fileData.id) != null);
        sent.actionButton.performClick();
        assertEquals(DataSource.toDataSource(AudioFiles.getFilePath(sent.fileData.id)),
                shadowOf(sent.mMediaPlayer).getDataSource());
    }

    @Test
    public void aClipUnder300msIsDroppedAndTheLimitStopsAndSendsTheRecording() throws Exception {
        // Turned off so that the flag is set only by playback.
        com.valravio.library.AppSettings.put("always_on_screen", false);
        TalkPage page = StandIn.openChat("dave@example.com", "dave1234", "wt_g3");
        assertFalse(keepsScreenOn(page));
        View ptt = ptt(page);
        int before = listed(page, AudioMessage.class).size();
        press(page, ptt);
        // Released at once, well under 300 ms: recording stops, the timer hides and no message is
        // added.
        touch(ptt, MotionEvent.ACTION_UP);
        StandIn.idle(1000);
        assertFalse(page.isRecording());
        assertFalse(page.findViewById(R.id.timer).isShown());
        assertEquals(before, listed(page, AudioMessage.class).size());

        // The limit (180 s) made short: held on, the recording stops by itself and is sent.
        java.lang.reflect.Field limit = com.valravio.android.page.VoiceRecordPage.class.getDeclaredField("recordLimit");
        limit.setAccessible(true);
        // Set to 1f on the open page; 180f is put back before the last part of the test.
        limit.setFloat(page, 1f);
        press(page, ptt);
        StandIn.waitFor("the recording the limit stopped", () -> !page.isRecording()
                && listed(page, AudioMessage.class).size() > before);
        // The release after the automatic stop ends the gesture; the wait is for the clip the
        // limit already sent.
        touch(ptt, MotionEvent.ACTION_UP);
        StandIn.waitFor("its sending", () -> last(listed(page, AudioMessage.class)).status == Message.STATUS_SENT);

        // Playing keeps the screen on until it stops.
        AudioMessage clip = last(listed(page, AudioMessage.class));
        play(page, clip, () -> clip.actionButton);
        assertTrue(keepsScreenOn(page));
        // A second tap on the playing clip stops it, and the flag is cleared with it.
        clip.actionButton.performClick();
        assertFalse(keepsScreenOn(page));

        // A gesture the system cancels ends the recording as a release does.
        limit.setFloat(page, 180f);
        // The idle after restoring the limit separates this recording from the last one.
        StandIn.idle(800);
        press(page, ptt);
        StandIn.idle(500);
        // ACTION_CANCEL stops recording at once, and the clip is still sent, so a new last message
        // different from clip appears.
        touch(ptt, MotionEvent.ACTION_CANCEL);
        assertFalse(page.isRecording());
        StandIn.waitFor("the clip's sending", () -> last(listed(page, AudioMessage.class)) != clip
                && last(listed(page, AudioMessage.class)).status == Message.STATUS_SENT);
    }

    @Test
    public void aStreamingAudioMessagePlaysFromTheServer() throws Exception {
        com.valravio.library.AppSettings.put("always_on_screen", false);
        TalkPage page = StandIn.openChat("alice@example.com", "alice123", "wt_g1");
        // wt_g1 holds a StreamingAudioMessage, which plays from the streaming_audio address plus
        // its file name.
        StandIn.waitFor("the streaming audio message", () -> !listed(page, StreamingAudioMessage.class).isEmpty());
        StreamingAudioMessage briefing = listed(page, StreamingAudioMessage.class).get(0);
        play(page, briefing, () -> briefing.actionButton);
        assertEquals(DataSource.toDataSource(ServerAddress.of("https://static.chatapp.example/streaming_audio/") + "sa-briefing.mp3"),
                shadowOf(briefing.mMediaPlayer).getDataSource());
        assertTrue(briefing.mMediaPlayer.isPlaying());
        assertTrue(keepsScreenOn(page));
        briefing.actionButton.performClick();
        assertFalse(keepsScreenOn(page));
    }

    @Test
    public void theHeadsetKeysToggleRecordingBackStopsItWithoutLeavingAndOneClipPlaysOnIntoTheNext() throws Exception {
        TalkPage page = StandIn.openChat("dave@example.com", "dave1234", "wt_g3");
        int before = listed(page, AudioMessage.class).size();
        // onKeyUp returns true for HEADSETHOOK, which starts recording; MEDIA_PLAY_PAUSE then
        // stops it and the clip is sent.
        assertTrue(page.onKeyUp(KeyEvent.KEYCODE_HEADSETHOOK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
        recording(page);
        StandIn.idle(500);
        page.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        StandIn.waitFor("the first clip", () -> !page.isRecording() && listed(page, AudioMessage.class).size() == before + 1);
        // A text message sent between the two clips through ChatTest.send, which the auto-play
        // must pass over.
        com.valravio.android.chat.ChatTest.send(page, "Between the clips", Message.STATUS_SENT);

        StandIn.idle(800);
        page.onKeyUp(KeyEvent.KEYCODE_HEADSETHOOK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        recording(page);
        StandIn.idle(500);
        // Back while recording stops and sends the clip without finishing the page.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        StandIn.waitFor("the second clip", () -> !page.isRecording() && listed(page, AudioMessage.class).size() == before + 2
                && last(listed(page, AudioMessage.class)).status == Message.STATUS_SENT);

        // With auto-play on, the end of the first plays the next one, past the text between them.
        java.util.List<AudioMessage> clips = listed(page, AudioMessage.class);
        // The two newest clips. Playing the first, one second long, must start the second, and the
        // first releases its player.
        AudioMessage first = clips.get(clips.size() - 2), second = last(clips);
        play(page, first, () -> first.actionButton);
        StandIn.waitFor("the next clip playing", () -> second.mMediaPlayer != null && second.mMediaPlayer.isPlaying());
        assertEquals(null, first.mMediaPlayer);
    }
}
