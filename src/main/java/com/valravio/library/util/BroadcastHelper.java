package com.valravio.library.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends the app's broadcasts through its LocalBroadcastManager, where the service and the pages
 * register. BaseApplication calls init in onCreate.
 */
public final class BroadcastHelper {

    private static LocalBroadcastManager broadcastManager;

    private BroadcastHelper() {
    }

    public static void init(Context context) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * The origin names the sender, for the reader of the call.
     */
    public static void send(Intent intent, String origin) {
        broadcastManager.sendBroadcast(intent);
    }
}
