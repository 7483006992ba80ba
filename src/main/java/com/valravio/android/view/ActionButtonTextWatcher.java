/*
 * Keeps an ActionButton in step with an EditText: after each text change it shows the icon and
 * sets action 1 when the trimmed input is empty, or shows the text and sets action 2 otherwise.
 */
package com.valravio.android.view;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.valravio.library.text.SimpleTextWatcher;

final class ActionButtonTextWatcher extends SimpleTextWatcher {

    final ActionButton actionButton;
    final EditText inputField;

    ActionButtonTextWatcher(ActionButton actionButton, EditText inputField) {
        this.actionButton = actionButton;
        this.inputField = inputField;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Reads the field rather than the Editable passed in, and trims it, so input of only
        // spaces such as "   " counts as empty and keeps the icon mode.
        String input = inputField.getText().toString().trim();
        if (input.isEmpty()) {
            actionButton.iconView.setVisibility(View.VISIBLE);
            actionButton.textView.setVisibility(View.INVISIBLE);
            actionButton.action = 1;
        } else {
            actionButton.iconView.setVisibility(View.INVISIBLE);
            actionButton.textView.setVisibility(View.VISIBLE);
            actionButton.action = 2;
        }
    }

}
