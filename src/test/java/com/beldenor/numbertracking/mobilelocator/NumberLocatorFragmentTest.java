/*
 * Exercises the number lookup. find sets the country and number on NumberLocatorFragment and taps
 * Find, details follows the started intent into DetailsActitity, and logo and location read the
 * result. Covered cases are known Indian and Iranian numbers, and an unrecognised Indian prefix
 * that still opens details but shows a dialog there. Numbers of the wrong length are refused on
 * the locator itself, with a differently worded dialog. Other tests in the package reuse these
 * helpers.
 */
package com.beldenor.numbertracking.mobilelocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldenor.numbertracking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NumberLocatorFragmentTest {

    /** Picks a country, types the number and taps Find on the number locator. */
    static NumberLocatorFragment find(int country, String number) {
        NumberLocatorFragment locator = Robolectric.buildActivity(NumberLocatorFragment.class).setup().get();
        ((Spinner) locator.findViewById(R.id.country_code)).setSelection(country);
        // Idling after setSelection lets the spinner's selection callback run before the number is
        // typed, so the lookup uses the chosen country.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) locator.findViewById(R.id.mobile_number)).setText(number);
        locator.findViewById(R.id.find).performClick();
        return locator;
    }

    /** Looks the number up and opens the details screen the locator starts. */
    static DetailsActitity details(int country, String number) {
        Intent next = shadowOf(find(country, number)).getNextStartedActivity();
        // Confirms that Find started the details screen and not something else before building it.
        assertEquals(DetailsActitity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DetailsActitity.class, next).setup().get();
    }

    static int logo(DetailsActitity details) {
        // Reads the drawable resource id Robolectric recorded, so the check is on which logo was
        // set, not on pixels.
        return shadowOf(((ImageView) details.findViewById(R.id.network_provider)).getDrawable())
                .getCreatedFromResId();
    }

    static String location(DetailsActitity details) {
        return ((TextView) details.findViewById(R.id.location)).getText().toString();
    }

    @Test
    public void knownNumberShowsOperatorLogoAndLocation() {
        DetailsActitity india = details(0, "9810123456");
        assertEquals(R.drawable.airtel, logo(india));
        assertEquals("Delhi Telecom Region", location(india));

        // Spinner index 1 is Iran; four digits such as 9210 are enough to pick the operator and
        // city.
        DetailsActitity iran = details(1, "9210");
        assertEquals(R.drawable.rightel, logo(iran));
        assertEquals("Tehran", location(iran));
    }

    @Test
    public void unknownIndianPrefixGetsDialogWhoseOkClosesDetails() {
        // This prefix passes the locator's length check, so details opens and raises the dialog
        // itself.
        DetailsActitity details = details(0, "1234");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter a Valid mobile number", shadowOf(dialog).getMessage().toString());
        // OK closes the details screen; idling then runs the work the click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.isFinishing());
    }

    @Test
    public void wrongLengthGetsDialogAndNoLookup() {
        // Five, three and eleven digits are refused, while four (1234) and ten (9810123456) pass,
        // so the rule is not a simple minimum or maximum.
        for (String number : new String[] {"98101", "981", "98101234567"}) {
            NumberLocatorFragment locator = find(0, number);
            assertEquals("Please enter a valid mobile Number",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // No started activity shows the lookup never ran.
            assertNull(shadowOf(locator).getNextStartedActivity());
        }
    }
}
