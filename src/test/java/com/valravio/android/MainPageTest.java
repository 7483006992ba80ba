/*
 * Tests the signed-in main page under Robolectric against the StandIn server: tab titles and
 * badges, release notes, the channel list, the group and member lists with search and profiles,
 * and the two web tabs. Each test signs in with StandIn.signIn, which launches the app, submits
 * the login form and returns the page the login starts. The test then works on views, menu items
 * or local broadcasts. Before it asserts, it runs the main looper with StandIn.idle or
 * StandIn.waitFor so that posted and asynchronous work finishes. The static steps at the end
 * follow the same pattern: they find views by id, read adapters, tap rows and then idle.
 */
package com.valravio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valravio.android.database.ChannelDao;
import com.valravio.android.fragment.GroupListFragment;
import com.valravio.android.fragment.InformationFragment;
import com.valravio.android.fragment.MemberListFragment;
import com.valravio.android.fragment.mainpage.NewsFragment;
import com.valravio.android.item.Channel;
import com.valravio.android.item.Group;
import com.valravio.android.item.Member;
import com.valravio.android.page.MainPage;
import com.valravio.android.page.MePage;
import com.valravio.android.page.TalkPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @Test
    public void fourTabsWithTheNewsBadgeAndTheProfileMenu() throws Exception {
        // The instanceof check confirms that this account's login leads to MainPage and not to
        // another page.
        Activity page = StandIn.signIn("dave@example.com", "dave1234");
        assertTrue(page instanceof MainPage);
        TabLayout tabs = (TabLayout) page.findViewById(R.id.tab_layout_main_page);
        assertEquals(4, tabs.getTabCount());
        // The toolbar title follows the selected tab, so the chat string here shows that tab 0 is
        // selected at start.
        assertEquals(page.getString(R.string.mainpage_chat), bar(page).getTitle());

        // The expected badge text comes from the server's own answer for the same account, made
        // through StandIn.call with a separate pass key, so no count is hard-coded.
        String unread = StandIn.call("dave@example.com", "dave1234", "GET", "/api-mobile.php?action=wt_knowledge")
                .getAsJsonObject().get("unread").getAsString();
        // The badge only fills after the app's own request returns, so it is polled; waitFor fails
        // the test after 20 s. Tab 3 carries the news badge and tab 1 shows none.
        StandIn.waitFor("the news badge", () -> unread.equals(badge(page, 3)));
        assertNull(badge(page, 1));
        selectTab(page, 2);
        assertEquals(page.getString(R.string.mainpage_checkdata), bar(page).getTitle());

        // getNextStartedActivity takes the intent that the menu click started, so its component
        // class shows that the profile item opens MePage.
        shadowOf(page).clickMenuItem(R.id.menu_profile);
        assertEquals(MePage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void channelBadgeShowsTheStoredUnreadCountUpTo99() throws Exception {
        Activity page = StandIn.signIn("bob@example.com", "bob12345");
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.listView);
        // flatPosition returns -1 until the adapter holds a channel, so this waits until both
        // groups are listed.
        StandIn.waitFor("the groups", () -> StandIn.flatPosition(list, "wt_g1") >= 0 && StandIn.flatPosition(list, "wt_g4") >= 0);
        // Within child group 0, wt_g4 must come before wt_g1; the message ties this order to the
        // broadcast group sorting first.
        assertEquals("the broadcast group first", Arrays.asList("wt_g4", "wt_g1"), ids(list.getExpandableListAdapter(), 0));
        ChannelDao channels = new ChannelDao(page);
        // Every stored channel of types 0 and 101 is marked read, so the only unread count left is
        // the one reloadBadge saves on group 77.
        for (int type : new int[] {0, 101}) {
            for (Channel channel : channels.getChannels(type)) channels.markRead(channel);
        }
        // Worked range: 0 hides the badge (null), 1 and 99 show as they are, and 100 shows "99+",
        // so the cap starts above 99.
        assertNull(reloadBadge(page, channels, 0));
        assertEquals("1", reloadBadge(page, channels, 1));
        assertEquals("99", reloadBadge(page, channels, 99));
        assertEquals("99+", reloadBadge(page, channels, 100));
    }

    @Test
    public void releaseNotesShowOncePerVersion() throws Exception {
        Activity page = StandIn.signIn("bob@example.com", "bob12345");
        AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
        // The release notes dialog appears with the first MainPage after sign-in and is the most
        // recent alert dialog.
        assertEquals(page.getString(R.string.release_notes), shadowOf(notes).getMessage().toString());

        // A second MainPage is built and taken to resumed. If it showed the notes again, the
        // latest alert dialog would be a new instance, so assertSame proves the notes are shown
        // only once.
        Robolectric.buildActivity(MainPage.class).setup();
        assertSame(notes, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storedChannelsAreListedAndATapOpensTheirChat() throws Exception {
        Activity page = StandIn.signIn("alice@example.com", "alice123");
        Member bob = new Member();
        bob.id = "2";
        bob.name = "Bob Brown";
        // The member is saved straight into ChannelDao and the reload broadcast is sent. The 200
        // ms idle lets the list rebuild from storage without any server call.
        new ChannelDao(page).saveMember(bob);
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("wt.RELOAD_CHANNEL"));
        StandIn.idle(200);

        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.listView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertTrue(ids(adapter, 0).containsAll(Arrays.asList("wt_g1", "wt_g2")));
        // Child group 0 holds group channels and child group 1 holds member channels; member id
        // "2" is listed as channel wt_m2.
        assertEquals(Arrays.asList("wt_m2"), ids(adapter, 1));
        Channel general = new ChannelDao(page).getChannel("wt_g1");
        // A null convertView makes the adapter inflate a fresh row for the wt_g1 child, so its
        // fields reflect the current stored channel.
        View row = adapter.getChildView(0, ids(adapter, 0).indexOf("wt_g1"), false, null, list);
        assertEquals("General", text(row, R.id.channel_name));
        assertEquals("" + general.memberCount, text(row, R.id.channel_member_count));
        assertEquals(general.lastMsg, text(row, R.id.channel_last_msg));
        // The unread view is checked to be visible exactly when the stored unreadCount is above
        // zero, and hidden at zero.
        assertEquals(general.unreadCount > 0, row.findViewById(R.id.channel_unread_count).getVisibility() == View.VISIBLE);

        // performItemClick expects a flat position, which also counts group header rows, so the
        // packed (group 1, child 0) position is converted first.
        int bobRow = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(adapter.getChildView(1, 0, true, null, list), bobRow, 0);
        assertChatOpened(page, "wt_m2");
    }

    @Test
    public void unjoinedGroupsOpenTheirMembersUntilUpOrHideFragment() throws Exception {
        Activity page = StandIn.signIn("alice@example.com", "alice123");
        // openGroup selects tab 1, taps the named group in the group list and returns the member
        // list that opens.
        ListView members = openGroup(page, "Drivers");
        assertEquals(Arrays.asList("Dave Diaz"), names(members));
        assertEquals("Drivers", bar(page).getTitle());
        // While members are shown, the action bar takes the group's name as its title and shows
        // the Up indicator.
        assertTrue((bar(page).getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // android.R.id.home is the Up button's id. Clicking it must empty the fragment back stack
        // and clear DISPLAY_HOME_AS_UP again.
        shadowOf(page).clickMenuItem(android.R.id.home);
        StandIn.idle(100);
        assertEquals(0, ((FragmentActivity) page).getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(0, bar(page).getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        openGroup(page, "Board");
        // The hide-fragment broadcast is a second way out: after it, the fragment manager holds no
        // MemberListFragment.
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("wt.PAGE_HIDE_FRAGMENT"));
        StandIn.idle(100);
        assertNull(fragment(page, MemberListFragment.class));
    }

    @Test
    public void memberSearchFiltersByNameOrPositionFromTwoCharacters() throws Exception {
        Activity page = StandIn.signIn("dave@example.com", "dave1234");
        ListView members = openGroup(page, "General");
        List<String> all = names(members);
        assertTrue(all.containsAll(Arrays.asList("Alice Anders", "Bob Brown", "Carol Clark")));
        Toolbar toolbar = (Toolbar) page.findViewById(R.id.toolbar_main_page);
        // The search item only appears on the toolbar menu after the member list opens, so it is
        // polled.
        StandIn.waitFor("the search item", () -> toolbar.getMenu().findItem(R.id.action_search) != null);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        int[] bar = new int[2], list = new int[2];
        toolbar.getLocationInWindow(bar);
        members.getLocationInWindow(list);
        // Layout check: the toolbar must have a height, and the list's top y in the window must be
        // at least the toolbar's top plus that height, so no rows sit under the toolbar.
        assertTrue("the list starts below the toolbar", toolbar.getHeight() > 0 && list[1] >= bar[1] + toolbar.getHeight());
        View searchAction = toolbar.findViewById(R.id.action_search);
        assertTrue("the search action is on the toolbar", searchAction != null && searchAction.isShown());

        // Worked cases: the one-character "b" leaves every member listed, and "bOB" keeps only the
        // one matching name regardless of case.
        search.setQuery("b", false);
        assertEquals(all, names(members));
        search.setQuery("bOB", false);
        assertEquals(Arrays.asList("Bob Brown"), names(members));
        // Pulled down, the list loads again and keeps the search.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment(page, MemberListFragment.class).getView();
        // StandIn.pull sends the pull gesture and ends the spinner's animation, which starts the
        // refresh. When the refresh stops, the filter still holds.
        StandIn.pull(swipe);
        assertTrue(swipe.isRefreshing());
        StandIn.waitFor("the reloaded members", () -> !swipe.isRefreshing());
        assertEquals(Arrays.asList("Bob Brown"), names(members));
        // "team" keeps a member whose name lacks it, so matching also covers the position. " e "
        // is three characters long and filters to one member, while the empty query restores the
        // full list.
        search.setQuery("team", false);
        assertEquals(Arrays.asList("Alice Anders"), names(members));
        search.setQuery(" e ", false);
        assertEquals(Arrays.asList("Alice Anders"), names(members));
        search.setQuery("", false);
        assertEquals(all, names(members));
    }

    @Test
    public void memberProfileCallsAndOpensAMemberChat() throws Exception {
        Activity page = StandIn.signIn("dave@example.com", "dave1234");
        ListView members = openGroup(page, "General");
        MaterialDialog bob = openProfile(page, members, "Bob Brown");
        // The profile's position field is compared with the server's own record for member 2.
        String position = StandIn.call("dave@example.com", "dave1234", "GET", "/v1/members/2").getAsJsonObject().get("position").getAsString();
        assertEquals(position, text(bob.getCustomView(), R.id.member_position));
        // The call button starts an ACTION_DIAL intent with a tel: URI, so the dialer opens with
        // the number and no call is placed.
        bob.getCustomView().findViewById(R.id.member_call_btn).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550102", dial.getDataString());

        // After the chat button, the chat opens for wt_m2 and the dialog closes. The member
        // channel is stored with type 101 and, after 100 ms, is listed under child group 1.
        StandIn.idle(50);
        bob.getCustomView().findViewById(R.id.member_chat_btn).performClick();
        assertChatOpened(page, "wt_m2");
        assertFalse(bob.isShowing());
        assertEquals(101, new ChannelDao(page).getChannel("wt_m2").type);
        StandIn.idle(100);
        assertEquals(Arrays.asList("wt_m2"), ids(((ExpandableListView) page.findViewById(R.id.listView)).getExpandableListAdapter(), 1));

        MaterialDialog carol = openProfile(page, members, "Carol Clark");
        // For a member whose call button shows the call_not_number string, the tap starts nothing,
        // so no next intent is found.
        assertEquals(page.getString(R.string.call_not_number), text(carol.getCustomView(), R.id.member_call_btn));
        carol.getCustomView().findViewById(R.id.member_call_btn).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void checkDataAndNewsTabsLoadTheirPagesWithThePassKey() throws Exception {
        Activity page = StandIn.signIn("dave@example.com", "dave1234");
        // The app key is read from WtApp after sign-in; both web tabs must append it as pass_key
        // to their URLs.
        String key = WtApp.getInstance().getAppKey();
        // Once tab 3 is selected, both web fragments can be found in the activity's fragment
        // manager.
        selectTab(page, 3);
        WebView check = (WebView) fragment(page, InformationFragment.class).getView().findViewById(R.id.webview);
        WebView news = (WebView) fragment(page, NewsFragment.class).getView().findViewById(R.id.webview);
        assertEquals(StandIn.server().baseUrl() + "/check/index.php?pass_key=" + key, shadowOf(check).getLastLoadedUrl());
        assertEquals(StandIn.server().baseUrl() + "/news/index.php?pass_key=" + key, shadowOf(news).getLastLoadedUrl());

        // The refresh menu item reloads only the news view: one reload is counted there and none
        // on the check-data view.
        shadowOf(page).clickMenuItem(R.id.menu_refresh);
        assertEquals(1, shadowOf(news).getReloadInvocations());
        assertEquals(0, shadowOf(check).getReloadInvocations());

        // An error reported to the check view's WebViewClient makes it load the bundled error page
        // from assets instead of the failed URL.
        shadowOf(check).getWebViewClient().onReceivedError(check, -2, "unreachable", shadowOf(check).getLastLoadedUrl());
        assertEquals("file:///android_asset/html/page_error.html", shadowOf(check).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ steps

    static ActionBar bar(Activity page) {
        // The cast holds only for AppCompatActivity pages, which MainPage is in these tests.
        return ((AppCompatActivity) page).getSupportActionBar();
    }

    /** The tab's badge text, or null while hidden. */
    static String badge(Activity page, int tab) {
        // The TabLayout's first child is its tab strip, whose child index equals the tab index.
        // Each tab's view holds the tab_badge text view.
        ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tab_layout_main_page)).getChildAt(0);
        TextView badge = (TextView) strip.getChildAt(tab).findViewById(R.id.tab_badge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    /**
     * Saves group 77 with the given unread count, broadcasts the unread reload, idles 50 ms and
     * returns tab 0's badge. Repeated calls save the same id with a new count.
     */
    static String reloadBadge(Activity page, ChannelDao channels, int unread) {
        Group group = new Group();
        group.id = "77";
        group.name = "Edge";
        group.unreadCount = unread;
        channels.saveGroup(group);
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("wt.RELOAD_TAB_UNREAD_COUNT"));
        StandIn.idle(50);
        return badge(page, 0);
    }

    static void selectTab(Activity page, int tab) {
        ((TabLayout) page.findViewById(R.id.tab_layout_main_page)).getTabAt(tab).select();
        // The 200 ms idle lets the page switch, the title change and any loading the tab starts
        // run before the caller checks them.
        StandIn.idle(200);
    }

    static <T extends Fragment> T fragment(Activity page, Class<T> type) {
        // Only fragments held directly by the activity's support manager are searched. The first
        // one of the type wins, and null means none is attached.
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<String> ids(ExpandableListAdapter adapter, int group) {
        List<String> ids = new ArrayList<>();
        // Returns the child ids in adapter order. The cast assumes that every child row is a
        // Channel.
        for (int c = 0; c < adapter.getChildrenCount(group); c++) ids.add(((Channel) adapter.getChild(group, c)).id);
        return ids;
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // With no adapter the list is empty. Rows are read as Group or else Member, so any other
        // row type fails the cast.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            names.add(item instanceof Group ? ((Group) item).name : ((Member) item).name);
        }
        return names;
    }

    static void tap(ListView list, String name) {
        // If the name is missing, indexOf gives -1 and the getView call fails. The row view is
        // built fresh because the click only needs a view.
        int position = names(list).indexOf(name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        StandIn.idle(100);
    }

    /** Taps the group on the Groups tab and returns the member list that opens over the tabs. */
    static ListView openGroup(Activity page, String group) {
        selectTab(page, 1);
        ListView groups = fragment(page, GroupListFragment.class).getListView();
        // The group list fills asynchronously, so this waits until the wanted group's name appears
        // before tapping it.
        StandIn.waitFor("the unjoined groups", () -> names(groups).contains(group));
        tap(groups, group);
        MemberListFragment members = fragment(page, MemberListFragment.class);
        // The member fragment exists right after the tap, but its adapter is only set once the
        // members load.
        StandIn.waitFor("the group's members", () -> members.getListAdapter() != null);
        return members.getListView();
    }

    static MaterialDialog openProfile(Activity page, ListView members, String name) {
        tap(members, name);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The profile dialog is the latest dialog. Its member_container becomes visible once the
        // details load, and its title must equal the tapped name.
        StandIn.waitFor("the profile", () -> dialog.getCustomView().findViewById(R.id.member_container).getVisibility() == View.VISIBLE);
        assertEquals(name, dialog.getTitleView().getText().toString());
        return dialog;
    }

    static void assertChatOpened(Activity page, String channelId) {
        // getNextStartedActivity removes the intent it returns, so later checks in the same test
        // see only intents started after this one.
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(TalkPage.class.getName(), chat.getComponent().getClassName());
        assertEquals(channelId, chat.getStringExtra("channel_id"));
    }
}
