package com.valravio.android;

import com.valravio.library.util.Loggable;

final class SocketCallbacks implements Loggable {
    final WtService service;

    public com.b.a.b.b_2 errorListener;
    public com.b.a.b.b_2 connectListener;
    public com.b.a.b.b_2 disconnectListener;

    private SocketCallbacks(WtService service) {
        this.service = service;

        this.errorListener = new SocketErrorListener(this);
        this.connectListener = new SocketConnectListener(this);
        this.disconnectListener = new SocketDisconnectListener(this);
    }

    SocketCallbacks(WtService service, byte unused) {
        this(service);
    }

    @Override
    public final String getLogTag() {
        return "SocketIOCallback";
    }
}
