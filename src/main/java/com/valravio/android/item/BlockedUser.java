/*
 * Lists, blocks and unblocks users through a Retrofit interface, and formats the block time of
 * each listed user for display.
 */
package com.valravio.android.item;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import rx.Observable;
import com.google.gson.JsonObject;
import java.util.List;
import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public class BlockedUser implements Serializable {

    /**
     * The list and unblock calls return Observables, while blockUser sends the id as a form field
     * and reports through a Callback.
     */
    public static interface RestAPI {
        // 차단한 회원 목록을 받아온다.
        //     string    id     회원의 아이디
        //     string    name   회원의 이름
        //     timestamp time   차단한 시간
        @GET("/v1/users/blocked_users")
        Observable<List<BlockedUser>> getBlockedUsers();

        // 특정 회원을 차단 해제한다.
        @DELETE("/v1/users/blocked_users/{id}")
        Observable<JsonObject> unblockUser(@Path("id") String user_id);

        // 회원을 차단할때 사용하는 API
        @FormUrlEncoded
        @POST("/v1/users/blocked_users")
        void blockUser(@Field("id") String user_id, Callback<JsonObject> callback);
    }

    /*
     * Static Fields
     */

    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd / MMM / yyyy k:mm");

    /*
     * Fields
     */
    public String id;
    public String name;
    /**
     * Block time in epoch milliseconds; getTimeText passes it as a Long, which DateFormat formats
     * as a millisecond instant.
     */
    public long time;

    /*
     * Public methods
     */

    public String getTimeText() {
        // Pattern letter k gives hours 1 to 24, so a block at 00:05 in the default time zone shows
        // as 24:05.
        return sdf.format(time);
    }

    @Override
    public String toString() {
        return "BlockedUser{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", time=" + time +
                '}';
    }

}
