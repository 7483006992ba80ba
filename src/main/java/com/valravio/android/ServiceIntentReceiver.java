/*
 * Handles the service's local broadcasts. wt.TRY_TO_CONNECT decides, under the service lock,
 * whether a connection attempt may start and schedules one. wt.PASS_KEY_DISCARDED wipes session
 * data, and wt.REQUEST_LOCATION_CHANGE runs the location client's state step again. Any other
 * action is ignored.
 */
package com.valravio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valravio.library.util.DeviceUtils;

final class ServiceIntentReceiver extends BroadcastReceiver {
    final WtService service;

    ServiceIntentReceiver(WtService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
        case "wt.TRY_TO_CONNECT":
            try {
                // Holding service.lock makes the check of socketConnecting and its setting below a
                // single step for any code that takes the same lock.
                service.lock.lockInterruptibly();

                // Disconnect the old socket when there is no active network
                if (service.app.socketConnecting && !DeviceUtils.isNetworkAvailable()) {
                    service.app.disconnect();
                }

                boolean ok = false;

                // Nothing is scheduled while an attempt is in flight or a connection is up. ok
                // stays false unless the version flag, the network and the pass key all pass.
                if (!service.app.socketConnecting
                && !service.app.isConnected()) {
                    // check if this version is allowed to reconnect
                    if (NotificationSettings.getFlag("is_support_version", true)) {

                        if (!DeviceUtils.isNetworkAvailable()) {
                            new StringBuilder()
                                .append("Not allow to reconnect")
                                .append(" due no active network");
                        }
                        else if (service.app.getAppKey() == null) {
                            // A missing pass key also wipes the session data, and no attempt is
                            // made.
                            new StringBuilder()
                                .append("Not allow to reconnect")
                                .append(" due no pass_key");
                            service.app.resetSessionData();
                        } else {
                            ok = true;
                        }
                    }

                    if (ok) {
                        // socketConnecting is set before the attempt is scheduled, so later
                        // broadcasts skip scheduling until the connect listener clears it.
                        service.app.socketConnecting = true;
                        service.app.connectTimestamp = System.currentTimeMillis();

                        // reset delay if this is the first one to force connect
                        if (intent.getBooleanExtra("reset_delay", false)) {
                            // A zero delay makes the scheduled attempt connect without the backoff
                            // sleep; otherwise the delay grown by the previous attempt carries
                            // over.
                            service.reconnectDelay = 0;
                        }

                        String from = intent.getStringExtra("origin");
                        if (from == null) {
                            from = "SERVICE_TRY_TO_CONNECT";
                        }
                        service.scheduleConnect(from);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                service.lock.unlock();
            }
            break;
        case "wt.PASS_KEY_DISCARDED":
            service.app.resetSessionData();
            break;
        case "wt.REQUEST_LOCATION_CHANGE":
            // Runs the client's state step, which may connect, request updates or disconnect
            // depending on pass key, location setting and connection state.
            service.locationClient.connect();
            break;
        default:
            break;
        }
    }
}
