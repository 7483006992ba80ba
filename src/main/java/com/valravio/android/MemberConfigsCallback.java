/*
 * API success handler that casts the response body to MemberConfigs and stores its free-call flag
 * through Me.saveMemberConfigs.
 */
package com.valravio.android;

import com.eoffice.api.callback.ApiCallback;
import com.valravio.android.item.MemberConfigs;

import retrofit.client.Response;

public final class MemberConfigsCallback extends ApiCallback {
    @Override
    public final void success(Object configs, Response response) {
        Me.saveMemberConfigs((MemberConfigs) configs);
    }
}
