/*
 * Maps a member profile and its Retrofit calls, and resolves a member's image id through a
 * two-level cache. getImageUrl checks a static in-memory map, then AppSettings, and otherwise
 * starts a profile fetch and returns DEFAULT_IMAGE_URL; the fetch's success stores the image
 * through updateImageIdToCache, so a later call finds it. The static getChannelId builds the wt_m
 * form that Channel recognizes.
 */
package com.valravio.android.item;

import com.valravio.android.network.ServerAddress;
import com.eoffice.network.callback.SimpleCallback;
import com.valravio.library.AppSettings;
import com.valravio.android.R;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.util.ImageUrls;

import retrofit.client.Response;

import java.io.Serializable;
import java.util.HashMap;

import rx.Observable;
import com.google.gson.JsonObject;
import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public class Member implements Serializable {

    public static interface RestAPI {

        /**
         * Two overloads hit the same endpoint: one delivers the Member to a Callback, the other
         * emits it from an Observable.
         */
        @GET("/v1/members/{id}")
        public void getProfile(@Path("id") String id, Callback<Member> callback);

        @GET("/v1/members/{id}")
        public Observable<Member> getProfile(@Path("id") String id);

        /**
         * Posts the message as a form field against the target member's id in the path.
         */
        @FormUrlEncoded
        @POST("/v1/users/{target}/report")
        public Observable<JsonObject> report(
                @Path("target") String targetMemberId,
                @Field("message") String msg);
    }

    /*
     * Constants
     */

    public static final String DEFAULT_IMAGE_URL =
            ServerAddress.of("http://admin.app.example/file.php?file=dc7ea96c5808dfcc6b72fc87179f24c3");

    /*
     * Static Fields
     */

    private static final HashMap<String, String> userImageIdMap = new HashMap<>();

    /*
     * Fields
     */

    public String id;
    public String image;
    public String name;
    public String position;
    public String telNo;
    public boolean online;

    /*
     * Accessing Instances
     */

    public static String getThumbnailUrl(String userId, int resId) {
        // resId fills the same buildResourceUrl slot that getThumbnailUrl fills with a dimen
        // resource id. The first argument can be DEFAULT_IMAGE_URL instead of a stored id.
        return ImageUrls.buildResourceUrl(getImageUrl(userId), resId);
    }

    // Looks up the memory map, then the stored cache; otherwise fetches the profile and returns the default image.
    public static String getImageUrl(final String userId) {
        // userImageIdMap is a static map of member id to image id, filled here from AppSettings
        // and by updateImageIdToCache, and kept for the life of the process.
        if (userImageIdMap.get(userId) != null) {
            return userImageIdMap.get(userId);
        } else if (AppSettings.getString(getImageCacheKey(userId), null) != null) {
            // A hit in AppSettings is copied into the memory map, so the next lookup skips the
            // settings read.
            String imageId = AppSettings.getString(getImageCacheKey(userId), null);
            userImageIdMap.put(userId, imageId);
            return imageId;
        } else {
            Member.RestAPI api =
                    ApiServiceFactory.createApi(Member.RestAPI.class);
            // Runs asynchronously; until it succeeds, each call for this id starts another fetch
            // and still returns the default.
            api.getProfile(userId, new SimpleCallback<Member>() {
                @Override
                public void success(Member m, Response r) {
                    m.updateImageIdToCache();
                }
            });
            return DEFAULT_IMAGE_URL;
        }
    }

    public static String getChannelId(String memberId) {
        // Id 7 gives wt_m7, which Channel.isMemberChannel accepts and Channel.getEntityId turns
        // back into 7.
        return "wt_m" + memberId;
    }

    /*
     * Public methods
     */

    public String getThumbnailUrl() {
        return ImageUrls.buildResourceUrl(image, R.dimen.item_thumbnail);
    }

    public String getThumbnailUrl(int size) {
        return ImageUrls.buildSquareUrl(image, size);
    }

    public void updateImageIdToCache() {
        // Writes both cache levels, so getImageUrl answers from memory now and from AppSettings
        // after a restart.
        userImageIdMap.put(id, image);
        AppSettings.putString(getImageCacheKey(), image);
    }

    public String getChannelId() {
        return getChannelId(id);
    }

    @Override
    public String toString() {
        return "Member{" +
                "id='" + id + '\'' +
                ", image='" + image + '\'' +
                ", name='" + name + '\'' +
                ", position='" + position + '\'' +
                ", telNo='" + telNo + '\'' +
                ", online=" + online +
                '}';
    }

    /*
     * Protected methods
     */

    protected static String getImageCacheKey(String userId) {
        // Id 7 gives the AppSettings key member_7_image.
        return "member_" + userId + "_image";
    }

    protected String getImageCacheKey() {
        return getImageCacheKey(id);
    }
}
