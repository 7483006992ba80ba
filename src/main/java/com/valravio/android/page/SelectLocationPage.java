/*
 * Lets the user pick a place on a map and returns it to the caller; the selected place is always
 * the camera's centre. setupMap gets the GoogleMap from its fragment once and installs a
 * CameraChangeListener. It runs in onCreate and again in every onResume, because the map may not
 * be available on the first attempt. Camera moves lead to setSelectedLocation, which looks up a
 * title for the centre in the background and keeps it in locationTitle. The search box hands
 * queries to SelectLocationQueryListener, and searchLocation moves the camera to the first
 * geocoder match. Accept returns the centre's lat and lng and the current title with RESULT_OK;
 * home finishes without a result.
 */
package com.valravio.android.page;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.valravio.android.R;

import java.io.IOException;
import java.util.List;

/**
 * Page allowing user to choose a location and return it to the caller.
 */

public class SelectLocationPage extends BasePage {

    /**
     * Used as both pageName in onCreate and currentPage in onResume.
     */
    protected static String pageTag = "LocationPage";
    /**
     * Stays null until setupMap gets a map from the fragment.
     */
    GoogleMap map;
    /**
     * Returned as the title when no lookup has replaced it yet.
     */
    String locationTitle = "Location";

    /**
     * Posted to the main thread because the Google Maps API must be used from the main thread.
     */
    static void showLocation(SelectLocationPage page, LatLng latLng) {
        runOnMainThread(new ShowLocationRunnable(page, latLng));
    }

    /**
     * Takes latLng as the chosen place. Its title is looked up off the main thread, since the
     * geocoder may go to the network; until then locationTitle keeps the previous one.
     */
    static void setSelectedLocation(SelectLocationPage page, LatLng latLng) {
        runInBackground(new ReverseGeocodeRunnable(page, latLng));
    }

    /**
     * The map's centre is the chosen place, so each camera move selects its new target.
     */
    final void onCameraTargetChanged(LatLng target) {
        setSelectedLocation(this, target);
    }

    // --------------------------------
    //          Lifecycle
    // --------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_location, menu);

        // The search box is the action view of the location_search menu item; its listener
        // receives this page.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.location_search));
        searchView.setOnQueryTextListener(new SelectLocationQueryListener(this));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_accept) {
            // Reads the current camera centre at the moment of accepting, so the coordinates are
            // exact even if the title lookup for that spot has not finished yet.
            LatLng position = map.getCameraPosition().target;

            Intent intent = new Intent();
            // Latitude and longitude are returned as double extras under "lat" and "lng".
            intent.putExtra("lat", position.latitude);
            intent.putExtra("lng", position.longitude);
            intent.putExtra("title", locationTitle);
            setResult(RESULT_OK, intent);
            finish();
        }
        else if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupMap() {
        // Once a map is held, later calls do nothing, so the listener is installed only once.
        if (null == map) {
            // getMap returns null while the map is not yet available; the next onResume tries
            // again.
            map = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap();

            if (null != map) {
                // Showing the my-location layer requires location permission, or the map throws a
                // SecurityException.
                map.setMyLocationEnabled(true);
                map.getUiSettings().setZoomControlsEnabled(true);

                // Set up camera change listener
                map.setOnCameraChangeListener(new CameraChangeListener(this));
            }
        }
    }

    @Override
    protected final void initLayout() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_location_viewer_page);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.location);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       pageName = pageTag;

        setContentView(R.layout.page_location);
        ButterKnife.bind(this);
        initLayout();
        setupMap();
        // Called from onCreate on the main thread, so runOnUiThread runs the runnable immediately
        // rather than queueing it.
        runOnUiThread(new SelectLocationRunnable(this));
    }

    @Override
    protected void onResume() {
        currentPage = pageTag;
        super.onResume();
        // Retries getting the map when onCreate could not, and does nothing if it already
        // succeeded.
        setupMap();
    }

    /**
     * Looks up the given query and moves the map camera to the first match.
     */
    static void searchLocation(SelectLocationPage page, String query) {
        // The geocoder lookup runs synchronously on the thread that calls this method.
        Geocoder geocoder = new Geocoder(page);
        List<Address> addresses;
        try {
            // Asks for at most one match, since only the first is used.
            addresses = geocoder.getFromLocationName(query, 1);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed lookup only logs the error; the user gets no toast and the camera does not
            // move.
            return;
        }
        // A null or empty result list counts as not found and shows a short toast.
        if (addresses == null || addresses.size() == 0) {
            Toast.makeText(page, page.getString(R.string.location_not_found), Toast.LENGTH_SHORT).show();
        } else {
            Address address = addresses.get(0);
            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
            CameraPosition.Builder builder = CameraPosition.builder();
            builder.target(latLng);
            // Zoom 15 frames the match at street level.
            builder.zoom(15.0F);
            CameraPosition position = builder.build();
            // The camera jumps without animation and fires the camera change listener installed in
            // setupMap.
            page.map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }

}
