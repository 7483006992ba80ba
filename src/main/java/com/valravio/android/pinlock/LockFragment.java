/*
 * Shows a PIN entry screen over the content and removes itself once the stored PIN is typed. Each
 * text change goes through onPinChange. Nothing happens until five characters are in, and then the
 * input is either accepted or wiped.
 */
package com.valravio.android.pinlock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.valravio.android.NotificationSettings;
import com.valravio.android.R;

public class LockFragment extends Fragment {
    @Bind(R.id.pinlock_pin)
    EditText pinEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pinlock_fragment_lock, container, false);
        ButterKnife.bind(this, view);
        // A click listener that does nothing makes the view consume taps, so they do not fall
        // through to the views beneath the lock.
        view.setOnClickListener(new LockFragmentClickListener(this));
        return view;
    }

    @OnTextChanged(R.id.pinlock_pin)
    protected void onPinChange(CharSequence pin) {
        int length = pin.length();
        // Five is the only length isValidPin in SetPinLockPage accepts when a PIN is stored.
        if (length == 5) {
            String value = pin.toString();
            // The right PIN takes the lock away; a wrong one is cleared for another try.
            if (value.equals(NotificationSettings.getString("PINLOCK_PIN"))) {
                getFragmentManager().beginTransaction().remove(this).commit();
            } else {
                // Clearing fires onPinChange again with length zero, which does nothing.
                pinEditText.setText("");
            }
        }
    }

}
