package com.valravio.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.Socket;
import com.valravio.library.util.BackgroundWorker;
import com.valravio.library.util.BroadcastHelper;
import com.valravio.library.util.CoreComponent;
import com.valravio.library.util.StringResources;

import java.io.File;

/**
 * Process-wide application. It holds the single client and the connection state, and it starts the
 * service and the watchdog thread.
 */
public abstract class BaseApplication extends Application implements CoreComponent {

    /**
     * Set in onCreate and null before that. ConnectionWatchdog reads it when it is constructed.
     */
    public static BaseApplication instance;

    public Socket client = null;
    public boolean autoReconnect = false;
    public long connectTimestamp = 0;

    /**
     * True from a connect attempt until the socket reports connected.
     */
    public boolean socketConnecting = false;

    /**
     * The signed-in user's pass key, read from the settings on first use (see getAppKey).
     */
    public String passKey;

    /**
     * This application, as the Context the stores are opened with.
     */
    public Context context = this;

    public Class<? extends CoreService> serviceClass;
    public Class<? extends ConnectionWatchdog> watchdogClass;

    public String name;

    public String tag = "CoreApp";

    protected Thread connectionThread;

    public BaseApplication() {
        super();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Sends only while connected. Otherwise the packet is not sent and a broadcast asks for a
     * connection.
     */
    public final void sendPacket(final String channel, BasePacket packet, Ack ackCallForward) {
        if (isConnected()) {
            if (!channel.equals("streaming_audio_v1_send") && !channel.equals("sa_s_v1") && !channel.equals("v2_sa_s_v1")) {
                packet.toString();
            }
            try {
                // With an ack callback, the packet is sent as a one-element argument array along
                // with the callback, which the server's acknowledgement then calls.
                if (ackCallForward == null) {
                    client.emit(channel, packet);
                } else {
                    client.emit(channel, new Object[]{packet}, ackCallForward);
                }
            } catch (NullPointerException e) {
                // A NullPointerException while sending is logged, not thrown.
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent("wt.TRY_TO_CONNECT");
            intent.putExtra("origin", "packet emitting");
            BroadcastHelper.send(intent, "packet emitting");
        }
    }

    /**
     * Clears autoReconnect before closing. A second call finds client null and does nothing
     * further.
     */
    public final void disconnect() {
        autoReconnect = false;
        // A failed or dropped attempt is over, so the next TRY_TO_CONNECT may try again.
        socketConnecting = false;
        if (client != null) {
            client.off();
            client.close();
            client = null;
        }
    }

    public abstract String getAppKey();

    public String getMediaDirectory() {
        return null;
    }

    /**
     * On Android the separator is "/". A media directory "/x/" gives "/x/Upload/", and the default
     * null gives "nullUpload/".
     */
    public final String getUploadPath() {
        return getMediaDirectory() + "Upload" + File.separator;
    }

    public final boolean isConnected() {
        // Needs both a client and a connected socket.
        return client != null && client.connected();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before startConnectionThread, because the watchdog constructor reads it.
        instance = this;
        setup();
        StringResources.setContext(this);
        BroadcastHelper.init(this);
        // mkdir creates only the last level. Its parent, the files directory, already exists once
        // getFilesDir returns.
        File stickerFolder = new File(getFilesDir() + "/sticker/");
        if (!stickerFolder.isDirectory()) {
            stickerFolder.mkdir();
        }

        startConnectionThread();
    }

    /**
     * Stops the service now. The check and the restart happen on a new thread after a delay, so
     * this call does not block.
     */
    public final void restartService(final String serviceCallingTag) {
        stopService(new Intent(this, serviceClass));
        new Thread(new ServiceStarter(this, serviceCallingTag)).start();
    }

    public void setup() {
    }

    /**
     * If watchdogClass is null or cannot be instantiated, no watchdog thread runs, but the
     * background worker still starts.
     */
    public void startConnectionThread() {
        restartService(tag);

        try {
            // The watchdog class needs an accessible no-argument constructor. The thread takes the
            // class name as its own name.
            connectionThread = new Thread(watchdogClass.newInstance(), watchdogClass.getName());
            connectionThread.setPriority(Thread.MIN_PRIORITY);
            connectionThread.start();
        } catch (Exception e) {
            e.toString();
        }

        BackgroundWorker.start();
    }
}
