package com.valravio.android.page;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Centres the page's map on latLng at zoom 15. Runs on the main thread, which the map needs.
 */
final class ShowLocationRunnable implements Runnable {
    final SelectLocationPage page;
    final LatLng latLng;

    ShowLocationRunnable(final SelectLocationPage page, final LatLng latLng) {
        this.page = page;
        this.latLng = latLng;
    }

    @Override
    public final void run() {
        CameraPosition.Builder builder = CameraPosition.builder();
        builder.target(latLng);
        builder.zoom(15.0F);
        CameraPosition position = builder.build();
        this.page.map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
    }
}
