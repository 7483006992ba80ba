/*
 * Background step of the join retry: it calls StringResources.sleep(0.4, null), then posts
 * JoinFailureUiRunnable to the page's UI thread so that joinChannel runs there.
 */
package com.valravio.android.page;

import com.valravio.library.util.StringResources;

final class JoinFailureRunnable implements Runnable {
    final JoinChannelCallback callback;

    JoinFailureRunnable(final JoinChannelCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        StringResources.sleep(0.4, null);
        this.callback.page.runOnUiThread(new JoinFailureUiRunnable(this));
    }
}
