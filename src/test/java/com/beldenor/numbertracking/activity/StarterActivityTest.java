/*
 * Walks the start screen's navigation loop. Start opens the home menu and finishes the start
 * screen. Back on the menu finishes the menu and starts a fresh start screen, and back there
 * starts the exit prompt. Each new start screen is expected to store itself in the static
 * StarterActivity.activity, so code that reads that field gets the live instance.
 */
package com.beldenor.numbertracking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.exit.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StarterActivityTest {

    @Test
    public void startOpensTheHomeMenuWhoseBackReturnsHereAndBackOpensTheExitPrompt() {
        StarterActivity starter = Robolectric.buildActivity(StarterActivity.class).setup().get();
        assertSame(starter, StarterActivity.activity);

        starter.findViewById(R.id.btnStart).performClick();
        Intent home = shadowOf(starter).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(starter.isFinishing());

        HomeActivity menu = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        // The menu's back press only records an intent, so building an activity from that intent
        // is what checks that the restarted screen registers itself again.
        starter = Robolectric.buildActivity(StarterActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertSame(starter, StarterActivity.activity);

        starter.onBackPressed();
        Intent exit = shadowOf(starter).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals("Exit", exit.getStringExtra("Exit Dialog"));
    }
}
