/*
 * Maps a chat channel and its Retrofit calls for joining, paging, reading, sending and deleting
 * messages. Channel ids carry a prefix, wt_g or wtt_g for groups and wt_m or wtt_m for members,
 * which the static helpers test and strip; Group.getChannelId and Member.getChannelId build the
 * wt_ forms. A join reply carries a Permission of three flags.
 */
package com.valravio.android.item;

import com.valravio.android.R;
import com.valravio.android.util.ImageUrls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import com.google.gson.JsonObject;
import com.valravio.android.message.Message;
import com.valravio.android.message.MessageSend;
import java.util.List;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class Channel {

    /**
     * Calls mix three styles: void methods with a Callback run asynchronously, Observable methods
     * run on subscription, and postMessage, which returns its result type directly, blocks the
     * calling thread, so it must not run on the Android main thread. getMessages adds before as a
     * query value beside the fixed new=true, and the secret calls add timeout beside secret=true,
     * the same pair FileData and GalleryItem send.
     */
    public static interface RestAPI {
        // 현재 채널에 참여한다.
        //     object permission    참여중인 채널에 대한 권한 정보
        @POST("/v1/channels/{id}/join")
        void join(@Path("id") String channelId, Callback<JoinChannelResult> callback);

        // 해당 채널의 메세지를 최신것부터 보여준다.
        @GET("/v1/channels/{id}/messages?new=true")
        Observable<List<Message>> getMessages(@Path("id") String channelId,
                                       @Query("before") long before);

        // 해당 채널의 중요 메세지를 최신것부터 보여준다.
        @GET("/v1/channels/{id}/messages?important=true")
        Observable<List<Message>> getImportantMessages(@Path("id") String channelId);

        // 해당 채널의 비밀 메세지를 최신것부터 보여준다.
        @GET("/v1/channels/{id}/messages?secret=true")
        Observable<List<Message>> getSecretMessages(@Path("id") String channelId,
                                             @Query("timeout") long timeout);

        // 해당 채널의 메세지(하나)를 보여준다.
        @GET("/v1/channels/{id}/messages/{msg_id}")
        Observable<Message> getMessage(@Path("id") String channelId,
                                @Path("msg_id") String msgId);

        // 서버에 메세지를 보낸다.
        @POST("/v1/channels/{id}/messages")
        MessageSend.MessageSendResult postMessage(@Path("id") String channelId,
                                                  @Body MessageSend msg);

        // 해당 채널의 메세지의 읽음 여부를 설정한다.
        @POST("/v1/channels/{id}/messages/read")
        void read(@Path("id") String channelId, Callback<JsonObject> callback);

        // 해당 채널의 중요 메세지의 읽음 여부를 설정한다.
        @POST("/v1/channels/{id}/messages/read?important=true")
        Observable<Object> readImportantMessages(@Path("id") String channelId);

        // 해당 채널의 비밀 메세지의 읽음 여부를 설정한다.
        @POST("/v1/channels/{id}/messages/read?secret=true")
        void readSecretMessages(@Path("id") String channelId,
                                Callback<JsonObject> callback);

        /**
         * Both message-level calls place the channel id and the message id in the path and report
         * through a Callback.
         */
        @POST("/v1/channels/{id}/messages/{msg_id}/got")
        void gotMessage(@Path("id") String channelId, @Path("msg_id") String msgId, Callback<JsonObject> callback);

        @DELETE("/v1/channels/{id}/messages/{msg_id}")
        void deleteMessage(@Path("id") String channelId, @Path("msg_id") String msgId, Callback<JsonObject> callback);
    }

    /**
     * Reply to Channel.RestAPI.join, carrying the caller's rights in that channel.
     */
    public static class JoinChannelResult {
        public Permission permission;
    }

    /**
     * Rights flags from a join reply; the initializer sets all three to false, so any flag missing
     * from the JSON reads false.
     */
    public static class Permission {

        public boolean important;
        public boolean secret;
        public boolean delete;

            { important = secret = delete = false; }

    }

    /*
     * Constants
     */

    private static final SimpleDateFormat lastMsgTimeFormat = new SimpleDateFormat(
            "H:mm", Locale.getDefault());

    /**
     * Values for the type field: 0 for a group channel, 101 for a member channel.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_MEMBER = 101;

    /*
     * Fields
     */

    public String id;
    public int type;
    public String name;
    public String image;
    public int memberCount;
    public int unreadCount;
    public String lastMsg;
    public long lastMsgTime;
    /**
     * Gson builds Channel through its no-argument constructor, so the initializer below runs first
     * and a reply without these keys keeps notification true and isBroadcast false.
     */
    public boolean notification;
    public boolean isBroadcast;

    { notification = true; isBroadcast = false; }

    /*
     * static methods
     */

    public static boolean isGroupChannel(String channelId) {
        // String.matches tests the whole id, so wt_g12 and wtt_g12 match while xwt_g12 does not.
        return channelId.matches("wtt?_g.*");
    }

    public static boolean isMemberChannel(String channelId) {
        return channelId.matches("wtt?_m.*");
    }

    public static String getEntityId(String channelId) {
        // Removes every prefix occurrence, so wt_g42 gives 42 and wtt_m7 gives 7; an id without a
        // prefix comes back unchanged.
        return channelId.replaceAll("wtt?_[gm]", "");
    }

    /*
     * public methods
     */

    public String getThumbnailUrl() {
        // Passes a dimen resource id as the size, unlike the overload below, which takes a size
        // directly.
        return ImageUrls.buildResourceUrl(image, R.dimen.item_thumbnail);
    }

    public String getThumbnailUrl(int size) {
        return ImageUrls.buildSquareUrl(image, size);
    }

    public String getLastMsgTimeText() {
        // Pattern H:mm shows hours 0 to 23 in the default locale and time zone, reading
        // lastMsgTime as epoch milliseconds.
        return lastMsgTimeFormat.format(new Date(lastMsgTime));
    }

    @Override
    public String toString() {
        return "Channel{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", memberCount=" + memberCount +
                ", unreadCount=" + unreadCount +
                ", lastMsg='" + lastMsg + '\'' +
                ", lastMsgTime=" + lastMsgTime +
                ", notification=" + notification +
                ", isBroadcast=" + isBroadcast +
                '}';
    }
}
