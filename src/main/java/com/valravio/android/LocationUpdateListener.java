/*
 * Takes each location fix for GoogleLocationClient and records it as the current location. While
 * the client is still ready and the update_location flag is on, it also sends the fix to the
 * server.
 */
package com.valravio.android;

import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.valravio.android.item.LocationItem;
import com.valravio.library.AppSettings;

final class LocationUpdateListener implements LocationListener {
    final GoogleLocationClient owner;

    LocationUpdateListener(GoogleLocationClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Location speed is in metres per second, so above 8 m/s both shared requests drop to a
        // 15-second interval; otherwise they go back to 60 seconds.
        if (location.hasSpeed() && location.getSpeed() > 8.) {
            GoogleLocationClient.fastLocationRequest.setInterval(15000L);
            GoogleLocationClient.slowLocationRequest.setInterval(15000L);
        } else {
            GoogleLocationClient.fastLocationRequest.setInterval(60000L);
            GoogleLocationClient.slowLocationRequest.setInterval(60000L);
        }

        LocationItem.setCurrentLocation(location.getLatitude(), location.getLongitude());

        // If the pass key or the location setting is gone, connect() takes its not-ready branch
        // and disconnects the client.
        if (!owner.isReadyToConnect()) {
            owner.connect();
        } else {
            // Update my location
            if (AppSettings.getFlag("update_location", true)) {
                LocationItem.updateLocationToServer();
            }
        }
    }
}
