/*
 * UI-thread half of MessageListRefresher. It attaches the page's adapter to the list view when
 * none is set, notifies it of changes and marks secret messages read. When scrolling was asked
 * for, it posts ScrollToBottomRunnable with a 300 ms delay.
 */
package com.valravio.android.page;

import com.valravio.android.adapter.MessageAdapter;

final class MessageListUpdater implements Runnable {
    final MessageListRefresher refresher;

    MessageListUpdater(final MessageListRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public final void run() {
        final MessageAdapter messageAdapter = this.refresher.page.messageAdapter;
        // The adapter field is read when this runs on the UI thread, which is later than the
        // refresher that set it, and a null adapter skips the whole update.
        if (messageAdapter!= null) {
            if (this.refresher.page.messageListView.getAdapter() == null) {
                this.refresher.page.messageListView.setAdapter(this.refresher.page.messageAdapter);
            }
            this.refresher.page.messageAdapter.notifyDataSetChanged();
            this.refresher.markSecretMessagesRead();
            if (this.refresher.scrollToEnd) {
                // ScrollToBottomRunnable reads the adapter again when it fires 300 ms later,
                // rather than reusing this local.
                this.refresher.page.messageListView.postDelayed(new  ScrollToBottomRunnable(this), 300L);
            }
        }
    }
}
