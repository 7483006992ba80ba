/*
 * Callback run after the server confirms a password change.
 */
package com.valravio.android.view;

public interface PasswordChangedListener {
    void onPasswordChanged();
}
