/*
 * Represents a sticker set fetched from the REST API and manages its files on the device. It
 * derives the thumbnail, preview and zip URLs from the set's id. To install a set, call
 * getZipFile, then pass the non-null file it returns to unZip, which unpacks into files/sticker/
 * and deletes the zip. isLoaded then checks for files/sticker/<id>, so it reports true only if
 * unpacking creates an entry with that name. The Context must be set, because every file operation
 * uses its cache or files directory.
 */
package com.valravio.android.item;

import com.valravio.android.network.ServerAddress;
import android.content.Context;

import com.eoffice.util.Unzipper;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valravio.android.WtApp;
import com.valravio.library.util.FileUtils;

import rx.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;

public class StickerSet {
    public static interface RestAPI {
        @GET("/v1/sticker_sets")
        Observable<List<StickerSet>> getStickerSets();
        @GET("/v1/sticker_sets/{id}")
        Observable<StickerSet> getStickerSet(@Path("id") String id);
    }

    public String id;
    public String name;
    public String publisher;

    /**
     * Public and set through the constructor; getZipFile, isLoaded and unZip dereference it
     * without a null check.
     */
    public Context context;

    public StickerSet(Context context) {
        this.context = context;
    }

    public String getThumbnailUrl(){
        // Appends id and "/main.png" to the sticker base address, then passes the result through
        // the app image loader's builder to get the final URL.
        return WtApp.imageLoader.buildImage(ServerAddress.of("https://static.messenger.example/sticker/")+id+"/main.png").toUrl();
    }

    public String getPreviewImageUrl(){
        return WtApp.imageLoader.buildImage(ServerAddress.of("https://static.messenger.example/sticker/")+id+"/preview.png").toUrl();
    }

    public String getZipFileUrl(){
        return ServerAddress.of("https://static.messenger.example/sticker/zip/")+id+".zip";
    }

    // Downloads the sticker zip into the cache dir; returns null on failure.
    public File getZipFile() {
        File ret = null;
        // Naming by timestamp gives each call its own cache file, e.g. 1700000000000.zip, so one
        // download does not overwrite another.
        File file = new File(context.getCacheDir()+"/"+System.currentTimeMillis() + ".zip");

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url(getZipFileUrl()).build();
        try {
            // execute blocks until the response arrives, so this method has to be called off the
            // Android main thread.
            Response response = client.newCall(request).execute();
            // A non-2xx response never opens the output file, so null is returned with nothing
            // written.
            if (response.isSuccessful()) {
                InputStream input = response.body().byteStream();
                FileOutputStream output = new FileOutputStream(file);
                FileUtils.copy(input, output);
                ret = file;
            }
        }catch(Exception e){
            // No partial file is left behind.
            file.delete();
        }
        return ret;
    }

    public boolean isLoaded(){
        File file = new File(context.getFilesDir().getAbsolutePath()+"/sticker/"+id);
        return file.exists();
    }

    /**
     * Unpacks into the shared sticker directory and then always deletes the source file, so the
     * same File cannot be unzipped twice.
     */
    public void unZip(File file){
        Unzipper unzipper = new Unzipper(file.getAbsolutePath(), context.getFilesDir()+"/sticker/");
        unzipper.unzip();
        file.delete();
    }
}
