/*
 * Calls readSecretMessages on the given Channel REST API with the page's current channel id,
 * passing a SecretReadCallback that keeps a reference back to this runnable.
 */
package com.valravio.android.page;

import com.valravio.android.item.Channel;

final class SecretMessageReadRunnable implements Runnable {
    final TalkPage         page;
    final Channel.RestAPI  api;

    SecretMessageReadRunnable(final TalkPage page, final Channel.RestAPI api) {
        this.page = page;
        this.api = api;
    }

    @Override
    public final void run() {
        this.api.readSecretMessages(this.page.channelId, new SecretReadCallback(this));
    }
}
