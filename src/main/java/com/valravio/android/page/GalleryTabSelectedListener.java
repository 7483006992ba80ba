package com.valravio.android.page;

import com.valravio.android.util.NoOpTabListener;

final class GalleryTabSelectedListener extends NoOpTabListener {
    final GalleryPage page;

    GalleryTabSelectedListener(GalleryPage page) {
        this.page = page;
    }

    /**
     * Passes the tab position straight to the gallery pager as its current item.
     */
    public final void onTabSelected(android.support.design.widget.TabLayout.Tab tab) {
        this.page.mViewPager.setCurrentItem(tab.getPosition());
    }
}
