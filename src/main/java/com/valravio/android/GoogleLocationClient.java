/*
 * Drives the location client for Google Play services. connect() is a single state step, and
 * onConnected, the location listener and a service broadcast all call it again. When a pass key
 * exists and location is enabled, it connects the API client; once the client is connected, it
 * registers the one listener for a high-accuracy request and a balanced request, once per
 * connection. Otherwise it disconnects. The listener retunes the shared request intervals by
 * speed.
 */
package com.valravio.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.valravio.library.util.DeviceUtils;

public final class GoogleLocationClient implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    GoogleApiClient client;

    /**
     * Both requests are static and shared, and LocationUpdateListener switches their intervals
     * between 60000 and 15000 ms.
     */
    static final LocationRequest fastLocationRequest = LocationRequest.create().setInterval(60000L).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    static final LocationRequest slowLocationRequest = LocationRequest.create().setInterval(60000L).setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

    private LocationListener listener;
    private WtApp app;
    private boolean updatesRequested;

    public GoogleLocationClient(Context context) {
        this.updatesRequested = false;
        this.listener = new LocationUpdateListener(this);
        this.app = (WtApp) WtApp.getInstance();

        // Build the API client with the location API and this object as its callbacks
        this.client = new GoogleApiClient.Builder(context).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }

    final boolean isReadyToConnect() {
        return app.getAppKey() != null
        && DeviceUtils.isLocationEnabled();
    }

    public final void connect() {
        boolean ready = isReadyToConnect();
        // The order of cases matters. Connected with nothing requested yet registers both
        // requests. Ready but not connected starts a connection, and its onConnected comes back
        // here. Not ready tears the client down.
        if (ready && client.isConnected() && !updatesRequested) {
            LocationServices.FusedLocationApi.requestLocationUpdates(client, fastLocationRequest, listener);
            LocationServices.FusedLocationApi.requestLocationUpdates(client, slowLocationRequest, listener);
            updatesRequested = true;
        } else if (ready) {
            // A connection already in progress is left alone, so repeated calls do not start a
            // second one.
            if (!client.isConnected() && !client.isConnecting()) {
                client.connect();
            }
        } else {
            client.disconnect();
            // Updates end with the connection, so the next connection asks for them again.
            updatesRequested = false;
        }
    }

    @Override
    public final void onConnected(Bundle connection) {
        connect();
    }

    @Override
    public final void onConnectionSuspended(int cause) {

    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        new StringBuilder("onConnectionFailed ").append(result.toString());
    }
}
