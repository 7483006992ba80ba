package com.valravio.android.message;

import com.eoffice.net.upload.AudioRecordingController;
import com.google.a.a.c_2;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 *
 * To pack up message for server.
 *
 */
public class MessageSend {
    public String channelId;

    @c_2(a = "id")
    public String id;

    @c_2(a = "type")
    public String type;

    /**
     * data and extra are sent as JSON strings, not as nested objects.
     */
    @c_2(a = "data")
    public String rawData;

    @c_2(a = "extra")
    public String rawExtraData;

    //  file uploaded with the message
    @c_2(a = "file")
    public AudioRecordingController file;

    public static class MessageSendResult implements Serializable {
        @c_2(a = "id")
        String id;

        @c_2(a = "time")
        long time;

        @c_2(a = "data")
        JsonObject data;
    }

    /**
     * Both rawData and rawExtraData must be non-null, because toString is called on each of them.
     */
    public static MessageSend fromMessage(Message message) {
        MessageSend ms = new MessageSend();

        ms.channelId = message.channelId;
        ms.id = message.id;
        ms.type = message.type;
        ms.rawData = message.rawData.toString();
        ms.rawExtraData = message.rawExtraData.toString();

        return ms;
    }
}
