package com.valravio.android.page;

import com.valravio.android.Me;
import com.valravio.android.item.Profile;

/**
 * Saves the profile the server returns after an update and closes the page.
 */
final class ProfileUpdateCallback implements rx.functions.Action1<Profile> {
    final EditProfilePage page;

    ProfileUpdateCallback(final EditProfilePage page) {
        this.page = page;
    }

    @Override
    public final void call(final Profile profile) {
        this.page.progressDialog.dismiss();
        // Me.saveProfile also tells MePage to show the new values.
        Me.saveProfile(profile);
        this.page.finish();
    }
}
