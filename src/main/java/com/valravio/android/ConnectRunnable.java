/*
 * Makes one socket connection attempt on its own thread. It sleeps for the service's current
 * reconnectDelay, builds a fresh Socket.IO socket with reconnection off, stores it on the service,
 * wires error, connect and disconnect events to a new SocketCallbacks set, and connects. It then
 * grows reconnectDelay, so attempts that the error and disconnect listeners set off back off over
 * time.
 */
package com.valravio.android;

import com.valravio.android.network.ServerAddress;
import com.github.nkzawa.socketio.client.IO;
import com.valravio.library.util.StringResources;

import java.net.URISyntaxException;

final class ConnectRunnable implements Runnable {
    final WtService service;
    final String origin;

    ConnectRunnable(WtService service, String origin) {
        this.service = service;
        this.origin = origin;
    }

    @Override
    public final void run() {
        new StringBuilder("Try to connect to Crewline-server from ").append(origin);

        // Wait the current delay before trying to connect
        StringResources.sleep(service.reconnectDelay, "delay before try to connect");

        IO.Options options = new IO.Options();
        options.secure = true;
        options.forceNew = true;
        // With the library's own reconnection off, each retry is a new run of this class,
        // scheduled through the wt.TRY_TO_CONNECT broadcast.
        options.reconnection = false;

        try {
            SocketCallbacks callbacks = new SocketCallbacks(service);

            service.socket = IO.socket(ServerAddress.of("https://connect2.crewline.example/"), options);

            service.socket.on("error", callbacks.errorListener)
                .on("connect_error", callbacks.errorListener)
                .on("connect_timeout", callbacks.errorListener)
                .on("connect", callbacks.connectListener)
                .on("disconnect", callbacks.disconnectListener);

            service.socket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Grow the delay for the next attempt, starting over once it passes 12 seconds
        if (service.reconnectDelay > 12) {
            service.reconnectDelay = 0;
        }

        // Starting from 0, successive runs store 0.6, 1.5, 2.85, 4.875, 7.9125 and 12.46875. The
        // run after that sees a value over 12, resets it to 0 and stores 0.6 again.
        service.reconnectDelay += .4;
        service.reconnectDelay *= 1.5;
    }
}
