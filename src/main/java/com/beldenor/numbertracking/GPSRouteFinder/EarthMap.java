/*
 * A map screen that shows a Google Map in satellite mode, moves to and marks a place picked in an
 * autocomplete search, and starts navigation to the text in a field when that field is tapped. It
 * also listens to both the network and GPS location providers, and the first fix that arrives
 * after the map is ready marks the user's current position. Location permission is requested in
 * onMapReady; once it is granted, the update requests that failed in onCreate are made again, and
 * both listeners are removed in onDestroy.
 */
package com.beldenor.numbertracking.GPSRouteFinder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class EarthMap extends FragmentActivity implements OnMapReadyCallback {
    /**
     * The destination field; tapping the field itself, not a separate button, calls Route_Click.
     */
    EditText ss;
    /**
     * Set to true after the first fix is drawn, so later fixes no longer move the map.
     */
    Boolean LocUp = false;
    String TAG = "earth_map";

    /**
     * Shared by both listeners: each GetLocation constructor replaces it with an empty Location,
     * and every fix is copied into it.
     */
    Location mLastLocation;
    /**
     * Index 0 is GPS and index 1 is network; requestLocationUpdates depends on this order.
     */
    GetLocation[] mLocationListeners = new GetLocation[]{
            new GetLocation(LocationManager.GPS_PROVIDER),
            new GetLocation(LocationManager.NETWORK_PROVIDER)
    };
    private GoogleMap mMap;
    //Location update interval in milliseconds
    private static final int LOCATION_INTERVAL = 5000;

    /**
     * A minimum distance of 0 means updates are not filtered by how far the device has moved.
     */
    private static final float LOCATION_DISTANCE = 0;
    private LocationManager mLocationManager = null;


    //Back button in the header
    RelativeLayout bakk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.activity_earth_map);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
        AddOptimization.loadADAudiounce();

        bakk = (RelativeLayout) findViewById(R.id.bakk);
        ss = (EditText) findViewById(R.id.ss);
        // Must run before requestLocationUpdates, which uses mLocationManager without a null
        // check.
        initializeLocationManager();

        requestLocationUpdates();


        //this block of code is used for the search place functionality
        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectedListener());

        //Back button in the header
        bakk.setOnClickListener(new BackPressListener());


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later, so mMap stays null until then, which is why
        // onLocationChanged checks it.
        mapFragment.getMapAsync(this);

        ss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Route_Click();
            }
        });
    }


    //starts navigation to the place entered in the route field
    private void Route_Click() {
        // Only an empty field shows the prompt; any other text is passed on to navigation as
        // typed.
        if (ss.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(EarthMap.this, "Enter Source and Destination", Toast.LENGTH_SHORT).show();
        } else {
            // Spaces become plus signs and other reserved characters are escaped. For example,
            // "main street" gives q=main+street.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(ss.getText().toString().replace(" ", "+"), "+")));
            startActivity(intent);
        }
    }


    //changing the google maps' view to Satellite mode and asking for location permission
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        // The request is made only when neither fine nor coarse location has been granted; request
        // code 1 is matched in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            //The request code
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        }
    }


    // Once location permission is granted, the update requests that failed in onCreate are made
    // again.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is ACCESS_FINE_LOCATION given the order used in
        // the request.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates();
        }
    }

    /**
     * Each provider has its own try block, so a failure with the network provider still lets GPS
     * be requested; calling this again for the same listener updates its existing request.
     */
    private void requestLocationUpdates() {
        try {
            mLocationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[1]);
        } catch (SecurityException ex) {
            // Without location permission this request throws. The error is logged, and the
            // request is made again once onMapReady's permission request is granted.
            Log.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            // Thrown when the device has no such provider; the other provider is still tried.
            Log.d(TAG, "network provider does not exist, " + ex.getMessage());
        }
        try {
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[0]);
        } catch (SecurityException ex) {
            Log.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "gps provider does not exist " + ex.getMessage());
        }
    }

    /**
     * Does nothing when the manager is already set, so repeated calls are harmless.
     */
    private void initializeLocationManager() {
        Log.e(TAG, "initializeLocationManager");
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
    }


    //to remove the updations from the gps when destroying the gps screen
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
        if (mLocationManager != null) {
            // Each listener is removed in its own try, so a failure on one still lets the other be
            // removed.
            for (LocationListener mLocationListener : mLocationListeners) {
                try {
                    mLocationManager.removeUpdates(mLocationListener);
                } catch (Exception ex) {
                    Log.i(TAG, "fail to remove location listners, ignore", ex);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    class PlaceSelectedListener implements PlaceSelectionListener {
        @Override
        public void onPlaceSelected(Place place) {
            Log.e("@@", "" + place.getName());
            final LatLng myPosition = place.getLatLng();
            // Clearing the map also removes the current-location marker; zoom 13.5 matches the
            // level used for the first location fix.
            mMap.clear();

            mMap.addMarker(new MarkerOptions().position(myPosition).title("" + place.getName()));


            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myPosition, 13.5f));
        }

        @Override
        public void onError(Status status) {
            Log.i(TAG, "An error occurred: " + status);
        }
    }

    /**
     * Listens to one provider; the provider name given to the constructor is used only for logging
     * and to create the empty starting Location.
     */
    private class GetLocation implements LocationListener {
        public GetLocation(String provider) {
            Log.e(TAG, "LocationListener " + provider);
            mLastLocation = new Location(provider);

        }

        @Override
        public void onLocationChanged(Location location) {

            Log.e(TAG, "onLocationChanged: changggeeeeeee");
            Log.e(TAG, "onLocationChanged: " + location);
            // Copies the fix into the shared mLastLocation instead of replacing the object.
            mLastLocation.set(location);
            LatLng ll = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());

            // LocUp lets only the first fix from either provider that arrives once the map is ready
            // move the map. Other fixes update mLastLocation without touching the map.
            if (!LocUp && mMap != null) {
                final LatLng myPosition = ll;

                mMap.clear();

                mMap.addMarker(new MarkerOptions().position(myPosition).title("Current location"));


                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myPosition, 13.5f));
                LocUp = true;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e(TAG, "onProviderDisabled: " + provider);
            // Each listener shows this toast, so turning off both providers shows it twice.
            Toast.makeText(EarthMap.this, "Please Enable Mobile Location or GPS", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e(TAG, "onProviderEnabled: " + provider);

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e(TAG, "onStatusChanged: " + provider);

        }
    }

    /**
     * Makes the header's back button act the same as the device back key.
     */
    class BackPressListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onBackPressed();

        }
    }
}
