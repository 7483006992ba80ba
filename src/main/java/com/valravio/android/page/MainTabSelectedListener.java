package com.valravio.android.page;

import com.valravio.android.util.NoOpTabListener;

final class MainTabSelectedListener extends NoOpTabListener {
    final MainPage page;

    MainTabSelectedListener(MainPage page) {
        this.page = page;
    }

    /**
     * The title, pager item and unread state all follow tab.d. The badge is refreshed before
     * unread messages are loaded.
     */
    public final void a(android.support.design.widget.ao tab) {
        int pos = tab.d;
        this.page.getSupportActionBar().setTitle(this.page.tabTitles.get(pos).intValue());
        this.page.mViewPager.setCurrentItem(pos);
        this.page.refreshUnreadBadge();
        this.page.loadUnreadMessages();
    }
}
