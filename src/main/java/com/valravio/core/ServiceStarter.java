/*
 * Starts the application's service if it is not already running. After a pause it scans the
 * running services for a started one whose package and class match the app's serviceClass, and
 * calls startService only when none matches. BaseApplication.restartService sends the stop request
 * and then runs this on a new thread, so the check comes after the stop.
 */
package com.valravio.core;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.valravio.library.util.StringResources;

import java.util.Iterator;

final class ServiceStarter implements Runnable {

    final BaseApplication app;
    final String reason;

    ServiceStarter(BaseApplication app, String reason) {
        this.app = app;
        this.reason = reason;
    }

    @Override
    public final void run() {

        StringResources.sleep(1.2, null); // wait before checking the running services
        Class<? extends CoreService> serviceClass = app.serviceClass;

        String packageName = StringResources.getPackageName();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isRunning = false;

        // Integer.MAX_VALUE asks for every running service rather than a capped list.
        Iterator<ActivityManager.RunningServiceInfo> iterator = manager.getRunningServices(Integer.MAX_VALUE).iterator();

        while (iterator.hasNext()) {
            ActivityManager.RunningServiceInfo serviceInfo = iterator.next();
            ComponentName service = serviceInfo.service;

            // A match needs this app's package, the exact service class name and the started flag;
            // a service that is only bound does not count.
            if (packageName.equals(service.getPackageName())
                    && serviceClass.getName().equals(service.getClassName())
                    && serviceInfo.started) {
                isRunning = true;
                break;
            }
        }

        StringBuilder stringbuilder = new StringBuilder("Service is ");
        String s = isRunning ? "running" : "not running";
        stringbuilder = stringbuilder.append(s);

        // The caller's reason only goes into the status text; it does not change whether the
        // service starts.
        if (!isRunning) {
            stringbuilder = new StringBuilder("Starting service from ").append(this.reason);
            Intent intent = new Intent(this.app, this.app.serviceClass);
            this.app.startService(intent);
        } else {
            stringbuilder = new StringBuilder("Service already running. Requested from ").append(this.reason);
        }
    }
}
