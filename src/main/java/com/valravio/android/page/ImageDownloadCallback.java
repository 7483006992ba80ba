/*
 * Handles the OkHttp result for one image page. A successful body is copied into the cache file,
 * and ImageLoadedRunnable then shows the image and enables saving on the UI thread. A network
 * failure removes the cache file and keeps the save button disabled. The views and paths are held
 * so the callback can reach that page after the request ends.
 */
package com.valravio.android.page;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valravio.library.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class ImageDownloadCallback implements Callback {
    final File file;
    final TextView statusView;
    final SubsamplingScaleImageView imageView;
    final String localPath;
    final ProgressBar progressBar;
    final ImageViewerPagerAdapter adapter;

    ImageDownloadCallback(ImageViewerPagerAdapter adapter, File file, TextView statusView, SubsamplingScaleImageView imageView, String localPath, ProgressBar progressBar) {
        this.adapter = adapter;
        this.file = file;
        this.statusView = statusView;
        this.imageView = imageView;
        this.localPath = localPath;
        this.progressBar = progressBar;
    }

    public final void onFailure(Request request, IOException e) {
        // The adapter treats any existing file at this path as a cached image, so the path is
        // cleared after a failure.
        this.file.delete();
        this.statusView.setEnabled(false);
    }

    public final void onResponse(Response response) throws IOException {
        // A non-successful response only closes its body; the spinner stays and no file is
        // written.
        if (response.isSuccessful()) {
            InputStream inputStream = response.body().byteStream();
            FileOutputStream fout = new FileOutputStream(this.file);

            try {
                FileUtils.copy(inputStream, fout);
            } catch (IOException e) {
                // A copy broken off leaves no part of a file to be taken as cached.
                this.file.delete();
                throw e;
            }
            // OkHttp runs enqueue callbacks off the main thread, so the view updates are posted to
            // the UI thread.
            this.adapter.page.runOnUiThread(new ImageLoadedRunnable(this));
        } else {
            response.body().close();
        }

    }
}
