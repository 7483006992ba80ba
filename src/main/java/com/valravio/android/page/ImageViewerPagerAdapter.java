/*
 * Pager adapter over a fixed array of image URLs, each page being an inflated zoomable image with
 * a spinner and a save button. Each image is cached in the app cache directory under the hex MD5
 * of its URL. A cached file is shown at once; otherwise an OkHttp call is queued, and
 * ImageDownloadCallback writes the file and completes that page's views. Either way, saving passes
 * the cached file to ImageViewerPage.saveImageToGallery.
 */
package com.valravio.android.page;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.valravio.android.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class ImageViewerPagerAdapter extends PagerAdapter {
    final ImageViewerPage page;
    /**
     * Read from ImageViewerPage's class, so the null check in instantiateItem runs only when
     * assertions are enabled for that class.
     */
    private static final boolean assertionsDisabled = !ImageViewerPage.class.desiredAssertionStatus();
    private LayoutInflater inflater;
    private String[] imageUrls;
    private Context context;
    private OkHttpClient client = new OkHttpClient();
    /**
     * One digest is reused for every URL; digest() resets it after each hash, so successive URLs
     * do not mix.
     */
    private MessageDigest digest;

    ImageViewerPagerAdapter(ImageViewerPage page, Context context, String[] imageUrls) {
        this.page = page;

        this.context = context;
        this.imageUrls = imageUrls;
        this.inflater = page.getLayoutInflater();

        try {
            this.digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public final int getCount() {
        return this.imageUrls.length;
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        View view = this.inflater.inflate(R.layout.page_imageviewer_image, container, false);

        if (!assertionsDisabled && view == null) {
            throw new AssertionError();
        } else {
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) view.findViewById(R.id.image);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
            final TextView saveTextView = (TextView) view.findViewById(R.id.imageviewer_saveimage);
            // The save button starts disabled and the spinner visible, so a page does nothing
            // until its image exists on disk.
            saveTextView.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            String url = this.imageUrls[position];
            Request req = (new Request.Builder()).url(url).build();
            // The cache file is named after the hex MD5 of the image URL
            byte[] md5Hash = this.digest.digest(url.getBytes());
            StringBuilder fName = new StringBuilder();

            for (byte b : md5Hash) {
                // Adding 256 forces three hex digits and substring(1) drops the leading 1, so each
                // byte gives exactly two; byte 0x0a gives 266, which is "10a" and then "0a".
                fName.append(Integer.toString((b & 255) + 256, 16).substring(1));
            }

            final String cachePath = this.context.getCacheDir() + "/" + fName.toString();
            final File file = new File(cachePath);
            container.addView(view, 0);
            // Existence is the only cache test, so a file at this path is shown as a complete
            // image.
            if (file.exists()) {
                imageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(cachePath));
                progressBar.setVisibility(View.GONE);
                saveTextView.setEnabled(true);
                saveTextView.setOnClickListener(new SaveImageClickListener(this, file));
            } else {
                // The callback receives this page's views, file and path so it can complete the
                // page when the download ends.
                this.client.newCall(req).enqueue(new ImageDownloadCallback(this, file, saveTextView, imageView, cachePath, progressBar));
            }

            return view;
        }
    }

    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so equality with the view
        // identifies the page.
        return view.equals(object);
    }
}
