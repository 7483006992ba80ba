/*
 * Carries a message in the shape sent to the server: the data and extra payloads as JSON strings,
 * plus an optional file to upload. fromMessage copies id, channel, type and both payloads from a
 * Message. FileMessage attaches the upload afterwards. MessageSendResult holds the id, time and
 * data the server returns.
 */
package com.valravio.android.message;

import com.eoffice.net.upload.ProgressTypedFile;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 *
 * To pack up message for server.
 *
 */
public class MessageSend {
    public String channelId;

    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public String type;

    @SerializedName("data")
    public String rawData;

    @SerializedName("extra")
    public String rawExtraData;

    //  file uploaded with the message
    @SerializedName("file")
    public ProgressTypedFile file;

    public static class MessageSendResult implements Serializable {
        @SerializedName("id")
        String id;

        @SerializedName("time")
        long time;

        @SerializedName("data")
        JsonObject data;
    }

    public static MessageSend fromMessage(Message message) {
        MessageSend ms = new MessageSend();

        ms.channelId = message.channelId;
        ms.id = message.id;
        ms.type = message.type;
        // Both raw payloads must be non-null, because toString is called on each.
        ms.rawData = message.rawData.toString();
        ms.rawExtraData = message.rawExtraData.toString();

        return ms;
    }
}
