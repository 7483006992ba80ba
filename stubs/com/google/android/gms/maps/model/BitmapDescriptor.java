// Stand-in for Google Play services maps (not served here): names the image a marker is drawn
// with. The stand-in map draws nothing, so it carries nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
