/*
 * Builds resized image URLs through WtApp.imageLoader, taking the target size as raw pixels, as
 * dp, as a dimension resource, or as the fixed thumbnail dimension. Every helper ends in the same
 * buildImage, resize, toUrl chain.
 */
package com.valravio.android.util;

import com.valravio.android.R;
import com.valravio.android.WtApp;
import com.valravio.library.util.StringResources;

public final class ImageUrls {
    /**
     * Read once when the class loads, so the WtApp instance must already exist before any helper
     * here is first called.
     */
    private static WtApp app = (WtApp) WtApp.getInstance();

    public static String buildUrl(String url, int width, int height) {
        return WtApp.imageLoader
                .buildImage(url)
                .resize(width, height)
                .toUrl();
    }

    public static String buildSquareUrl(String url, int size) {
        int px = StringResources.dpToPx(size);
        return buildUrl(url, px, px);
    }

    public static String buildResourceUrl(String url, int resId) {
        int px = app.getResources()
                .getDimensionPixelSize(resId);

        return buildUrl(url, px, px);
    }

    public static String buildThumbnailUrl(String url) {
        int px = app.getResources()
                .getDimensionPixelSize(R.dimen.item_message_file_thumbnail);

        return WtApp.imageLoader
                .buildImage(url)
                .resize(px, 0)
                .toUrl();
    }
}
