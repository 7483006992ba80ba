/*
 * Holds a chat message's fields as Gson maps them to and from the server's JSON. It also keeps
 * client-side state outside that JSON: the parsed extra data, the send status and the page that
 * shows the message. The data and extra payloads stay as raw JSON objects, and subclasses map them
 * to typed classes. The string constants name message types and priority flags; the integer
 * constants are status codes.
 */
package com.valravio.android.message;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;
import com.valravio.android.Me;
import com.valravio.android.WtApp;
import com.valravio.android.item.Location;

import java.util.List;

/**
 * A wrap of raw data for server
 */

public class Message {
    public static String TYPE_TEXT = "text";
    public static String TYPE_IMAGE = "image";
    public static String TYPE_FILE = "file";
    public static String TYPE_AUDIO = "audio";
    public static String TYPE_STREAMING_AUDIO = "streaming_audio";
    public static String TYPE_LOCATION = "location";
    public static String TYPE_VIDEO = "video";
    public static String TYPE_STICKER = "sticker";

    public static String TYPE_MESSAGE_NORMAL = "normal";
    public static String TYPE_MESSAGE_IMPORTANT = "important";
    public static String TYPE_MESSAGE_SECRET = "secret";

    /**
     * Statuses are compared by value, and the numbers are not consecutive.
     */
    public static int STATUS_NEW = 1;
    public static int STATUS_SENT = 2;
    public static int STATUS_RECEIVED = 3;
    public static int STATUS_SENDING = 7;
    public static int STATUS_FAIL = 8;

    /**
     * Taken once when the class loads; subclasses use it for assets and resources.
     */
    protected static WtApp app = (WtApp)WtApp.getInstance();

    @SerializedName("id")
    public String id;

    @SerializedName("channel_id")
    public String channelId;

    @SerializedName("time")
    public long time;

    @SerializedName("type")
    public String type;

    /**
     * Kept as raw JSON because its shape depends on type; each subclass maps it to its own data
     * class.
     */
    @SerializedName("data")
    public JsonObject rawData;

    @SerializedName("extra")
    public JsonObject rawExtraData;

    @SerializedName("read_count")
    public int readCount;

    @SerializedName("readers")
    public List<Reader> readers;

    @SerializedName("member_id")
    public String memberId;

    @SerializedName("member_name")
    public String memberName;

    // for secret message
    @SerializedName("secret_read_time")
    public long secretReadTime;

    // for parsing data
    public ExtraData extraData;

    /**
     * Starts as received; MessageFactory.fromMessage copies this value onto the subclass instance.
     */
    public int status = STATUS_RECEIVED;

    // page the message is shown on
    public FragmentActivity page = null;

    /**
     * -1 marks a read time that is not set; Gson overwrites it when the JSON has the field.
     */
    public Message() {
        secretReadTime = -1;
    }

    public Message(FragmentActivity page) {
        this();

        this.page = page;
    }

    public View getView() {
        return null;
    }

    /**
     * A missing or empty member id also counts as mine, so messages built by
     * MessageFactory.createMessage, which sets no member id, show as sent by the user.
     */
    public boolean isMyMessage() {
        return memberId == null || memberId.equals("") || memberId.equals(Me.getMemberId());
    }

    public static class Reader {
        @SerializedName("member_id")
        public String id;

        @SerializedName("member_name")
        public String name;

        @SerializedName("time")
        public long time;
    }
    public static class ExtraData {
        @SerializedName("important")
        public boolean important;

        @SerializedName("secret")
        public boolean secret;

        @SerializedName("location")
        public Location location;
    }

    /**
     * Read counts per time span for a channel, with each Info covering beginTime to endTime.
     */
    public static class ReadCountInfo {

        public String channelId;

        public boolean important;

        public List<Info> readTimes;

        public static class Info {
            public long beginTime;

            public long endTime;

            public int readCount;
        }
    }
}
