package com.valravio.android;

import com.b.a.g.a.ai;
import com.valravio.library.util.AppUtils;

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
        AppUtils.sleep(service.reconnectDelay, "delay before try to connect");

        com.b.a.g.a.c_2 options = new com.b.a.g.a.c_2();
        options.i = true;
        options.q = true;
        options.s = false;

        try {
            SocketCallbacks callbacks = new SocketCallbacks(service, (byte) 0);

            service.socket = com.b.a.g.a.b_2.a("https://connect2.crewline.example/", options);

            service.socket.a("error", callbacks.errorListener)
                .a("connect_error", callbacks.errorListener)
                .a("connect_timeout", callbacks.errorListener)
                .a("connect", callbacks.connectListener)
                .a("disconnect", callbacks.disconnectListener);

            com.b.a.h.a_2.a(new ai(service.socket));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Grow the delay for the next attempt, starting over once it passes 12 seconds
        if (service.reconnectDelay > 12) {
            service.reconnectDelay = 0;
        }

        service.reconnectDelay += .4;
        service.reconnectDelay *= 1.5;
    }
}
