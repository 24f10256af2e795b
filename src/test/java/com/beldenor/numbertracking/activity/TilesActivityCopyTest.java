/*
 * Clicks each of the six home tiles in turn and checks, by class name, which component each click
 * starts.
 */
package com.beldenor.numbertracking.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.mobilelocator.NumberLocatorFragment;
import com.beldenor.numbertracking.slidingmenu.CallLogsFragment;
import com.beldenor.numbertracking.slidingmenu.ContactsFragment;
import com.beldenor.numbertracking.slidingmenu.ISDCodesFragment;
import com.beldenor.numbertracking.slidingmenu.STDCodesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TilesActivityCopyTest {

    @Test
    public void everyTileOpensItsScreen() {
        TilesActivityCopy tiles = Robolectric.buildActivity(TilesActivityCopy.class).setup().get();
        // tileIds and screens are parallel arrays: the tile at index i must start screens[i]. A
        // tile that is added or moved needs the same change in both arrays, and screens must be at
        // least as long as tileIds because the loop runs to tileIds.length.
        int[] tileIds = {R.id.llImageView1, R.id.llImageView2, R.id.llImageView3,
                R.id.llImageView4, R.id.llImageView5, R.id.llImageView6};
        Class<?>[] screens = {NumberLocatorFragment.class, ContactsFragment.class, CallLogsFragment.class,
                MainActivity.class, STDCodesFragment.class, ISDCodesFragment.class};
        for (int i = 0; i < tileIds.length; i++) {
            tiles.findViewById(tileIds[i]).performClick();
            // getNextStartedActivity takes one intent off the queue per click, so each assertion
            // sees only its own tile's start.
            assertEquals(screens[i].getName(),
                    shadowOf(tiles).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
