/*
 * AsyncTask that extracts a sticker set's zip in the background and reports the result on the
 * detail page. doInBackground uses the first StickerSet argument. It returns false when getZipFile
 * gives null, otherwise unzips the file and returns true unless the task was cancelled.
 * onPostExecute always dismisses the page's progress dialog. It then shows a try-again toast on
 * false, or a success toast and finishes the page on true.
 */
package com.valravio.android.page;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valravio.android.R;
import com.valravio.android.item.StickerSet;

import java.io.File;

final class UnzipStickerSetTask extends AsyncTask<StickerSet, Void, Boolean> {
    final StickerSetDetailPage page;

    UnzipStickerSetTask(final StickerSetDetailPage page) {
        this.page = page;
    }

    @Override
    protected final Boolean doInBackground(StickerSet... stickerSet) {
        // Only the first argument is used, and execute needs at least one set or this throws
        // ArrayIndexOutOfBoundsException.
        final File zipFile = stickerSet[0].getZipFile();
        if (zipFile == null) {
            return false;
        }
        stickerSet[0].unZip(zipFile);
        return !this.isCancelled();
    }

    @Override
    protected final void onPostExecute(final Boolean success) {
        this.page.progressDialog.dismiss();
        if (!success) {
            Toast.makeText(this.page, R.string.error_loadsticker_tryagain, Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(this.page, R.string.loadsticker_success, Toast.LENGTH_LONG).show();
            this.page.finish();
        }
    }
}
