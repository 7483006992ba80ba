/*
 * Second step of the restore: it tells the adapter its data changed, works out where the old first
 * visible item now sits and posts the final scroll.
 */
package com.valravio.android.view;

final class MessageListRestoreStep implements Runnable {

    final MessageListPositionSaver parent;
    final int count;
    final int firstVisiblePosition;
    final int top;

    MessageListRestoreStep(MessageListPositionSaver parent, int count, int firstVisiblePosition, int top) {
        this.parent = parent;
        this.count = count;
        this.firstVisiblePosition = firstVisiblePosition;
        this.top = top;
    }

    @Override
    public final void run() {
        parent.adapter.notifyDataSetChanged();
        // Items added by loadMore are taken to come before the old ones, so the old first item
        // moves down by the number added: with 20 items before, 35 now and first visible 3, the
        // position is 35 - 20 + 3 = 18.
        int currentPosition = parent.adapter.getCount() - count + firstVisiblePosition;

        parent.listView.post(new MessageListSelectionRestorer(this, currentPosition));
    }

}
