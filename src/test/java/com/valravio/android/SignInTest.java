/*
 * Tests the login page and the session around it. A good login stores the session and reaches
 * MainPage. A wrong password, an unreachable server and failed field rules each keep the user on
 * FirstPage with a message. Other tests cover remember-me prefill, the reset link, the forced
 * password change on first login, logging out and starting with a stored key. Each test drives
 * FirstPage from StartApp.launch, follows started intents with StartApp.follow and uses
 * StandIn.waitFor until asynchronous answers land. What the app keeps is read back from
 * AppSettings and ChannelDao.
 */
package com.valravio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valravio.android.database.ChannelDao;
import com.valravio.android.page.FirstPage;
import com.valravio.android.page.MainPage;
import com.valravio.android.page.MePage;
import com.valravio.library.AppSettings;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Resolves a string resource through the application, so messages are compared with the app's
     * own text.
     */
    static String text(int id) {
        return WtApp.getInstance().getString(id);
    }

    static EditText field(Activity page, int id) {
        return (EditText) page.findViewById(id);
    }

    /** Opens MePage from MainPage's profile menu, taps log out and confirms; returns the page that follows. */
    static Activity logOut(Activity main) {
        // Logging out takes four steps: open MePage from the profile menu, tap log out, check the
        // confirm text and press the positive button. After 100 ms of idle, the page that MePage
        // starts is returned.
        shadowOf(main).clickMenuItem(R.id.menu_profile);
        Activity me = StartApp.follow(main);
        assertTrue(me instanceof MePage);
        me.findViewById(R.id.me_logout).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.confirm_logout), confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        StandIn.idle(100);
        return StartApp.follow(me);
    }

    @Test
    public void signInStoresTheSessionConnectsAndOpensMainPage() throws Exception {
        StandInServer server = StandIn.server();
        Activity page = StandIn.signIn("alice@example.com", "alice123");

        assertTrue(page instanceof MainPage);
        // A login stores pass_key, member_id "1" and the member's name in AppSettings, and the
        // groups in ChannelDao. The socket connects after the page opens, so it is polled.
        assertTrue(AppSettings.get("pass_key", (String) null) != null);
        assertEquals("1", AppSettings.get("member_id", (String) null));
        assertEquals("Alice Anders", AppSettings.get("me_name", (String) null));
        assertEquals("Managers", new ChannelDao(page).getChannel("wt_g2").name);
        StandIn.waitFor("the member's socket", () -> server.online("1"));
    }

    @Test
    public void wrongPasswordShowsItsMessageAndStaysSignedOut() throws Exception {
        // The server is started so the login reaches it, and it answers with the wrong-password
        // error.
        StandIn.server();
        FirstPage login = (FirstPage) StartApp.launch();
        field(login, R.id.field_email).setText("alice@example.com");
        field(login, R.id.field_password).setText("wrong-password");
        login.findViewById(R.id.login_button).performClick();

        StandIn.waitFor("the error message", () -> ShadowToast.getLatestToast() != null);
        assertEquals(text(R.string.wrong_email_password_tryagain), ShadowToast.getTextOfLatestToast());
        // No progress dialog is left under that tag, no key is stored and no page was started.
        assertNull(login.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        assertNull(AppSettings.get("pass_key", (String) null));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void unreachableServerShowsTheNetworkMessage() throws Exception {
        StandInServer server = StandIn.server();
        // Port 1 on loopback makes the app's request fail to connect. The finally block restores
        // the run's address even if the wait fails, because StandIn and later tests read this
        // property.
        System.setProperty("valravio.server", "http://127.0.0.1:1");
        try {
            Activity login = StartApp.launch();
            field(login, R.id.field_email).setText("alice@example.com");
            field(login, R.id.field_password).setText("alice123");
            login.findViewById(R.id.login_button).performClick();
            StandIn.waitFor("the error message", () -> ShadowToast.getLatestToast() != null);
        } finally {
            System.setProperty("valravio.server", server.baseUrl());
        }
        assertEquals(text(R.string.internet_problem_try_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void validationRulesMarkTheFailingFieldAndSendNothing() throws Exception {
        // No server is needed, since each failed rule stops the login before any request is sent.
        FirstPage login = (FirstPage) StartApp.launch();
        EditText email = field(login, R.id.field_email);
        EditText password = field(login, R.id.field_password);

        // Rule order: an empty email is flagged first, then an empty password, then a password
        // shorter than 6 characters ("abc12" has 5). The idles let text-change handling run
        // between steps.
        login.findViewById(R.id.login_button).performClick();
        assertEquals(text(R.string.this_field_is_required), String.valueOf(email.getError()));

        email.setText("alice@example.com");
        StandIn.idle(50);
        login.findViewById(R.id.login_button).performClick();
        assertEquals(text(R.string.this_field_is_required), String.valueOf(password.getError()));

        password.setText("abc12");
        StandIn.idle(50);
        login.findViewById(R.id.login_button).performClick();
        assertEquals(text(R.string.password_must_longer_equal_6), String.valueOf(password.getError()));
        StandIn.idle(50);
        assertNull(login.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
    }

    @Test
    public void rememberMeKeepsTheFieldsForTheNextLoginPageUntilSignedInWithout() throws Exception {
        StandIn.server();
        Activity login = StartApp.launch();
        CheckedTextView remember = (CheckedTextView) login.findViewById(R.id.login_remember_me);
        // Three clicks toggle the box on, off and on again, so it must end up checked.
        remember.performClick();
        StandIn.idle(50);
        remember.performClick();
        StandIn.idle(50);
        assertFalse(remember.isChecked());
        remember.performClick();
        StandIn.idle(50);
        assertTrue(remember.isChecked());
        field(login, R.id.field_email).setText("bob@example.com");
        field(login, R.id.field_password).setText("bob12345");
        login.findViewById(R.id.login_button).performClick();
        StandIn.waitFor("MainPage", () -> shadowOf(login).peekNextStartedActivity() != null);

        // After a login with remember-me on and then a logout, the new FirstPage comes prefilled
        // with both fields.
        Activity next = logOut(StartApp.follow(login));
        assertTrue(next instanceof FirstPage);
        assertEquals("bob@example.com", field(next, R.id.field_email).getText().toString());
        assertEquals("bob12345", field(next, R.id.field_password).getText().toString());

        // The next login from that page clears both stored values to empty strings rather than
        // removing them, so get returns "" and not null.
        next.findViewById(R.id.login_button).performClick();
        StandIn.waitFor("MainPage", () -> shadowOf(next).peekNextStartedActivity() != null);
        assertEquals("", AppSettings.get("remember_me_username", (String) null));
        assertEquals("", AppSettings.get("remember_me_password", (String) null));
    }

    @Test
    public void forgotPasswordOpensTheResetPage() throws Exception {
        String server = StandIn.server().baseUrl();
        Activity login = StartApp.launch();
        login.findViewById(R.id.forgot_password).performClick();

        // The forgot-password link is an ACTION_VIEW intent for the server's /?ForgetPassword URL.
        // The test also fetches that URL and checks the page's heading; the \A delimiter reads the
        // whole stream as one token.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(server + "/?ForgetPassword"), intent.getData());
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(intent.getDataString()).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("<h1>Forgotten password</h1>"));
        }
    }

    @Test
    public void firstLoginAsksForANewPasswordBeforeMainPage() throws Exception {
        StandIn.server();
        Activity login = StartApp.launch();
        field(login, R.id.field_email).setText("carol@example.com");
        field(login, R.id.field_password).setText("carol123");
        login.findViewById(R.id.login_button).performClick();
        // The change-password dialog appears only after the login answer arrives, so it is polled;
        // until the change succeeds, no page is started.
        StandIn.waitFor("the password dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText current = (EditText) dialog.findViewById(R.id.changepassword_current);
        EditText fresh = (EditText) dialog.findViewById(R.id.changepassword_new);
        EditText confirm = (EditText) dialog.findViewById(R.id.changepassword_confirm);
        assertNull(shadowOf(login).peekNextStartedActivity());

        // The dialog checks its fields in order, each shown as that field's error without a
        // request: the current password is required, the new one must have at least 6 characters,
        // and the confirmation must match.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(text(R.string.this_field_is_required), String.valueOf(current.getError()));
        current.setText("carol123");
        fresh.setText("abc12");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(text(R.string.password_must_longer_equal_6), String.valueOf(fresh.getError()));
        fresh.setText("carol123");
        confirm.setText("carol124");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(text(R.string.password_dont_match), String.valueOf(confirm.getError()));

        current.setText("not-carols");
        confirm.setText("carol123");
        // A wrong current password passes the local checks and goes to the server. The error comes
        // back on the current field and the dialog stays open.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        StandIn.waitFor("the wrong password's error", () -> current.getError() != null
                && text(R.string.incorrect_current_password_try_again).equals(current.getError().toString()));
        assertTrue(dialog.isShowing());

        current.setText("carol123");
        // With the right password, MainPage is started, the latest dialog is the password-changed
        // notice and the change dialog is dismissed.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        StandIn.waitFor("MainPage", () -> shadowOf(login).peekNextStartedActivity() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.password_changed), ((MaterialDialog) done).getContentView().getText().toString());
        assertFalse(dialog.isShowing());
        assertTrue(StartApp.follow(login) instanceof MainPage);
    }

    @Test
    public void logOutEndsTheSessionAndOpensTheLoginPage() throws Exception {
        StandInServer server = StandIn.server();
        Activity main = StandIn.signIn("dave@example.com", "dave1234");
        // The key is kept before logging out so it can be sent afterwards. The server answers 401
        // once the session has ended, which is polled because logging out runs asynchronously.
        String passKey = AppSettings.get("pass_key", (String) null);

        Activity next = logOut(main);

        assertTrue(next instanceof FirstPage);
        assertNull(AppSettings.get("pass_key", (String) null));
        assertNull(WtApp.getInstance().getAppKey());
        StandIn.waitFor("the server to end the session", () -> status(server.baseUrl() + "/v1/me/profile?pass_key=" + passKey) == 401);
    }

    @Test
    public void signedInStartStaysOnMainPage() throws Exception {
        StandIn.server();
        // A pass key stored before the launch lets the app skip the login page and open MainPage
        // straight away.
        ConnectionTest.storePassKey("alice@example.com", "alice123");

        assertTrue(StartApp.launch() instanceof MainPage);
    }

    /**
     * Returns the HTTP status, or -1 on any exception, so a polling caller keeps waiting instead
     * of throwing.
     */
    static int status(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            return connection.getResponseCode();
        } catch (Exception e) {
            return -1;
        }
    }
}
