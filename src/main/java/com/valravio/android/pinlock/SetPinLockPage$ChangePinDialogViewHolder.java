package com.valravio.android.pinlock;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravio.android.R;

/**
 * Holder for the PIN setup dialog's two fields. A new one is built from the dialog's view on each
 * OK press.
 */
class SetPinLockPage$ChangePinDialogViewHolder {
    @Bind(R.id.edit_new_pin)
    EditText editNewPin;
    @Bind(R.id.edit_confirm_new_pin)
    EditText editConfirmNewPin;

    /**
     * rootView must contain edit_new_pin and edit_confirm_new_pin.
     */
    public SetPinLockPage$ChangePinDialogViewHolder(View rootView) {
        ButterKnife.bind(this, rootView);
    }
}
