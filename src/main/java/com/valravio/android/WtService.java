/*
 * Background service that holds the socket connection state. Each start registers
 * ServiceIntentReceiver once for the three wt.* actions, creates the location client once,
 * rebuilds the auth, message and calling packet handlers, and schedules a connection attempt. The
 * socket, handlers, lock and reconnectDelay are shared with ConnectRunnable, the socket listeners
 * and the receiver.
 */
package com.valravio.android;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.github.nkzawa.socketio.client.Socket;
import com.valravio.android.calling.CallingPacketHandler;
import com.valravio.android.packet.AuthPacketHandler;
import com.valravio.android.packet.MessagePacketHandler;
import com.valravio.core.BaseApplication;
import com.valravio.core.CoreService;
import com.valravio.core.handler.PacketHandler;
import com.valravio.library.IntentFilterBuilder;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WtService extends CoreService {
    Socket socket;
    PacketHandler[] socketHandlers;
    WtApp app;

    AuthPacketHandler mainHandler;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver connectReceiver;
    GoogleLocationClient locationClient;

    @Override
    public final String getLogTag() {
        return "WtService";
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through starts.
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the single registration made in onStartCommand.
        broadcastManager.unregisterReceiver(connectReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        app = (WtApp) BaseApplication.getInstance();

        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilterBuilder().addAction("wt.TRY_TO_CONNECT").addAction("wt.PASS_KEY_DISCARDED").addAction("wt.REQUEST_LOCATION_CHANGE").filter;
        // A repeated start keeps the receiver and the location client that the first one made.
        if (connectReceiver == null) {
            connectReceiver = new ServiceIntentReceiver(this);
            broadcastManager.registerReceiver(connectReceiver, intentFilter);
        }

        if (locationClient == null) locationClient = new GoogleLocationClient(this);

        // The handlers are rebuilt on every start, so a later connect sends v2_auth through the
        // newest mainHandler.
        mainHandler = new AuthPacketHandler(this);

        socketHandlers = new PacketHandler[] { mainHandler,
            new MessagePacketHandler(this),
            new CallingPacketHandler(this)
        };

        // Scheduling try to connect
        scheduleConnect("onStartCommand");

        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }
    /**
     * Guards the connection decision in ServiceIntentReceiver.
     */
    Lock lock = new ReentrantLock();

    final void scheduleConnect(String from) {
        // Each call starts a separate thread for one attempt, so the backoff sleep never blocks
        // the caller.
        new Thread(new ConnectRunnable(this, from)).start();
    }
    /**
     * Seconds to sleep before the next attempt. ConnectRunnable grows it, and it is zeroed on a
     * successful connect and by a reset_delay broadcast.
     */
    double reconnectDelay = 0;
}
