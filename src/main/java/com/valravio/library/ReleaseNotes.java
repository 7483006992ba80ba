package com.valravio.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.valravio.android.R;

/**
 * Shows what is new in this version (R.string.release_notes) in a dialog over the activity. The
 * caller decides when: MainPage does once per new versionCode.
 */
public class ReleaseNotes {

    public ReleaseNotes(Activity activity) {
        String title = activity.getString(R.string.app_name);
        try {
            title += " " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(R.string.release_notes)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
