/*
 * Checks that the settings screen, reached from the details menu, saves each call toggle to the
 * "call_setings" preferences and shows the saved values when opened again.
 */
package com.beldenor.numbertracking.mobilelocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.beldenor.numbertracking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void togglesAreStoredAndShownAgain() {
        DetailsActitity details = NumberLocatorFragmentTest.details(0, "9810123456");
        shadowOf(details).clickMenuItem(R.id.action_settings);
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        CheckBox in = (CheckBox) settings.findViewById(R.id.in_check);
        CheckBox out = (CheckBox) settings.findViewById(R.id.out_check);
        // With nothing stored yet, both toggles start checked.
        assertTrue(in.isChecked() && out.isChecked());
        in.performClick();

        // Preferences are read right after the click, so the toggle must write them during the
        // click.
        SharedPreferences prefs = settings.getSharedPreferences("call_setings", Context.MODE_PRIVATE);
        // Because the default is true, only a stored false can pass.
        assertFalse(prefs.getBoolean("in_call_value", true));
        assertTrue(prefs.getBoolean("out_call_value", true));

        // Rebuilding from the same intent acts as a later visit, and the in toggle now shows the
        // stored false.
        settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        assertFalse(((CheckBox) settings.findViewById(R.id.in_check)).isChecked());
        out = (CheckBox) settings.findViewById(R.id.out_check);
        assertTrue(out.isChecked());
        out.performClick();
        // The preferences object fetched earlier sees this new write as well.
        assertFalse(prefs.getBoolean("out_call_value", true));
    }
}
