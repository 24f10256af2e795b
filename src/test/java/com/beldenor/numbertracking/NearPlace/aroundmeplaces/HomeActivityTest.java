package com.beldenor.numbertracking.NearPlace.aroundmeplaces;

import static com.beldenor.numbertracking.NearPlace.aroundmeplaces.PlaceListTest.dialogAfter;
import static com.beldenor.numbertracking.NearPlace.aroundmeplaces.PlaceListTest.locateAt;
import static com.beldenor.numbertracking.NearPlace.aroundmeplaces.PlaceListTest.open;
import static com.beldenor.numbertracking.NearPlace.aroundmeplaces.PlaceListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.WebReplacement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks the place-search menu reached from the main home screen and its four search screens
 * against the local web replacement, with a fixed device location in Pune for every test. Helpers
 * from PlaceListTest are used: open takes a screen and returns the activity it started, rows gives
 * a result screen's list as "name / address" lines, and dialogAfter returns a screen's dialog.
 * Each search test fills fields with type, presses the search button and compares the rows of the
 * opened screen. The offline and empty-field tests check the alert text and that no activity was
 * started.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        // The web replacement, permission and location are set before each test builds a screen.
        WebReplacement.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locateAt(18.5204, 73.8567);
    }

    /**
     * Puts text into the EditText with the given id on the given screen.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void mainHomeCardOpensTheFourSearches() throws Exception {
        // The fully qualified name is needed because this package has its own HomeActivity.
        Activity main = Robolectric.buildActivity(com.beldenor.numbertracking.activity.HomeActivity.class).setup().get();
        main.findViewById(R.id.AdContainer).performClick();
        Activity home = open(main);
        // The AdContainer card opens this package's HomeActivity, not the main one.
        assertEquals(HomeActivity.class, home.getClass());

        // The two arrays are parallel: each card must open the screen at the same index.
        int[] cards = {R.id.btn_aroundYou, R.id.btn_placeByCate, R.id.btn_withinCity, R.id.btn_searchByLatiLong};
        Class<?>[] screens = {AroundYou.class, PlaceByCategory.class, WithinCity.class, SearchByLatiLong.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void offlineTheAlertShowsAndTheCardsDoNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The alert appears during setup, before any card is pressed.
        assertEquals("Please check your Internet connection", shadowOf(dialogAfter(home)).getMessage().toString());
        home.findViewById(R.id.btn_aroundYou).performClick();
        // While offline, a card press starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aroundYouListsTheTappedTypeNearestFirst() throws Exception {
        Activity around = Robolectric.buildActivity(AroundYou.class).setup().get();
        ListView types = (ListView) around.findViewById(R.id.lv_placeTypes);
        // populateItems creates the ListView's children without a layout pass, so getChildAt(0)
        // returns a row.
        shadowOf(types).populateItems();
        types.performItemClick(types.getChildAt(0), 0, 0);
        // Results for the first type are listed nearest first: City Cooperative before Westline.
        assertEquals("City Cooperative Bank ATM / Bajirao Road, Pune\nWestline Bank ATM / Station Road, Pune\n",
                rows(open(around)));
    }

    @Test
    public void keywordInACityListsThatCitysPlaces() throws Exception {
        Activity byCategory = Robolectric.buildActivity(PlaceByCategory.class).setup().get();
        type(byCategory, R.id.et_keyword, "restaurant");
        type(byCategory, R.id.et_bykeyCity, "Mumbai");
        byCategory.findViewById(R.id.btn_keywordSearch).performClick();
        // The search uses the typed city, Mumbai, not the device's location in Pune.
        assertEquals("Harbour View Restaurant / 3 Apollo Bunder, Colaba, Mumbai, Maharashtra 400001, India\n",
                rows(open(byCategory)));
    }

    @Test
    public void withinCityFindsTheTypedNameNearby() throws Exception {
        Activity withinCity = Robolectric.buildActivity(WithinCity.class).setup().get();
        type(withinCity, R.id.et_placeName, "Coffee House");
        withinCity.findViewById(R.id.btn_withinSearch).performClick();
        assertEquals("Blue Cup Coffee House / Camp Road, Pune\n", rows(open(withinCity)));
    }

    @Test
    public void searchByLatiLongSearchesAroundTheTypedPoint() throws Exception {
        // The device is in Pune; the typed point is in Mumbai.
        Activity byLatLng = Robolectric.buildActivity(SearchByLatiLong.class).setup().get();
        type(byLatLng, R.id.et_latitude, "18.92");
        type(byLatLng, R.id.et_longitude, "72.83");
        type(byLatLng, R.id.et_llPlaceName, "Restaurant");
        byLatLng.findViewById(R.id.btn_latLngSearch).performClick();
        // The result is around the typed Mumbai point, not the device location.
        assertEquals("Harbour View Restaurant / Apollo Bunder, Mumbai\n", rows(open(byLatLng)));
    }

    @Test
    public void emptyFieldsGetTheAlertAndOpenNothing() throws Exception {
        Activity byCategory = Robolectric.buildActivity(PlaceByCategory.class).setup().get();
        type(byCategory, R.id.et_keyword, "restaurant");
        // A keyword without a city gets the alert, and nothing is opened.
        byCategory.findViewById(R.id.btn_keywordSearch).performClick();
        assertEquals("Please Enter City Name", shadowOf(dialogAfter(byCategory)).getMessage().toString());
        assertNull(shadowOf(byCategory).getNextStartedActivity());

        Activity withinCity = Robolectric.buildActivity(WithinCity.class).setup().get();
        // With nothing typed, the within-city search asks for a place name.
        withinCity.findViewById(R.id.btn_withinSearch).performClick();
        assertEquals("Please Enter Place Name", shadowOf(dialogAfter(withinCity)).getMessage().toString());
        assertNull(shadowOf(withinCity).getNextStartedActivity());

        Activity byLatLng = Robolectric.buildActivity(SearchByLatiLong.class).setup().get();
        type(byLatLng, R.id.et_llPlaceName, "Restaurant");
        // A place name without latitude and longitude gets the combined alert.
        byLatLng.findViewById(R.id.btn_latLngSearch).performClick();
        assertEquals("Please Enter Latitude, Longitude and Place Name",
                shadowOf(dialogAfter(byLatLng)).getMessage().toString());
        assertNull(shadowOf(byLatLng).getNextStartedActivity());
    }
}
