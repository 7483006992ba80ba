/*
 * Loads more history when the list asks for it, calling loadMessages with the given message's time
 * and false. The type-change path in TalkCommandReceiver passes Long.MAX_VALUE and true instead.
 */
package com.valravio.android.page;

import com.valravio.android.message.Message;
import com.valravio.android.view.OnLoadMoreListener;

final class LoadMoreMessagesListener implements OnLoadMoreListener {
    final TalkPage page;

    LoadMoreMessagesListener(final TalkPage page) {
        this.page = page;
    }

    @Override
    public final void onLoadMore(final Message message) {
        this.page.loadMessages(message.time, false);
    }
}
