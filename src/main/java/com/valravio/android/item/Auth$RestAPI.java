package com.valravio.android.item;

import c.c_2;

import com.google.a.z;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Login and logout calls; logout takes no body or parameters.
 */
public interface Auth$RestAPI {
    // 로그인 인증을 요청한다.
    @POST("/v1/auth/token")
    c_2<Auth$AuthResult> requestToken(@Body Auth$AuthRequest request);

    // 로그아웃을 요청한다.
    @POST("/v1/auth/logout")
    c_2<z> requestLogout();
}
