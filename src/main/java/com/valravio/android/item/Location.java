package com.valravio.android.item;

import com.google.a.a.c_2;

/**
 * Plain latitude and longitude pair, separate from the JSON-backed LocationItem.
 */
public class Location {
    @c_2(a="lat")
    public double lat;

    @c_2(a="lng")
    public double lng;
}
