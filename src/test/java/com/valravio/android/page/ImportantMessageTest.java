/*
 * Robolectric tests of the chat page's important-message features, run against the server that
 * StandIn provides. They cover three things: the banner of unread important messages, which a long
 * press on its mark button clears; the addon-menu choice that makes later messages go out
 * important; and the refusal of the important and secret types to a member without the permission.
 * The helpers open channel wt_g1, drive the addon menu and query the server's unread important
 * list. Each test therefore checks both what the page shows and what the server records.
 */
package com.valravio.android.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.valravio.android.R;
import com.valravio.android.StandIn;
import com.valravio.android.message.AudioMessage;
import com.valravio.android.message.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImportantMessageTest {

    /** Opens the chat's addon menu from the action bar and taps the view in it. */
    static void tapInMenu(TalkPage page, int id) {
        // The menu item only expands the addon panel. The first 300 ms idle lets the panel's views
        // appear before the tap, and the second lets the tap's effects settle before the caller
        // asserts.
        shadowOf(page).clickMenuItem(R.id.menu_expand);
        StandIn.idle(300);
        page.findViewById(id).performClick();
        StandIn.idle(300);
    }

    /** Opens General with no banner left: unread important messages (Bob's in the seed) hold the menu back. */
    static TalkPage openGeneral(String email, String password) throws Exception {
        TalkPage page = StandIn.openChat(email, password, "wt_g1");
        // Waits until the subscription that loads the important messages has ended, so the
        // visibility read next reflects the loaded list and not the state before loading.
        StandIn.waitFor("the important messages", () -> page.importantLoadTask.isUnsubscribed());
        if (page.importantMessageWrapper.getVisibility() == View.VISIBLE) {
            // A long press, not a plain click, on the mark button marks the banner's messages
            // read. The wait below makes sure the banner is gone before the page is returned.
            page.findViewById(R.id.talkpage_important_message_mark_button).performLongClick();
            StandIn.waitFor("the banner to go", () -> page.importantMessageWrapper.getVisibility() == View.GONE);
        }
        return page;
    }

    /** Whether the server lists the text among the member's unread important messages in General. */
    static boolean importantFor(String email, String password, String text) {
        try {
            // The request uses the given member's credentials, so the result is that member's own
            // unread list. Each element carries its text under data.text.
            for (JsonElement m : StandIn.call(email, password, "GET", "/v1/channels/wt_g1/messages?important=true").getAsJsonArray()) {
                if (text.equals(m.getAsJsonObject().getAsJsonObject("data").get("text").getAsString())) return true;
            }
            return false;
        } catch (Exception e) {
            // Any failure of the call or of the parse is rethrown unchecked, so the method
            // declares no exception.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theBannerListsUnreadImportantMessagesUntilALongPressMarksThemRead() throws Exception {
        String text = "Fire drill at three";
        // The message is posted by another account with extra.important set, so it reaches the
        // account that opens the chat next as an unread important message.
        StandIn.call("alice@example.com", "alice123", "POST", "/v1/channels/wt_g1/messages", "type", "text",
                "data", "{\"text\":\"" + text + "\",\"v\":1}", "extra", "{\"important\":true}");
        TalkPage page = StandIn.openChat("bob@example.com", "bob12345", "wt_g1");

        StandIn.waitFor("the important banner", () -> page.importantMessageWrapper.getVisibility() == View.VISIBLE);
        ListAdapter banner = page.importantMessageListView.getAdapter();
        boolean listed = false;
        // Every banner row is scanned, not just the first, because the seed already holds other
        // important messages. Rows without a text field are skipped by the rawData checks.
        for (int i = 0; i < banner.getCount(); i++) {
            Message m = (Message) banner.getItem(i);
            listed |= m.rawData != null && m.rawData.has("text") && text.equals(m.rawData.get("text").getAsString());
        }
        assertTrue(listed);
        // While unread important messages are shown, autoPlayNext stays false. Marking them read
        // sets it to true, which the assertion after the long press checks.
        assertFalse(AudioMessage.autoPlayNext);

        page.findViewById(R.id.talkpage_important_message_mark_button).performLongClick();
        StandIn.waitFor("the banner to go", () -> page.importantMessageWrapper.getVisibility() == View.GONE);
        assertTrue(AudioMessage.autoPlayNext);
        // Checks the server side too: the long press must have posted the read, so the text drops
        // out of the reader's unread important list.
        assertFalse(importantFor("bob@example.com", "bob12345", text));
    }

    @Test
    public void withThePermissionLaterMessagesGoOutImportant() throws Exception {
        TalkPage page = openGeneral("alice@example.com", "alice123");

        tapInMenu(page, R.id.type_message_important);
        // Choosing the menu entry must switch messageType before the send, or the message goes out
        // as a normal one.
        assertEquals(Message.TYPE_MESSAGE_IMPORTANT, page.messageType);
        com.valravio.android.chat.ChatTest.send(page, "Read the handbook by Friday", Message.STATUS_SENT);
        // Polls with the other member's credentials until the text appears in that member's unread
        // important list, which shows the server received it as important.
        StandIn.waitFor("the important message on the server", () -> importantFor("bob@example.com", "bob12345", "Read the handbook by Friday"));
        // Marks that member's important messages read again, so the new message does not stay
        // unread for that account on the server.
        StandIn.call("bob@example.com", "bob12345", "POST", "/v1/channels/wt_g1/messages/read?important=true");
    }

    @Test
    public void withoutThePermissionsImportantAndSecretAreRefused() throws Exception {
        TalkPage page = openGeneral("bob@example.com", "bob12345");

        tapInMenu(page, R.id.type_message_important);
        // Without the permission, the tap brings up a dialog with the no-permission text instead
        // of switching the type, and the normal radio button stays checked.
        assertEquals(page.getString(R.string.you_have_no_permission_to_do_this),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertTrue(((RadioButton) page.findViewById(R.id.type_message_normal)).isChecked());
        // The dialog is dismissed so that, if the secret tap opens no dialog of its own, the
        // showing check below fails instead of seeing this one.
        ShadowDialog.getLatestDialog().dismiss();

        // The secret addon is tapped directly, because the panel is still expanded from the
        // previous tap.
        page.findViewById(R.id.talk_addon_secret).performClick();
        StandIn.idle(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Message.TYPE_MESSAGE_NORMAL, page.messageType);
    }
}
