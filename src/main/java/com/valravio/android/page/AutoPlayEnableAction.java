/*
 * Rx action for a TalkPage that ignores the emitted value and, only while the page's channel is
 * the active one, hides the important-message banner and re-enables auto-play of the next audio
 * message.
 */
package com.valravio.android.page;

import android.view.View;

import com.valravio.android.message.AudioMessage;

final class AutoPlayEnableAction implements rx.functions.Action1<Object> {
    final TalkPage page;

    AutoPlayEnableAction(final TalkPage page) {
        this.page = page;
    }

    @Override
    public final void call(final Object o) {
        if (TalkPage.activeChannelId.equals(this.page.channelId)) {
            this.page.importantMessageWrapper.setVisibility(View.GONE);
            // ImportantMessagesAction sets this flag to false when it shows the banner, and this
            // action restores it.
            AudioMessage.autoPlayNext = true;
        }
    }
}
