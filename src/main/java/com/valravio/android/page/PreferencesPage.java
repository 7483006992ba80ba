/*
 * Hosts PreferencesFragment in the blank toolbar layout and stores the notification sound the user
 * picks. onCreate sets the layout, takes the local broadcast manager into an inherited field, sets
 * up the toolbar and replaces blank_content with a new fragment. When a ringtone picker returns,
 * onActivityResult saves the chosen URI under "noti_sound", or an empty string when none was
 * chosen. onResume records this page as the current one.
 */
package com.valravio.android.page;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.valravio.android.NotificationSettings;
import com.valravio.android.R;

/**
 * Preferences page.
 */
public class PreferencesPage extends BasePage {

    /**
     * Static, so every instance writes the same value into currentPage on resume.
     */
    public static String pageTag = "PreferencesPage";

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Allows new notification sound to be set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Calling super lets the fragment activity pass results to fragments that started the
        // request; the sound handling below looks at any result with extras, whatever the request
        // code.
        super.onActivityResult(requestCode, resultCode, intent);

        // Set notification sounds
        if (null != intent && null != intent.getExtras()) {

            // The picker gives a null URI when the user chooses silence, and that is stored as an
            // empty string.
            Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            NotificationSettings.putString(
                "noti_sound",
                (null == uri ? "" : uri.toString())
            );
        }
    }

    @Override
    protected final void initLayout() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_blank_page_with_toolbar);
        setSupportActionBar(toolbar);
        // The home arrow is handled in onOptionsItemSelected by finishing the page.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_blank_with_toolbar);
        ButterKnife.bind(this);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        initLayout();
        // Display fragment containing preferences
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.blank_content, new PreferencesFragment()).commit();
    }
    @Override
    protected void onResume() {
        // Set before super.onResume() so it is in place when the base class's resume runs.
        currentPage = pageTag;
        super.onResume();
    }
}
