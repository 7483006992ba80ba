/*
 * Rx action that shows a TalkPage's important messages in the page's banner list. It acts only
 * while the page's channel is the active one. An empty list hides the banner. Otherwise each
 * message is marked received and wrapped through MessageFactory, and the wrapped messages go into
 * a new MessageAdapter on the banner's list view. Audio auto-play is then turned off, the banner
 * is made visible, and open fragments and the keyboard are dismissed so the banner can be seen.
 */
package com.valravio.android.page;

import android.view.View;

import com.valravio.android.adapter.MessageAdapter;
import com.valravio.android.message.AudioMessage;
import com.valravio.android.message.Message;
import com.valravio.android.message.MessageFactory;

import java.util.ArrayList;
import java.util.List;

final class ImportantMessagesAction implements rx.functions.Action1 {
    final TalkPage page;

    ImportantMessagesAction(final TalkPage page) {
        this.page = page;
    }

    @Override
    public final void call(final Object o) {
        // Action1 is raw here, so the value arrives as Object, and an emission that is not a List
        // throws ClassCastException at this cast.
        final List<Message> list = (List<Message>)o;
        if (TalkPage.activeChannelId.equals(this.page.channelId)) {
            if (list.isEmpty()) {
                this.page.importantMessageWrapper.setVisibility(View.GONE);
            } else {
                final List shownMessages = new ArrayList();
                for (final Message message : list) {
                    message.status = Message.STATUS_RECEIVED;
                    shownMessages.add(MessageFactory.fromMessage(message, this.page));
                }
                // This stays false until AutoPlayEnableAction hides the banner and sets it back to
                // true.
                AudioMessage.autoPlayNext = false;
                final MessageAdapter messageAdapter = new MessageAdapter(shownMessages);
                this.page.importantMessageListView.setAdapter(messageAdapter);
                this.page.importantMessageWrapper.setVisibility(View.VISIBLE);
                this.page.dismissAllFragments();
                this.page.hideKeyboardFromContent();
            }
        }
    }
}
