package com.valravio.android.item;

import c.c_2;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface FileData$RestAPI {

    String QUERY_UPLOADED_BY = "uploaded_by";

    @GET("/v1/channels/{id}/files")
    c_2<List<FileData>> getFiles(@Path("id") String channelId,
                                 @Query(QUERY_UPLOADED_BY) String uploadedBy);

    @GET("/v1/channels/{id}/files?secret=true")
    c_2<List<FileData>> getSecretFiles(
            @Path("id") String channelId,
            @Query(QUERY_UPLOADED_BY) String uploadedBy,
            @Query("timeout") long timeout);
}
