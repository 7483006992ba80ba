package com.valravio.library.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * Pictures of media files.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * The middle square of a picture. Null stays null.
     */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return ThumbnailUtils.extractThumbnail(bitmap, side, side);
    }
}
