package com.valravio.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.valravio.android.item.Channel;
import com.valravio.android.page.TalkPage;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The stand-in server of a test run, and the waits and steps that tests share. */
public final class StandIn {
    static StandInServer server;

    /** Starts the one server of the run on first use, where the build's setting points the app. */
    public static StandInServer server() throws Exception {
        if (server == null) {
            String address = System.getProperty("valravio.server");
            server = StandInServer.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); ) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            idle(50);
        }
    }

    /** Runs the main looper for a while; its clock moves on with the time slept, so delayed posts run. */
    public static void idle(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            StartApp.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pulls the list down from its top as a finger does. The spinner's move then ends as the next
     * draw pass ends it (Robolectric draws none), which is when a refresh is asked for.
     */
    public static void pull(android.support.v4.widget.SwipeRefreshLayout swipe) throws Exception {
        long now = android.os.SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 50, step[1], 0));
        }
        java.lang.reflect.Method end = android.view.View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getAnimation() != null) end.invoke(swipe.getChildAt(i));
        }
    }

    /** Signs in and opens MePage from the main page's profile menu. */
    public static Activity openMePage(String email, String password) throws Exception {
        Activity main = signIn(email, password);
        shadowOf(main).clickMenuItem(R.id.menu_profile);
        return StartApp.follow(main);
    }

    /** Stores a pass key from the stand-in, as a signed-in app keeps it (before the start). */
    public static void storePassKey(String email, String password) throws Exception {
        server();
        ConnectionTest.storePassKey(email, password);
    }

    /** Starts the app, signs in on its login page and returns the page that follows. */
    public static Activity signIn(String email, String password) throws Exception {
        server();
        Activity login = StartApp.launch();
        ((EditText) login.findViewById(R.id.field_email)).setText(email);
        ((EditText) login.findViewById(R.id.field_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        waitFor("the page after signing in", () -> shadowOf(login).peekNextStartedActivity() != null);
        return StartApp.follow(login);
    }

    /**
     * Signs in, taps the channel in the main page's channel list (which holds the channels the
     * sign-in stored) and returns its TalkPage once joined with its messages listed.
     */
    public static TalkPage openChat(String email, String password, String channelId) throws Exception {
        return openChat(signIn(email, password), channelId);
    }

    /** Taps the channel in the given main page's channel list and returns its TalkPage, as above. */
    public static TalkPage openChat(Activity main, String channelId) {
        TalkPage page = tapChannel(main, channelId);
        ListView messages = (ListView) page.findViewById(R.id.talkpage_message_list);
        waitFor("the chat's messages", () -> page.historyLoaded && messages.getAdapter() != null);
        return page;
    }

    /** Taps the channel in the given main page's channel list and returns the TalkPage it opens. */
    public static TalkPage tapChannel(Activity main, String channelId) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.listView);
        waitFor("the channel list", () -> flatPosition(list, channelId) >= 0);
        int position = flatPosition(list, channelId);
        list.setSelection(position);
        idle(100);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        return (TalkPage) StartApp.follow(main);
    }

    /** The channel's row in the channel list, or -1. */
    public static int flatPosition(ExpandableListView list, String channelId) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (channelId.equals(((Channel) adapter.getChild(g, c)).id)) {
                    return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                }
            }
        }
        return -1;
    }

    /**
     * A REST call to the stand-in as another member's app makes it (signed in with a pass key of
     * its own; form fields as name, value pairs). Returns the answer's JSON.
     */
    public static com.google.gson.JsonElement call(String email, String password, String method, String path, String... form) throws Exception {
        String key = request("POST", "/v1/auth/token", "application/json", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}")
                .getAsJsonObject().get("pass_key").getAsString();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(java.net.URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        return request(method, path + (path.contains("?") ? "&" : "?") + "pass_key=" + key, "application/x-www-form-urlencoded", body.toString());
    }

    static com.google.gson.JsonElement request(String method, String path, String type, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (!body.isEmpty()) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        assertTrue(method + " " + path + ": " + c.getResponseCode(), c.getResponseCode() == 200);
        try (java.io.InputStreamReader in = new java.io.InputStreamReader(c.getInputStream(), "UTF-8")) {
            return new com.google.gson.JsonParser().parse(in);
        }
    }
}
