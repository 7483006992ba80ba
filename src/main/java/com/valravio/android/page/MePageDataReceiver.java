/*
 * Receiver for MePage that refreshes the profile views when the ME_DATA_UPDATED action arrives;
 * broadcasts with any other action change nothing.
 */
package com.valravio.android.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MePageDataReceiver extends BroadcastReceiver {
    final MePage page;

    MePageDataReceiver(MePage page) {
        this.page = page;
    }

    public final void onReceive(Context context, Intent intent) {
        if ("wt.ME_DATA_UPDATED".equals(intent.getAction())) {
            this.page.refreshProfileViews();
        }

    }
}
