/*
 * Reads and writes the current user's settings over Retrofit; the reply maps to receiveFreecall,
 * and setConfig sends one key and value pair as form fields.
 */
package com.valravio.android.item;

import rx.Observable;
import com.google.gson.JsonObject;
import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public class MemberConfigs {
    public static interface RestAPI {
        @GET("/v1/me/configs")
        public void getConfigs(Callback<MemberConfigs> callback);


        @GET("/v1/me/configs")
        public Observable<MemberConfigs> getConfigs();

        @FormUrlEncoded
        @POST("/v1/me/configs")
        public void setConfig(
                @Field("key") String key,
                @Field("value") String value,
                Callback<JsonObject> callback);
    }

    /**
     * False when the reply lacks the key, as Java's boolean default.
     */
    public boolean receiveFreecall;

    @Override
    public String toString() {
        return "MemberConfigs{" +
                "receiveFreecall=" + receiveFreecall +
                '}';
    }
}
