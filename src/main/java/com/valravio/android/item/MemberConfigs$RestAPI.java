package com.valravio.android.item;

import c.c_2;

import com.google.a.z;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface MemberConfigs$RestAPI {
    @GET("/v1/me/configs")
    public void getConfigs(Callback<MemberConfigs> callback);


    @GET("/v1/me/configs")
    public c_2<MemberConfigs> getConfigs();

    /**
     * Sets one key and value per call, both sent as form strings.
     */
    @FormUrlEncoded
    @POST("/v1/me/configs")
    public void setConfig(
            @Field("key") String key,
            @Field("value") String value,
            Callback<z> callback);
}
