/*
 * Opens the ISD codes screen twice and checks each time that it lists 26 countries, with India at
 * position 9 in "Name (XX)  +code" form. It then checks that Back finishes the screen.
 */
package com.beldenor.numbertracking.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.beldenor.numbertracking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ISDCodesFragmentTest {

    @Test
    public void listsCountryCodesOnceAndBackCloses() {
        ISDCodesFragment screen = null;
        // A second opening must not repeat the countries.
        for (int i = 0; i < 2; i++) {
            screen = Robolectric.buildActivity(ISDCodesFragment.class).setup().get();
            ListAdapter rows = ((ListView) screen.findViewById(R.id.codes_list)).getAdapter();
            assertEquals(26, rows.getCount());
            // Two spaces sit between the country and its code, and the match is exact.
            assertEquals("India (IN)  +91", rows.getItem(9));
        }
        // Back is tried only on the second instance, which the loop leaves in screen.
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
