/*
 * Checks that MainActivity's block_calls box, opened from the llImageView4 tile, starts unticked,
 * saves its state as isenabled in call_setings, shows it again in a new instance, and that
 * block_calls_btn opens BlockSelection.
 */
package com.beldenor.numbertracking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.CheckBox;

import com.beldenor.numbertracking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void blockTileSwitchIsSavedAndRestoredAndOpensBlockSelection() {
        TilesActivityCopy tiles = Robolectric.buildActivity(TilesActivityCopy.class).setup().get();
        tiles.findViewById(R.id.llImageView4).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(tiles).getNextStartedActivity()).setup().get();
        CheckBox box = (CheckBox) main.findViewById(R.id.block_calls);
        assertFalse(box.isChecked());

        box.performClick();
        assertTrue(main.getSharedPreferences("call_setings", Context.MODE_PRIVATE).getBoolean("isenabled", false));
        // A fresh instance built without an intent can get the ticked state only from the saved
        // preference.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.block_calls)).isChecked());

        again.findViewById(R.id.block_calls_btn).performClick();
        assertEquals(BlockSelection.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
