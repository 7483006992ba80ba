package com.valravio.android.item;

import com.google.a.z;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;
import retrofit.mime.TypedOutput;

/**
 * Parts are text values keyed lat and lng, as built in LocationItem.updateLocationToServer.
 */
public interface LocationItem$RestAPI {
    // (multipart) 회원의 위치를 전송한다.
    //     lat  위도
    //     lng  경도
    @Multipart
    @POST("/v1/me/update_location")
    void postUpdateLocation(@PartMap Map<String, TypedOutput> postParams, Callback<z> callback);
}
