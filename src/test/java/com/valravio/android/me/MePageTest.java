/*
 * Robolectric tests of the own-profile page, reached through StandIn.openMePage: profile editing
 * with a picked picture, locked and required fields, the preference list, and posting of
 * locations. Every test opens the page as an account, follows started activities with
 * StartApp.follow, and polls with StandIn.waitFor until the views, AppSettings,
 * NotificationSettings, Me or the StandIn server shows the result. The click, preference and
 * position helpers at the end find a preference's row in the settings ListView by its key and tap
 * it the way the list's own click handling expects.
 */
package com.valravio.android.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valravio.android.Me;
import com.valravio.android.NotificationSettings;
import com.valravio.android.R;
import com.valravio.android.StandIn;
import com.valravio.android.StartApp;
import com.valravio.android.item.MemberConfigs;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.library.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MePageTest {

    @Test
    public void myPageShowsTheProfileAndEditingSavesIt() throws Exception {
        Activity me = StandIn.openMePage("bob@example.com", "bob12345");
        TextView name = me.findViewById(R.id.me_name), position = me.findViewById(R.id.me_position);
        // The name is filled in only after the profile loads, hence the wait.
        StandIn.waitFor("the loaded profile", () -> "Bob Brown".equals(name.getText().toString()));

        me.findViewById(R.id.me_my_profile).performClick();
        Activity edit = StartApp.follow(me);
        EditText first = edit.findViewById(R.id.editprofile_first_name);
        StandIn.waitFor("the editable profile", () -> "Bob".equals(first.getText().toString()));
        ((EditText) edit.findViewById(R.id.editprofile_position)).setText("Lead engineer");
        // The thumbnail opens a choice dialog; item 0 leads to a gallery pick started for a result
        // with ACTION_GET_CONTENT.
        edit.findViewById(R.id.editprofile_thumbnail).performClick();
        StandIn.idle(100);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // A 1600x1200 JPEG is written to the cache directory so the result URI points at a real,
        // large image file.
        File picture = new File(edit.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with the file URI delivers the pick to the edit page, as the gallery would.
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picker opened again and left keeps the picture picked before.
        edit.findViewById(R.id.editprofile_thumbnail).performClick();
        StandIn.idle(100);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // RESULT_CANCELED with no data is a picker left without a choice; the save that follows
        // must still upload the first picture.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(edit).clickMenuItem(R.id.action_accept);

        StandIn.waitFor("the saved profile to close the page", edit::isFinishing);
        StandIn.waitFor("my page to show the new position", () -> "Lead engineer".equals(position.getText().toString()));
        // Me.image holding an /image/photo- path shows the picture went up with the save.
        assertTrue("the uploaded photo", Me.image.contains("/image/photo-"));
    }

    @Test
    public void lockedFieldsAreDisabledAndAFirstNameIsRequired() throws Exception {
        // Dave's profile has a locked first name and an editable phone number.
        Activity me = StandIn.openMePage("dave@example.com", "dave1234");
        me.findViewById(R.id.me_profile_panel).performClick();
        Activity edit = StartApp.follow(me);
        EditText first = edit.findViewById(R.id.editprofile_first_name);
        StandIn.waitFor("the editable profile", () -> "Dave".equals(first.getText().toString()));
        assertFalse(first.isEnabled());
        assertTrue(edit.findViewById(R.id.editprofile_tel_number).isEnabled());

        // A single space counts as no first name: the save is refused with a toast and the page
        // stays open.
        first.setText(" ");
        shadowOf(edit).clickMenuItem(R.id.action_accept);
        assertEquals(edit.getString(R.string.please_enter_profile_info), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void preferencesReachTheirReaders() throws Exception {
        // The config is set on the server before the page opens, so the wait shows the app fetched
        // it into NotificationSettings.
        StandIn.call("dave@example.com", "dave1234", "POST", "/v1/me/configs", "key", "receive_freecall", "value", "false");
        Activity me = StandIn.openMePage("dave@example.com", "dave1234");
        StandIn.waitFor("the account's config", () -> !NotificationSettings.get("receive_freecall", true));
        me.findViewById(R.id.me_setting).performClick();
        Activity page = StartApp.follow(me);
        ListView list = page.findViewById(android.R.id.list);
        StandIn.waitFor("the preference list", () -> list.getAdapter() != null);

        // Tapping noti_vibrate turns it off, while noti_light is left on.
        click(list, "noti_vibrate");
        assertFalse(NotificationSettings.isNotificationEnabled("noti_vibrate"));
        assertTrue(NotificationSettings.isNotificationEnabled("noti_light"));
        // The checkbox shows the value false fetched from the server. Tapping it sets the local
        // value to true, and the server's configs, read with a blocking call, follow.
        assertFalse(((android.preference.CheckBoxPreference) preference(list, "receive_freecall")).isChecked());
        click(list, "receive_freecall");
        assertTrue(NotificationSettings.get("receive_freecall", false));
        MemberConfigs.RestAPI configs = ApiServiceFactory.createApi(MemberConfigs.RestAPI.class);
        StandIn.waitFor("the server's config", () -> configs.getConfigs().toBlocking().first().receiveFreecall);
    }

    @Test
    public void aLocationIsPostedWhileUpdatesAreOn() throws Exception {
        Activity me = StandIn.openMePage("dave@example.com", "dave1234");
        // Tapping attach location turns updates on; the simulated fix is then posted, and the
        // server keeps it under location("4").
        me.findViewById(R.id.me_attach_location).performClick();
        StandIn.idle(200);

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(13.75);
        fix.setLongitude(100.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        StandInServer server = StandIn.server();
        StandIn.waitFor("the posted location", () -> server.location("4") != null);
        assertArrayEquals(new double[] {13.75, 100.5}, server.location("4"), 1e-9);

        // Location turned off, then on again (each change followed by a tap here): updates are asked for anew.
        org.robolectric.shadows.ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        // Location is turned off with a tap, then on with another; updates must be asked for
        // again, so a new fix at latitude 15.0 reaches the server.
        locations.setLocationEnabled(false);
        me.findViewById(R.id.me_attach_location).performClick();
        StandIn.idle(200);
        locations.setLocationEnabled(true);
        me.findViewById(R.id.me_attach_location).performClick();
        StandIn.idle(200);
        fix.setLatitude(15.0);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
        StandIn.waitFor("the location posted once location is back", () -> server.location("4")[0] == 15.0);
    }

    @Test
    public void aLocationIsOnlyKeptWhileUpdatesAreOff() throws Exception {
        Activity me = StandIn.openMePage("bob@example.com", "bob12345");
        me.findViewById(R.id.me_update_location).performClick();
        // This tap turns update_location off in AppSettings.
        assertFalse(AppSettings.getBoolean("update_location", true));
        StandIn.idle(200);

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(18.8);
        fix.setLongitude(98.98);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // The fix is stored as last_location. The extra idle gives any post time to happen before
        // checking that the server holds no location for "2".
        StandIn.waitFor("the kept location", () -> AppSettings.getString("last_location") != null);
        StandIn.idle(500);
        assertNull(StandIn.server().location("2"));
    }

    /** Clicks the preference's row, as a tap on it does. */
    static void click(ListView list, String key) {
        ListAdapter adapter = list.getAdapter();
        int i = position(list, key);
        // adapter.getView builds the row so performItemClick passes a real view, position and id
        // to the list's click listener.
        list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
        StandIn.idle(100);
    }

    static Preference preference(ListView list, String key) {
        return (Preference) list.getAdapter().getItem(position(list, key));
    }

    static int position(ListView list, String key) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Linear search by key that skips items which are not Preference objects; a missing
            // key fails the test with an AssertionError naming it.
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) return i;
        }
        throw new AssertionError("no preference " + key);
    }
}
