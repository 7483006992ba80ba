package com.valravio.android.page;

import com.valravio.android.util.NoOpTabListener;

final class MainTabSelectedListener extends NoOpTabListener {
    final MainPage page;

    MainTabSelectedListener(MainPage page) {
        this.page = page;
    }

    /**
     * The title, pager item and unread state all follow the tab position. The badge is refreshed before
     * unread messages are loaded.
     */
    public final void onTabSelected(android.support.design.widget.TabLayout.Tab tab) {
        int pos = tab.getPosition();
        this.page.getSupportActionBar().setTitle(this.page.tabTitles.get(pos).intValue());
        this.page.mViewPager.setCurrentItem(pos);
        this.page.refreshUnreadBadge();
        this.page.loadUnreadMessages();
    }
}
