/*
 * Runs as the application's connection thread: every 10 seconds it checks that an app key exists
 * and the network is up, and calls the subclass's onReady when both hold.
 */
package com.valravio.core;

import com.valravio.library.util.CoreComponent;
import com.valravio.library.util.DeviceUtils;
import com.valravio.library.util.StringResources;

public abstract class ConnectionWatchdog implements CoreComponent, Runnable {

    public BaseApplication app;

    /**
     * BaseApplication.startConnectionThread creates it through watchdogClass.newInstance(), which
     * needs this public no-argument constructor; the instance has been set by then.
     */
    public ConnectionWatchdog() {
        super();
        this.app = BaseApplication.getInstance();
    }

    @Override
    public void run() {
        // checks every 10 seconds for as long as the thread lives
        while (true) {
            StringResources.sleep(10.0, null);
            if (BaseApplication.getInstance().getAppKey() != null && DeviceUtils.isNetworkAvailable()) {
                this.onReady();
            }
        }
    }

    public abstract void onReady();
}
