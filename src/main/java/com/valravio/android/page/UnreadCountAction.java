/*
 * Sets the unread badge on MainPage's fourth tab from a NewsUnreadMessage result: inside the tab
 * layout's first child, child 3 is taken and its tab_badge text view gets the parsed unread count.
 */
package com.valravio.android.page;

import android.view.ViewGroup;
import android.widget.TextView;

import com.valravio.android.R;
import com.valravio.android.item.NewsUnreadMessage;

final class UnreadCountAction implements rx.functions.Action1 {
    final MainPage page;

    UnreadCountAction(MainPage page) {
        this.page = page;
    }

    public final void call(Object result) {
        NewsUnreadMessage message = (NewsUnreadMessage) result;
        // unread is a string parsed as a plain integer; "12" gives 12, and any non-numeric text
        // throws NumberFormatException.
        MainPage.setBadgeCount((TextView) ((ViewGroup) this.page.mTabLayout.getChildAt(0)).getChildAt(3).findViewById(R.id.tab_badge), Integer.parseInt(message.unread));
    }
}
