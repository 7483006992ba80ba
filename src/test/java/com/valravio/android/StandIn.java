package com.valravio.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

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

    /** Runs the main looper for a while. */
    public static void idle(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            StartApp.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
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
}
