package com.valravio.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image files for upload: a copy in a directory of our own, scaled down.
 */
public final class ImageFiles {

    /**
     * The longest side, in pixels, of a resized image.
     */
    static final int MAX_SIDE = 1024;

    private ImageFiles() {
    }

    /**
     * Copies the image at the URI (file or content) into the directory, which is made if missing,
     * under a new name. Returns the copy's path, or null when it can't be copied.
     */
    public static String saveToDirectory(String uri, String directory) {
        File dir = new File(directory);
        dir.mkdirs();
        File copy = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileUtils.copy(StringResources.context.getContentResolver().openInputStream(Uri.parse(uri)), new FileOutputStream(copy));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return copy.getAbsolutePath();
    }

    /**
     * Writes a JPEG of the image whose longest side is at most MAX_SIDE next to it, as
     * "resized_" + its name, and returns that path. An image that can't be read or written keeps
     * its own path.
     */
    public static String resize(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int side = Math.max(bounds.outWidth, bounds.outHeight);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }

        File file = new File(path);
        File resized = new File(file.getParentFile(), "resized_" + file.getName());
        try {
            OutputStream out = new FileOutputStream(resized);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return resized.getAbsolutePath();
    }
}
