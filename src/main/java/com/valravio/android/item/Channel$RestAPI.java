package com.valravio.android.item;

import c.c_2;

import com.google.a.z;
import com.valravio.android.message.Message;
import com.valravio.android.message.MessageSend;
import com.valravio.android.message.MessageSend$MessageSendResult;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface Channel$RestAPI {
    // 현재 채널에 참여한다.
    //     object permission    참여중인 채널에 대한 권한 정보
    @POST("/v1/channels/{id}/join")
    void join(@Path("id") String channelId, Callback<Channel$JoinChannelResult> callback);

    // 해당 채널의 메세지를 최신것부터 보여준다.
    @GET("/v1/channels/{id}/messages?new=true")
    c_2<List<Message>> getMessages(@Path("id") String channelId,
                                   @Query("before") long before);

    // 해당 채널의 중요 메세지를 최신것부터 보여준다.
    @GET("/v1/channels/{id}/messages?important=true")
    c_2<List<Message>> getImportantMessages(@Path("id") String channelId);

    // 해당 채널의 비밀 메세지를 최신것부터 보여준다.
    @GET("/v1/channels/{id}/messages?secret=true")
    c_2<List<Message>> getSecretMessages(@Path("id") String channelId,
                                         @Query("timeout") long timeout);

    // 해당 채널의 메세지(하나)를 보여준다.
    @GET("/v1/channels/{id}/messages/{msg_id}")
    c_2<Message> getMessage(@Path("id") String channelId,
                            @Path("msg_id") String msgId);

    // 서버에 메세지를 보낸다.
    @POST("/v1/channels/{id}/messages")
    MessageSend$MessageSendResult postMessage(@Path("id") String channelId,
                                              @Body MessageSend msg);

    // 해당 채널의 메세지의 읽음 여부를 설정한다.
    @POST("/v1/channels/{id}/messages/read")
    void read(@Path("id") String channelId, Callback<z> callback);

    // 해당 채널의 중요 메세지의 읽음 여부를 설정한다.
    @POST("/v1/channels/{id}/messages/read?important=true")
    c_2<Object> readImportantMessages(@Path("id") String channelId);

    // 해당 채널의 비밀 메세지의 읽음 여부를 설정한다.
    @POST("/v1/channels/{id}/messages/read?secret=true")
    void readSecretMessages(@Path("id") String channelId,
                            Callback<z> callback);

    /**
     * Targets one message id, whereas read covers the whole channel.
     */
    @POST("/v1/channels/{id}/messages/{msg_id}/got")
    void gotMessage(@Path("id") String channelId, @Path("msg_id") String msgId, Callback<z> callback);

    /**
     * Deletes one message by channel and message id; the outcome arrives on the callback.
     */
    @DELETE("/v1/channels/{id}/messages/{msg_id}")
    void deleteMessage(@Path("id") String channelId, @Path("msg_id") String msgId, Callback<z> callback);
}
