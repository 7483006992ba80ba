/*
 * Lists a channel's images, plain or secret, filtered by uploader, mapping each reply item to an
 * id, caption, uploader name and time.
 */
package com.valravio.android.item;

import rx.Observable;
import java.util.List;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class GalleryItem {
    public static interface RestAPI {

        String QUERY_UPLOADED_BY = "uploaded_by";

        @GET("/v1/channels/{id}/images")
        Observable<List<GalleryItem>> getGalleryItems(@Path("id") String channelId,
                                         @Query(QUERY_UPLOADED_BY) String uploadedBy);

        @GET("/v1/channels/{id}/images?secret=true")
        Observable<List<GalleryItem>> getSecretGalleryItems(
                @Path("id") String channelId,
                @Query(QUERY_UPLOADED_BY) String uploadedBy,
                @Query("timeout") long timeout);
    }

    /*
     * Fields
     */
    public String id;
    /**
     * The initializer below runs when Gson uses the default constructor, so a reply without a
     * caption leaves it empty rather than null.
     */
    public String caption;
    public String memberName;
    public long time;

    { caption = ""; }
}
