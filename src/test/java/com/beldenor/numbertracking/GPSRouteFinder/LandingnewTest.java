package com.beldenor.numbertracking.GPSRouteFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.WebReplacement;
import com.beldenor.numbertracking.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks navigation into the route finder. The home screen's AdContainer2 card starts Landingnew,
 * and each of Landingnew's four cards starts the screen at the same index of the parallel screens
 * array, compared by class name. A back press on Landingnew must finish it.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingnewTest {

    @Test
    public void homeCardOpensTheMenuWhoseFourCardsOpenTheRouteFinderScreens() {
        // WebReplacement.start() runs before the home screen is built.
        WebReplacement.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.AdContainer2).performClick();
        assertEquals(Landingnew.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Landingnew landing = Robolectric.buildActivity(Landingnew.class).setup().get();
        // The two arrays are parallel: the card at index i must open the screen at index i.
        int[] cards = {R.id.card_earthMap, R.id.card_nearBy, R.id.card_bookmark, R.id.card_settings};
        Class<?>[] screens = {EarthMap.class, NearByPlaces.class, Bookmark.class, Settingsx.class};
        for (int i = 0; i < cards.length; i++) {
            landing.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        }

        // Back finishes the landing screen.
        landing.onBackPressed();
        assertTrue(landing.isFinishing());
    }
}
