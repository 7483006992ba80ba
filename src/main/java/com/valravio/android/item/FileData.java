/*
 * Lists a channel's files, plain or secret, filtered by uploader, and formats each file's time and
 * icon path for display.
 */
package com.valravio.android.item;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import java.util.List;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class FileData {
    public static interface RestAPI {

        /**
         * Shared query key, so both calls filter by uploader under the same name.
         */
        String QUERY_UPLOADED_BY = "uploaded_by";

        @GET("/v1/channels/{id}/files")
        Observable<List<FileData>> getFiles(@Path("id") String channelId,
                                     @Query(QUERY_UPLOADED_BY) String uploadedBy);

        /**
         * Same list as getFiles with secret=true fixed in the path and a timeout query value
         * added.
         */
        @GET("/v1/channels/{id}/files?secret=true")
        Observable<List<FileData>> getSecretFiles(
                @Path("id") String channelId,
                @Query(QUERY_UPLOADED_BY) String uploadedBy,
                @Query("timeout") long timeout);
    }

    /*
     * Static fields
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "d MMM yyyy, H:mm", Locale.getDefault());

    /*
     * Fields
     */
    public String id;
    public String title;
    public String memberName;
    public String type;
    public long time;

    /*
     * public methods
     */

    public String getTimeText() {
        // Formats time, read as epoch milliseconds, with pattern d MMM yyyy, H:mm in the default
        // locale.
        return dateTimeFormat.format(new Date(time));
    }

    public String getIconUrl() {
        return "file:///android_asset/file_icon/"+type+".png";
    }

    @Override
    public String toString() {
        return "FileData{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", memberName='" + memberName + '\'' +
                ", type='" + type + '\'' +
                ", time=" + time +
                '}';
    }
}
