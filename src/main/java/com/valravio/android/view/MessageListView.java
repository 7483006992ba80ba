/*
 * List view for messages that asks for more when the user scrolls up near the top. It also keeps
 * the last item in view on resize if the list was already at the bottom. The loading flag, set on
 * each request, blocks repeat requests.
 */
package com.valravio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valravio.android.adapter.MessageAdapter;

public class MessageListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Starts at the maximum, so the first scroll event with a listener set counts as upward.
     */
    int lastFirstVisible = Integer.MAX_VALUE;
    protected boolean loading = false;
    protected static int loadMoreThreshold = 3;
    protected OnLoadMoreListener loadMoreListener;

    public MessageListView(Context context) {
        super(context);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor registers the scroll listener, so a list made with the other one
        // never asks for more.
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {

        if (loadMoreListener != null) {
            // Direction is read from the first visible index dropping since the last event.
            boolean up = lastFirstVisible > firstVisibleItem;
            lastFirstVisible = firstVisibleItem;

            if (!loading && visibleItemCount > loadMoreThreshold && up) {
                // With a threshold of 3, more than 3 rows visible and an upward scroll: a first
                // visible index of 2 loads, and an index of 4 waits.
                if (firstVisibleItem <= loadMoreThreshold) {
                    MessageAdapter adapter = (MessageAdapter) absListView.getAdapter();
                    // Passes the message at adapter index 0 to the listener. The adapter must be a
                    // MessageAdapter.
                    loadMoreListener.onLoadMore(adapter.getMessage(0));

                    // Set here, so scroll events before the thread runs start no second load.
                    loading = true;
                    // MessageListPositionSaver runs on its own thread with this list, the adapter
                    // and the scrolled view.
                    new Thread(new MessageListPositionSaver(this, adapter, absListView))
                                .start();

                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        boolean fullyVisible =
                getAdapter() != null &&
                getLastVisiblePosition() >= getAdapter().getCount() - 1 - 1;

        if (fullyVisible) {
            // Re-selects the last item so a resize keeps the end of the list in view.
            setSelection(getAdapter().getCount() - 1);
        }
    }
}
