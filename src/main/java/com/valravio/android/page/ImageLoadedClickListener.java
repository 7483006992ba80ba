/*
 * Save-button handler added after a download completes; it reaches the viewer page and the cached
 * file through the runnable's callback and hands that file to saveImageToGallery.
 */
package com.valravio.android.page;

import android.view.View;

final class ImageLoadedClickListener implements View.OnClickListener {
    final ImageLoadedRunnable runnable;

    ImageLoadedClickListener(ImageLoadedRunnable runnable) {
        this.runnable = runnable;
    }

    public final void onClick(View view) {
        this.runnable.callback.adapter.page.saveImageToGallery(this.runnable.callback.file);
    }
}
