/*
 * Handles the OK and Cancel buttons of the PIN setup dialog. OK reads both fields. Only when both
 * pass isValidPin and are equal does it store the PIN, turn the lock on, enable the page's change
 * button and close the dialog. Otherwise it shows an error toast and leaves the dialog open for
 * another try. Cancel closes the dialog and unticks the page's box when no lock is on yet.
 */
package com.valravio.android.pinlock;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valravio.android.NotificationSettings;
import com.valravio.android.R;
import com.valravio.library.util.StringResources;

final class ChangePinDialogCallback extends MaterialDialog.ButtonCallback {
    final SetPinLockPage page;

    ChangePinDialogCallback(SetPinLockPage page) {
        this.page = page;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // A fresh holder is bound to the dialog's custom view on each press to read what was
        // typed.
        SetPinLockPage.ChangePinDialogViewHolder holder = new SetPinLockPage.ChangePinDialogViewHolder(dialog.getCustomView());
        String pin = holder.editNewPin.getText().toString();
        String confirmPin = holder.editConfirmNewPin.getText().toString();
        if (SetPinLockPage.isValidPin(pin) && SetPinLockPage.isValidPin(confirmPin)) {
            if (pin.equals(confirmPin)) {
                NotificationSettings.putString(
                        "PINLOCK_PIN", confirmPin);
                NotificationSettings.putBoolean(
                        "PINLOCK_ENABLE", true);
                Toast.makeText(page, StringResources.getString(R.string.pinlock_complete),
                        Toast.LENGTH_SHORT).show();
                page.changePinTextView.setEnabled(true);
                dialog.dismiss();
            } else {
                Toast.makeText(page, StringResources.getString(R.string.pinlock_invalid),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(page, StringResources.getString(R.string.pinlock_invalid),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        // A lock that is already on keeps its box ticked, so cancelling a PIN change does not turn
        // the lock off.
        if (!NotificationSettings.getBoolean("PINLOCK_ENABLE", false)) {
            page.enabledPinCheckBox.setChecked(false);
        }
        // Needed because the page builds the dialog with autoDismiss off.
        dialog.dismiss();
    }
}
