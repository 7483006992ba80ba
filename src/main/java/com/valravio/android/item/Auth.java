/*
 * Declares the login and logout calls as a Retrofit interface, with Gson-mapped types for the
 * token request and its reply. requestToken posts an AuthRequest as the JSON body and emits an
 * AuthResult; requestLogout posts no body and emits the raw JSON reply.
 */
package com.valravio.android.item;

import rx.Observable;
import com.google.gson.JsonObject;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Empty holder type; its request, result and API are its nested classes.
 */
public class Auth {
    /**
     * Login body sent by Auth.RestAPI.requestToken.
     */
    public static class AuthRequest {
        public String email;
        public String password;
        public String deviceId;
        public String deviceType;
        public String appId;
    }

    /**
     * Reply emitted by RestAPI.requestToken; isFirstLogin stays false when the JSON lacks it, as
     * Java's boolean default.
     */
    public static class AuthResult {
        public String memberId;
        public String passKey;
        public boolean isFirstLogin;

        @Override
        public String toString() {
            return "AuthResult{" +
                    "memberId='" + memberId + '\'' +
                    ", passKey='" + passKey + '\'' +
                    ", isFirstLogin=" + isFirstLogin +
                    '}';
        }
    }

    public static interface RestAPI {
        // 로그인 인증을 요청한다.
        @POST("/v1/auth/token")
        Observable<AuthResult> requestToken(@Body AuthRequest request);

        // 로그아웃을 요청한다.
        @POST("/v1/auth/logout")
        Observable<JsonObject> requestLogout();
    }

}
