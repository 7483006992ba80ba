// Stand-in for Google Play services location (not served here): the fused location provider,
// handed on to android.location.LocationManager. The request's priority picks the provider (high
// accuracy: GPS; balanced or low power: network; no power: passive) and its interval becomes the
// minimum time between updates. A listener registered again has its previous request replaced,
// and its updates stop once its client is disconnected.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {

    private final Map<LocationListener, Registration> registrations = new HashMap<LocationListener, Registration>();

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        String provider = providerFor(request.getPriority());
        if (!manager.getAllProviders().contains(provider)) {
            provider = LocationManager.PASSIVE_PROVIDER;
        }
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        Registration registration = new Registration(client, manager, listener);
        synchronized (registrations) {
            Registration previous = registrations.put(listener, registration);
            if (previous != null) {
                previous.cancel();
            }
        }
        manager.requestLocationUpdates(provider, request.getInterval(), 0.0F, registration, looper);
    }

    private static String providerFor(int priority) {
        switch (priority) {
            case LocationRequest.PRIORITY_HIGH_ACCURACY:
                return LocationManager.GPS_PROVIDER;
            case LocationRequest.PRIORITY_NO_POWER:
                return LocationManager.PASSIVE_PROVIDER;
            default:
                return LocationManager.NETWORK_PROVIDER;
        }
    }

    private final class Registration implements android.location.LocationListener {
        final GoogleApiClient client;
        final LocationManager manager;
        final LocationListener listener;

        Registration(GoogleApiClient client, LocationManager manager, LocationListener listener) {
            this.client = client;
            this.manager = manager;
            this.listener = listener;
        }

        void cancel() {
            manager.removeUpdates(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            if (!client.isConnected()) {
                synchronized (registrations) {
                    if (registrations.get(listener) == this) {
                        registrations.remove(listener);
                    }
                }
                cancel();
                return;
            }
            listener.onLocationChanged(location);
        }
    }
}
