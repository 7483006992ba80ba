// Stand-in for Google Play services maps (not served here): the map's on-screen controls. The
// stand-in map draws none, so it only keeps the setting.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
