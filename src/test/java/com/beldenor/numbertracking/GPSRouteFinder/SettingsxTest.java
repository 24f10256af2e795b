package com.beldenor.numbertracking.GPSRouteFinder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.beldenor.numbertracking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Checks that the Settingsx screen writes its choices to the default shared preferences. The
 * tracking interval is picked from a list dialog, the radius is typed into a dialog and kept
 * within 5000..50000, and the gps button opens the location source settings. enterRadius goes
 * through the dialog as a user would. It returns the value the box was prefilled with, which shows
 * what the screen read from preferences before the new entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsxTest {

    private Settingsx screen;

    @Test
    public void intervalRadiusAndLocationSettingsAreSaved() {
        screen = Robolectric.buildActivity(Settingsx.class).setup().get();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(screen);

        screen.findViewById(R.id.track).performClick();
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The fifth item (position 4) stores "60" minutes and announces it as 1 Hour.
        rows.performItemClick(null, 4, 4);
        assertEquals("60", pref.getString("interval", null));
        assertEquals("Tracking time interval is set to 1 Hour", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.gps).performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS",
                shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void radiusEntryIsClampedTo5000Through50000AndJunkIsNotSaved() {
        screen = Robolectric.buildActivity(Settingsx.class).setup().get();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(screen);

        // Before any radius is saved, the box shows "5000"; the typed 12000 is stored as is.
        assertEquals("5000", enterRadius("12000"));
        assertEquals("12000", pref.getString("radius", null));
        // The box shows the previous 12000; 70000 is above the maximum and is stored as 50000.
        assertEquals("12000", enterRadius("70000"));
        assertEquals("50000", pref.getString("radius", null));
        assertEquals("Around me radius is set to 50000 meters", ShadowToast.getTextOfLatestToast());
        // 4999 is below the minimum and is raised to 5000.
        enterRadius("4999");
        assertEquals("5000", pref.getString("radius", null));
        enterRadius("50000");
        assertEquals("50000", pref.getString("radius", null));
        // An eleven-digit value and an empty entry both leave the stored 50000 unchanged.
        enterRadius("99999999999");
        enterRadius("");
        assertEquals("50000", pref.getString("radius", null));
    }

    /** Opens the radius box, types the value, presses OK; returns what the box showed first. */
    private String enterRadius(String value) {
        screen.findViewById(R.id.rds).performClick();
        AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
        // The test knows no id for the dialog's input, so it finds the first EditText in the
        // dialog's view tree.
        EditText input = firstEditText(box.getWindow().getDecorView());
        String shown = input.getText().toString();
        input.setText(value);
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's work and its toast run before the caller checks
        // preferences.
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    /**
     * Depth-first search in child order; returns the first EditText found, or null if the tree has
     * none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
