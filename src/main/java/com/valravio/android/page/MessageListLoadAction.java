/*
 * Rx action that stores a loaded batch of messages and refreshes the TalkPage list. It acts only
 * while the page's channel is still active. It marks every message received, inserts the batch
 * into the page's message store, then calls refreshMessagesThen with the scroll flag and
 * completion runnable given to its constructor.
 */
package com.valravio.android.page;

import com.valravio.android.message.Message;

import java.util.List;

final class MessageListLoadAction implements rx.functions.Action1 {
    final TalkPage page;
    final boolean                   scrollToEnd;
    final Runnable                  onDone;

    MessageListLoadAction(final TalkPage page, final boolean scrollToEnd, final Runnable onDone) {
        this.page = page;
        this.scrollToEnd = scrollToEnd;
        this.onDone = onDone;
    }

    @Override
    public final void call(final Object o) {
        // The raw Action1 delivers an Object, so a non-List emission throws ClassCastException
        // here.
        final List<Message> list = (List<Message>)o;
        if (TalkPage.activeChannelId.equals(this.page.channelId)) {
            for (final Message message : list) {
                message.status = Message.STATUS_RECEIVED;
            }
            this.page.messageStore.insertMessages(list);
            // The insert comes first so the store already holds the batch when the refresh is
            // requested.
            this.page.refreshMessagesThen(this.scrollToEnd, this.onDone);
        }
    }
}
