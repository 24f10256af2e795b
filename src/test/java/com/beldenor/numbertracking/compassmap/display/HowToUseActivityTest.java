/*
 * Checks that the compass screen's warning button starts the how-to-use note, and that the note's
 * back arrow finishes it.
 */
package com.beldenor.numbertracking.compassmap.display;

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
public class HowToUseActivityTest {

    @Test
    public void warningButtonOpensTheNoteAndItsBackArrowCloses() {
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class).setup().get();
        compass.findViewById(R.id.home__iv_bt_warning).performClick();
        Intent intent = shadowOf(compass).getNextStartedActivity();
        assertEquals(HowToUseActivity.class.getName(), intent.getComponent().getClassName());

        // The note is built from the intent the compass screen sent, so any extras in that intent
        // reach the note.
        HowToUseActivity note = Robolectric.buildActivity(HowToUseActivity.class, intent).setup().get();
        note.findViewById(R.id.iv_note__back).performClick();
        assertTrue(note.isFinishing());
    }
}
