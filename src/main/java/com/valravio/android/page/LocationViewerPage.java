/*
 * Shows one latitude/longitude from the intent as a marker on an embedded Google map and offers to
 * open it in an external maps app. onCreate reads the coordinates, each defaulting to 0, sets up
 * the toolbar and tries to get the map. onResume retries if the map is still null, then adds a
 * marker and moves the camera to the point at zoom 15. The menu item builds a geo URI for
 * ACTION_VIEW and shows a toast when no app can handle it.
 */
package com.valravio.android.page;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valravio.android.R;

import java.util.Locale;

/**
 * Show location on map.
 */
public class LocationViewerPage extends BasePage {
    protected static String pageTag = "LocationViewerPage";

    /**
     * Null until the map fragment returns a map. onResume skips all map work while it stays null.
     */
    protected GoogleMap map;
    protected double latitude;
    protected double longitude;

    private void initMap() {
        // The map is only looked up while unset. If getMap returns null, the next call from
        // onResume tries again.
        if (map == null) {
            // get a reference to the hosted map fragment
            SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map));

            map = mapFragment.getMap();

            if (map != null) {
                // Hides the user's own location layer and shows the zoom buttons.
                map.setMyLocationEnabled(false);
                map.getUiSettings().setZoomControlsEnabled(true);
            }
        }
    }

    @Override
    protected final void initLayout() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_location_viewer_page);
        setSupportActionBar(toolbar);

        // remove pin picker view
        findViewById(R.id.pin).setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the page name before the layout is built.
        pageName = pageTag;

        setContentView(R.layout.page_location);
        ButterKnife.bind(this);

        // Missing extras give 0.0 for each coordinate, which places the marker at 0,0.
        latitude = getIntent().getDoubleExtra("lat", 0d);
        longitude = getIntent().getDoubleExtra("lng", 0d);

        initLayout();
        initMap();
    }

    @Override
    protected void onResume() {
        currentPage = pageTag;
        super.onResume();
        initMap();
        // Without a map there is nothing to mark or move, so resume stops here.
        if (map == null) return;

        LatLng mapCenter = new LatLng(latitude, longitude);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(mapCenter);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
        map.addMarker(markerOptions);

        // zoom level 15
        CameraPosition.Builder builder = CameraPosition.builder();
        builder.target(mapCenter);
        builder.zoom(15.0F);
        CameraPosition position = builder.build();
        // moveCamera jumps to the position at once, without animating.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_location_viewer, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_maps) {
            // With latitude 1.5 and longitude 103.8 this gives, in any locale,
            // "geo:1.500000,103.800000?z=15&q=1.500000,103.800000". The q part repeats the point
            // so the maps app places a pin there.
            Uri gmmIntentUri = Uri.parse(String.format(
                    Locale.US,
                    "geo:%f,%f?z=15&q=%f,%f",
                    latitude,
                    longitude,
                    latitude,
                    longitude
            ));

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

            try {
                startActivity(mapIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(LocationViewerPage.this,
                        R.string.please_install_gmaps, Toast.LENGTH_LONG).show();
            }
        } else if (id == android.R.id.home) {
            // Home finishes the page, and the base handler still decides the return value.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
