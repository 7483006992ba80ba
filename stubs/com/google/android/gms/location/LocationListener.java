// Stand-in for Google Play services location (not served here): receives the fused provider's
// locations.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
