/*
 * Latitude and longitude pair read by Gson from the JSON keys lat and lng.
 */
package com.valravio.android.item;

import com.google.gson.annotations.SerializedName;

public class Location {
    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;
}
