// Stand-in for the eoffice upload library (not served here): a Retrofit 1.9 file body that tells
// its ProgressListener, after each piece it writes, how many bytes of the file have gone out.
package com.eoffice.net.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

public class ProgressTypedFile extends TypedFile {

    private static final int BUFFER_SIZE = 4096;

    private final ProgressListener listener;

    public ProgressTypedFile(String mimeType, File file, ProgressListener listener) {
        super(mimeType, file);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        long total = length();
        long written = 0L;
        byte[] buffer = new byte[BUFFER_SIZE];
        InputStream in = new FileInputStream(file());
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                written += n;
                listener.transferred(written, total);
            }
        } finally {
            in.close();
        }
    }
}
