/*
 * Receives wt.MESSAGE_UPDATED broadcasts for a TalkPage. A v2_m_receive event refreshes the
 * messages with true and sends a read call to the server with an EmptyCallback. It also marks the
 * channel read in the local repository, reloads important messages when the important_messages
 * extra is true, and updates the menu. Any other event only refreshes with false.
 */
package com.valravio.android.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eoffice.api.callback.EmptyCallback;
import com.valravio.android.item.Channel;
import com.valravio.android.network.ApiServiceFactory;

final class MessageUpdateReceiver extends BroadcastReceiver {
    final TalkPage page;

    MessageUpdateReceiver(final TalkPage page) {
        this.page = page;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals("wt.MESSAGE_UPDATED")) {
            // The constant-first equals sends an intent with no event extra (null) to the else
            // branch.
            if ("v2_m_receive".equals(intent.getStringExtra("event"))) {
                this.page.refreshMessages(true);
                ApiServiceFactory.createApi(Channel.RestAPI.class).read(this.page.channelId, new EmptyCallback());
                this.page.channelRepository.markRead(this.page.channel);
                // The important_messages extra defaults to false, so the reload only happens when
                // the extra is present and true.
                if (intent.getBooleanExtra("important_messages", false)) {
                    this.page.loadImportantMessages();
                }
                this.page.updateMenu();
            } else {
                this.page.refreshMessages(false);
            }
        }
    }
}
