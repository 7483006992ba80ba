package com.valravio.android.page;

import android.support.design.widget.TabLayout;

import com.valravio.android.util.NoOpTabListener;

final class FileTabSelectedListener extends NoOpTabListener {
    final FilePage page;

    FileTabSelectedListener(FilePage page) {
        this.page = page;
    }

    /**
     * Passes the tab's position straight to the file pager as its current item.
     */
    public final void onTabSelected(TabLayout.Tab tab) {
        this.page.mViewPager.setCurrentItem(tab.getPosition());
    }
}
