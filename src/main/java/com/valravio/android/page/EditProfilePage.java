/*
 * Activity page that loads a profile through getMyProfileWithEditableFields, lets the user edit it
 * and posts the changes with postUpdateProfile. onCreate shows a cancellable progress dialog and
 * subscribes to the load, and ProfileLoadedCallback and ProfileLoadErrorHandler receive the
 * outcome. showProfile fills the fields and disables those a profile marks as not editable.
 * Tapping the thumbnail opens a two-item chooser, and onActivityResult records the chosen picture
 * in imagePath and previews it. The accept menu item gathers the trimmed fields and any picture
 * into a ProfileUpdate; it reuses the same progress dialog and the same subscription field as the
 * load.
 */
package com.valravio.android.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valravio.android.R;
import com.valravio.android.item.Profile;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.util.ImageTransforms;
import com.valravio.android.util.ImageUrls;
import com.valravio.library.fragment.ListDialogFragment;
import com.valravio.library.fragment.ProgressDialogFragment;
import com.valravio.library.util.ImageFiles;
import com.valravio.library.util.StringResources;

import java.io.File;
import java.io.Serializable;

import retrofit.mime.TypedFile;

public class EditProfilePage extends BasePage implements Serializable {

    /**
     * A single rounded-corner Picasso transformation serves both thumbnail loads, so the server
     * image and a newly chosen picture get the same treatment.
     */
    private com.squareup.picasso.Transformation roundedCorners = ImageTransforms.roundedCorners();


    ///////////// FIELDS ///////////////////////////////////////////////////////////////////////////

    @Bind(R.id.editprofile_thumbnail)
    protected ImageView thumbnail;

    @Bind(R.id.editprofile_title_name)
    protected EditText titleNameField;

    @Bind(R.id.editprofile_first_name)
    protected EditText firstNameField;

    @Bind(R.id.editprofile_last_name)
    protected EditText lastNameField;

    @Bind(R.id.editprofile_position)
    protected EditText positionField;

    @Bind(R.id.editprofile_tel_number)
    protected EditText telNumberField;

    @Bind(R.id.editprofile_email)
    protected TextView email;

    /**
     * Path or URI of the picture picked for the profile, or null when none was picked.
     */
    protected String imagePath;

    /**
     * Shown while loading and updating the profile data.
     */
    protected final ProgressDialogFragment progressDialog = new ProgressDialogFragment();

    public String pageTag = "EditProfilePage";

    /**
     * Holds whichever request started last, either the load from onCreate or an update from the
     * accept action. onDestroy unsubscribes it so that no further results are delivered after the
     * page is gone.
     */
    private rx.Subscription subscription;

    ///////////// MENU /////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_editprofile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home is the up arrow that initLayout enables, and it closes the page.
        // super.onOptionsItemSelected still runs at the end for every item.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_accept) {

            // A first name that is empty after trimming blocks the update and shows a toast. For
            // example, "   " trims to "" and nothing is sent. The other fields may be empty.
            if (getTrimmedText(firstNameField).isEmpty()) {
                Toast.makeText(this, R.string.please_enter_profile_info, Toast.LENGTH_LONG).show();
            } else {
                // show progress
                Bundle info = new Bundle();
                info.putString("title", "");
                info.putString("message", StringResources.getString(R.string.updating));
                progressDialog.setRetainInstance(true);
                // getArguments() returns the bundle that onCreate set, so this line needs onCreate
                // to have run. putAll replaces that bundle's title and message with the updating
                // text.
                progressDialog.getArguments().putAll(info);
                // Unlike the loading dialog, this one cannot be cancelled while the update runs.
                progressDialog.setCancelable(false);
                progressDialog.show(getSupportFragmentManager(), "progress_dialog");

                Profile.ProfileUpdate toUpdate = new Profile.ProfileUpdate();
                toUpdate.titleName = getTrimmedText(titleNameField);
                toUpdate.firstName = getTrimmedText(firstNameField);
                toUpdate.lastName = getTrimmedText(lastNameField);
                toUpdate.position = getTrimmedText(positionField);
                toUpdate.telNo = getTrimmedText(telNumberField);

                // A picture is attached only when one was chosen. imagePath is first replaced by
                // the path that ImageFiles.saveToDirectory returns for the temp directory, and the
                // path returned by resize is then sent as an image/jpeg part.
                if(imagePath != null) {
                    imagePath = ImageFiles.saveToDirectory(imagePath, app.getTempDirectory());
                    String resizedPath = ImageFiles.resize(imagePath);
                    toUpdate.image = new TypedFile("image/jpeg", new File(resizedPath));
                }

                // bindActivity delivers results on the main thread and holds them back once the
                // activity is finishing. cache() runs the request once and replays its outcome to
                // any later subscriber. ProfileUpdateCallback gets the result and
                // ProfileUpdateErrorHandler gets any error.
                subscription = rx.android.app.AppObservable.bindActivity(this, ApiServiceFactory.createApiWithConverter(Profile.RestAPI.class).postUpdateProfile(toUpdate)).cache()
                        .subscribe(new ProfileUpdateCallback(this), new ProfileUpdateErrorHandler(this));
            }
        }

        return super.onOptionsItemSelected(item);
    }

    ///////////// PAGE EVENTS //////////////////////////////////////////////////////////////////////

    @Override
    protected final void initLayout() {
        // The toolbar is installed as the support action bar first, so the next line enables the
        // up arrow on this toolbar.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_edit_profile_page));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result leaves imagePath and the thumbnail unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 102: the picture was taken with the camera into the temp directory
            if (requestCode == 102) {
                imagePath = "file://" + app.getTempDirectory() + "tmp.jpg";
            } else {
                // Any other request code that comes back with RESULT_OK is treated as a chosen
                // image, and its URI string becomes imagePath.
                Uri chosenImageUri = data.getData();
                imagePath = chosenImageUri.toString();
            }
            // This is a preview only: the picture is cropped to a large_thumbnail square with
            // rounded corners, and nothing is uploaded until the accept action.
            com.squareup.picasso.Picasso
                    .with(this)
                    .load(imagePath)
                    .transform(roundedCorners)
                    .resizeDimen(R.dimen.large_thumbnail, R.dimen.large_thumbnail)
                    .centerCrop()
                    .into(thumbnail, null);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = pageTag;
        setContentView(R.layout.page_editprofile);
        // Binding has to follow setContentView so that the views exist. initLayout and showProfile
        // rely on the bound fields.
        ButterKnife.bind(this);

        initLayout();

        // show progress
        Bundle arg = new Bundle();
        arg.putString("title", "");
        arg.putString("message", StringResources.getString(R.string.loading_data));
        progressDialog.setRetainInstance(true);
        // setArguments creates the bundle that the accept action later edits through
        // getArguments().
        progressDialog.setArguments(arg);
        // The dialog can be cancelled while loading, and its cancelListener is a
        // FinishOnCancelListener built with this page.
        progressDialog.setCancelable(true);
        progressDialog.cancelListener = new FinishOnCancelListener(this);
        progressDialog.show(getSupportFragmentManager(), "progress_dialog");

        // The load is built with createApi, while the update is built with createApiWithConverter.
        // bindActivity and cache() wrap it the same way as the update, with ProfileLoadedCallback
        // for the result and ProfileLoadErrorHandler for errors.
        subscription = rx.android.app.AppObservable.bindActivity(this, ApiServiceFactory.createApi(Profile.RestAPI.class).getMyProfileWithEditableFields()).cache()
                .subscribe(new ProfileLoadedCallback(this), new ProfileLoadErrorHandler(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscription is null only if onCreate never reached the request.
        if(subscription != null) {
            subscription.unsubscribe();
        }
    }

    ///////////// PROFILE //////////////////////////////////////////////////////////////////////////

    /**
     * Show a profile in the page
     *
     * @param profile the profile to show
     */
    protected final void showProfile(Profile profile) {
        titleNameField.setText(profile.titleName);
        firstNameField.setText(profile.firstName);
        lastNameField.setText(profile.lastName);
        positionField.setText(profile.position);
        telNumberField.setText(profile.telNo);

        String thumbnailUrl = ImageUrls.buildResourceUrl(profile.image, R.dimen.profile_thumbnail);
        com.squareup.picasso.Picasso.with(getApplicationContext()).load(thumbnailUrl).transform(roundedCorners).placeholder(R.drawable.placeholder_user).into(thumbnail, null);
        // The email is shown but cannot be edited, and it is not part of the ProfileUpdate that
        // the accept action sends.
        email.setText(profile.email);

        // editableFields may be null, and then every view keeps its current enabled state. A false
        // flag disables its view, and nothing here enables a view again, so a view disabled once
        // stays disabled if showProfile runs again. A disabled thumbnail no longer fires its
        // click, so the picture chooser cannot open.
        Profile.EditableFields editables = profile.editableFields;
        if(editables != null) {
            if(!editables.titleName) titleNameField.setEnabled(false);
            if(!editables.firstName) firstNameField.setEnabled(false);
            if(!editables.lastName) lastNameField.setEnabled(false);
            if(!editables.position) positionField.setEnabled(false);
            if(!editables.telNo) telNumberField.setEnabled(false);
            if(!editables.image) thumbnail.setEnabled(false);
        }
    }

    ///////////// CLICK EVENTS /////////////////////////////////////////////////////////////////////

    @OnClick(R.id.editprofile_thumbnail)
    protected void onThumbnailClick() {
        // The order of the string array gives each choice its position in the list: the photo
        // library first, the camera second.
        ListDialogFragment listDialog = new ListDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", StringResources.getString(R.string.select_one));
        args.putStringArray("items", new String[]{StringResources.getString(R.string.add_photo), StringResources.getString(R.string.add_camera)});
        // The listener travels inside the arguments bundle, so it has to be Serializable.
        args.putSerializable("listener", new PhotoSourceSelectedListener(this));
        listDialog.setArguments(args);
        listDialog.show(getSupportFragmentManager(), "list_dialog");
    }
}
