/*
 * Robolectric tests of the chat screen, TalkPage: they open a channel through StandIn, act on the
 * page's views, menus and dialogs, then poll with StandIn.waitFor until the message list, the
 * action-bar subtitle, a toast, the clipboard or the server shows the expected result. The static
 * helpers find messages in the adapter of talkpage_message_list by their raw data, find their
 * laid-out rows by exact text, and drive the input bar. VoiceTest calls send from another package,
 * which is why that overload is public. Helpers that read rows scroll and idle first, because a
 * row exists only for items the ListView has laid out. Tests that change group membership on the
 * server switch it back in finally, so the change does not outlast the test.
 */
package com.valravio.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valravio.android.R;
import com.valravio.android.StandIn;
import com.valravio.android.message.Message;
import com.valravio.android.page.TalkPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The cast requires talkpage_message_list to be a ListView in the page's layout; listed, row
     * and the scrolling test all read this one view.
     */
    static ListView list(TalkPage page) {
        return (ListView) page.findViewById(R.id.talkpage_message_list);
    }

    /** The listed message whose data holds this text, or null. */
    static Message listed(TalkPage page, String text) {
        // Scans adapter items rather than child views, so it also finds messages scrolled out of
        // sight. It skips items with null rawData and uses a substring match, so the first item
        // containing the text wins: "Older 2" would also match a message "Older 24" listed before
        // it.
        ListView list = list(page);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Message m = (Message) list.getAdapter().getItem(i);
            if (m.rawData != null && m.rawData.toString().contains(text)) return m;
        }
        return null;
    }

    /** The shown row of the listed message with this text. */
    static TextView row(TalkPage page, String text) {
        ListView list = list(page);
        // Selecting the last position scrolls to the bottom, and the idle lets that layout run, so
        // the newest message gets a row. Only the laid-out children are searched below, so a
        // message far above the bottom gives null.
        list.setSelection(list.getAdapter().getCount() - 1);
        StandIn.idle(500);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView found = find(list.getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static TextView find(View view, String text) {
        // Depth-first search for a TextView whose whole text equals the given text. This is an
        // exact match, unlike listed's substring match, and the first match in child order is
        // returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Posts a text message to the channel as another member, through the stand-in's REST API. */
    static void postAs(String email, String password, String channel, String text) throws Exception {
        // The text goes into a JSON string literal without escaping, so callers pass texts without
        // quotes or backslashes.
        StandIn.call(email, password, "POST", "/v1/channels/" + channel + "/messages", "type", "text", "data", "{\"text\":\"" + text + "\",\"v\":1}");
    }

    /** Sends a text from the input bar and waits until the stand-in took it. */
    static TextView send(TalkPage page, String text) {
        return send(page, text, Message.STATUS_SENT);
    }

    /** Sends a text from the input bar and waits until its message has the status; returns its row. */
    public static TextView send(TalkPage page, String text, int status) {
        EditText field = (EditText) page.findViewById(R.id.input_bar_text);
        // The field must be empty right after the click, which shows the page took the text at
        // once; the message's status changes later, so it is polled.
        field.setText(text);
        page.findViewById(R.id.input_bar_action).performClick();
        assertEquals("", field.getText().toString());
        // listed is evaluated on every poll, so the wait ends once whichever item contains the
        // text has the status. With STATUS_FAIL this is how sendFailing waits for a refused send.
        StandIn.waitFor("the message's status " + status, () -> {
            Message m = listed(page, text);
            return m != null && m.status == status;
        });
        // The row is looked up only after the status matched, so the returned TextView belongs to
        // a message already in its final state.
        return row(page, text);
    }

    /** Picks an item of the shown list dialog (the long-press menu, a failed message's menu) and returns it. */
    static String pick(TalkPage page, int which) {
        // Idling first lets the dialog fragment be added; it is found by the "list_dialog" tag.
        // The item's text is read before the click so callers can assert which entry they chose;
        // for example, in the long-press menu index 1 is Copy and index 2 is Delete.
        StandIn.idle(300);
        DialogFragment menu = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("list_dialog");
        ListView items = ((android.app.AlertDialog) menu.getDialog()).getListView();
        String item = items.getAdapter().getItem(which).toString();
        // performItemClick with a null view runs the list's click listener as a tap would, and the
        // second idle lets the chosen action run before the caller checks its effect.
        items.performItemClick(null, which, which);
        StandIn.idle(300);
        return item;
    }

    /** Sends a text the stand-in refuses and returns the failed message's exclamation button. */
    static View sendFailing(TalkPage page, String text) {
        // The text row's parent is taken as the message bubble holding the time, the exclamation
        // button and the other per-message views; a failed message shows the sending_failed text
        // where its time would be.
        View bubble = (View) send(page, text, Message.STATUS_FAIL).getParent();
        assertEquals(page.getString(R.string.sending_failed), ((TextView) bubble.findViewById(R.id.message_time)).getText().toString());
        View exclamation = bubble.findViewById(R.id.message_exclamation_btn);
        assertTrue(exclamation.isShown());
        return exclamation;
    }

    @Test
    public void opensAChannelFromTheListJoinsAndLoadsItsNewestMessages() throws Exception {
        // The message is asserted right after openChat returns. Alice's permission in wt_g1
        // includes deletion.
        TalkPage page = StandIn.openChat("alice@example.com", "alice123", "wt_g1");
        assertTrue(listed(page, "Lunch at noon?") != null);
        assertTrue(page.permission.delete);
        // The subtitle is filled in later from a member-count answer, so it is polled; 3 is the
        // count expected for wt_g1.
        StandIn.waitFor("the member count", () -> String.valueOf(page.getSupportActionBar().getSubtitle()).equals(
                String.format(page.getString(R.string.member_count), 3)));
    }

    @Test
    public void leavingAChatAndOpeningAnotherKeepsPingingOnlyTheOpenOne() throws Exception {
        android.app.Activity main = StandIn.signIn("bob@example.com", "bob12345");
        TalkPage general = StandIn.openChat(main, "wt_g1");
        // Back, then pause, stop and destroy run the first chat's teardown in the order the system
        // would, before the second chat opens from the same main activity.
        general.onBackPressed();
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(general);
        host.callActivityOnStop(general);
        host.callActivityOnDestroy(general);
        TalkPage board = StandIn.openChat(main, "wt_g4");
        String members = String.format(board.getString(R.string.member_count), 1);
        StandIn.waitFor("the first ping's member count", () -> members.equals(String.valueOf(board.getSupportActionBar().getSubtitle())));
        // A TalkPageCallback made for the destroyed page is called on a separate thread, and
        // joined, as a late answer would arrive; the open page's subtitle must still show its own
        // count of 1 afterwards.
        Thread late = new Thread(() -> new com.valravio.android.TalkPageCallback(general).call());
        late.start();
        late.join();
        StandIn.idle(100);
        assertEquals(members, String.valueOf(board.getSupportActionBar().getSubtitle()));
        // Clearing the subtitle and waiting for it to be set again shows that updates still reach
        // the open page.
        board.getSupportActionBar().setSubtitle(null);
        StandIn.waitFor("the next ping's subtitle", () -> board.getSupportActionBar().getSubtitle() != null);
    }

    @Test
    public void sentTextIsStoredListedCopiedAndDeletedFromItsMenu() throws Exception {
        TalkPage page = StandIn.openChat("alice@example.com", "alice123", "wt_g1");
        TextView row = send(page, "Sent from the test");
        TextView time = (TextView) ((View) row.getParent()).findViewById(R.id.message_time);
        // Once sent, the time view must show something other than the sending text; the message
        // goes into the assertion so a failure shows what was there.
        assertFalse(time.getText().toString(), time.getText().toString().equals(page.getString(R.string.sending)));

        row.performLongClick();
        // Copy puts the message text into the clipboard's first item and shows the message_copied
        // toast.
        assertEquals(page.getString(R.string.copy), pick(page, 1));
        assertEquals("Sent from the test", String.valueOf(((android.content.ClipboardManager) page.getSystemService(
                android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText()));
        assertEquals(page.getString(R.string.message_copied), ShadowToast.getTextOfLatestToast());

        row.performLongClick();
        // Delete asks for confirmation in a MaterialDialog; its positive button deletes, and the
        // message then leaves the list.
        assertEquals(page.getString(R.string.delete), pick(page, 2));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        StandIn.waitFor("the deleted message to go", () -> listed(page, "Sent from the test") == null);
    }

    @Test
    public void withAttachLocationASentTextCarriesTheLastFixAndItsPinOpensTheMap() throws Exception {
        // The setting is written before the chat opens.
        com.valravio.library.AppSettings.putBoolean("attach_location", true);
        TalkPage page = StandIn.openChat("alice@example.com", "alice123", "wt_g1");
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(13.75);
        fix.setLongitude(100.5);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners registered on the page's
        // LocationManager; waiting on LocationItem.getCurrentLocation makes sure the app kept it
        // before the message is sent.
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) page.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        StandIn.waitFor("the kept fix", () -> com.valravio.android.item.LocationItem.getCurrentLocation().getLat() == 13.75);

        // The location pin sits in the sent row's bubble. Clicking it starts LocationViewerPage
        // with the point in its extras, and the message stored on the server, read back as bob,
        // carries the longitude.
        View pin = ((View) send(page, "Here I am").getParent()).findViewById(R.id.message_location);
        assertTrue(pin.isShown());
        pin.performClick();
        android.content.Intent open = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(com.valravio.android.page.LocationViewerPage.class.getName(), open.getComponent().getClassName());
        assertEquals(100.5, open.getDoubleExtra("lng", 0), 1e-9);
        assertTrue(StandIn.call("bob@example.com", "bob12345", "GET", "/v1/channels/wt_g1/messages").toString().contains("100.5"));

        // The map's menu hands the point to a maps app, with dots even where commas are the decimal mark.
        android.app.Activity map = org.robolectric.Robolectric.buildActivity(com.valravio.android.page.LocationViewerPage.class, open).setup().get();
        // Germany writes decimals with a comma, so the expected URI with dots (13.750000, six
        // decimals) shows the formatting does not follow the default locale; finally restores the
        // default even when the click throws.
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            org.robolectric.Shadows.shadowOf(map).clickMenuItem(R.id.menu_maps);
        } finally {
            java.util.Locale.setDefault(locale);
        }
        // The point appears both as the geo coordinates and as the q query, with zoom 15.
        assertEquals("geo:13.750000,100.500000?z=15&q=13.750000,100.500000", org.robolectric.Shadows.shadowOf(map).getNextStartedActivity().getDataString());
    }

    @Test
    public void peersMessageArrivesLiveInTheOpenChat() throws Exception {
        TalkPage page = StandIn.openChat("alice@example.com", "alice123", "wt_g1");
        // The post is made as bob through the REST API while alice's chat is open, so the message
        // must appear without any action on the page.
        postAs("bob@example.com", "bob12345", "wt_g1", "Live from Bob");
        StandIn.waitFor("Bob's message in the list", () -> listed(page, "Live from Bob") != null);
    }

    @Test
    public void peersMessageElsewhereIsNotifiedAndTheNotificationOpensItsChat() throws Exception {
        android.app.Activity main = StandIn.signIn("alice@example.com", "alice123");
        // Waiting for wt_g1 in the main activity's channel list lets the app settle before the
        // post. With no chat open, the test expects a notification tagged wt_g1 with id 0, titled
        // with the channel's name General.
        StandIn.waitFor("the channel list", () -> StandIn.flatPosition((android.widget.ExpandableListView) main.findViewById(R.id.listView), "wt_g1") >= 0);
        postAs("bob@example.com", "bob12345", "wt_g1", "While you were away");
        android.app.NotificationManager manager = (android.app.NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        StandIn.waitFor("the notification", () -> org.robolectric.Shadows.shadowOf(manager).getNotification("wt_g1", 0) != null);
        android.app.Notification shown = org.robolectric.Shadows.shadowOf(manager).getNotification("wt_g1", 0);
        assertEquals("General", org.robolectric.Shadows.shadowOf(shown).getContentTitle().toString());
        assertTrue(org.robolectric.Shadows.shadowOf(shown).getContentText().toString().contains("While you were away"));

        // The notification's content intent is replayed by building a TalkPage from its saved
        // intent; historyLoaded and the listed text show that it opened wt_g1 and loaded its
        // messages.
        android.content.Intent open = org.robolectric.Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        TalkPage page = org.robolectric.Robolectric.buildActivity(TalkPage.class, open).setup().get();
        StandIn.waitFor("the chat's messages", () -> page.historyLoaded && listed(page, "While you were away") != null);
    }

    @Test
    public void sendingOutsideTheGroupFailsAndTheMessageIsDeletedOrResent() throws Exception {
        TalkPage page = StandIn.openChat("bob@example.com", "bob12345", "wt_g4");
        // While this member setting is off, bob's sends to wt_g4 fail; finally turns it back on
        // even when an assertion fails.
        StandIn.server().setGroupMember("4", "2", false);
        try {
            // Clicking the exclamation opens a menu whose index 1 is Delete; the failed message is
            // then removed with no confirmation dialog clicked.
            sendFailing(page, "Kept back").performClick();
            assertEquals(page.getString(R.string.delete), pick(page, 1));
            StandIn.waitFor("the deleted message to go", () -> listed(page, "Kept back") == null);

            // This failed message is kept while membership is restored. Index 0 of its menu is
            // Resend, after which its status becomes STATUS_SENT and the server lists it.
            View exclamation = sendFailing(page, "Sent once let back in");
            StandIn.server().setGroupMember("4", "2", true);
            exclamation.performClick();
            assertEquals(page.getString(R.string.resend), pick(page, 0));
            StandIn.waitFor("the resent message", () -> listed(page, "Sent once let back in").status == Message.STATUS_SENT);
            assertTrue(StandIn.call("bob@example.com", "bob12345", "GET", "/v1/channels/wt_g4/messages").toString().contains("Sent once let back in"));
        } finally {
            StandIn.server().setGroupMember("4", "2", true);
        }
    }

    @Test
    public void joinRefusedForAClosedGroupDeletesTheChannelAndClosesTheChat() throws Exception {
        android.app.Activity main = StandIn.signIn("bob@example.com", "bob12345");
        // Membership is removed before the channel is tapped, so the join is refused: the chat
        // finishes itself, the no-permission toast shows, and ChannelDao no longer returns wt_g4.
        StandIn.server().setGroupMember("4", "2", false);
        try {
            TalkPage page = StandIn.tapChannel(main, "wt_g4");
            StandIn.waitFor("the chat to close", page::isFinishing);
            assertEquals(page.getString(R.string.you_have_no_permission_this_group), ShadowToast.getTextOfLatestToast());
            assertEquals(null, new com.valravio.android.database.ChannelDao(page).getChannel("wt_g4"));
        } finally {
            StandIn.server().setGroupMember("4", "2", true);
        }
    }

    @Test
    public void ownMessageShowsHowManyReadIt() throws Exception {
        TalkPage page = StandIn.openChat("alice@example.com", "alice123", "wt_g1");
        TextView row = send(page, "Read me");
        // Bob marks wt_g1 read on the server; alice's own message must then show the read_d label
        // with 1.
        StandIn.call("bob@example.com", "bob12345", "POST", "/v1/channels/wt_g1/messages/read");
        String once = String.format(page.getString(R.string.read_d), 1);
        StandIn.waitFor("the read count", () -> {
            // The row is looked up anew on each poll, through row, rather than reusing the
            // TextView found at send time.
            TextView count = (TextView) ((View) row(page, "Read me").getParent()).findViewById(R.id.message_read_count);
            return count.isShown() && once.equals(count.getText().toString());
        });
    }

    @Test
    public void scrollingToTheTopLoadsOlderMessagesAndKeepsThePlace() throws Exception {
        // 25 messages are posted to wt_g2 before it opens, more than the first load brings: "Older
        // 24" is listed and "Older 0" is not.
        for (int i = 0; i < 25; i++) {
            StandIn.call("alice@example.com", "alice123", "POST", "/v1/channels/wt_g2/messages",
                    "type", "text", "data", "{\"text\":\"Older " + i + "\",\"v\":1}");
        }
        TalkPage page = StandIn.openChat("alice@example.com", "alice123", "wt_g2");
        ListView list = list(page);
        int shown = list.getAdapter().getCount();
        assertTrue(listed(page, "Older 24") != null && listed(page, "Older 0") == null);
        // The raw data of the first visible message marks the place that must be kept.
        String top = String.valueOf(((Message) list.getItemAtPosition(list.getFirstVisiblePosition())).rawData);
        // The stand-in's small window shows too few rows to scroll, so the list gets the scroll event itself.
        ((com.valravio.android.view.MessageListView) list).onScroll(list, shown - 10, 10, shown);
        ((com.valravio.android.view.MessageListView) list).onScroll(list, 0, 10, shown);
        // The two calls report a move from near the bottom to first visible position 0; with 20
        // items listed they report positions 10 to 19, then 0 to 9. After the load the count grows
        // and the first visible message is the same as before, so the older ones went in above
        // without moving the view.
        StandIn.waitFor("the older messages", () -> listed(page, "Older 0") != null);
        StandIn.waitFor("the kept place", () -> list.getAdapter().getCount() > shown
                && top.equals(String.valueOf(((Message) list.getItemAtPosition(list.getFirstVisiblePosition())).rawData)));
    }

    @Test
    public void membersShownOverAChatLoadOnceThePageComesBack() throws Exception {
        TalkPage page = StandIn.openChat("alice@example.com", "alice123", "wt_g2");
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // The members menu is clicked and the page paused inside holdingAnswers. After resume, the
        // fragment in talkpage_full_fragment must end up with 1 member and no refresh spinner.
        StandIn.server().holdingAnswers(() -> {
            org.robolectric.Shadows.shadowOf(page).clickMenuItem(R.id.menu_show_members);
            StandIn.idle(300);
            host.callActivityOnPause(page);
        });
        host.callActivityOnResume(page);
        com.valravio.android.fragment.MemberListFragment members =
                (com.valravio.android.fragment.MemberListFragment) page.getSupportFragmentManager().findFragmentById(R.id.talkpage_full_fragment);
        StandIn.waitFor("the members", () -> members.getListAdapter() != null && members.getListAdapter().getCount() == 1);
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) members.getView()).isRefreshing());
    }

    @Test
    public void expandMenuReachesFilesAndMembersAndBackClosesWhatLiesAbove() throws Exception {
        TalkPage page = StandIn.openChat("alice@example.com", "alice123", "wt_g2");
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(page);
        // menu_expand shows the full_fragment add-on. Its all-files entry starts FilePage with
        // channel_id wt_g2 and hides the add-on.
        shadow.clickMenuItem(R.id.menu_expand);
        StandIn.idle(300);
        android.support.v4.app.Fragment addon = page.getSupportFragmentManager().findFragmentByTag("full_fragment");
        assertTrue(addon.isVisible());
        addon.getView().findViewById(R.id.talk_addon_allfiles).performClick();
        StandIn.idle(300);
        android.content.Intent files = shadow.getNextStartedActivity();
        assertEquals(com.valravio.android.page.FilePage.class.getName(), files.getComponent().getClassName());
        assertEquals("wt_g2", files.getStringExtra("channel_id"));
        assertFalse(addon.isVisible());

        shadow.clickMenuItem(R.id.menu_expand);
        StandIn.idle(300);
        // The member list entry puts a MemberListFragment into talkpage_full_fragment; back
        // removes it and leaves the page open.
        addon.getView().findViewById(R.id.talk_addon_memberlist).performClick();
        StandIn.idle(300);
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.talkpage_full_fragment)
                instanceof com.valravio.android.fragment.MemberListFragment);
        page.onBackPressed();
        StandIn.idle(300);
        assertEquals(null, page.getSupportFragmentManager().findFragmentById(R.id.talkpage_full_fragment));
        assertFalse(page.isFinishing());
    }
}
