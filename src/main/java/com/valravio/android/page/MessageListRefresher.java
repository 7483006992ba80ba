/*
 * Rebuilds a TalkPage's message adapter and hands the view update to the UI thread. run creates
 * the adapter for the channel on first use, or calls reloadMessages on the existing one. It then
 * posts MessageListUpdater through runOnUiThread. When an onDone runnable was given, it calls
 * StringResources.sleep(0.3, null) and passes onDone to TalkPage.runInBackground.
 * MessageListUpdater calls back into markSecretMessagesRead after notifying the adapter.
 */
package com.valravio.android.page;

import com.valravio.android.adapter.MessageAdapter;
import com.valravio.android.message.BaseMessage;
import com.valravio.android.message.Message;
import com.valravio.library.util.StringResources;

final class MessageListRefresher implements Runnable {
    final TalkPage page;
    final boolean                   scrollToEnd;
    final Runnable                  onDone;

    MessageListRefresher(final TalkPage page, final boolean scrollToEnd, final Runnable onDone) {
        this.page = page;
        this.scrollToEnd = scrollToEnd;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        if (this.page.messageAdapter == null) {
            // The adapter is created here but attached to the list view only later, by
            // MessageListUpdater on the UI thread.
            this.page.messageAdapter = new MessageAdapter(this.page, this.page.channelId);
        } else {
            this.page.messageAdapter.reloadMessages();
        }
        this.page.runOnUiThread( new MessageListUpdater(this));
        // onDone is not tied to the posted UI update finishing; only the fixed 0.3 sleep separates
        // them.
        if (this.onDone != null) {
            StringResources.sleep(0.3, null);
            TalkPage.runInBackground(this.onDone);
        }
    }

    /**
     * Stamps each secret message in the adapter that has no read time yet with the current time
     * and saves it through updateSecretReadTime. For example, a message with secretReadTime -1
     * gets System.currentTimeMillis(), while one already at 0 or above keeps its value, so
     * repeated refreshes don't restamp it.
     */
    protected final void markSecretMessagesRead() {
        for (int i = 0; i < this.page.messageAdapter.getCount(); ++i) {
            final Message message = this.page.messageAdapter.getMessage(i);
            // Only BaseMessage instances are parsed, and other Message types are skipped.
            if (message instanceof BaseMessage) {
                // parseData is what fills extraData from rawExtraData, so messages without raw
                // data are skipped before extraData.secret is read.
                if (message.rawExtraData != null) {
                    ((BaseMessage)message).parseData();
                    if (message.extraData.secret && message.secretReadTime < 0L) {
                        message.secretReadTime = System.currentTimeMillis();
                        this.page.messageStore.updateSecretReadTime(message.id, message.secretReadTime);
                    }
                }
            }
        }
    }
}
