package com.beldenor.numbertracking.GPSRouteFinder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldenor.numbertracking.Wait;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.WebReplacement;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Checks the Places search screen against the local web replacement. Opened from a NearByPlaces
 * category row, it must mark nearby results with that category's icon. Opened by a direct intent,
 * it must show a message when there is no location fix or no result, and it must apply the saved
 * radius preference. markersOf counts the toasts shown so far, builds the screen and waits until a
 * marker appears or a new toast shows, so each test ends on whichever outcome the search produced.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    @Before
    public void setUp() {
        // The web replacement and location permissions are set up before any screen is built.
        WebReplacement.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void categoryRowOpensPlacesWithItsMarkersAroundMe() throws Exception {
        // The fix is set before the category screen opens, so the search has a location.
        locate(18.5204, 73.8567);
        NearByPlaces categories = Robolectric.buildActivity(NearByPlaces.class).setup().get();
        RecyclerView list = (RecyclerView) categories.findViewById(R.id.list);
        // A 2000 px tall layout makes the list create rows down to index 5, the ATM row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View atm = list.getChildAt(5);
        assertEquals("ATM", ((TextView) atm.findViewById(R.id.title)).getText().toString());
        atm.performClick();
        Intent open = shadowOf(categories).getNextStartedActivity();
        assertEquals(Places.class.getName(), open.getComponent().getClassName());

        List<Marker> markers = markersOf(open);
        TreeSet<String> titles = new TreeSet<String>();
        for (Marker m : markers) {
            titles.add(m.getTitle());
            // Each marker uses the drawable the category row passed along.
            assertEquals(R.drawable.m_atm, m.getIcon().getResourceId());
        }
        // The TreeSet sorts the titles, so the check does not depend on marker order.
        assertEquals("[City Cooperative Bank ATM, Westline Bank ATM]", titles.toString());
    }

    @Test
    public void searchUsesTheSavedRadiusAndNoLocationOrNothingFoundGetsAMessage() throws Exception {
        // Extras as a category row would pass them: "nn" holds the place type and "marker" holds
        // the drawable id as a string.
        Intent atm = new Intent(RuntimeEnvironment.getApplication(), Places.class)
                .putExtra("nn", "atm").putExtra("marker", "" + R.drawable.m_atm);
        markersOf(atm);
        // No fix has been simulated in this test yet, so the search ends with the location toast.
        assertEquals("Please Enable Mobile Location or GPS", ShadowToast.getTextOfLatestToast());

        // About 20 km north of the two ATMs: outside the default 5000 m, inside 50000 m.
        locate(18.70, 73.8567);
        // With the default radius of 5000 m, nothing is found, and the screen shows a toast.
        assertEquals(0, markersOf(atm).size());
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
        // commit writes before the next screen opens, so that search reads the 50000 m radius.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("radius", "50000").commit();
        assertEquals(2, markersOf(atm).size());
    }

    private static void locate(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** Opens Places and waits (10 s at most) for its search to end: a marker or a toast. */
    private static List<Marker> markersOf(Intent intent) throws InterruptedException {
        // The baseline count is taken before the screen opens, so a toast from an earlier call
        // does not end this wait.
        int toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        Places places = Robolectric.buildActivity(Places.class, intent).setup().get();
        GoogleMap map = EarthMapTest.mapOf(places);
        Wait.until(() -> !map.getMarkers().isEmpty()
                || shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() != toasts);
        return map.getMarkers();
    }
}
