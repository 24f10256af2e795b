/*
 * Opens the STD codes screen and checks its 20 city rows in "City  code" form, with Ahmedabad
 * first and Pune at index 17, then checks that Back finishes it.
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
public class STDCodesFragmentTest {

    @Test
    public void listsCityCodesAndBackCloses() {
        STDCodesFragment screen = Robolectric.buildActivity(STDCodesFragment.class).setup().get();
        ListAdapter rows = ((ListView) screen.findViewById(R.id.codes_list)).getAdapter();
        assertEquals(20, rows.getCount());
        assertEquals("Ahmedabad  079", rows.getItem(0));
        // Two spaces separate city and code, and the match is exact.
        assertEquals("Pune  020", rows.getItem(17));

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
