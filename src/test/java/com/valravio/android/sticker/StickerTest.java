/*
 * Robolectric tests of sticker sets. They cover listing a set, downloading and unzipping it into
 * files/sticker/<set id>, the detail page's behaviour for an unknown set and a failed download,
 * sending a sticker from the chat's panel, and playing a sticker's frames. Files on disk are the
 * state the tests share: download unpacks a set directly, so later tests start with the set in
 * place without going through the pages. The view helpers use Robolectric shadows to read which
 * file a StickerImageView's bitmap was decoded from, and they move the main looper's clock to step
 * through frames.
 */
package com.valravio.android.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valravio.android.R;
import com.valravio.android.StandIn;
import com.valravio.android.StartApp;
import com.valravio.android.database.MessageStore;
import com.valravio.android.database.StickerDbManager;
import com.valravio.android.item.StickerSet;
import com.valravio.android.message.Message;
import com.valravio.android.message.StickerMessage;
import com.valravio.android.page.StickerSetDetailPage;
import com.valravio.android.page.StickerSetListPage;
import com.valravio.android.page.TalkPage;
import com.valravio.library.view.StickerImageView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    /** The stand-in's sticker set "Faces". */
    static final String FACES = "5e3f1a2b4c6d8e0f1a2b3c4d";

    /** Opens the set's detail page and waits until it shows the set. */
    static Activity openDetail(Activity from, String setId) {
        Intent intent = new Intent(from, StickerSetDetailPage.class).putExtra("stickerset_id", setId);
        Activity detail = Robolectric.buildActivity(StickerSetDetailPage.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.stickerdetail_name);
        // Waits for either outcome, the name filled in or the page finishing when the set cannot
        // be loaded; the caller checks which one happened.
        StandIn.waitFor("the set " + setId, () -> name.length() > 0 || detail.isFinishing());
        return detail;
    }

    /** Starts the app signed in (a stored pass key) and returns its main page. */
    static Activity start() throws Exception {
        StandIn.storePassKey("dave@example.com", "dave1234");
        return StartApp.launch();
    }

    @Test
    public void downloadsAndUnzipsASetChosenFromTheList() throws Exception {
        Activity main = start();
        // The list page is built directly from an intent rather than reached through the app's
        // navigation.
        Activity listPage = Robolectric.buildActivity(StickerSetListPage.class, new Intent(main, StickerSetListPage.class)).setup().get();
        ListView list = listPage.findViewById(android.R.id.list);
        StandIn.waitFor("the sticker sets", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("Faces", ((StickerSet) list.getItemAtPosition(0)).name);
        // performItemClick needs a row view, so one is made from the adapter for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // follow returns the page started by the click, here the set's detail page.
        Activity detail = StartApp.follow(listPage);
        StandIn.waitFor("the set", () -> "Faces".equals(((TextView) detail.findViewById(R.id.stickerdetail_name)).getText().toString()));
        assertEquals("Stand-in studio", ((TextView) detail.findViewById(R.id.stickerdetail_publisher)).getText().toString());
        StandIn.waitFor("the set's picture", () -> detail.findViewById(R.id.stickerdetail_thumbnail).isShown());
        detail.findViewById(R.id.stickerdetail_downlaod_btn).performClick();

        // A successful download closes the detail page and shows the success toast.
        StandIn.waitFor("the page to close", detail::isFinishing);
        assertEquals(detail.getString(R.string.loadsticker_success), ShadowToast.getTextOfLatestToast());
        // Unzipped files land under files/sticker/<set id>: a thumbnail folder plus one folder of
        // numbered frames per sticker, e.g. smile/2.png.
        File set = new File(detail.getFilesDir(), "sticker/" + FACES);
        assertTrue(new File(set, "thumbnail/smile.png").isFile());
        assertTrue(new File(set, "smile/2.png").isFile());
        // A new detail page for the downloaded set shows the downloaded label on a disabled
        // button, so the set cannot be fetched twice.
        TextView button = openDetail(main, FACES).findViewById(R.id.stickerdetail_downlaod_btn);
        assertEquals(detail.getString(R.string.sticker_downloaded), button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void anUnknownSetClosesItsPageAndAFailedDownloadKeepsItOpen() throws Exception {
        StandInServer server = StandIn.server();
        Activity main = start();
        // An id the server does not know makes the detail page finish by itself.
        assertTrue(openDetail(main, "no-such-set").isFinishing());

        Activity detail = openDetail(main, FACES);
        // Points the app's server setting at an address where the download fails. The finally
        // block restores the running server's address so later calls still reach it, even if the
        // wait throws.
        System.setProperty("valravio.server", "http://127.0.0.1:1");
        try {
            detail.findViewById(R.id.stickerdetail_downlaod_btn).performClick();
            StandIn.waitFor("the try-again message", () -> detail.getString(R.string.error_loadsticker_tryagain)
                    .equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("valravio.server", server.baseUrl());
        }
        // After the failure the page stays open for another try, and no set directory is left
        // behind.
        assertFalse(detail.isFinishing());
        assertFalse(new File(detail.getFilesDir(), "sticker/" + FACES).exists());
    }

    /** Downloads and unzips the set with the app's own StickerSet, as the detail page's button does. */
    static void download(String setId) {
        // Only the id is set on the set; getZipFile and unZip work from it, using the app instance
        // as context.
        StickerSet set = new StickerSet(com.valravio.android.WtApp.getInstance());
        set.id = setId;
        set.unZip(set.getZipFile());
    }

    @Test
    public void aStickerChosenInThePanelIsSentStoredAndKeptAsRecent() throws Exception {
        // The server is obtained before download, which needs it to fetch the zip.
        StandIn.server();
        download(FACES);
        TalkPage page = StandIn.openChat("dave@example.com", "dave1234", "wt_g3");
        page.findViewById(R.id.input_bar_sticker).performClick();
        StandIn.idle(300);
        LinearLayout bar = (LinearLayout) page.findViewById(R.id.sticker_set_bar);
        // The bar holds three entries. Index 1 is the downloaded set, tagged with its id, and the
        // last entry is the add-more one; index 0 is not checked here.
        assertEquals(3, bar.getChildCount());
        assertEquals(FACES, bar.getChildAt(1).getTag());
        assertEquals("addmore", bar.getChildAt(2).getTag());
        bar.getChildAt(1).performClick();
        GridView grid = (GridView) page.findViewById(R.id.sticker_grid);
        // The set's grid holds three stickers; each item is an id formed from the set id, an
        // underscore and the sticker name.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(FACES + "_smile", grid.getItemAtPosition(0));
        // A tap on a grid item only shows the preview; tapping the preview is what sends the
        // sticker.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        View preview = page.findViewById(R.id.sticker_preview_wrapper);
        assertTrue(preview.getVisibility() == View.VISIBLE);
        preview.performClick();

        StandIn.waitFor("the sticker message to be sent", () -> sentStickers(page).contains(FACES + "_smile"));
        // The sent sticker becomes the first entry of the recent stickers.
        assertEquals(FACES + "_smile", new StickerDbManager(page).getStickerIds().get(0));
        // The sticker button in the input bar is still shown after the send.
        assertTrue(page.findViewById(R.id.input_bar_sticker).isShown());
    }

    /** The sticker ids of the channel's stored messages that the server took. */
    static List<String> sentStickers(TalkPage page) {
        List<String> ids = new ArrayList<>();
        // Reads up to 20 stored messages of the channel. Only sticker messages with sent status
        // count, so a message still pending does not satisfy the wait.
        for (Message m : new MessageStore(page).getMessagesInChannel("wt_g3", 20, false)) {
            if (m instanceof StickerMessage && m.status == Message.STATUS_SENT) ids.add(m.rawData.get("id").getAsString());
        }
        return ids;
    }

    @Test
    public void aStickerMessageShowsItsFramesAndPlaysOnTap() throws Exception {
        StandIn.server();
        download(FACES);
        TalkPage page = StandIn.openChat("alice@example.com", "alice123", "wt_g1");
        ListView list = (ListView) page.findViewById(R.id.talkpage_message_list);
        // Selects each sticker message in turn, ending at the last one, so its row is laid out and
        // find can reach its view.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof StickerMessage) list.setSelection(i);
        }
        StandIn.idle(100);
        StickerImageView sticker = find(list, StickerImageView.class);
        File frames = new File(page.getFilesDir(), "sticker/" + FACES + "/smile");
        // Before any tap, the view shows frame 1 of the sticker.
        assertEquals(new File(frames, "1.png").getAbsolutePath(), shownFile(sticker));
        sticker.performClick();
        // shows moves the clock on 100 ms on each poll, so the animation keeps advancing until
        // frame 2 is drawn.
        StandIn.waitFor("the second frame", () -> shows(sticker, new File(frames, "2.png")));
    }

    /** Whether the view shows the file, once the main looper's clock has moved on by 100 ms. */
    static boolean shows(StickerImageView view, File frame) {
        // Advancing the main looper here is what lets a polled wait drive the frame timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return frame.getAbsolutePath().equals(shownFile(view));
    }

    /** The file the view's picture was read from. */
    static String shownFile(StickerImageView view) {
        // The drawable must be a BitmapDrawable; Robolectric's shadow bitmap records the path it
        // was decoded from.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromPath();
    }

    /** The first view of the type in the tree, laid out as the list shows it. */
    static <T extends View> T find(View root, Class<T> type) {
        // Searches depth first with children in order, so the first match in tree order is
        // returned, or null when there is none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
