package com.valravio.android.pinlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valravio.android.NotificationSettings;
import com.valravio.android.R;
import com.valravio.android.StandIn;
import com.valravio.android.StartApp;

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
        page.enabledPinCheckBox.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();

        enter(dialog, "12a45", "12a46");
        assertEquals(page.getString(R.string.pinlock_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(NotificationSettings.getNotificationSetting("PINLOCK_ENABLE", false));
        enter(dialog, "12a45", "12a45");
        assertEquals(page.getString(R.string.pinlock_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(NotificationSettings.getNotificationSetting("PINLOCK_ENABLE", false));
        assertEquals("12a45", NotificationSettings.getString("PINLOCK_PIN"));
        assertFalse(dialog.isShowing());

        StandIn.idle(100);
        me.findViewById(R.id.me_set_pinlock).performClick();
        SetPinLockPage again = (SetPinLockPage) StartApp.follow(me);
        assertTrue(again.enabledPinCheckBox.isChecked());
        assertSame("no dialog opens by itself", dialog, ShadowDialog.getLatestDialog());
        again.enabledPinCheckBox.performClick();
        assertFalse(NotificationSettings.getNotificationSetting("PINLOCK_ENABLE", false));
    }

    @Test
    public void aPinHasFiveCharactersWithADigit() {
        assertTrue(SetPinLockPage.isValidPin("12345"));
        assertTrue(SetPinLockPage.isValidPin("1abcd"));
        assertFalse(SetPinLockPage.isValidPin("abcde"));
        assertFalse(SetPinLockPage.isValidPin("1234"));
        assertFalse(SetPinLockPage.isValidPin("123456"));
    }

    @Test
    public void theLockShowsAtTheStartAndOnlyTheRightPinTakesItAway() throws Exception {
        StandIn.storePassKey("alice@example.com", "alice123");
        NotificationSettings.setNotificationString("PINLOCK_PIN", "12a45");
        NotificationSettings.setNotificationSetting("PINLOCK_ENABLE", true);
        FragmentActivity main = (FragmentActivity) StartApp.launch();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("pin_lock"));

        EditText pin = main.findViewById(R.id.pinlock_pin);
        pin.setText("12a46");
        assertEquals("", pin.getText().toString());
        pin.setText("12a45");
        StandIn.idle(100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("pin_lock"));
    }

    static void enter(MaterialDialog dialog, String pin, String confirmation) {
        ((EditText) dialog.getCustomView().findViewById(R.id.edit_new_pin)).setText(pin);
        ((EditText) dialog.getCustomView().findViewById(R.id.edit_confirm_new_pin)).setText(confirmation);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
