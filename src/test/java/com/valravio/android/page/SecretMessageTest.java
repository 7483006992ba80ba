/*
 * Robolectric test of a secret message's lifecycle in a chat between two accounts. The message
 * stays out of the list until secret mode is entered through the addon menu. It is then marked
 * read on the server, counts down, and is removed from both the list and the local store. listed
 * looks a message up by id in the page's adapter and is polled by the waits. The addon menu is
 * driven with ImportantMessageTest.tapInMenu.
 */
package com.valravio.android.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.valravio.android.R;
import com.valravio.android.StandIn;
import com.valravio.android.database.MessageStore;
import com.valravio.android.message.BaseMessage;
import com.valravio.android.message.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecretMessageTest {

    /** The message in the chat's list, once listed. */
    static BaseMessage listed(TalkPage page, String id) {
        // The null check covers the time before the adapter exists; the method then returns null,
        // just as when the id is not listed.
        for (int i = 0; page.messageAdapter != null && i < page.messageAdapter.getCount(); i++) {
            Message m = page.messageAdapter.getMessage(i);
            // The cast relies on listed messages being BaseMessage instances, which carry
            // secretReadTime.
            if (id.equals(m.id)) return (BaseMessage) m;
        }
        return null;
    }

    @Test
    public void aReadSecretMessageCountsDownThirtySecondsAndGoes() throws Exception {
        Activity main = StandIn.signIn("bob@example.com", "bob12345");
        // Alice's first message brings the chat with her into Bob's list; then comes her secret one.
        StandIn.call("alice@example.com", "alice123", "POST", "/v1/channels/wt_m2/messages", "type", "text", "data", "{\"text\":\"Hi\",\"v\":1}");
        String id = StandIn.call("alice@example.com", "alice123", "POST", "/v1/channels/wt_m2/messages", "type", "text",
                "data", "{\"text\":\"The code is 4711\",\"v\":1}", "extra", "{\"secret\":true}").getAsJsonObject().get("id").getAsString();
        TalkPage page = StandIn.openChat(main, "wt_m1");
        // The unread secret message shows as a notice on the expand icon.
        assertEquals(R.drawable.ic_action_expand_with_notice, shadowOf(page.expandItem.getIcon()).getCreatedFromResId());
        // Before secret mode is entered, the secret message is kept out of the list.
        assertNull(listed(page, id));

        ImportantMessageTest.tapInMenu(page, R.id.talk_addon_secret);
        // Entering secret mode switches both messageType and the page background to the secret
        // colour.
        assertEquals(Message.TYPE_MESSAGE_SECRET, page.messageType);
        assertEquals(page.getResources().getColor(R.color.bg_secret_message), ((ColorDrawable) page.backgroundTalkPage.getBackground()).getColor());
        // A secretReadTime above zero means the app has recorded when the message was read, which
        // starts its countdown.
        StandIn.waitFor("the secret message", () -> listed(page, id) != null && listed(page, id).secretReadTime > 0);
        StandIn.waitFor("the read on the server", () -> {
            try {
                for (JsonElement r : StandIn.call("alice@example.com", "alice123", "GET", "/v1/channels/wt_m2/messages/" + id)
                        .getAsJsonObject().getAsJsonArray("readers")) {
                    // The read counts as reaching the server once an entry with member_id "2"
                    // appears among the readers.
                    if ("2".equals(r.getAsJsonObject().get("member_id").getAsString())) return true;
                }
                return false;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        StandIn.waitFor("the countdown", () -> {
            TextView time = (TextView) page.messageListView.findViewById(R.id.message_time);
            // The pattern accepts 0 through 29 followed by " s left", e.g. "29 s left" or "7 s
            // left", so the countdown has started below thirty.
            return time != null && time.getText().toString().matches("[12]?\\d s left");
        });

        // Moves the clock on by 20 seconds toward the end of the countdown before waiting for the
        // removal.
        StandIn.idle(20000);
        StandIn.waitFor("the message to go", () -> listed(page, id) == null);
        // Removal must reach the local store too, not just the list.
        assertNull(new MessageStore(page).getMessage(id));

        // Tapping the wrapper in the menu leaves secret mode, restoring the normal type and the
        // default background drawable.
        ImportantMessageTest.tapInMenu(page, R.id.talk_addon_secret_wrapper);
        assertEquals(Message.TYPE_MESSAGE_NORMAL, page.messageType);
        assertEquals(R.drawable.talkpage_bg, shadowOf(page.backgroundTalkPage.getBackground()).getCreatedFromResId());
    }
}
