/*
 * Robolectric tests that each way of starting a call fills Calling.lastCall: an invite pushed by
 * the server to a signed-in service, a free call from a member's profile dialog reached through
 * the groups tab, and a free call from a direct chat's menu. The list and find helpers wait for a
 * shown fragment of a given type and return its ListView.
 */
package com.valravio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.eoffice.calling.Calling;
import com.valravio.android.fragment.GroupListFragment;
import com.valravio.android.fragment.MemberListFragment;
import com.valravio.android.page.TalkPage;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CallingTest {

    @Test
    @SuppressWarnings("unchecked")
    public void inviteFromTheServerStartsACallWithTheCaller() throws Exception {
        StandInServer server = StandIn.server();
        StandIn.storePassKey("bob@example.com", "bob12345");
        StartApp.install();
        StartApp.startService();
        // The invite is pushed over the member's socket, so it is sent only after the server sees
        // member "2" online and the app reports a connection.
        StandIn.waitFor("the member's socket", () -> server.online("2") && WtApp.getInstance().isConnected());

        // Member "1" calls member "2"; the returned map holds the caller's contact and the
        // credential compared below.
        Map<String, Object> invite = server.inviteCall("2", "1");
        StandIn.waitFor("the call", () -> Calling.lastCall != null);

        Map<String, Object> caller = (Map<String, Object>) invite.get("contact");
        // An invited call is incoming and carries the caller's id, name, image URL and the
        // invite's credential.
        assertTrue(Calling.lastCall.incoming);
        assertEquals("1", Calling.lastCall.contact.id);
        assertEquals(caller.get("name"), Calling.lastCall.contact.name);
        assertEquals(caller.get("image_url"), Calling.lastCall.contact.imageUrl);
        assertEquals(invite.get("credential"), Calling.lastCall.credential);
    }

    @Test
    public void freeCallFromAMembersProfileCallsTheMember() throws Exception {
        StandIn.storePassKey("alice@example.com", "alice123");
        Activity main = StartApp.launch();

        // The unjoined groups' tab lists Drivers; its member list holds Dave.
        ListView groups = list(main, GroupListFragment.class);
        // The list fills asynchronously, so the first click waits for at least one group.
        StandIn.waitFor("the unjoined groups", () -> groups.getCount() > 0);
        groups.performItemClick(null, 0, 0);
        ListView members = list(main, MemberListFragment.class);
        // Child count is used, not item count, because the click needs the laid-out row at
        // position 0.
        StandIn.waitFor("the group's members", () -> members.getChildCount() > 0);
        members.performItemClick(members.getChildAt(0), 0, 0);
        Dialog profile = ShadowDialog.getLatestDialog();
        // The container becomes visible once the profile has loaded, so the button clicked next
        // can act.
        StandIn.waitFor("the profile", () -> profile.findViewById(R.id.member_container).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.member_free_call_btn).performClick();

        assertTrue(Calling.lastCall.free);
        assertEquals("4", Calling.lastCall.contact.id);
        assertEquals("Dave Diaz", Calling.lastCall.contact.name);
    }

    @Test
    public void freeCallFromADirectChatsMenuCallsTheOtherMember() throws Exception {
        Activity main = StandIn.signIn("alice@example.com", "alice123");
        // Bob's messages bring the chat with him into Alice's list (it shows from the second on).
        for (String text : new String[] {"Hi", "Call me"}) {
            StandIn.call("bob@example.com", "bob12345", "POST", "/v1/channels/wt_m1/messages", "type", "text", "data", "{\"text\":\"" + text + "\",\"v\":1}");
        }
        // The chat is opened once the messages have arrived; its free-call menu item should call
        // member "2".
        TalkPage chat = StandIn.openChat(main, "wt_m2");
        shadowOf(chat).clickMenuItem(R.id.menu_free_call);

        assertEquals("2", Calling.lastCall.contact.id);
        assertEquals("Bob Brown", Calling.lastCall.contact.name);
    }

    /** The list of the page's fragment of that type, once it is shown. */
    static ListView list(Activity page, Class<? extends Fragment> type) {
        // The fragment's simple name labels the wait.
        StandIn.waitFor(type.getSimpleName(), () -> find(page, type) != null);
        // The type must be a ListFragment, or this cast fails.
        return ((android.support.v4.app.ListFragment) find(page, type)).getListView();
    }

    static Fragment find(Activity page, Class<? extends Fragment> type) {
        for (Fragment f : ((android.support.v4.app.FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            // Fragments that are added but have no view yet are skipped, so a list is returned
            // only once it exists.
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }
}
