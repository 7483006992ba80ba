/*
 * Sets the action bar subtitle when the viewer settles on a page, filling
 * ImageViewerPage.subtitleFormat with a one-based position and the adapter's count; the third of
 * five images gives 3 and 5.
 */
package com.valravio.android.page;

import android.support.v4.view.ViewPager;

import java.util.Locale;

final class ImageViewerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final ImageViewerPage page;

    ImageViewerPageChangeListener(ImageViewerPage page) {
        this.page = page;
    }

    public final void onPageSelected(int position) {
        this.page.getSupportActionBar().setSubtitle(String.format(Locale.getDefault(), ImageViewerPage.subtitleFormat, position + 1, this.page.viewPager.getAdapter().getCount()));
    }
}
