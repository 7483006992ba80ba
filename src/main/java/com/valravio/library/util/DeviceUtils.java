package com.valravio.library.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * What the device offers now: a network, a location provider.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True while a network is connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) StringResources.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True while the GPS or the network location provider is on.
     */
    public static boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) StringResources.context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
