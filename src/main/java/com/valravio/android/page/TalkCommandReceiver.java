/*
 * Dispatches TalkPage commands by broadcast action. It can pop the back stack, show a member
 * profile or the member list, or build a sticker, text or audio message through MessageFactory and
 * send it. It can also switch the message type. Exact actions are matched with equals, while the
 * member-list and message-type actions match by prefix, so any action starting with those strings
 * is handled. Checks run in order and only the first match acts.
 */
package com.valravio.android.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valravio.android.R;
import com.valravio.android.message.AudioMessage;
import com.valravio.android.message.BaseMessage;
import com.valravio.android.message.Message;
import com.valravio.android.message.MessageFactory;
import com.valravio.android.message.StickerMessage;
import com.valravio.android.message.TextMessage;

final class TalkCommandReceiver extends BroadcastReceiver {
    final TalkPage page;

    TalkCommandReceiver(final TalkPage page) {
        this.page = page;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // assert only runs with assertions enabled. Otherwise a null action passes the
        // constant-first checks and throws NullPointerException at action.equals below.
        assert action != null;
        if ("wt.PAGE_HIDE_FRAGMENT".equals(action)) {
            this.page.popBackStack();
        } else if ("wt.SHOW_MEMBER_PROFILE_DIALOG".equals(action)) {
            // show_chat defaults to true when the intent lacks that extra.
            this.page.showMemberProfile(intent.getStringExtra("member_id"), intent.getBooleanExtra("show_chat", true));
        } else if ("wt.STICKER_SELECT".equals(action)) {
            // addTypeExtra is applied to the intent before MessageFactory builds the message from
            // it. After sending, dismissAllFragments closes any open fragments.
            final BaseMessage msg = MessageFactory.createMessage(StickerMessage.class, this.page, this.page.channelId, this.page.addTypeExtra(intent));
            this.page.sendMessage(msg);
            this.page.dismissAllFragments();
        } else if ("wt.SEND_TEXT".equals(action)) {
            final BaseMessage msg = MessageFactory.createMessage(TextMessage.class, this.page, this.page.channelId, this.page.addTypeExtra(intent));
            this.page.sendMessage(msg);
        } else if (action.equals("wt.AUDIO_RECORDED")) {
            intent.setData(Uri.parse("file://" + intent.getStringExtra("path")));
            final BaseMessage audioMsg = MessageFactory.createMessage(AudioMessage.class, this.page, this.page.channelId, this.page.addTypeExtra(intent));
            this.page.sendMessage(audioMsg);
        } else if (action.startsWith("wt.SHOW_MEMBER_LIST")) {
            this.page.hideKeyboardFromContent();
            this.page.showMemberList();
        } else if (action.startsWith("wt.CHANGE_MESSAGE_TYPE")) {
            // The new type is stored first, so reset and the checks below see it. A type that is
            // neither secret nor normal only resets the input bar and background.
            this.page.messageType = intent.getStringExtra("message_type");
            this.page.inputBarFragment.reset();
            this.page.backgroundTalkPage.setBackgroundResource(R.drawable.talkpage_bg);
            if (this.page.messageType.equals(Message.TYPE_MESSAGE_SECRET)) {
                this.page.popBackStack();
                // Secret mode leaves the list to showSecretMessages, while normal mode below
                // switches the adapter to mode 1 and reloads.
                this.page.showSecretMessages();
            } else if (this.page.messageType.equals(Message.TYPE_MESSAGE_NORMAL)) {
                this.page.popBackStack();
                // Long.MAX_VALUE is later than any message time, unlike the message.time that
                // LoadMoreMessagesListener passes.
                this.page.messageAdapter.setMode(1);
                this.page.messageAdapter.notifyDataSetChanged();
                this.page.loadMessages(Long.MAX_VALUE, true);
            }
        }
    }
}
