package com.valravio.android.item;

import c.c_2;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;

/**
 * The type values mirror Group.TYPE_UNJOINED and Group.TYPE_JOINED.
 */
public interface Group$RestAPI {
    // 아직 참여하지 않은 그룹들
    @GET("/v1/wt/groups?type=0")
    c_2<List<Group>> getUnjoinedGroups();

    // 이미 참여한 그룹들
    @GET("/v1/wt/groups?type=1")
    c_2<List<Group>> getJoinedGroups();

    // 그룹에 속한 멤버들을 가져온다.
    @GET("/v1/wt/groups/{id}/members")
    c_2<List<Member>> getMembers(@Path("id") String id);
}
