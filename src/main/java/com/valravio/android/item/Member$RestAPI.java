package com.valravio.android.item;

import c.c_2;

import com.google.a.z;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface Member$RestAPI {

    /**
     * Same endpoint in a callback form and a returning form; Retrofit chooses by the signature.
     */
    @GET("/v1/members/{id}")
    public void getProfile(@Path("id") String id, Callback<Member> callback);

    @GET("/v1/members/{id}")
    public c_2<Member> getProfile(@Path("id") String id);

    /**
     * Form-encoded: the message travels in the body and the target id in the path.
     */
    @FormUrlEncoded
    @POST("/v1/users/{target}/report")
    public c_2<z> report(
            @Path("target") String targetMemberId,
            @Field("message") String msg);
}
