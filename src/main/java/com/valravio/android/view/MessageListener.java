package com.valravio.android.view;

import com.valravio.android.message.Message;

/**
 * Receives each incoming message.
 */
public interface MessageListener {
    void onMessageReceived(Message message);
}
