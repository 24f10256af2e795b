/*
 * Follows the Show map button from a details screen to MapActivity, which forwards the region as a
 * geo: VIEW intent and then finishes.
 */
package com.beldenor.numbertracking.mobilelocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldenor.numbertracking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void showMapSendsGeoForTheRegion() {
        DetailsActitity details = NumberLocatorFragmentTest.details(0, "9810123456");
        details.findViewById(R.id.show_map).performClick();
        Intent toMap = shadowOf(details).getNextStartedActivity();
        assertEquals("Delhi Telecom Region", toMap.getStringExtra("region"));

        // create() alone is enough because MapActivity starts the geo intent and finishes during
        // onCreate.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap).create().get();
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The query encodes the comma as %2C and spaces as %20; z=16 is the zoom value passed on
        // in the URI.
        assertEquals("geo:28.6139,77.209?q=28.6139%2C77.209(Delhi%20Telecom%20Region)&z=16",
                geo.getData().toString());
        assertTrue(map.isFinishing());
    }

    @Test
    public void punjabHasItsOwnPoint() {
        // A region passed straight in the extra, with no details screen, still gets its own
        // coordinates.
        MapActivity map = Robolectric.buildActivity(MapActivity.class,
                new Intent().putExtra("region", "Punjab Telecom Region")).create().get();
        assertEquals("geo:30.79,76.78?q=30.79%2C76.78(Punjab%20Telecom%20Region)&z=16",
                shadowOf(map).getNextStartedActivity().getData().toString());
    }
}
