package com.valravio.android.item;

import c.c_2;

import retrofit.http.GET;

public interface NewsUnreadMessage$RestApi {
    /**
     * Path with a fixed action query, outside the /v1 routes.
     */
    @GET("/api-mobile.php?action=wt_knowledge")
    c_2<NewsUnreadMessage> getNewsUnreadMessage();
}
