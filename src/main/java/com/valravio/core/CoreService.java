/*
 * Base for the application's background service, started by ServiceStarter; onBind returns null,
 * so clients cannot bind to it.
 */
package com.valravio.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valravio.library.util.CoreComponent;

public abstract class CoreService extends Service implements CoreComponent {

    public CoreService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
