/*
 * Shows the signed-in user's avatar, name and position, two location toggles and entries to other
 * pages. onCreate binds the views and calls initLayout, which builds the receiver and filter for
 * "wt.ME_DATA_UPDATED" and starts asynchronous requests for member configs and the profile. The
 * receiver is registered in onResume and unregistered in onPause, so it is only registered while
 * the page is in the foreground. Each resume also redraws the profile from Me, falling back to
 * NotificationSettings, and reloads both toggles from AppSettings. A toggle click saves its state
 * and broadcasts "wt.REQUEST_LOCATION_CHANGE"; logout ends the session and opens FirstPage in a
 * cleared task.
 */
package com.valravio.android.page;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.functions.Actions;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.valravio.android.Me;
import com.valravio.android.MemberConfigsCallback;
import com.valravio.android.NotificationSettings;
import com.valravio.android.ProfileCallback;
import com.valravio.android.R;
import com.valravio.android.WtApp;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.item.Auth;
import com.valravio.android.item.MemberConfigs;
import com.valravio.android.item.Profile;
import com.valravio.android.pinlock.SetPinLockPage;
import com.valravio.android.util.ImageTransforms;
import com.valravio.android.util.ImageUrls;
import com.valravio.android.view.ChangePasswordDialog;
import com.valravio.library.AppSettings;
import com.valravio.library.IntentFilterBuilder;

/**
 * User profile page. Allows user to edit his/her own profile and other settings.
 */
public class MePage extends BasePage implements View.OnClickListener {

    /**
     * Application object, taken in onCreate; logout uses it to reset session data.
     */
    private WtApp wtApp;
    /**
     * Built once per page and reused for every avatar load in refreshProfileViews.
     */
    private Transformation avatarTransform = ImageTransforms.circleWithBorder();
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver updateReceiver;
    private IntentFilter updateFilter;

    @Bind(R.id.me_thumbnail) protected ImageView meThumbnail;
    @Bind(R.id.me_name) protected TextView meName;
    @Bind(R.id.me_position) protected TextView mePosition;

    @Bind(R.id.me_attach_location) protected CheckedTextView attachLocationCheck;
    @Bind(R.id.me_update_location) protected CheckedTextView updateLocationCheck;
    @Bind(R.id.me_set_pinlock) protected TextView meSetPinLockText;

    /**
     * Define layout and initialize variables.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_me);
        ButterKnife.bind(this);
        // The cast assumes the application instance is a WtApp.
        wtApp           = (WtApp) WtApp.getInstance();
        // Obtained with the application context, so the manager does not hold this activity.
        broadcastManager= LocalBroadcastManager.getInstance(wtApp);
        initLayout();
    }

    @Override
    protected final void initLayout() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_me_page);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Create broadcast receiver and intent filter
        this.updateFilter  = new IntentFilterBuilder().addAction("wt.ME_DATA_UPDATED").filter;
        // Receiver and filter are created once here and reused on every resume; registration
        // itself happens in onResume.
        this.updateReceiver= new MePageDataReceiver(this);
        // Get member configs and profile
        ApiServiceFactory.createApi(MemberConfigs.RestAPI.class).
                getConfigs(new MemberConfigsCallback());
        // Both requests are asynchronous; their callbacks handle the responses and this method
        // does not wait for them.
        ApiServiceFactory.createApi(Profile.RestAPI.class)
                .getMyProfile(
                        new ProfileCallback()
                );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Only the home button finishes the page; the switch has no other case.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }
        // true is returned for every item, so the event is reported as handled and the superclass
        // is never consulted.
        return true;
    }


    /**
     * Pause broadcast listener.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is registered exactly once per
        // resume/pause cycle.
        broadcastManager.unregisterReceiver(updateReceiver);
    }

    /**
     * Register broadcast listener and refresh views.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registered before the views are refreshed, so an update broadcast sent while resuming is
        // not missed.
        broadcastManager.registerReceiver(updateReceiver, updateFilter);
        // Redrawn on every resume so changes made on pages opened from here show when the user
        // returns.
        refreshProfileViews();
        // The defaults apply when nothing is stored yet: attach_location starts off and
        // update_location starts on. The keys match the ones onLocationClick writes.
        attachLocationCheck.setChecked(AppSettings.getBoolean("attach_location", false));
        updateLocationCheck.setChecked(AppSettings.getBoolean("update_location", true));
    }

    /* View click listeners */

    @Override
    @OnClick({R.id.me_change_password, R.id.me_logout})
    public void onClick(View view) {

        // Only the two ids listed in @OnClick reach this method; any other id does nothing.
        int id = view.getId();
        if (R.id.me_change_password == id) {
            ChangePasswordDialog dialog = new ChangePasswordDialog(this);
            // The dialog is shown through the wrapper's own dialog field.
            dialog.dialog.show();
        } else if (R.id.me_logout == id) {
            // Logout is only confirmed here; the answer goes to MePageDialogCallback, which
            // receives this page.
            new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                    .content(R.string.confirm_logout)
                    .positiveText(android.R.string.yes)
                    .negativeText(android.R.string.no)
                    .callback(new MePageDialogCallback(this))
                    .show();
        }
    }

    @OnClick({R.id.me_my_profile, R.id.me_profile_panel, R.id.me_setting, R.id.me_set_pinlock})
    public void onClickStartActivity(View view){
        // Stays null unless one of the four listed ids matches.
        Class activityClass = null;

        int id = view.getId();
        // Both profile entries open the same edit page.
        if(R.id.me_my_profile == id || R.id.me_profile_panel == id)
            activityClass = EditProfilePage.class;
        else if (R.id.me_setting == id)
            activityClass = PreferencesPage.class;
        else if(R.id.me_set_pinlock == id)
            activityClass = SetPinLockPage.class;

        // Opened as a normal activity on top of this page, which stays on the back stack.
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }
    @OnClick({R.id.me_update_location, R.id.me_attach_location})
    public void onLocationClick(CheckedTextView view) {
        // CheckedTextView does not toggle itself on click, so the state is flipped by hand before
        // it is read below.
        if (view.isChecked()) {
            view.setChecked(false);
        } else {
            view.setChecked(true);
        }

        // Update changes
        if (R.id.me_update_location == view.getId()) {
            // The id chooses the settings key; any id other than update_location is treated as
            // attach_location.
            AppSettings.putBoolean("update_location", view.isChecked());
        } else {
            AppSettings.putBoolean("attach_location", view.isChecked());
        }

        // Make request
        this.broadcastManager.sendBroadcast(new Intent("wt.REQUEST_LOCATION_CHANGE"));
    }

    /**
     * Signs out. Retrofit adds the pass key to the request as it is subscribed, so the session ends
     * right after and the server's answer is not waited for. FirstPage opens in a new task, so no
     * signed-in page is left behind it.
     */
    final void logout() {
        // Both the result and any error are discarded by the empty actions, so a failed logout
        // request does not stop the sign-out.
        ApiServiceFactory.createApi(Auth.RestAPI.class).requestLogout()
                .subscribe(Actions.empty(), Actions.empty());
        // Runs after the request has been subscribed, in line with the ordering explained in the
        // method comment.
        wtApp.resetSessionData();
        Intent intent = new Intent(this, FirstPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Finishing as well keeps this page from staying alive after the task is cleared.
        finish();
    }

    /**
     * Refresh profile picture, name and position.
     */
    final void refreshProfileViews() {
        // Update profile details
        Picasso picasso = Picasso.with(this);

        // Profile picture
        if (Me.image == null) Me.image = NotificationSettings.getString("me_image", null);
        // Me's fields act as an in-memory cache; a null field is filled once from
        // NotificationSettings, so later calls skip the lookup. The URL is sized by the
        // profile_thumbnail dimension, and the placeholder shows while the image loads.
        picasso.load(ImageUrls.buildResourceUrl(Me.image, R.dimen.profile_thumbnail))
               .transform(avatarTransform)
               .placeholder(R.drawable.placeholder_user)
               .into(meThumbnail, null);

        // Name
        if (Me.name == null) Me.name = NotificationSettings.getString("me_name", null);
        // If neither Me nor the stored value has a name, setText receives null and the view shows
        // no text.
        meName.setText(Me.name);

        // Position
        if (Me.position == null) Me.position = NotificationSettings.getString("me_position", null);
        mePosition.setText(Me.position);
    }
}
