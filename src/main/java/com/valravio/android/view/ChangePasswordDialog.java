/*
 * Builds a change-password dialog whose fields are checked by a Saripaar Validator before any
 * request is sent. The constructor inflates the layout, binds the fields, registers itself as the
 * validation listener, and builds the dialog without showing it. Callers show it through the
 * public dialog field. On success, the current and new passwords go to the profile API's
 * changePassword. On failure, the failing field is focused and marked.
 */
package com.valravio.android.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.valravio.android.R;
import com.valravio.android.item.Profile;
import com.valravio.android.network.ApiServiceFactory;

public class ChangePasswordDialog implements Validator.ValidationListener {
    public MaterialDialog dialog;
    @Bind(R.id.changepassword_current)
    @Required(order = 1, messageResId = R.string.this_field_is_required)
    protected EditText currentPasswordField;
    /**
     * Rules run by their order values, 1 to 4 across the fields, and only the first failure is
     * reported. For example, an empty current field is flagged before a short new one. The new
     * password must be 6 to 64 characters long.
     */
    @Bind(R.id.changepassword_new)
    @Password(order = 2, messageResId = R.string.this_field_is_required)
    @TextRule(order = 3, minLength = 6, maxLength = 64, messageResId = R.string.password_must_longer_equal_6)
    protected EditText newPasswordField;
    @Bind(R.id.changepassword_confirm)
    @ConfirmPassword(order = 4, messageResId = R.string.password_dont_match)
    protected EditText confirmPasswordField;
    public PasswordChangedListener passwordChangedListener;
    Validator validator;
    Activity activity;

    public ChangePasswordDialog(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent because the dialog takes it as its custom view.
        View root = inflater.inflate(R.layout.dialog_change_password, null);
        ButterKnife.bind(this, root);
        // The Validator reads the rule annotations on this object's fields, so bind must run first
        // to fill them.
        validator = new Validator(this);
        validator.setValidationListener(this);
        // With autoDismiss off, OK does not close the dialog, so a failed check can be shown in
        // place. Tapping outside or pressing back still cancels it.
        dialog = new MaterialDialog.Builder(activity)
                .customView(root, true)
                .title(R.string.change_password)
                .autoDismiss(false)
                .cancelable(true)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new ChangePasswordDialogCallback(this))
                .build();
    }

    @Override
    public final void onValidationSucceeded() {
        String currentPassword = currentPasswordField.getText().toString();
        String newPassword = newPasswordField.getText().toString();

        // The reply goes to ChangePasswordResponseCallback, which is given this dialog.
        ApiServiceFactory.createApi(Profile.RestAPI.class)
                .changePassword(currentPassword, newPassword,
                        new ChangePasswordResponseCallback(this));
    }

    /**
     * An EditText that fails gets focus and shows failedRule's failure message as its error. Any other view shows
     * it in a toast.
     */
    @Override
    public final void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
