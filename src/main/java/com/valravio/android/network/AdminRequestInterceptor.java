/*
 * Adds pass_key, taken from the session's app key, and with_envelope=false to each request on the
 * adapter built by createAdmin.
 */
package com.valravio.android.network;

import com.valravio.core.BaseApplication;

import retrofit.RequestInterceptor;

/**
 * Class responsible for injecting the application key when finally calling the API.
 */
final class AdminRequestInterceptor implements RequestInterceptor {
    final BaseApplication session;
    
    AdminRequestInterceptor(BaseApplication session) {
        this.session = session;
    }
    
    @Override
    public void intercept(RequestFacade request) {
        // With no app key set, the request goes out without pass_key.
        if (session.getAppKey() != null) {
            request.addQueryParam("pass_key", session.getAppKey());
        }
        request.addQueryParam("with_envelope", "false");
    }
}
