/*
 * Backs a chat list with two message lists. reloadMessages reads a page from MessageStore into
 * pendingMessages, and the overridden notifyDataSetChanged swaps that page into messages before
 * notifying the view. A reload therefore shows only after notifyDataSetChanged, since every count,
 * item and view lookup reads messages. loadMore widens the page and reloads, setMode chooses the
 * boolean passed to the store, each Message builds its own row view, and notifyViewHide tells
 * every BaseMessage it is hidden.
 */
package com.valravio.android.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valravio.android.database.MessageStore;
import com.valravio.android.message.BaseMessage;
import com.valravio.android.message.BlankMessage;
import com.valravio.android.message.DateSeparatorMessage;
import com.valravio.android.message.Message;

import java.util.ArrayList;
import java.util.List;

public final class MessageAdapter extends BaseAdapter {
    protected FragmentActivity activity;
    private String chatId;
    /**
     * Only its comparison with 2 is read here, to choose the store's boolean flag when loading.
     */
    private int mode;
    private List<Message> messages;
    private List<Message> pendingMessages;
    /**
     * Starts at 15 in the activity constructor and grows by 20 with each loadMore call.
     */
    private int pageSize;

    @Override
    public final Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * Both fields refer to the same list, so the shown rows remain that list even after
     * notifyDataSetChanged.
     */
    public MessageAdapter(List<Message> messageList) {
        this.messages = messageList;
        this.pendingMessages = messageList;
        this.mode = 1;
    }

    public MessageAdapter(FragmentActivity activity, String chatId) {
        this.activity = activity;
        this.chatId = chatId;
        this.mode = 1;
        this.messages = new ArrayList<>();
        this.pendingMessages = new ArrayList<>();
        this.pageSize = 15;
        // Fills only pendingMessages; the shown list stays empty until notifyDataSetChanged is
        // called.
        reloadMessages();
    }

    /**
     * A real mode change discards the pending page, so a notifyDataSetChanged before the next
     * reloadMessages shows an empty list; setting the same mode keeps the pending page.
     */
    public final void setMode(int targetMode) {
        if (this.mode != targetMode) {
            this.pendingMessages = new ArrayList<>();
        }
        this.mode = targetMode;
    }

    @Override
    public final int getCount() {
        return this.messages.size();
    }

    public final Message getMessage(int position) {
        return this.messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        Message message = this.messages.get(position);
        // Messages with an id use the hex tail after the first 24 characters
        return message.id != null ? Long.parseLong(this.messages.get(position).id.substring(24), 16) : message instanceof DateSeparatorMessage ? ((DateSeparatorMessage) message).time : message instanceof BlankMessage ? 0 : position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Positions past the last message get a fresh BlankMessage view instead of failing on the
        // list lookup; convertView is never reused.
        if (position > this.messages.size() - 1) {
            return new BlankMessage(this.activity).getView();
        }
        return getMessage(position).getView();
    }

    public final void loadMore() {
        // For example 15 becomes 35, then 55; the larger page stays pending until
        // notifyDataSetChanged.
        this.pageSize += 20;
        reloadMessages();
    }

    public final void notifyViewHide() {
        for (Message message : this.messages) {
            if (message instanceof BaseMessage) {
                ((BaseMessage) message).onViewHide(null);
            }
        }
    }

    public final void reloadMessages() {
        // The third argument is true only when mode is 2; the result replaces pendingMessages
        // whole.
        this.pendingMessages = new MessageStore(this.activity).getMessagesInChannel(this.chatId, this.pageSize, this.mode == 2);
    }

    @Override
    public final void notifyDataSetChanged() {
        // Swapping before super.notifyDataSetChanged makes observers read the new list when they
        // next query the count and views.
        this.messages = this.pendingMessages;
        super.notifyDataSetChanged();
    }
}
