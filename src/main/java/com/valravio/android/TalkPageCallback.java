/*
 * Acknowledgement for the talk page's ping. While the page is still reachable, it posts a
 * MemberCountTask to the UI thread to refresh the subtitle.
 */
package com.valravio.android;

import com.valravio.android.page.TalkPage;

import java.lang.ref.WeakReference;

public final class TalkPageCallback implements com.github.nkzawa.socketio.client.Ack {
    WeakReference<TalkPage> pageRef;

    public TalkPageCallback(TalkPage page) {
        this.pageRef = new WeakReference<>(page);
    }

    @Override
    public final void call(Object... args) {
        if (pageRef.get() != null) {
            pageRef.get().runOnUiThread(new MemberCountTask(this));
        }
    }
}
