/*
 * Screen for turning the PIN lock on and off and for changing the PIN. Its state lives in the
 * PINLOCK_ENABLE and PINLOCK_PIN values of NotificationSettings. onResume mirrors the enabled flag
 * into the check box and change button. Ticking the box while the lock is off opens the setup
 * dialog, and unticking it turns the lock off at once. The dialog's callback, not this class,
 * stores a new PIN and turns the lock on.
 */
package com.valravio.android.pinlock;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valravio.android.NotificationSettings;
import com.valravio.android.R;
import com.valravio.android.page.BasePage;

import java.util.regex.Pattern;

public class SetPinLockPage extends BasePage {

    @Bind(R.id.pin_lock_change)
    Button changePinTextView;

    @Bind(R.id.pin_lock_enable)
    CheckBox enabledPinCheckBox;

    /**
     * One callback holding this page serves every dialog the page opens.
     */
    protected MaterialDialog.ButtonCallback pinDialogCallback = new ChangePinDialogCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_set_pin_lock);
        // Must follow setContentView, since the bind looks up the views by id in the content just
        // set.
        ButterKnife.bind(this);
        initLayout();
    }

    @Override
    protected final void initLayout() {
        Toolbar appBar = (Toolbar) findViewById(R.id.toolbar_set_pin_lock_page);
        setSupportActionBar(appBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnCheckedChanged(R.id.pin_lock_enable)
    protected void onEnableChange(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // onResume ticks the box for a lock that is on: only a lock still off asks for a PIN.
            if (!NotificationSettings.getBoolean("PINLOCK_ENABLE", false)) showPinSetupDialog();
        } else {
            NotificationSettings.putBoolean("PINLOCK_ENABLE",
                    false);
            // The change button is usable only while a lock is on.
            changePinTextView.setEnabled(false);
        }
    }

    @OnClick(R.id.pin_lock_change)
    public void onPinChangeClick() {
        showPinSetupDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (android.R.id.home == item.getItemId()) {
            // The up arrow closes this page.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NotificationSettings.getBoolean("PINLOCK_ENABLE",
                false)) {
            // This fires onEnableChange, but with the flag already true it opens no dialog.
            enabledPinCheckBox.setChecked(true);
            changePinTextView.setEnabled(true);
        } else {
            // This also runs onEnableChange, which writes false again and disables the button.
            enabledPinCheckBox.setChecked(false);
            changePinTextView.setEnabled(false);
        }
    }

    private void showPinSetupDialog() {
        // With autoDismiss off, onPositive can keep the dialog open after a bad PIN. With
        // cancelable off, back or outside taps cannot close it and skip onNegative's reset of the
        // box.
        new MaterialDialog.Builder(this)
                .title(R.string.pinlock_set_up)
                .customView(R.layout.dialog_change_pin, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(pinDialogCallback)
                .autoDismiss(false)
                .cancelable(false)
                .show();
    }

    protected static boolean isValidPin(String pin) {
        // Matches only strings of exactly five characters that contain at least one digit. For
        // example, "12345" and "a1bcd" pass, "abcde" fails for lack of a digit, and "123456" fails
        // on length.
        return Pattern.compile("((?=.*\\d).{" + 5 + "})").matcher(pin).matches();
    }

    /**
     * Wraps the dialog's custom view so the callback can read the two PIN fields; binding happens
     * in the constructor.
     */
    static class ChangePinDialogViewHolder {
        @Bind(R.id.edit_new_pin)
        EditText editNewPin;
        @Bind(R.id.edit_confirm_new_pin)
        EditText editConfirmNewPin;

        public ChangePinDialogViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }
}
