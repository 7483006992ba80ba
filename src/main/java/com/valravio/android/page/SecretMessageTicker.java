package com.valravio.android.page;

import android.content.Intent;

import com.valravio.android.message.Message;
import com.valravio.library.util.StringResources;

/**
 * Keeps secret-mode views ticking while the talk page stays in secret mode.
 */
final class SecretMessageTicker implements Runnable {
    final TalkPage page;

    SecretMessageTicker(final TalkPage page) {
        this.page = page;
    }

    // Broadcasts a tick once a second while secret mode is shown on the talk page
    @Override
    public final void run() {
        // The same Intent is reused for every tick.
        final Intent intent = new Intent("wt.TICK_SECRET_MESSAGES");
        // Blocks its thread, so it must not run on the UI thread. Conditions are checked before
        // each sleep, so one tick may still go out after leaving secret mode.
        while (this.page.messageType.equals(Message.TYPE_MESSAGE_SECRET) && BasePage.currentPage.equals(TalkPage.TAG)) {
            StringResources.sleep(1.0, null);
            this.page.localBroadcastManager.sendBroadcast(intent);
        }
    }
}
