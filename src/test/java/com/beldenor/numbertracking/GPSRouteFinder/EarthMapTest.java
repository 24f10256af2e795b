package com.beldenor.numbertracking.GPSRouteFinder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.beldenor.numbertracking.R;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Checks the EarthMap screen: a satellite map, one "Current location" marker set at the first
 * location fix with the camera on it, that marker replaced by a searched place, and navigation
 * from the source box. Fixes go through the shadow LocationManager, which calls the listeners the
 * screen registered. mapOf gets the same GoogleMap by asking the map fragment again and draining
 * the looper. The second test hands a fix straight to the screen's first listener before the map
 * exists, then checks that the first fix after the map is ready places the marker.
 */
@RunWith(RobolectricTestRunner.class)
public class EarthMapTest {

    @Test
    public void satelliteMapMarksMyPositionThenSearchedPlaceAndNavigates() {
        // Permissions are granted before the activity is built, so its permission check passes
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        EarthMap screen = Robolectric.buildActivity(EarthMap.class).setup().get();
        GoogleMap map = mapOf(screen);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

        move(18.5204, 73.8567);
        // A second fix at another place; the assertions below show it neither adds a marker nor
        // moves the first one.
        move(18.9220, 72.8347);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map.getMarkers().size());
        Marker me = map.getMarkers().get(0);
        assertEquals("Current location", me.getTitle());
        assertEquals(18.5204, me.getPosition().latitude, 1e-6);
        // The camera is centred on the marker it placed.
        assertEquals(me.getPosition(), map.getCameraPosition().target);

        ((PlaceAutocompleteFragment) screen.getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment))
                .getOnPlaceSelectedListener()
                .onPlaceSelected(new Place("Shaniwar Wada", new LatLng(18.5195, 73.8553), "Pune"));
        // Still one marker: the searched place replaced the current-location marker rather than
        // adding to it.
        assertEquals(1, map.getMarkers().size());
        assertEquals("Shaniwar Wada", map.getMarkers().get(0).getTitle());

        EditText ss = (EditText) screen.findViewById(R.id.ss);
        ss.performClick();
        // An empty box gives a toast and starts nothing.
        assertEquals("Enter Source and Destination", ShadowToast.getTextOfLatestToast());
        ss.setText("laxmi road pune");
        ss.performClick();
        Intent nav = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // Spaces in the typed source become '+' in the navigation URI.
        assertEquals("google.navigation:q=laxmi+road+pune", nav.getDataString());
    }

    @Test
    public void aFixBeforeTheMapIsReadyWaitsAndTheNextFixCentresIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // create() alone runs only onCreate, so the map has not been handed out when the early fix
        // arrives.
        EarthMap screen = Robolectric.buildActivity(EarthMap.class).create().get();
        Location early = new Location(LocationManager.GPS_PROVIDER);
        early.setLatitude(18.5204);
        early.setLongitude(73.8567);
        ((LocationListener) screen.mLocationListeners[0]).onLocationChanged(early);

        // mapOf drains the looper, which lets the map become ready after the early fix.
        GoogleMap map = mapOf(screen);
        move(18.9220, 72.8347);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map.getMarkers().size());
        // The marker sits at the later fix (18.9220), not at the early one.
        assertEquals(18.9220, map.getMarkers().get(0).getPosition().latitude, 1e-6);
    }

    /** The map that the screen's map fragment hands out. */
    static GoogleMap mapOf(FragmentActivity screen) {
        // A one-element array lets the anonymous callback store its result.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        // The callback is delivered through the main looper; without idling, map[0] would still be
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static void move(double lat, double lng) {
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(lat);
        at.setLongitude(lng);
        // The fix carries the current time as its timestamp.
        at.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
    }
}
