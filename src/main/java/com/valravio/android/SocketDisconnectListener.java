/*
 * On a socket disconnect, it clears the service's socket, marks the app disconnected and runs the
 * location step. It then broadcasts wt.TRY_TO_CONNECT with an origin, so ServiceIntentReceiver can
 * schedule a new attempt.
 */
package com.valravio.android;

import android.content.Intent;

import com.valravio.library.util.BroadcastHelper;

final class SocketDisconnectListener implements com.github.nkzawa.emitter.Emitter.Listener {
    final SocketCallbacks parent;

    SocketDisconnectListener(SocketCallbacks parent) {
        this.parent = parent;
    }

    @Override
    public final void call(Object... args) {
        parent.service.socket = null;
        parent.service.app.disconnect();

        // Try to get GPS location
        parent.service.locationClient.connect();

        // Try to reconnect, so it will go to ServiceIntentReceiver
        Intent closeIntent = new Intent("wt.TRY_TO_CONNECT");
        closeIntent.putExtra("origin", "socket onDisconnect()");
        BroadcastHelper.send(closeIntent, "onDisconnect()");
    }
}
