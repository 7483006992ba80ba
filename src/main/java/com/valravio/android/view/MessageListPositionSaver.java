/*
 * Loads older messages into a MessageListView while keeping the user's place. It records the item
 * count, the first visible position and that row's top offset, marks the list as loading, calls
 * loadMore and pauses. It then posts a MessageListRestoreStep carrying the saved values, which in
 * turn posts MessageListSelectionRestorer to finish the scroll.
 */
package com.valravio.android.view;

import android.view.View;
import android.widget.AbsListView;

import com.valravio.android.adapter.MessageAdapter;
import com.valravio.library.util.StringResources;

final class MessageListPositionSaver implements Runnable {

    final MessageListView listView;
    final MessageAdapter adapter;
    final AbsListView absListView;

    MessageListPositionSaver(MessageListView listView, MessageAdapter adapter, AbsListView absListView) {
        this.listView = listView;
        this.adapter = adapter;
        this.absListView = absListView;
    }

    @Override
    public final void run() {
        final int previousItemCount;
        final int lastPosition;
        final int topPos;
        View item;
        listView.loading = true;
        previousItemCount = adapter.getCount();
        lastPosition = listView.getFirstVisiblePosition();
        // save pos
        item = listView.getChildAt(0);
        // With no child views, getChildAt(0) is null and the offset falls back to 0.
        topPos = item == null ? 0 : item.getTop();

        adapter.loadMore();

        StringResources.sleep(0.8, null); // short pause after loading
        listView.loading = false;

        // restore pos
        absListView.post(new MessageListRestoreStep(this, previousItemCount, lastPosition, topPos));
    }

}
