package com.valravio.android.page;

import com.valravio.android.util.NoOpTabListener;

final class GalleryTabSelectedListener extends NoOpTabListener {
    final GalleryPage page;

    GalleryTabSelectedListener(GalleryPage page) {
        this.page = page;
    }

    /**
     * Passes tab.d straight to the gallery pager as its current item.
     */
    public final void a(android.support.design.widget.ao tab) {
        this.page.mViewPager.setCurrentItem(tab.d);
    }
}
