/*
 * API success handler that casts the response body to Profile and passes it to Me.saveProfile,
 * which stores and broadcasts it.
 */
package com.valravio.android;

import com.eoffice.api.callback.ApiCallback;
import com.valravio.android.item.Profile;

import retrofit.client.Response;

public final class ProfileCallback extends ApiCallback {
    @Override
    public final void success(Object profile, Response response) {
        Me.saveProfile((Profile) profile);
    }
}
