/*
 * Runs on the UI thread once a downloaded image is on disk: it points the zoomable view at the
 * cached path, hides the spinner and enables the save button with a listener for that file.
 */
package com.valravio.android.page;

import android.view.View;

final class ImageLoadedRunnable implements Runnable {
    final ImageDownloadCallback callback;

    ImageLoadedRunnable(ImageDownloadCallback callback) {
        this.callback = callback;
    }

    public final void run() {
        this.callback.imageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(this.callback.localPath));
        this.callback.imageView.setOrientation(-1);
        this.callback.progressBar.setVisibility(View.GONE);
        this.callback.statusView.setEnabled(true);
        this.callback.statusView.setOnClickListener(new ImageLoadedClickListener(this));
    }
}
