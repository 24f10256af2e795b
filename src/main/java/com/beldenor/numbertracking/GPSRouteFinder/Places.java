/*
 * Shows a map of places of one type near the device. onCreate reads the type, the marker drawable
 * id and the radius, takes a single location fix and requests the map. onMapReady centres the
 * camera, builds a Places nearby-search URL and starts AsyncRequest, whose callback getPlaces adds
 * one marker per result on the main thread. The search runs only when neither coordinate of the
 * fix is 0.0.
 */
package com.beldenor.numbertracking.GPSRouteFinder;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.beldenor.numbertracking.NearPlace.utility.AsyncRequest;
import com.beldenor.numbertracking.NearPlace.utility.GPSTracker;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.CommonUtilities;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Map of the places of one category ("nn") within the saved radius around the current position,
 * each shown with the category's marker drawable ("marker").
 */
public class Places extends FragmentActivity implements OnMapReadyCallback {

    String type, radius;
    /**
     * Drawable resource id used as the icon of every marker this screen adds. The "marker" extra
     * must be present and numeric, or parseInt throws and the screen does not start.
     */
    int marker;
    double curLatitude, curLongitude;
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);

        type = getIntent().getStringExtra("nn");
        // NearByAdapter sends the drawable id as a String.
        marker = Integer.parseInt(getIntent().getStringExtra("marker"));
        // Written by Settingsx in meters.
        radius = PreferenceManager.getDefaultSharedPreferences(this).getString("radius", "5000");

        // When canGetLocation is false, both coordinates keep their default 0.0, and onMapReady
        // then stops with the toast.
        GPSTracker gps = new GPSTracker(this);
        if (gps.canGetLocation()) {
            curLatitude = gps.getLatitude();
            curLongitude = gps.getLongitude();
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The search starts once the map is there to take the markers.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // 0.0 means no fix, as in PlaceList.
        if (curLatitude == 0.0 || curLongitude == 0.0) {
            Toast.makeText(Places.this, "Please Enable Mobile Location or GPS", Toast.LENGTH_SHORT).show();
            return;
        }
        // Zoom 13.5 sits between city and street level, so the surroundings stay visible.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(curLatitude, curLongitude), 13.5f));

        // With the default radius "5000" and a fix at 10.5, 20.25, the query carries
        // location=10.5,20.25&radius=5000 followed by the type.
        String url = CommonUtilities.GOOGLE_API_URL + "place/nearbysearch/json?location="
                + String.valueOf(curLatitude) + "," + String.valueOf(curLongitude)
                + "&radius=" + radius + "&types=" + type + "&sensor=false&key=YOUR_PLACES_API_KEY";
        new AsyncRequest(Places.this, "GET", getPlaces).execute(url);
    }

    AsyncRequest.OnAsyncRequestComplete getPlaces = new AsyncRequest.OnAsyncRequestComplete() {

        @Override
        public void asyncResponse(String response) {
            // Counts the markers actually added; the toast below depends on this count.
            int found = 0;
            // AsyncRequest passes null when the request failed, so parsing is skipped and found
            // stays 0.
            if (response != null) {
                try {
                    JSONArray results = new JSONObject(response).getJSONArray("results");
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject place = results.getJSONObject(i);
                        JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
                        mMap.addMarker(new MarkerOptions()
                                .position(new LatLng(location.getDouble("lat"), location.getDouble("lng")))
                                .title(place.getString("name"))
                                .icon(BitmapDescriptorFactory.fromResource(marker)));
                        found++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (found == 0) {
                Toast.makeText(Places.this, "No Record Found", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
