/*
 * Keeps the device's last known position, builds location packets holding a GeoJSON-style Point,
 * and posts the current position to the server. setCurrentLocation stores a fix in static fields
 * and in AppSettings; getCurrentLocation prefers the fresh in-memory fix, falls back to the saved
 * one, and otherwise returns a packet without coordinates. updateLocationToServer reads that
 * result and sends lat and lng as multipart text parts.
 */
package com.valravio.android.item;

import com.eoffice.network.callback.DefaultCallback;
import com.valravio.library.AppSettings;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.packet.Packet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

import com.google.gson.JsonObject;
import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;

public class LocationItem extends Packet {

    public static interface RestAPI {
        // (multipart) 회원의 위치를 전송한다.
        //     lat  위도
        //     lng  경도
        @Multipart
        @POST("/v1/me/update_location")
        void postUpdateLocation(@PartMap Map<String, TypedOutput> postParams, Callback<JsonObject> callback);
    }

    /*
     * Constants
     */

    private static final long serialVersionUID = -1691742585329574509L;
    /**
     * 9000000 ms is 150 minutes; a memory fix is used for that long and a saved fix for twice
     * that, 300 minutes.
     */
    public static long LOCATION_TIMEOUT = 9000000L;

    /*
     * Static Fields
     */

    protected static double currentLat = Double.MAX_VALUE, currentLng = Double.MAX_VALUE;
    /**
     * MAX_VALUE coordinates mean no fix yet; MIN_VALUE time plus the timeout stays far below the
     * current time, so the memory fix counts as stale until the first setCurrentLocation.
     */
    protected static long lastUpdateCurrentLocationTime = Long.MIN_VALUE;

    /*
     * Public Constructors
     */
    public LocationItem(String json) throws JSONException {
        super(json);
    }

    protected LocationItem() {
    }

    /*
     * Static public methods
     */

    public static LocationItem getCurrentLocation() {
        // Starts with no loc key, so if both sources fail, getLat and getLng return
        // Double.MAX_VALUE.
        LocationItem location = new LocationItem();
        if (currentLat != Double.MAX_VALUE
                && currentLng != Double.MAX_VALUE
                && lastUpdateCurrentLocationTime + LOCATION_TIMEOUT >= System
                .currentTimeMillis()) {
            location.prepare();
            location.setLatLng(currentLat, currentLng);
        } else {
            String lastLocationJson = AppSettings.getString("last_location", null);
            if (lastLocationJson != null) {
                try {
                    Packet lastLocation = new Packet(lastLocationJson);
                    // The saved location is accepted for up to twice the timeout.
                    if (lastLocation.getLong("time") + (2 * LOCATION_TIMEOUT) >= System
                            .currentTimeMillis()) {
                        location.prepare();
                        location.setLatLng(lastLocation.getDouble("lat"),
                                lastLocation.getDouble("lng"));
                    }
                } catch (Exception e) {
                    // Any exception while reading the saved value is only logged, leaving the
                    // location empty.
                    e.printStackTrace();
                }
            }
        }

        return location;
    }

    /**
     * Builds a packet for a given position without touching the stored current location.
     */
    public static LocationItem newLocation(double _lat, double _lng) {
        LocationItem location = new LocationItem();
        location.prepare();
        location.setLatLng(_lat, _lng);
        return location;
    }

    public static void setCurrentLocation(double _lat, double _lng) {
        currentLat = _lat;
        currentLng = _lng;
        // The stamp is taken here, so the freshness checks in getCurrentLocation count from this
        // call.
        lastUpdateCurrentLocationTime = System.currentTimeMillis();

        // save the last location
        Packet pkt = new Packet();
        {
            pkt.put("lat", currentLat);
            pkt.put("lng", currentLng);
            pkt.put("time", lastUpdateCurrentLocationTime);
        }

        // Persists lat, lng and time under last_location, the key getCurrentLocation reads back
        // once the memory fix goes stale or the static fields reset with a new process.
        AppSettings.putString("last_location", pkt.toString());
    }

    public static void updateLocationToServer() {
        LocationItem currentLocation = LocationItem.getCurrentLocation();
        // With no fix, fresh or saved, there is no position to post.
        if (currentLocation.getLat() == Double.MAX_VALUE) return;

        Map<String, TypedOutput> postParams = new HashMap<>();
        {
            postParams.put("lat", new TypedString(String.valueOf(currentLocation.getLat())));
            postParams.put("lng",  new TypedString(String.valueOf(currentLocation.getLng())));
        }

        updateLocation(postParams);
    }

    private static void updateLocation(Map<String, TypedOutput> postParams) {
        // Posts asynchronously; the reply goes to a DefaultCallback and nothing is returned to the
        // caller.
        ApiServiceFactory.createApi(LocationItem.RestAPI.class).postUpdateLocation(postParams, new DefaultCallback());
    }

    /*
     * Public methods
     */

    public double getLat() {
        double d = Double.MAX_VALUE;
        try {
            // Coordinates are stored in lng, lat order, so latitude is index 1; a missing loc or a
            // too short array leaves MAX_VALUE.
            d = getJSONObject("loc").getJSONArray("coordinates").getDouble(1);
        } catch (JSONException json) {
        }
        return d;
    }

    public double getLng() {
        double d = Double.MAX_VALUE;
        try {
            d = getJSONObject("loc").getJSONArray("coordinates").getDouble(0);
        } catch (JSONException json) {
        }
        return d;
    }

    public void setLatLng(double lat, double lng) {
        try {
            JSONArray coordinates = getJSONObject("loc").getJSONArray("coordinates");
            // Appends to the existing array, so it needs a fresh empty array from prepare; lng
            // goes first to match index 0 in getLng.
            coordinates.put(lng);
            coordinates.put(lat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setTitle(String title) {
        try {
            put("title", title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Protected methods
     */

    protected void prepare() {
        // Replaces any loc entry with a Point of empty coordinates, which setLatLng then fills.
        try {
            JSONObject loc = new JSONObject();
            {
                loc.put("type", "Point");
                loc.put("coordinates", new JSONArray());
            }
            put("loc", loc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
