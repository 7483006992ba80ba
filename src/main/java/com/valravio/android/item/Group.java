package com.valravio.android.item;

import com.valravio.android.R;
import com.valravio.android.util.ImageUrls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Group {

    /*
     * Constants
     */

    private static final SimpleDateFormat lastMsgTimeFormat =
            new SimpleDateFormat("H:mm", Locale.getDefault());

    /**
     * These match the type query in Group$RestAPI: 0 for unjoined, 1 for joined.
     */
    public static final int TYPE_UNJOINED = 0;
    public static final int TYPE_JOINED = 1;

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
    public boolean isBroadcast;

    { isBroadcast = false; }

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
        // Hour and minute only, 0 to 23, so times from different days look alike.
        return lastMsgTimeFormat.format(new Date(lastMsgTime));
    }

    public String getChannelId() {
        // Always uses the wt_g form, so Channel.isGroupChannel accepts it and Channel.getEntityId
        // returns the id: id 42 gives wt_g42.
        return "wt_g"+id;
    }

    @Override
    public String toString() {
        return "Group{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", memberCount=" + memberCount +
                ", unreadCount=" + unreadCount +
                ", lastMsg='" + lastMsg + '\'' +
                ", lastMsgTime=" + lastMsgTime +
                ", isBroadcast=" + isBroadcast +
                '}';
    }
}
