/*
 * Maps a group and the Retrofit calls that list unjoined groups, joined groups and a group's
 * members. Display helpers build thumbnail URLs and the last message time, and getChannelId turns
 * the group id into the channel id that Channel's helpers read.
 */
package com.valravio.android.item;

import com.valravio.android.R;
import com.valravio.android.util.ImageUrls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import java.util.List;
import retrofit.http.GET;
import retrofit.http.Path;

public class Group {

    public static interface RestAPI {
        // 아직 참여하지 않은 그룹들
        @GET("/v1/wt/groups?type=0")
        Observable<List<Group>> getUnjoinedGroups();

        // 이미 참여한 그룹들
        @GET("/v1/wt/groups?type=1")
        Observable<List<Group>> getJoinedGroups();

        // 그룹에 속한 멤버들을 가져온다.
        @GET("/v1/wt/groups/{id}/members")
        Observable<List<Member>> getMembers(@Path("id") String id);
    }

    /*
     * Constants
     */

    private static final SimpleDateFormat lastMsgTimeFormat =
            new SimpleDateFormat("H:mm", Locale.getDefault());

    /**
     * These match the type query in Group.RestAPI: 0 for unjoined, 1 for joined.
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
    /**
     * Gson fills fields through the default constructor, so the initializer below leaves
     * isBroadcast false when the reply omits it.
     */
    public boolean isBroadcast;

    { isBroadcast = false; }

    /*
     * public methods
     */

    public String getThumbnailUrl() {
        // Takes the size from a dimen resource; the overload below takes a square size directly.
        return ImageUrls.buildResourceUrl(image, R.dimen.item_thumbnail);
    }

    public String getThumbnailUrl(int size) {
        return ImageUrls.buildSquareUrl(image, size);
    }

    public String getLastMsgTimeText() {
        // Pattern H:mm shows hours 0 to 23, reading lastMsgTime as epoch milliseconds in the
        // default time zone.
        return lastMsgTimeFormat.format(new Date(lastMsgTime));
    }

    public String getChannelId() {
        // Prefixes wt_g, so id 12 gives wt_g12, which Channel.isGroupChannel accepts and
        // Channel.getEntityId maps back to 12.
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
