/*
 * Fetches read and unread values, both kept as strings, from one GET endpoint selected by its
 * action query.
 */
package com.valravio.android.item;

import rx.Observable;
import retrofit.http.GET;

public class NewsUnreadMessage {
    public static interface RestApi {
        @GET("/api-mobile.php?action=wt_knowledge")
        Observable<NewsUnreadMessage> getNewsUnreadMessage();
    }

    public String unread;
    public String read;
}
