/*
 * Picks where the location map starts. It takes the newest last known fix across all location
 * providers, and lat and lng intent extras replace it when present. If either gives a point, it
 * becomes the page's selected location and the camera jumps there at zoom 15; with neither, the
 * map is left unchanged.
 */
package com.valravio.android.page;

import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.Iterator;

final class SelectLocationRunnable implements Runnable {
    final SelectLocationPage page;

    SelectLocationRunnable(SelectLocationPage page) {
        this.page = page;
    }

    public final void run() {
        LatLng latLng = null;
        // Starting at 0 means any fix with a positive time beats it.
        long updateTime = 0L;
        String provider = null;
        LocationManager locationManager = (LocationManager) page.getSystemService(page.LOCATION_SERVICE);
        Iterator<String> providers = locationManager.getAllProviders().iterator();

        // Pick the provider with the most recent last known location
        Location location = null;
        while (providers.hasNext()) {
            String candidate = providers.next();
            location = locationManager.getLastKnownLocation(candidate);
            // The comparison is strict, so when two fixes have equal times the provider seen first
            // wins.
            if (location != null && location.getTime() > updateTime) {
                updateTime = location.getTime();
                provider = candidate;
            }
        }

        if (provider != null) {
            // The chosen provider is queried again, because location holds the result for the last
            // provider in the loop.
            Location loc = locationManager.getLastKnownLocation(provider);
            latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
        }

        // Double.MAX_VALUE marks a missing extra, so any supplied lat, even 0.0, overrides the
        // device fix; a missing lng then defaults to 0.0.
        if (page.getIntent().getDoubleExtra("lat", Double.MAX_VALUE) != Double.MAX_VALUE) {
            latLng = new LatLng(page.getIntent().getDoubleExtra("lat", 0.0D), page.getIntent().getDoubleExtra("lng", 0.0D));
        }

        if (latLng != null) {
            SelectLocationPage.setSelectedLocation(page, latLng);
            CameraPosition.Builder builder = CameraPosition.builder();
            builder.target(latLng);
            builder.zoom(15.0F);
            CameraPosition cameraPosition = builder.build();
            this.page.map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }
}
