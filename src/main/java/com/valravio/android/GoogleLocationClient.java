package com.valravio.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ag;
import com.google.android.gms.common.api.au;
import com.google.android.gms.common.api.av;
import com.google.android.gms.common.api.ax;
import com.google.android.gms.common.api.ay;
import com.google.android.gms.common.api.az;
import com.google.android.gms.common.api.c_2;
import com.google.android.gms.common.api.j;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.l;
import com.google.android.gms.common.api.n;
import com.google.android.gms.common.internal.ar;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.g;
import com.google.android.gms.location.i;
import com.valravio.library.util.DeviceUtils;

public final class GoogleLocationClient implements l, n {
    j client;

    static final LocationRequest fastLocationRequest = LocationRequest.a().b().a(60000L).a(100);
    static final LocationRequest slowLocationRequest = LocationRequest.a().b().a(60000L).a(102);

    private g listener;
    private WtApp app;
    private boolean connecting;

    public GoogleLocationClient(Context context) {
        this.connecting = false;
        this.listener = new LocationUpdateListener(this);
        this.app = (WtApp) WtApp.getInstance();

        // Build the API client with the location API and this object as its callbacks
        k builder = new k(context);
        c_2 locationApi = i.a;
        builder.c.put(locationApi, null);
        builder.a.addAll(locationApi.c);
        builder.j.add(this);
        builder.k.add(this);
        ar.b(!builder.c.isEmpty(), "must call addApi() to add at least one API");
        j apiClient;
        if (builder.e >= 0) {
            au clientManager = au.a(builder.d);
            apiClient = new ag(builder.b.getApplicationContext(), builder.h, builder.a(), builder.i, builder.c, builder.j, builder.k, builder.e, -1);
            int clientId = builder.e;
            n failedListener = builder.g;
            ar.a(apiClient, "GoogleApiClient instance cannot be null");
            ar.a(clientManager.c.indexOfKey(clientId) < 0, "Already managing a GoogleApiClient with id " + clientId);
            av managedClient = new av(clientManager, clientId, apiClient, failedListener);
            clientManager.c.put(clientId, managedClient);
            if (clientManager.a && !clientManager.b) {
                apiClient.b();
            }
        } else if (builder.f >= 0) {
            ax clientFragment = ax.a(builder.d);
            int loaderId = builder.f;
            ay loader;
            if (clientFragment.getActivity() != null && (loader = clientFragment.a(loaderId)) != null) {
                apiClient = loader.a;
            } else {
                apiClient = null;
            }
            if (apiClient == null) {
                apiClient = new ag(builder.b.getApplicationContext(), builder.h, builder.a(), builder.i, builder.c, builder.j, builder.k, -1, builder.f);
            }
            int clientId = builder.f;
            n failedListener = builder.g;
            ar.a(apiClient, "GoogleApiClient instance cannot be null");
            ar.a(clientFragment.a.indexOfKey(clientId) < 0, "Already managing a GoogleApiClient with id " + clientId);
            az managedClient = new az(apiClient, failedListener, (byte) 0);
            clientFragment.a.put(clientId, managedClient);
            if (clientFragment.getActivity() != null) {
                LoaderManager.enableDebugLogging(false);
                clientFragment.getLoaderManager().initLoader(clientId, null, clientFragment);
            }
        } else {
            apiClient = new ag(builder.b, builder.h, builder.a(), builder.i, builder.c, builder.j, builder.k, -1, -1);
        }
        this.client = apiClient;
    }

    final boolean isReadyToConnect() {
        return app.getAppKey() != null
        && DeviceUtils.isLocationEnabled();
    }

    public final void connect() {
        boolean ready = isReadyToConnect();
        if (ready && client.d() && !connecting) {
            i.b.a(client, fastLocationRequest, listener);
            i.b.a(client, slowLocationRequest, listener);
            connecting = true;
        } else if (ready) {
            if (!client.d() && !client.e()) {
                client.b();
            }
        } else {
            client.c();
        }
    }

    @Override
    public final void a(Bundle connection) {
        connect();
    }

    @Override
    public final void a(int cause) {

    }

    @Override
    public final void a(ConnectionResult result) {
        new StringBuilder("onConnectionFailed ").append(result.toString());
    }
}
