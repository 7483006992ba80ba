/*
 * Turns a map position into a title for SelectLocationPage. run asks Android's Geocoder for at
 * most one address at the LatLng, joins that address's lines with single spaces and stores the
 * text in page.locationTitle. Any exception falls back to the coordinates at four decimal places,
 * including an empty result, a null list or a geocoder I/O error. getFromLocation is a blocking
 * lookup, so this runnable suits a background thread.
 */
package com.valravio.android.page;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class ReverseGeocodeRunnable implements Runnable {
    final com.valravio.android.page.SelectLocationPage page;
    final LatLng								latLng;

    ReverseGeocodeRunnable(final com.valravio.android.page.SelectLocationPage page,
                           final LatLng							  latLng) {
        this.page = page;
        this.latLng = latLng;
    }

    @Override
    public final void run() {
        final Geocoder geocoder = new Geocoder(this.page);
        try {
            final List<Address> addresses = geocoder.getFromLocation(this.latLng.latitude,
                                                                     this.latLng.longitude,
                                                                     1);
            // get(0) throws when no address came back, and the catch turns that into the
            // coordinate title.
            final Address       address = addresses.get(0);
            ArrayList<String>   addressLines = new ArrayList<String>();
            // An address with no lines gives -1, so the loop adds nothing and remove(0) below
            // throws, which also lands in the fallback.
            final int           length = address.getMaxAddressLineIndex();
            // getMaxAddressLineIndex() returns the index of the last line, not a count
            for (int ind = 0; ind <= length; ++ind) {
                addressLines.add(address.getAddressLine(ind));
            }
            final StringBuilder builder = new StringBuilder();
            // Taking the first line out before the loop puts spaces only between lines: ["1 Main
            // St", "Springfield"] becomes "1 Main St Springfield".
            builder.append(addressLines.remove(0));
            for (String line : addressLines) {
                builder.append(" ").append(line);
            }
            this.page.locationTitle = builder.toString();
        } catch (final Exception e) {
            // For example, 48.85661, 2.35222 gives "lat/lng: (48.8566,2.3522)".
            // Locale.getDefault() decides the decimal separator, so some locales print commas
            // instead of dots.
            this.page.locationTitle = String.format(Locale.getDefault(),
                                                    "lat/lng: (%.4f,%.4f)",
                                                    this.latLng.latitude,
                                                    this.latLng.longitude);
        }
    }
}
