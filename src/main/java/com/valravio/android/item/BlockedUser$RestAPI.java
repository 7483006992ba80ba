package com.valravio.android.item;

import c.c_2;

import com.google.a.z;

import java.util.List;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Block and unblock share the blocked_users path: POST with form field id adds a user, DELETE with
 * the id in the path removes one.
 */
public interface BlockedUser$RestAPI {
    // 차단한 회원 목록을 받아온다.
    //     string    id     회원의 아이디
    //     string    name   회원의 이름
    //     timestamp time   차단한 시간
    @GET("/v1/users/blocked_users")
    c_2<List<BlockedUser>> getBlockedUsers();

    // 특정 회원을 차단 해제한다.
    @DELETE("/v1/users/blocked_users/{id}")
    c_2<z> unblockUser(@Path("id") String user_id);

    // 회원을 차단할때 사용하는 API
    @FormUrlEncoded
    @POST("/v1/users/blocked_users")
    void blockUser(@Field("id") String user_id, Callback<z> callback);
}
