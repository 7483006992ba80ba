package com.valravio.android.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.valravio.android.R;
import com.valravio.android.StandIn;
import com.valravio.android.fragment.talkpage.MessageAddonFragment;
import com.valravio.android.message.FileMessage;
import com.valravio.android.message.VideoMessage;
import com.valravio.android.page.ImageSelectorPage;
import com.valravio.android.page.LocationViewerPage;
import com.valravio.android.page.SelectLocationPage;
import com.valravio.android.page.TalkPage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Attachments sent from an open chat through the attach panel, and shown from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AttachSendTest {

    /**
     * Opens the attach panel (it stays open after a pick) and taps one of its buttons; returns the
     * page it starts for a result.
     */
    static IntentForResult attach(TalkPage chat, int button) {
        // The panel's buttons exist only once the panel is open, so a null lookup means it is
        // closed. The addon button then opens it, and the idle lets it lay out. Later calls skip
        // this step because the panel stays open.
        if (chat.findViewById(button) == null) {
            chat.findViewById(R.id.input_bar_addon).performClick();
            StandIn.idle(200);
        }
        chat.findViewById(button).performClick();
        StandIn.idle(200);
        // Returns the next queued startActivityForResult intent with its request code. If the tap
        // started nothing for a result, the value is null.
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    /** Hands the started page's result back to the chat, as Android does when that page finishes. */
    static void finish(TalkPage chat, IntentForResult started, Activity page) {
        // The page must have called finish itself. Its result code and data are then delivered to
        // the chat's onActivityResult under the original request code.
        assertTrue(page.isFinishing());
        shadowOf(chat).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    static File write(File file, String text) {
        // Missing parent directories are created first. An IOException is rethrown unchecked so
        // the helper can be used inside expressions, and the same File is returned for chaining.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** The stand-in's list (files or images) of what the member uploaded to the channel. */
    static String listed(String email, String password, String channel, String kind) throws Exception {
        // Queries the server as the given member; "uploaded_by=me" limits the list to that
        // member's uploads. Callers match against the raw JSON text.
        JsonElement list = StandIn.call(email, password, "GET", "/v1/channels/" + channel + "/" + kind + "?uploaded_by=me");
        return list.toString();
    }

    /** Opens the image selector as started, lets its picker (or camera) return, captions and accepts. */
    static ImageSelectorPage select(IntentForResult started, String pickerAction, Intent picked, String caption) {
        // The selector is built from the chat's intent. On setup it starts its own picker or
        // camera, which must reuse the chat's request code.
        ImageSelectorPage selector = Robolectric.buildActivity(ImageSelectorPage.class, started.intent).setup().get();
        IntentForResult picker = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(pickerAction, picker.intent.getAction());
        assertEquals(started.requestCode, picker.requestCode);
        // A null picked means the camera path. The camera writes to the EXTRA_OUTPUT URI it was
        // handed and returns an empty intent, so the test writes the photo there itself.
        if (picked == null) {
            picked = new Intent();
            Uri output = picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            write(new File(output.getPath()), "a camera photo");
        }
        shadowOf(selector).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        ((EditText) selector.findViewById(R.id.image_selector_caption)).setText(caption);
        // Tapping accept sets the selector's result and finishes it. finish() later checks
        // isFinishing.
        selector.findViewById(R.id.image_caption_select).performClick();
        return selector;
    }

    @Test
    public void imagesFromTheGalleryAndTheCameraAreSentWithTheirCaptions() throws Exception {
        TalkPage chat = StandIn.openChat("alice@example.com", "alice123", "wt_g2");

        IntentForResult started = attach(chat, R.id.message_addon_gallery);
        // The gallery uses request code 102 and also passes that code to the selector as the
        // "request_code" extra.
        assertEquals(102, started.requestCode);
        assertEquals(102, started.intent.getIntExtra("request_code", 0));
        File photo = write(new File(chat.getCacheDir(), "picked.jpg"), "a picked photo");
        ImageSelectorPage selector = select(started, Intent.ACTION_GET_CONTENT, new Intent().setData(Uri.fromFile(photo)), "  Picked from the gallery ");
        // The caption is trimmed, so "  Picked from the gallery " comes back as "Picked from the
        // gallery". all_path holds the picked URI as a string.
        assertEquals("Picked from the gallery", shadowOf(selector).getResultIntent().getStringExtra("caption"));
        assertEquals(Uri.fromFile(photo).toString(), shadowOf(selector).getResultIntent().getStringArrayExtra("all_path")[0]);
        finish(chat, started, selector);
        StandIn.waitFor("the gallery image at the stand-in", () -> call(() -> listed("alice@example.com", "alice123", "wt_g2", "images").contains("Picked from the gallery")));

        StandIn.idle(1000);
        // MediaProvider is registered under MediaStore.AUTHORITY before the camera pick, so calls
        // to the media store authority reach MediaProvider.call.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        started = attach(chat, R.id.message_addon_camera);
        assertEquals(103, started.requestCode);
        selector = select(started, MediaStore.ACTION_IMAGE_CAPTURE, null, "Taken with the camera");
        // Unlike the gallery pick, the camera result carries no all_path.
        assertEquals(null, shadowOf(selector).getResultIntent().getStringArrayExtra("all_path"));
        finish(chat, started, selector);
        StandIn.waitFor("the camera image at the stand-in", () -> call(() -> listed("alice@example.com", "alice123", "wt_g2", "images").contains("Taken with the camera")));
    }

    /** The chat's message of the given class whose text (name or title) matches, once sent. */
    @SuppressWarnings("unchecked")
    static <T> T shown(TalkPage chat, Class<T> type, java.util.function.Predicate<T> which) {
        // The match is kept in a one-element array because the lambda cannot assign a local
        // variable. Each poll rescans the whole list, and the last matching item in list order
        // wins.
        Object[] found = new Object[1];
        StandIn.waitFor("the sent " + type.getSimpleName() + " in the chat", () -> {
            ListView list = (ListView) chat.findViewById(R.id.talkpage_message_list);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object m = list.getAdapter().getItem(i);
                if (type.isInstance(m) && which.test((T) m)) found[0] = m;
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    @Test
    public void fileIsSentWithItsIconAndFilesAndVideosOpenTheirDownloads() throws Exception {
        // The video message is posted to the server before the chat opens, so it is already part
        // of the history the chat loads.
        StandIn.call("alice@example.com", "alice123", "POST", "/v1/channels/wt_g2/messages", "id", "5a0e8d1f2b3c4d5e6f708192a3b4c5d6", "type", "video",
                "data", "{\"id\":\"vid-i8\",\"name\":\"clip.mp4\"}");
        TalkPage chat = StandIn.openChat("alice@example.com", "alice123", "wt_g2");
        String base = StandIn.server().baseUrl();

        IntentForResult started = attach(chat, R.id.message_addon_file);
        assertEquals(MessageAddonFragment.REQUEST_FILE, started.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        File notes = write(new File(chat.getCacheDir(), "notes-i8.txt"), "notes");
        shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        StandIn.waitFor("the file at the stand-in", () -> call(() -> listed("alice@example.com", "alice123", "wt_g2", "files").contains("notes-i8.txt")));

        // The message only matches once fileData.id is set, because the download URL checked below
        // is built from that id.
        FileMessage file = shown(chat, FileMessage.class, m -> "notes-i8.txt".equals(m.fileData.name) && m.fileData.id != null);
        // The "txt" extension maps to the txt.png asset under file_icon.
        assertEquals("file:///android_asset/file_icon/txt.png", file.getIconUri());
        tap(chat, file);
        Intent download = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(base + "/download/" + file.fileData.id, download.getDataString());

        VideoMessage video = shown(chat, VideoMessage.class, m -> "vid-i8".equals(m.fileData.id));
        tap(chat, video);
        Intent play = shadowOf(chat).getNextStartedActivity();
        assertEquals("video/mp4", play.getType());
        // A video opens with type video/mp4 at /download/<id>/video.mp4, not at the plain file
        // download URL.
        assertEquals(base + "/download/vid-i8/video.mp4", play.getDataString());

        // An extension without its icon asset, or a name without one, gets the pinned default drawable.
        file.fileData.name = "archive.i8x";
        // These two names reuse the sent message only to drive getIconUri; nothing is sent again.
        assertEquals("drawable://" + R.drawable.file_default, file.getIconUri());
        file.fileData.name = "README";
        assertEquals("drawable://" + R.drawable.file_default, file.getIconUri());
    }

    /** Taps the message's bubble in the chat's list. */
    static void tap(TalkPage chat, Object message) {
        // The row is matched by identity (==), and a fresh row view is built for it. The click
        // goes to the parent of the thumbnail view. If the message is not in the adapter, an
        // AssertionError is thrown.
        ListView list = (ListView) chat.findViewById(R.id.talkpage_message_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == message) {
                View row = list.getAdapter().getView(i, null, list);
                ((View) row.findViewById(R.id.message_filethumbnail).getParent()).performClick();
                StandIn.idle(100);
                return;
            }
        }
        throw new AssertionError("not in the chat");
    }

    /** The device's geocoding service as the location search needs it: one place known by name, no addresses for points. */
    @Implements(android.location.Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected java.util.List<Address> getFromLocationName(String name, int max) {
            java.util.List<Address> found = new java.util.ArrayList<>();
            // Only the exact, case-sensitive name "Lumphini Park" yields an address, at 13.7314,
            // 100.5414. Any other name gets an empty list, for which the page is expected to show
            // the location_not_found toast.
            if (name.equals("Lumphini Park")) {
                found.add(new Address(Locale.US));
                found.get(0).setLatitude(13.7314);
                found.get(0).setLongitude(100.5414);
            }
            return found;
        }

        @Implementation
        protected java.util.List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Reverse lookup always returns an empty list. With no address for a point, the test
            // expects the title in "lat/lng: (...)" form.
            return new java.util.ArrayList<>();
        }
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void locationIsSearchedPickedOnTheMapSentAndShown() throws Exception {
        TalkPage chat = StandIn.openChat("alice@example.com", "alice123", "wt_g2");
        IntentForResult started = attach(chat, R.id.message_addon_location);
        assertEquals(MessageAddonFragment.REQUEST_LOCATION, started.requestCode);
        LocationManager locations = (LocationManager) chat.getSystemService(Context.LOCATION_SERVICE);
        java.util.List<String> providers = locations.getAllProviders();
        android.location.Location fix = new android.location.Location(providers.get(0));
        fix.setLatitude(18.7960);
        fix.setLongitude(98.9790);
        fix.setTime(System.currentTimeMillis());
        // Only the first provider receives the fix at 18.7960, 98.9790. The last provider must
        // report no last-known location, so the map's starting camera must come from this one fix.
        shadowOf(locations).simulateLocation(fix);
        assertEquals(null, locations.getLastKnownLocation(providers.get(providers.size() - 1)));
        SelectLocationPage picker = Robolectric.buildActivity(SelectLocationPage.class, started.intent).setup().get();

        // getMap returns the map synchronously, so the camera target can be read right after
        // setup.
        GoogleMap map = ((SupportMapFragment) picker.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(18.7960, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(98.9790, map.getCameraPosition().target.longitude, 1e-9);
        android.view.MenuItem item = ((android.support.v7.widget.Toolbar) picker.findViewById(R.id.toolbar_location_viewer_page)).getMenu().findItem(R.id.location_search);
        MenuItemCompat.expandActionView(item);
        SearchView search = (SearchView) MenuItemCompat.getActionView(item);
        search.setQuery("Lumphini Park", true);
        assertEquals(13.7314, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(100.5414, map.getCameraPosition().target.longitude, 1e-9);
        // A failed search shows a toast and leaves the camera at the park found before.
        search.setQuery("Nowhere at all", true);
        assertEquals(picker.getString(R.string.location_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(13.7314, map.getCameraPosition().target.latitude, 1e-9);

        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(new LatLng(13.75, 100.5)).zoom(15).build()));
        StandIn.idle(1000);
        shadowOf(picker).clickMenuItem(R.id.menu_accept);
        // The accepted title uses four decimals in the default locale. With a '.' decimal
        // separator, 13.75 and 100.5 give "lat/lng: (13.7500,100.5000)".
        String title = String.format(Locale.getDefault(), "lat/lng: (%.4f,%.4f)", 13.75, 100.5);
        assertEquals(title, shadowOf(picker).getResultIntent().getStringExtra("title"));
        finish(chat, started, picker);
        // The title must show up in the server's message list for the channel.
        StandIn.waitFor("the location at the stand-in", () -> call(() -> StandIn.call("alice@example.com", "alice123", "GET", "/v1/channels/wt_g2/messages").toString().contains(title)));

        ListView list = (ListView) chat.findViewById(R.id.talkpage_message_list);
        java.util.ArrayList<View> bubbles = new java.util.ArrayList<>();
        // Each poll builds fresh row views and collects every view whose text matches the title.
        // The last one found is tapped.
        StandIn.waitFor("the location in the chat", () -> {
            bubbles.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                list.getAdapter().getView(i, null, list).findViewsWithText(bubbles, title, View.FIND_VIEWS_WITH_TEXT);
            }
            return !bubbles.isEmpty();
        });
        bubbles.get(bubbles.size() - 1).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        while (!LocationViewerPage.class.getName().equals(open.getComponent().getClassName())) open = shadowOf(chat).getNextStartedActivity();
        LocationViewerPage viewer = Robolectric.buildActivity(LocationViewerPage.class, open).setup().get();
        GoogleMap shown = ((SupportMapFragment) viewer.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(13.75, shown.getCameraPosition().target.latitude, 1e-9);
        assertEquals(100.5, shown.getCameraPosition().target.longitude, 1e-9);

        // The first tap must start a geo: intent. After checkActivities(true), starting an intent
        // that no activity resolves fails, so the second tap must show the please_install_gmaps
        // toast.
        shadowOf(viewer).clickMenuItem(R.id.menu_maps);
        assertTrue(shadowOf(viewer).getNextStartedActivity().getDataString().startsWith("geo:"));
        shadowOf(viewer.getApplication()).checkActivities(true);
        shadowOf(viewer).clickMenuItem(R.id.menu_maps);
        assertEquals(viewer.getString(R.string.please_install_gmaps), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The device's media provider as far as a camera intent needs it: Android scans a file:// output
     * of an app that targets SDK 23 (MediaStore.scanFile); this one keeps the file:// URI.
     */
    public static class MediaProvider extends android.content.ContentProvider {
        @Override public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * A boolean supplier that may throw checked exceptions, for lambdas that call the server.
     */
    interface Check {
        boolean get() throws Exception;
    }

    /**
     * Any exception from the check is wrapped in IllegalStateException, so it can be used inside
     * waitFor's lambdas.
     */
    static boolean call(Check check) {
        try {
            return check.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
