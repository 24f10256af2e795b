/*
 * Robolectric tests that drive the nearby-places flow: a place type is written to the MapPref
 * preferences, PlaceList is built, and its rows, alerts and follow-on screens are checked against
 * answers from the local server that WebReplacement points the app at. setUp starts that server
 * and grants fine location before each test, and locateAt supplies the last GPS fix the search
 * runs around; leaving it out is how the no-location case is reached. Answers arrive on other
 * threads, so rows and dialogAfter poll through Wait.until until an adapter or an alert exists
 * before reading anything. open follows the intent the previous screen started, so each screen in
 * a chain is built from exactly what the one before sent.
 */
package com.beldenor.numbertracking.NearPlace.aroundmeplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldenor.numbertracking.Wait;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.WebReplacement;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlaceListTest {

    @Before
    public void setUp() {
        // Runs before every test: start reuses one server across tests but sets the API base URLs
        // again each time, before any activity reads them.
        WebReplacement.start();
        // Granted for every test, so the no-location test differs from the others only by the fix
        // that locateAt would have set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The device's last GPS fix. */
    static void locateAt(double lat, double lng) {
        // The fix is stored for the GPS provider alone, so the app sees it only through that
        // provider's last known location.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Starts the screen that the last click on from opened. */
    static Activity open(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // can be followed once; if nothing was started, the null intent fails at getComponent.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class named in the intent's component is built with that same intent, so extras the
        // caller set reach the new screen; setup runs it through create, start and resume.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** "name / vicinity" of each row the place list shows, once the search has answered. */
    static String rows(Activity placeList) throws InterruptedException {
        final ListView list = (ListView) placeList.findViewById(R.id.lv_srchedPlace);
        // An adapter on the list is taken as the sign that the search has answered; Wait.until
        // fails with "timed out" after 10 s.
        Wait.until(() -> list.getAdapter() != null);
        // Lays the adapter's rows out as child views, so getChildCount and getChildAt below have
        // rows to read.
        shadowOf(list).populateItems();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes "name / vicinity" plus a newline, so an empty vicinity gives
            // "Kayani Bakery / " as the bakery test expects.
            rows.append(((TextView) row.findViewById(R.id.tv_rowPlaceName)).getText()).append(" / ")
                    .append(((TextView) row.findViewById(R.id.tv_rowVicinity)).getText()).append('\n');
        }
        return rows.toString();
    }

    static AlertDialog dialogAfter(Activity screen) throws InterruptedException {
        // Polls until any alert has been shown and returns the most recent one, not necessarily
        // the first.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The MapPref that AroundYou writes for a type, then the place list it opens. */
    static Activity aroundYou(String type) {
        // commit writes synchronously, so the type, the "list" mode and the latlng flag are stored
        // before PlaceList is built and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("MapPref", Context.MODE_PRIVATE).edit()
                .putString("pnm", type).putString("schk", "list").putBoolean("latlng", true).commit();
        // Built without an intent, so PlaceList gets its search only from MapPref and the last
        // known fix.
        return Robolectric.buildActivity(PlaceList.class).setup().get();
    }

    @Test
    public void rowOpensDetailWithDriveAndWalkDistancesAndItsReviews() throws Exception {
        locateAt(18.5204, 73.8567);
        Activity list = aroundYou("cafe");
        assertEquals("Blue Cup Coffee House / Camp Road, Pune\nRiverside Brew Cafe / Shivaji Road, Pune\n", rows(list));

        ListView lv = (ListView) list.findViewById(R.id.lv_srchedPlace);
        // Position 1 is the second row, Riverside Brew Cafe; the id argument is also 1.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        final Activity detail = open(list);
        // Waits on the walking duration text as the sign the distance answers have been shown.
        Wait.until(() -> text(detail, R.id.tv_walkDur).length() > 0);
        assertEquals("Riverside Brew Cafe", text(detail, R.id.tv_placeName));
        assertEquals("Shivaji Road, Pune", text(detail, R.id.tv_address));
        // About 1.2 km: 40 km/h driving, 5 km/h walking.
        assertEquals("1.2 km 2 mins", text(detail, R.id.tv_driveDist) + " " + text(detail, R.id.tv_driveDur));
        // At those speeds 1.2 km takes 1.8 min driving, shown as 2 mins, and 14.4 min walking,
        // shown as 15 mins.
        assertEquals("1.2 km 15 mins", text(detail, R.id.tv_walkDist) + " " + text(detail, R.id.tv_walkDur));

        detail.findViewById(R.id.btn_review).performClick();
        Activity reviews = open(detail);
        final ListView rl = (ListView) reviews.findViewById(R.id.lv_reviewList);
        // Same wait as in rows: the review list is read only once its adapter exists.
        Wait.until(() -> rl.getAdapter() != null);
        shadowOf(rl).populateItems();
        assertEquals("Kiran Patil", ((TextView) rl.getChildAt(0).findViewById(R.id.tv_authorName)).getText().toString());
        assertEquals("Best cold coffee near the river.",
                ((TextView) rl.getChildAt(0).findViewById(R.id.tv_reviewText)).getText().toString());
    }

    @Test
    public void searchWorksWhereTheLanguageWritesADecimalComma() throws Exception {
        locateAt(18.5204, 73.8567);
        Locale before = Locale.getDefault();
        // Under this locale, default-locale number formatting writes 18.5204 as "18,5204"; the
        // rows must still match those of the first test.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("Blue Cup Coffee House / Camp Road, Pune\nRiverside Brew Cafe / Shivaji Road, Pune\n",
                    rows(aroundYou("cafe")));
        } finally {
            // The default locale is JVM-wide, so it is restored even when the assertion fails, to
            // keep later tests in the English format.
            Locale.setDefault(before);
        }
    }

    @Test
    public void aResultWithoutAVicinityIsStillListed() throws Exception {
        locateAt(18.5204, 73.8567);
        assertEquals("Kayani Bakery / \n", rows(aroundYou("bakery")));
    }

    @Test
    public void mapShowsMarkersWhoseInfoWindowLeadsToTheRoute() throws Exception {
        locateAt(18.5204, 73.8567);
        Activity list = aroundYou("atm");
        rows(list);
        list.findViewById(R.id.btn_LPmap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // googleMap is a private field of PlaceList, read by reflection.
        GoogleMap map = ReflectionHelpers.getField(list, "googleMap");
        List<Marker> markers = map.getMarkers();
        // Two markers, in the order the titles below expect.
        assertEquals(2, markers.size());
        assertEquals("City Cooperative Bank ATM", markers.get(0).getTitle());
        assertEquals("Westline Bank ATM", markers.get(1).getTitle());
        // Showing the map hides the list view.
        assertEquals(View.GONE, list.findViewById(R.id.lv_srchedPlace).getVisibility());

        // Asks the info-window adapter for the marker's contents before clicking the window, as
        // the map does before a window can be clicked.
        map.getInfoWindowAdapter().getInfoContents(markers.get(1));
        map.getOnInfoWindowClickListener().onInfoWindowClick(markers.get(1));
        Activity detail = open(list);
        assertEquals("Westline Bank ATM", text(detail, R.id.tv_placeName));

        detail.findViewById(R.id.btn_route).performClick();
        final GoogleMap routeMap = ReflectionHelpers.getField(open(detail), "googleMap");
        Wait.until(() -> routeMap != null && !routeMap.getPolylines().isEmpty());
        List<LatLng> route = routeMap.getPolylines().get(0).getPoints();
        // The route starts at the device fix latitude and ends at the ATM longitude 73.865, each
        // within 1e-5.
        assertEquals(18.5204, route.get(0).latitude, 1e-5);
        assertEquals(73.865, route.get(route.size() - 1).longitude, 1e-5);
    }

    @Test
    public void withoutALocationTheAlertShowsAndNothingIsSearched() throws Exception {
        Activity list = aroundYou("atm");
        assertEquals("Please Check Your Location Access Setting", shadowOf(dialogAfter(list)).getMessage().toString());
        // Further idling after the alert must still leave the list without an adapter, showing
        // that no search answer was applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ListView) list.findViewById(R.id.lv_srchedPlace)).getAdapter());
    }

    @Test
    public void noResultsShowNoRecordFound() throws Exception {
        // Nothing of that type near Pune: the replacement answers ZERO_RESULTS.
        locateAt(18.5204, 73.8567);
        Activity list = aroundYou("police");
        AlertDialog alert = dialogAfter(list);
        // Title "No" and message "Record Found" are asserted apart because the alert splits "No
        // Record Found" across them.
        assertEquals("No", shadowOf(alert).getTitle().toString());
        assertEquals("Record Found", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void placeWithoutReviewsShowsNoReviewFound() throws Exception {
        // The ref key names the place ReviewActivity loads reviews for; this one has none in the
        // server's answers.
        RuntimeEnvironment.getApplication().getSharedPreferences("MapPref", Context.MODE_PRIVATE).edit()
                .putString("ref", "ref-shivaji-fuel").commit();
        Activity reviews = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        AlertDialog alert = dialogAfter(reviews);
        assertEquals("No", shadowOf(alert).getTitle().toString());
        assertEquals("Review Found", shadowOf(alert).getMessage().toString());
    }
}
