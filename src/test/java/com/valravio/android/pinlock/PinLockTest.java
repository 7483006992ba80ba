/*
 * Robolectric tests of the PIN lock. They cover setting a PIN through the set-PIN page's dialog,
 * the rule a PIN must meet, and the lock fragment tagged pin_lock that appears when the app comes
 * back from the background. The PINLOCK_ENABLE and PINLOCK_PIN entries in NotificationSettings are
 * the state shared between setting a PIN and checking it. The lifecycle test calls pause, stop,
 * restart, start, resume and destroy through Instrumentation by hand, in the order Android uses,
 * so the lock reacts to realistic page transitions.
 */
package com.valravio.android.pinlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valravio.android.NotificationSettings;
import com.valravio.android.R;
import com.valravio.android.StandIn;
import com.valravio.android.StartApp;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    @Test
    public void aPinIsSetOnlyWhenValidAndConfirmedAndUntickingTurnsTheLockOff() throws Exception {
        Activity me = StandIn.openMePage("alice@example.com", "alice123");
        me.findViewById(R.id.me_set_pinlock).performClick();
        SetPinLockPage page = (SetPinLockPage) StartApp.follow(me);
        // Ticking the box opens a dialog for the new PIN and its confirmation; nothing is saved
        // until both fields are submitted.
        page.enabledPinCheckBox.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();

        // 12a45 is a valid PIN, but the mismatched confirmation makes the attempt fail with the
        // invalid toast and leaves the lock off.
        enter(dialog, "12a45", "12a46");
        assertEquals(page.getString(R.string.pinlock_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(NotificationSettings.getBoolean("PINLOCK_ENABLE", false));
        // A valid, matching pair saves the PIN, turns the lock on and closes the dialog.
        enter(dialog, "12a45", "12a45");
        assertEquals(page.getString(R.string.pinlock_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(NotificationSettings.getBoolean("PINLOCK_ENABLE", false));
        assertEquals("12a45", NotificationSettings.getString("PINLOCK_PIN"));
        assertFalse(dialog.isShowing());

        StandIn.idle(100);
        me.findViewById(R.id.me_set_pinlock).performClick();
        SetPinLockPage again = (SetPinLockPage) StartApp.follow(me);
        assertTrue(again.enabledPinCheckBox.isChecked());
        // With a PIN already set, the reopened page shows the box ticked and creates no new
        // dialog, so the latest dialog is still the one from before.
        assertSame("no dialog opens by itself", dialog, ShadowDialog.getLatestDialog());
        again.enabledPinCheckBox.performClick();
        // Unticking turns the lock off at once, without a dialog.
        assertFalse(NotificationSettings.getBoolean("PINLOCK_ENABLE", false));
    }

    @Test
    public void aPinHasFiveCharactersWithADigit() {
        // A valid PIN has exactly five characters, at least one of them a digit, e.g. 1abcd. abcde
        // lacks a digit, and 1234 and 123456 have the wrong length.
        assertTrue(SetPinLockPage.isValidPin("12345"));
        assertTrue(SetPinLockPage.isValidPin("1abcd"));
        assertFalse(SetPinLockPage.isValidPin("abcde"));
        assertFalse(SetPinLockPage.isValidPin("1234"));
        assertFalse(SetPinLockPage.isValidPin("123456"));
    }

    @Test
    public void theLockShowsWhenTheAppComesBackStaysPastBackAndOnlyTheRightPinTakesItAway() throws Exception {
        FragmentActivity main = (FragmentActivity) StandIn.signIn("alice@example.com", "alice123");
        shadowOf(main).clickMenuItem(R.id.menu_profile);
        FragmentActivity me = (FragmentActivity) StartApp.follow(main);
        // The PIN is written straight into the settings, skipping the dialog tested above.
        NotificationSettings.putString("PINLOCK_PIN", "12a45");
        NotificationSettings.putBoolean("PINLOCK_ENABLE", true);

        // My page over the main page; Home stops every page, then back to the app.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Only pages in the resumed stage are paused and stopped. Afterwards only the profile
        // page, the top of the stack, is brought back.
        for (Activity page : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            host.callActivityOnPause(page);
            host.callActivityOnStop(page);
        }
        host.callActivityOnRestart(me);
        host.callActivityOnStart(me);
        host.callActivityOnResume(me);
        StandIn.idle(100);
        // Returning from the stopped state is what adds the lock fragment to the page.
        assertNotNull(me.getSupportFragmentManager().findFragmentByTag("pin_lock"));
        EditText pin = me.findViewById(R.id.pinlock_pin);
        pin.setText("12a46");
        // A wrong five-character PIN is cleared from the field and the lock stays.
        assertEquals("", pin.getText().toString());

        // Back on the lock screen closes my page; the main page comes up locked.
        me.onBackPressed();
        // These calls follow Android's order on back: the top page is paused, the page below is
        // restarted, started and resumed, and then the top page is stopped and destroyed.
        host.callActivityOnPause(me);
        host.callActivityOnRestart(main);
        host.callActivityOnStart(main);
        host.callActivityOnResume(main);
        host.callActivityOnStop(me);
        host.callActivityOnDestroy(me);
        StandIn.idle(100);
        // The main page shows the lock as well, so back cannot get past it.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("pin_lock"));
        ((EditText) main.findViewById(R.id.pinlock_pin)).setText("12a45");
        StandIn.idle(100);
        // Typing the right PIN is enough: the lock fragment goes without any button press.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("pin_lock"));
    }

    /**
     * Fills both fields of the dialog's custom view and presses the positive button, the same path
     * a user takes.
     */
    static void enter(MaterialDialog dialog, String pin, String confirmation) {
        ((EditText) dialog.getCustomView().findViewById(R.id.edit_new_pin)).setText(pin);
        ((EditText) dialog.getCustomView().findViewById(R.id.edit_confirm_new_pin)).setText(confirmation);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
