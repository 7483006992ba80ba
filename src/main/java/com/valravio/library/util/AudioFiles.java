package com.valravio.library.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Audio files kept on the device, in the app's files/audio/, and their downloads.
 */
public final class AudioFiles {

    private AudioFiles() {
    }

    static File getDirectory() {
        return new File(StringResources.context.getFilesDir(), "audio");
    }

    /**
     * The path of the stored file of that name, or null if there is none yet.
     */
    public static String getFilePath(String fileName) {
        File file = new File(getDirectory(), fileName);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * Downloads the URL on a new thread and stores it under the name. The file appears only once
     * complete; a failed download leaves nothing.
     */
    public static void downloadFile(final String url, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = getDirectory();
                dir.mkdirs();
                File part = new File(dir, fileName + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        FileUtils.copy(connection.getInputStream(), new FileOutputStream(part));
                    } finally {
                        connection.disconnect();
                    }
                    part.renameTo(new File(dir, fileName));
                } catch (IOException e) {
                    e.printStackTrace();
                    part.delete();
                }
            }
        }, "download " + fileName).start();
    }
}
