/*
 * Logs a user in through a Saripaar validator and the requestToken call. The login button
 * validates the annotated email and password fields, and the validator calls back
 * onValidationSucceeded or onValidationFailed. On success the page builds an AuthRequest with a
 * device id, shows a progress dialog that cannot be cancelled and subscribes, with
 * LoginResultCallback and LoginErrorHandler receiving the outcome. onLoginSuccess saves or clears
 * the remembered credentials that initLayout fills in on the next start. It then broadcasts a
 * connect request and opens either a change-password dialog or MainPage.
 */
package com.valravio.android.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valravio.android.NotificationSettings;
import com.valravio.android.R;
import com.valravio.android.item.Auth.AuthRequest;
import com.valravio.android.item.Auth.AuthResult;
import com.valravio.android.item.Auth.RestAPI;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.network.ServerAddress;
import com.valravio.android.view.ChangePasswordDialog;
import com.valravio.library.fragment.ProgressDialogFragment;
import com.valravio.library.util.BroadcastHelper;
import com.valravio.library.util.PageNameProvider;
import com.valravio.library.util.StringResources;

import java.util.Locale;

/**
 * Login page: validates the credentials and requests an access token.
 */
public class FirstPage extends BasePage implements com.mobsandgeeks.saripaar.Validator.ValidationListener, PageNameProvider {

    ///////////// LOCAL VARIABLES //////////////////////////////////////////////////////////////////

    protected static String pageTag = "FirstPage";

    ///////////// FIELDS ///////////////////////////////////////////////////////////////////////////

    @com.mobsandgeeks.saripaar.annotation.Required(order = 1, messageResId = R.string.this_field_is_required)
    @Bind(R.id.field_email)
    protected EditText emailField;

    /**
     * TextRule, checked fourth, accepts 6 to 64 characters. For example, a 5-character password
     * fails it, and onValidationFailed receives passwordField with the
     * password_must_longer_equal_6 message.
     */
    @com.mobsandgeeks.saripaar.annotation.Password(order = 3, messageResId = R.string.this_field_is_required)
    @com.mobsandgeeks.saripaar.annotation.TextRule(order = 4, minLength = 6, maxLength = 64, messageResId = R.string.password_must_longer_equal_6)
    @Bind(R.id.field_password)
    protected EditText passwordField;

    @Bind(R.id.login_remember_me)
    protected CheckedTextView rememberMeCheckBox;

    /**
     * One dialog instance serves every login attempt. onResume dismisses it if the request has
     * already ended.
     */
    protected ProgressDialogFragment progressDialog = new ProgressDialogFragment();

    ///////////// FIELDS ///////////////////////////////////////////////////////////////////////////

    protected boolean passwordChangeRequired;
    /**
     * Set by each login attempt, and null until the first one.
     */
    rx.Subscription subscription;
    com.mobsandgeeks.saripaar.Validator validator;

    ///////////// HELPER METHODS ///////////////////////////////////////////////////////////////////

    @Override
    protected final String getTrimmedText(EditText editText) {
        return editText.getEditableText().toString().trim();
    }

    /**
     * Called by the validator when all fields are valid.
     */
    @Override
    public final void onValidationSucceeded() {
        // at this stage, our data is strictly valid,
        // so we don't check for forms again
        // just send authentication request
        String deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // For example, androidId abc and deviceId 123 give WT_Android_abc_123. If either id is
        // null, %s writes the text null in its place.
        String uniqueDeviceId = String.format(Locale.getDefault(), "%s_%s_%s","WT_Android", androidId, deviceId);

		RestAPI authApi = ApiServiceFactory.createApi(RestAPI.class);

		
		AuthRequest request = new AuthRequest();
		request.email = getTrimmedText(emailField);
		request.password = getTrimmedText(passwordField);
		request.deviceType = "WT_Android";
		request.deviceId = uniqueDeviceId;
        request.appId = StringResources.getAppId();

		// Building the observable sends nothing; the request starts when it is subscribed below.
		rx.Observable<AuthResult> authRequest = authApi.requestToken(request);
		
		// show progress
	    Bundle info = new Bundle();
	    info.putString("title", "");
	    info.putString("message", StringResources.getString(R.string.logging_in));
	    // The arguments bundle is replaced on each attempt, and the dialog cannot be cancelled
	    // while logging in.
	    progressDialog.setArguments(info);
	    progressDialog.setCancelable(false);
	    progressDialog.show(getSupportFragmentManager(), "progress_dialog");

	    // bindActivity delivers results on the main thread and not to a finishing activity.
	    // cache() runs the request once for any number of subscribers.
	    subscription = rx.android.app.AppObservable.bindActivity(this,authRequest).cache()
    		.subscribe(new LoginResultCallback(this),new LoginErrorHandler(this));
	}
	
	///////////// CLICK EVENTS /////////////////////////////////////////////////////////////////////

    @OnClick(R.id.login_remember_me)
    public void onRememberMeClick() {
        // CheckedTextView does not toggle itself when clicked, so the click handler flips the
        // checked state here.
        rememberMeCheckBox.setChecked(!rememberMeCheckBox.isChecked());
    }

    ///////////// VALIDATION CALLBACK //////////////////////////////////////////////////////////////

    /**
     * Called by the validator with the first field that failed and the rule it broke.
     */
    @Override
    public final void onValidationFailed(View failedView, com.mobsandgeeks.saripaar.Rule<?> rule) {
    	// Saripaar reports the first failing rule. An EditText gets focus and an inline error, and
    	// any other view gets a short toast.
    	if(failedView instanceof EditText) {
    		EditText failed = (EditText) failedView;
        	failed.requestFocus();
            failed.setError(rule.getFailureMessage());
    	} else {
            Toast.makeText(this, rule.getFailureMessage(), Toast.LENGTH_SHORT).show();
        }
    }
	
	///////////// MISC /////////////////////////////////////////////////////////////////////////////

    /**
     * Used to give user feedback when authentication is success
     */
    protected final void onLoginSuccess() {
        // clear flag to go to Login page
        com.valravio.android.NotificationSettings.putBoolean("goto_loginpage", false);

        // The broadcast is tagged with this page's name and is sent on both paths below.
        Intent intent = new Intent("wt.TRY_TO_CONNECT");
        intent.putExtra("origin", "authen success");
        BroadcastHelper.send(intent, getPageName());

        String username = "";
        String password = "";
        // When remember-me is unchecked, empty strings overwrite any saved credentials, so
        // initLayout shows empty fields next time.
        if(rememberMeCheckBox.isChecked()) {
            username = getTrimmedText(emailField);
            password = getTrimmedText(passwordField);
        }
        NotificationSettings.putString("remember_me_username", username);
        NotificationSettings.putString("remember_me_password", password);

        // When passwordChangeRequired is true, the page stays open under ChangePasswordDialog with
        // a NavigateToMainAction as its passwordChangedListener. Only the other path opens
        // MainPage and finishes the page here.
        if(passwordChangeRequired) {
            ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog(this);
            changePasswordDialog.passwordChangedListener = new NavigateToMainAction(this);
            changePasswordDialog.dialog.show();
        } else {
            startNewPage(MainPage.class);
            finish();
        }
    }

    ///////////// DIALOG EVENTS ////////////////////////////////////////////////////////////////////

	@OnClick(R.id.login_button)
	public void loginButtonClick(){
		// validator is created in onCreate, so this needs onCreate to have run. The outcome
		// arrives through onValidationSucceeded or onValidationFailed.
		validator.validate();
	}

    @OnClick(R.id.forgot_password)
    public void forgotPasswordButtonClick() {
        // The address string passes through ServerAddress.of, and the result is parsed and opened
        // with ACTION_VIEW in whatever app handles it.
        Uri webpage = Uri.parse(ServerAddress.of("https://admin.example/?ForgetPassword"));
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    ///////////// PAGE EVENTS //////////////////////////////////////////////////////////////////////

    @Override
    protected final void initLayout() {
        // Both fields fall back to empty strings when nothing was remembered.
        emailField.setText(NotificationSettings.getString("remember_me_username", ""));
        passwordField.setText(NotificationSettings.getString("remember_me_password", ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = pageTag;
        setContentView(R.layout.page_first);
        ButterKnife.bind(this);
        // This page is both the annotated object the validator checks and the listener it reports
        // to.
        validator = new com.mobsandgeeks.saripaar.Validator(this);
        validator.setValidationListener(this);
        initLayout();
    }

    @Override
    protected void onResume() {
        BasePage.currentPage = pageTag;
        super.onResume();
        // RxJava unsubscribes a subscriber after onCompleted or onError. Because of that, resuming
        // after the login request has ended dismisses the progress dialog.
        if(subscription != null) {
        	if(subscription.isUnsubscribed()) {
        		progressDialog.dismiss();
        	}
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(subscription != null) {
            subscription.unsubscribe();
        }
    }
	@Override
	public final String getPageName() {
		// Returns the static pageTag, the same name that onCreate copies into pageName, onResume
		// into currentPage, and that tags the broadcast in onLoginSuccess.
		return pageTag;
	}

}
