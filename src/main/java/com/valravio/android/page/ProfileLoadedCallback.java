package com.valravio.android.page;

import com.valravio.android.item.Profile;

/**
 * Closes the loading dialog and fills the page with the loaded profile.
 */
final class ProfileLoadedCallback implements rx.functions.Action1<Profile> {
    final EditProfilePage page;

    ProfileLoadedCallback(final EditProfilePage page) {
        this.page = page;
    }

    @Override
    public final void call(final Profile profile) {
        this.page.progressDialog.dismiss();
        this.page.showProfile(profile);
    }
}
