package com.valravio.android.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.f;
import com.d.a.aa;
import com.d.a.x;
import com.valravio.android.R;
import com.valravio.android.item.Profile;
import com.valravio.android.network.ApiServiceFactory;

/**
 * Password change dialog. Its three fields are validated before a request is sent.
 */
public class ChangePasswordDialog implements aa {
    public f dialog;
    @Bind(R.id.changepassword_current)
    @com.d.a.a.i(a = 1, d = R.string.this_field_is_required)
    protected EditText currentPasswordField;
    @Bind(R.id.changepassword_new)
    @com.d.a.a.g(a = 2, c = R.string.this_field_is_required)
    @com.d.a.a.k(a = 3, b = 6, c = 64, f = R.string.password_must_longer_equal_6)
    protected EditText newPasswordField;
    @Bind(R.id.changepassword_confirm)
    @com.d.a.a.b_2(a = 4, c = R.string.password_dont_match)
    protected EditText confirmPasswordField;
    public PasswordChangedListener dialogHelper;
    x validator;
    Activity activity;

    /**
     * The fields are bound before the dialog is built, so they are set by the time a callback
     * runs.
     */
    public ChangePasswordDialog(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent, so the root's own layout params are not applied.
        View root = inflater.inflate(R.layout.dialog_change_password, null);
        ButterKnife.bind(this, root);
        validator = new x(this);
        validator.a = this;
        dialog = new com.afollestad.materialdialogs.k(activity)
                .a(root, true)
                .a(R.string.change_password)
                .b(false)
                .a(true)
                .c(android.R.string.ok)
                .d(android.R.string.cancel)
                .a(new ChangePasswordDialogCallback(this))
                .g();
    }

    /**
     * Sends the current and new passwords. The confirm field is not sent. The reply goes to
     * ChangePasswordResponseCallback.
     */
    @Override
    public final void a() {
        String currentPassword = currentPasswordField.getText().toString();
        String newPassword = newPasswordField.getText().toString();

        ApiServiceFactory.createApi(Profile.RestAPI.class)
                .changePassword(currentPassword, newPassword,
                        new ChangePasswordResponseCallback(this));
    }

    /**
     * An EditText that fails gets focus and shows failedRule.a as its error. Any other view shows
     * it in a toast.
     */
    @Override
    public final void a(View failedView, com.d.a.c_2<?> failedRule) {
        String message = failedRule.a;

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
