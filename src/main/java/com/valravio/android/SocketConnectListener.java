/*
 * Handles a successful socket connect. If the app already reports a connection, the new socket is
 * closed. Otherwise the socket becomes the app's client, the backoff delay resets, the location
 * step runs, v2_auth is sent with the pass key and app identity, and each packet handler gets
 * onConnect.
 */
package com.valravio.android;

import com.valravio.android.packet.AuthPacketHandler;
import com.valravio.android.packet.Packet;
import com.valravio.core.handler.PacketHandler;
import com.valravio.library.util.StringResources;

final class SocketConnectListener implements com.github.nkzawa.emitter.Emitter.Listener {
    final SocketCallbacks parent;

    SocketConnectListener(SocketCallbacks parent) {
        this.parent = parent;
    }

    @Override
    public final void call(Object... args) {
        // This keeps a socket from an overlapping attempt from replacing the connection already in
        // place.
        if (parent.service.app.isConnected()) {
            parent.service.socket.close();
        } else {
            parent.service.app.socketConnecting = false;
            parent.service.app.client = parent.service.socket;

            // Reset delay before try connect again
            parent.service.reconnectDelay = 0;

            // Try to get GPS location
            parent.service.locationClient.connect();

            // Authenticate with the pass key, or disconnect when there is none
            AuthPacketHandler authHandler = parent.service.mainHandler;
            String passKey = authHandler.app.getAppKey();
            if (passKey != null) {
                Packet packet = new Packet();
                packet.put("passKey", passKey);
                packet.put("appId", StringResources.getAppId());
                packet.put("appVersion", StringResources.getAppVersion());
                authHandler.app.sendPacket("v2_auth", packet, authHandler.ackListener);
            } else {
                // Without a pass key the connection is dropped instead of authenticated.
                authHandler.app.disconnect();
            }

            // The service's socket field can be cleared elsewhere, for example by the disconnect
            // listener, so the handlers are notified only while it is still set.
            if (parent.service.socket != null) {
                for (PacketHandler handler : parent.service.socketHandlers) {
                    handler.onConnect(parent.service.socket);
                }
            }
        }
    }
}
