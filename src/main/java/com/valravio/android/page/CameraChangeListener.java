/*
 * Forwards each map camera change to SelectLocationPage.onCameraTargetChanged, passing only the
 * camera target, the LatLng the camera points at, and dropping zoom, tilt and bearing.
 */
package com.valravio.android.page;

import com.google.android.gms.maps.model.CameraPosition;

final class CameraChangeListener implements com.google.android.gms.maps.GoogleMap.OnCameraChangeListener {
    final com.valravio.android.page.SelectLocationPage page;

    CameraChangeListener(final com.valravio.android.page.SelectLocationPage page) {
        this.page = page;
    }

    @Override
    public final void onCameraChange(final CameraPosition cameraPosition) {
        this.page.onCameraTargetChanged(cameraPosition.target);
    }
}
