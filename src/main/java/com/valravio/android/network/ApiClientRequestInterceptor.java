/*
 * Adds pass_key, taken from the session's app key, and with_envelope=false to each request on the
 * exclusion adapter built by createApiWithExclusions.
 */
package com.valravio.android.network;

import com.valravio.core.BaseApplication;

import retrofit.RequestInterceptor;

/**
 * Class responsible for injecting the application key when finally calling the API.
 */
final class ApiClientRequestInterceptor implements RequestInterceptor {
    final BaseApplication session;
    
    ApiClientRequestInterceptor(BaseApplication session) {
        this.session = session;
    }
    
    @Override
    public void intercept(RequestFacade request) {
        // A null app key is skipped, so requests made before a key exists carry no pass_key.
        if (session.getAppKey() != null) {
            request.addQueryParam("pass_key", session.getAppKey());
        }
        request.addQueryParam("with_envelope", "false");
    }
}
