package com.valravio.library.util;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files and the URIs that name them.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies the stream to the end, then closes both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * The file path behind a URI: a content URI is asked for its data column, any other URI
     * gives its path ("file:///sdcard/a.jpg" and "/sdcard/a.jpg" both give "/sdcard/a.jpg").
     * Null when a content URI has no such row.
     */
    public static String uriToPath(String uri) {
        Uri parsed = Uri.parse(uri);
        if ("content".equals(parsed.getScheme())) {
            String path = null;
            Cursor cursor = StringResources.context.getContentResolver().query(parsed,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            return path;
        }
        return parsed.getPath();
    }

    /**
     * Copies the image at the URI into the directory, scaled down for upload, and returns the
     * copy's file URI; null when the image can't be read.
     */
    public static String prepareImage(String uri, String directory) {
        String saved = ImageFiles.saveToDirectory(uri, directory);
        if (saved == null) {
            return null;
        }
        return "file://" + ImageFiles.resize(saved);
    }
}
