package com.valravio.android.item;

import com.valravio.android.R;
import com.valravio.android.util.ImageUrls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Channel {

    /*
     * Constants
     */

    private static final SimpleDateFormat lastMsgTimeFormat = new SimpleDateFormat(
            "H:mm", Locale.getDefault());

    /**
     * Values stored in type.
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
    public boolean notification;
    public boolean isBroadcast;

    { notification = true; isBroadcast = false; }

    /*
     * static methods
     */

    public static boolean isGroupChannel(String channelId) {
        // Whole-string match, so this accepts ids starting with wt_g or wtt_g, the form
        // Group.getChannelId builds; a null id throws.
        return channelId.matches("wtt?_g.*");
    }

    public static boolean isMemberChannel(String channelId) {
        // Same rule for member channels: prefix wt_m or wtt_m.
        return channelId.matches("wtt?_m.*");
    }

    public static String getEntityId(String channelId) {
        // Removes every wt_ or wtt_ followed by g or m, not only the leading one: wt_g42 gives 42,
        // wtt_m7 gives 7.
        return channelId.replaceAll("wtt?_[gm]", "");
    }

    /*
     * public methods
     */

    public String getThumbnailUrl() {
        return ImageUrls.buildResourceUrl(image, R.dimen.item_thumbnail);
    }

    public String getThumbnailUrl(int size) {
        return ImageUrls.buildSquareUrl(image, size);
    }

    public String getLastMsgTimeText() {
        // Shows only hour and minute, 0 to 23, so times from different days look alike.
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
