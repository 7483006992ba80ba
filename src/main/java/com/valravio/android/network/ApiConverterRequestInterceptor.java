/*
 * Adds pass_key, taken from the session's app key, and with_envelope=false to each request on the
 * multipart adapter built by createApiWithConverter.
 */
package com.valravio.android.network;

import com.valravio.core.BaseApplication;

import retrofit.RequestInterceptor;

/**
 * Class responsible for injecting the application key when finally calling the API.
 */
final class ApiConverterRequestInterceptor implements RequestInterceptor {
    final BaseApplication session;
    
    ApiConverterRequestInterceptor(BaseApplication session) {
        this.session = session;
    }
    
    @Override
    public void intercept(RequestFacade request) {
        // pass_key is added only when an app key is set; with_envelope is added every time.
        if (session.getAppKey() != null) {
            request.addQueryParam("pass_key", session.getAppKey());
        }
        request.addQueryParam("with_envelope", "false");
    }
}
