/*
 * Save-button handler for a page whose image was already cached; it passes that file to the viewer
 * page's saveImageToGallery.
 */
package com.valravio.android.page;

import android.view.View;

import java.io.File;

final class SaveImageClickListener implements View.OnClickListener {
    final ImageViewerPagerAdapter adapter;
    final File file;

    SaveImageClickListener(ImageViewerPagerAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    public final void onClick(View view) {
        this.adapter.page.saveImageToGallery(this.file);
    }
}
