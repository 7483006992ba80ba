/*
 * Scrolls the page's message list to its last row with setSelection(count - 1). It reads the
 * adapter when it runs and skips the scroll if the adapter is null.
 */
package com.valravio.android.page;

final class ScrollToBottomRunnable implements Runnable {
    final MessageListUpdater updater;

    ScrollToBottomRunnable(final MessageListUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        if (this.updater.refresher.page.messageAdapter != null) {
            this.updater.refresher.page.messageListView.setSelection(this.updater.refresher.page.messageAdapter.getCount() - 1);
        }
    }
}
