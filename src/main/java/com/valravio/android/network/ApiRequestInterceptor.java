package com.valravio.android.network;

import com.valravio.core.BaseApplication;

import retrofit.RequestInterceptor;

/**
 * Class responsible for injecting the application key when finally calling the API.
 */
final class ApiRequestInterceptor implements RequestInterceptor {
    final BaseApplication session;
    
    ApiRequestInterceptor(BaseApplication session) {
        this.session = session;
    }
    
    @Override
    public void intercept(RequestFacade request) {
        // pass_key is omitted while the app key is null; with_envelope=false is added to every
        // request regardless.
        if (session.getAppKey() != null) {
            request.addQueryParam("pass_key", session.getAppKey());
        }
        request.addQueryParam("with_envelope", "false");
    }
}
