package com.valravio.core.handler;

import android.content.Context;

import com.github.nkzawa.socketio.client.Socket;
import com.valravio.core.BaseApplication;
import com.valravio.core.CoreService;

/**
 * Handles one group of socket events for the service. On each new connection the service calls
 * onConnect, which registers the handler's listeners on that socket.
 */
public abstract class PacketHandler {

    public CoreService service;

    /**
     * The service, as the Context the listeners work with.
     */
    public Context context;

    public BaseApplication app;

    public PacketHandler(CoreService service) {
        this.service = service;
        this.context = service;
        this.app = BaseApplication.getInstance();
    }

    public String getTag() {
        return "PacketHandler";
    }

    /**
     * Puts this handler's event listeners on the socket.
     */
    public abstract void registerListeners(Socket socket);

    public void onConnect(Socket socket) {
        registerListeners(socket);
    }
}
