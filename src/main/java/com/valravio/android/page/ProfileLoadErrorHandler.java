package com.valravio.android.page;

/**
 * Without the profile there is nothing to edit, so a failed load shows the error and closes the
 * page.
 */
final class ProfileLoadErrorHandler extends ProfileUpdateErrorHandler {

    ProfileLoadErrorHandler(final EditProfilePage page) {
        super(page);
    }

    @Override
    public final void call(final Throwable throwable) {
        super.call(throwable);
        this.page.finish();
    }
}
