/*
 * Broadcast receiver for MainPage that acts on two action strings: the hide-fragment action pops
 * the page's back stack if needed, and the unread-count action refreshes the tab badge. Any other
 * action is ignored.
 */
package com.valravio.android.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainPageReceiver extends BroadcastReceiver {
    final MainPage page;

    MainPageReceiver(MainPage page) {
        this.page = page;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("wt.PAGE_HIDE_FRAGMENT".equals(action)) {
            this.page.popBackStackIfNeeded();
        } else if ("wt.RELOAD_TAB_UNREAD_COUNT".equals(action)) {
            this.page.refreshUnreadBadge();
        }

    }
}
