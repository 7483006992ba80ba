package com.valravio.android;

import android.location.Location;

import com.google.android.gms.location.g;
import com.valravio.android.item.LocationItem;
import com.valravio.library.BoolSettings;

final class LocationUpdateListener implements g {
    final GoogleLocationClient owner;

    LocationUpdateListener(GoogleLocationClient owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Location location) {
        if (location.hasSpeed() && location.getSpeed() > 8.) {
            GoogleLocationClient.fastLocationRequest.a(15000L);
            GoogleLocationClient.slowLocationRequest.a(15000L);
        } else {
            GoogleLocationClient.fastLocationRequest.a(60000L);
            GoogleLocationClient.slowLocationRequest.a(60000L);
        }

        LocationItem.setCurrentLocation(location.getLatitude(), location.getLongitude());

        if (!owner.isReadyToConnect()) {
            owner.client.c();
        } else {
            // Update my location
            if (BoolSettings.getFlag("update_location", true)) {
                LocationItem.updateLocationToServer();
            }
        }
    }
}
