/*
 * Robolectric tests that open the file list, gallery and image viewer pages from intents as a
 * signed-in member, then check what the pages show and what they start. Small helpers build a page
 * from string extras, find a tab fragment by its "uploaded_by" argument, type into a toolbar
 * search box and join list titles. Loading is asynchronous, so the tests poll with StandIn.waitFor
 * before they read adapters or files. One test holds server answers while pages are created and
 * paused. Another serves a cut-off image over a raw socket.
 */
package com.valravio.android.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valravio.android.R;
import com.valravio.android.StandIn;
import com.valravio.android.StartApp;
import com.valravio.android.WtApp;
import com.valravio.android.fragment.FileListFragment;
import com.valravio.android.fragment.GalleryFragment;
import com.valravio.android.item.FileData;
import com.valravio.android.page.FilePage;
import com.valravio.android.page.GalleryPage;
import com.valravio.android.page.ImageViewerPage;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The pages that open from an intent: files, gallery, image viewer. */
@RunWith(RobolectricTestRunner.class)
public class AttachPagesTest {

    /**
     * Extras come in key/value pairs, so extras[0] is a key and extras[1] its value, and so on.
     * setup() takes the activity through create, start and resume before it is returned.
     */
    static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The page's tab of the given uploader ("everyone" or "me"). */
    @SuppressWarnings("unchecked")
    static <T extends android.support.v4.app.Fragment> T tab(android.support.v4.app.FragmentActivity page, String uploadedBy) {
        // Each fragment is matched by its "uploaded_by" argument, and the first match wins. A
        // fragment without arguments would throw NullPointerException here.
        for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (uploadedBy.equals(f.getArguments().getString("uploaded_by"))) return (T) f;
        }
        throw new AssertionError("no tab " + uploadedBy);
    }

    /** Types the query into the page's first search box (the first tab's). */
    static void search(Activity page, int toolbar, String query) {
        // The search item is found in the given toolbar's menu. setQuery with submit set to true
        // fires the submit callback as well as the text change.
        SearchView box = (SearchView) MenuItemCompat.getActionView(((Toolbar) page.findViewById(toolbar)).getMenu().findItem(R.id.action_search));
        box.setQuery(query, true);
        StandIn.idle(100);
    }

    /**
     * Each title is followed by one space, so a single match gives "handbook.txt " with a trailing
     * space, which is what the first search expects.
     */
    static String titles(ListAdapter adapter) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) out.append(((FileData) adapter.getItem(i)).title).append(' ');
        return out.toString();
    }

    @Test
    public void filesPageListsBothTabsSearchesAndOpensTheDownload() throws Exception {
        StandIn.signIn("alice@example.com", "alice123");
        FilePage page = open(FilePage.class, "channel_id", "wt_g1", "channel_name", "General");
        assertEquals("General", page.getSupportActionBar().getSubtitle());
        FileListFragment everyone = tab(page, "everyone");
        FileListFragment me = tab(page, "me");
        // The adapters stay null until each tab's first load finishes, so the test polls for both
        // before it reads titles.
        StandIn.waitFor("the files", () -> everyone.getListAdapter() != null && me.getListAdapter() != null);
        assertTrue(titles(everyone.getListAdapter()).contains("handbook.txt"));

        // "HANDB" finds "handbook.txt", so the match ignores case. The query "alice" is not part
        // of the title yet still keeps handbook.txt listed.
        search(page, R.id.toolbar_file_page, "HANDB");
        assertEquals("handbook.txt ", titles(everyone.getListAdapter()));
        search(page, R.id.toolbar_file_page, "alice");
        assertTrue(titles(everyone.getListAdapter()).contains("handbook.txt"));
        search(page, R.id.toolbar_file_page, "zz");
        assertEquals(0, everyone.getListAdapter().getCount());
        // The fragment's root view is the SwipeRefreshLayout. Pulling it starts a reload, and the
        // count of 0 afterwards shows that the "zz" filter is applied again to the reloaded list.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) everyone.getView();
        StandIn.pull(swipe);
        assertTrue(swipe.isRefreshing());
        StandIn.waitFor("the reloaded files", () -> !swipe.isRefreshing());
        assertEquals("the search kept", 0, everyone.getListAdapter().getCount());
        // Clearing the query brings back the full list before the row is looked up below.
        search(page, R.id.toolbar_file_page, "");

        ((android.support.design.widget.TabLayout) page.findViewById(R.id.tab_layout_file_page)).getTabAt(1).select();
        assertEquals(1, ((android.support.v4.view.ViewPager) page.findViewById(R.id.filespage_pager)).getCurrentItem());
        assertTrue(me.getListAdapter().getCount() > 0);
        for (int i = 0; i < me.getListAdapter().getCount(); i++) {
            assertEquals("Alice Anders", ((FileData) me.getListAdapter().getItem(i)).memberName);
        }

        ListView list = everyone.getListView();
        // The row is found by title because the test does not fix the list order. Tapping it must
        // start ACTION_VIEW on the download URL for file id f-handbook.
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (((FileData) list.getItemAtPosition(i)).title.equals("handbook.txt")) row = i;
        }
        list.performItemClick(null, row, 0);
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(StandIn.server().baseUrl() + "/download/f-handbook", download.getDataString());
    }

    @Test
    public void filesAndImagesLeftLoadingLoadWhenTheirPageComesBack() throws Exception {
        StandIn.signIn("alice@example.com", "alice123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePage.class).putExtra("channel_id", "wt_g1");
        List<ActivityController<?>> pages = new ArrayList<>();
        // Both pages are created and paused inside holdingAnswers, so their first loads are still
        // pending while the pages are out of the foreground.
        StandIn.server().holdingAnswers(() -> {
            pages.add(Robolectric.buildActivity(FilePage.class, intent).setup().pause());
            pages.add(Robolectric.buildActivity(GalleryPage.class, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), GalleryPage.class)).setup().pause());
        });
        // The pages are resumed only after the held answers are released. Both adapters must then
        // fill.
        for (ActivityController<?> page : pages) page.resume();

        FileListFragment files = tab((FilePage) pages.get(0).get(), "everyone");
        GridView grid = (GridView) ((GalleryFragment) tab((GalleryPage) pages.get(1).get(), "everyone")).getView().findViewById(R.id.gridPicture);
        StandIn.waitFor("the files and images", () -> files.getListAdapter() != null && grid.getAdapter() != null);
        // The late load must also turn off the refresh indicator rather than leave it spinning.
        assertFalse(((SwipeRefreshLayout) files.getView()).isRefreshing());
    }

    @Test
    public void anImageWhoseDownloadBreaksOffLeavesNoFileBehind() throws Exception {
        StandIn.signIn("alice@example.com", "alice123");
        CountDownLatch drop = new CountDownLatch(1);
        // Port 0 picks a free port. The thread promises 1000 bytes in Content-Length but writes
        // only 10. It then keeps the connection open until the latch fires or 30 seconds pass, and
        // closing the socket breaks the body off.
        try (ServerSocket images = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket c = images.accept()) {
                    c.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes("UTF-8"));
                    c.getOutputStream().flush();
                    drop.await(30, java.util.concurrent.TimeUnit.SECONDS);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }).start();
            String url = "http://127.0.0.1:" + images.getLocalPort() + "/image/broken";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerPage.class)
                    .putExtra("channel_id", "wt_g1").putExtra("img_id", "broken").putExtra("img_urls", new String[] {url});
            ImageViewerPage viewer = Robolectric.buildActivity(ImageViewerPage.class, intent).setup().get();
            StringBuilder name = new StringBuilder();
            // The test expects the cached file to be named by the lowercase hex MD5 of the URL's
            // bytes, with two digits per byte.
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes())) name.append(String.format("%02x", b));
            File cached = new File(viewer.getCacheDir(), name.toString());
            // The partial file must exist while the body is being streamed. After countDown drops
            // the connection, that file must be deleted.
            StandIn.waitFor("the download under way", cached::exists);
            drop.countDown();
            StandIn.waitFor("the broken file to go", () -> !cached.exists());
        }
    }

    @Test
    public void galleryListsImagesSearchesCaptionsAndTheViewerSavesTheImage() throws Exception {
        StandIn.signIn("alice@example.com", "alice123");
        GalleryPage gallery = open(GalleryPage.class, "channel_id", "wt_g1", "channel_name", "General");
        assertEquals("General", gallery.getSupportActionBar().getSubtitle());
        GalleryFragment everyone = tab(gallery, "everyone");
        GridView grid = (GridView) everyone.getView().findViewById(R.id.gridPicture);
        StandIn.waitFor("the images", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);

        // "NEW OFF" matches exactly one caption regardless of case. The last search leaves that
        // image at grid position 0 for the tap.
        search(gallery, R.id.toolbar_gallery_page, "NEW OFF");
        assertEquals(1, grid.getAdapter().getCount());
        search(gallery, R.id.toolbar_gallery_page, "zz");
        assertEquals(0, grid.getAdapter().getCount());
        search(gallery, R.id.toolbar_gallery_page, "our new office");

        grid.performItemClick(null, 0, 0);
        ImageViewerPage viewer = (ImageViewerPage) StartApp.follow(gallery);
        // The subtitle reads position 1 out of the number of URLs the "everyone" tab holds.
        assertEquals("1/" + everyone.imageUrls.length, viewer.getSupportActionBar().getSubtitle());
        android.view.View save = viewer.findViewById(R.id.imageviewer_saveimage);
        // The save button only becomes enabled once the image has loaded, so the test waits before
        // it clicks.
        StandIn.waitFor("the image", save::isEnabled);
        save.performClick();
        assertEquals(viewer.getString(R.string.save_image_success), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(((WtApp) RuntimeEnvironment.getApplication()).getSavedImageDirectory()).listFiles();
        // Exactly one file must land in the saved-image directory, and its path must be handed to
        // the media scanner.
        assertEquals(1, saved.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
    }
}
