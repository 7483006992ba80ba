/*
 * Runs on the UI thread after a ping is acknowledged. While its talk page is still the one shown,
 * it sets the subtitle to the formatted member count for group channels and clears it for any
 * other channel type.
 */
package com.valravio.android;

import com.valravio.android.item.Channel;
import com.valravio.android.page.TalkPage;
import com.valravio.library.util.StringResources;

import java.util.Locale;

final class MemberCountTask implements Runnable {
    final TalkPageCallback callback;

    MemberCountTask(TalkPageCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        TalkPage page = callback.pageRef.get();
        if (AfterJoinThread.isShown(page)) {
            if (page.channel.type == Channel.TYPE_GROUP) {
                int memberCount = page.channel.memberCount;
                String format = StringResources.getString(R.string.member_count);
                // member_count is used as a format string with one integer argument, formatted
                // with the default locale.
                String subtitle = String.format(Locale.getDefault(), format, memberCount);
                page.getSupportActionBar().setSubtitle(subtitle);
            } else {
                page.getSupportActionBar().setSubtitle("");
            }
        }
    }
}
