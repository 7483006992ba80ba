package com.valravio.android.view;

import com.valravio.android.message.Message;

/**
 * Asked for messages older than the given one, the oldest the list shows.
 */
public interface OnLoadMoreListener {
    void onLoadMore(Message message);
}
