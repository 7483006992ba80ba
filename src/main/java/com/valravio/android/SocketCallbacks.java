/*
 * Bundles an error, a connect and a disconnect listener for one connection attempt. Each listener
 * is built with a reference back to this object, which is how it reaches the owning WtService.
 */
package com.valravio.android;

import com.valravio.library.util.CoreComponent;

final class SocketCallbacks implements CoreComponent {
    final WtService service;

    public com.github.nkzawa.emitter.Emitter.Listener errorListener;
    public com.github.nkzawa.emitter.Emitter.Listener connectListener;
    public com.github.nkzawa.emitter.Emitter.Listener disconnectListener;

    SocketCallbacks(WtService service) {
        this.service = service;

        this.errorListener = new SocketErrorListener(this);
        this.connectListener = new SocketConnectListener(this);
        this.disconnectListener = new SocketDisconnectListener(this);
    }

    @Override
    public final String getLogTag() {
        return "SocketIOCallback";
    }
}
