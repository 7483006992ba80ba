/*
 * Refreshes the channel list fragment when a "wt.RELOAD_CHANNEL" broadcast arrives; intents with
 * any other action are ignored, even if the receiver is registered with a wider filter.
 */
package com.valravio.android.fragment.mainpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChannelReloadReceiver extends BroadcastReceiver {
    final ChannelListFragment fragment;

    ChannelReloadReceiver(ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("wt.RELOAD_CHANNEL".equals(intent.getAction())) {
            fragment.refreshChannels();
        }
    }
}
