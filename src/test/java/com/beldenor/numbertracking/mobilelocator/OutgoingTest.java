/*
 * Mirrors IncommingTest for dialled calls: an outgoing-call broadcast should raise the operator
 * toast unless the outgoing toggle is off. It reuses toastsFor and assertToast from that test.
 */
package com.beldenor.numbertracking.mobilelocator;

import static com.beldenor.numbertracking.mobilelocator.IncommingTest.assertToast;
import static com.beldenor.numbertracking.mobilelocator.IncommingTest.toastsFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;

import com.beldenor.numbertracking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutgoingTest {

    @Test
    public void dialledNumberIsToastedWhileItsToggleIsOn() {
        Intent dialled = new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "9820123456");
        assertEquals(1, toastsFor(dialled));
        // The expected Mumbai text has two spaces before Telecom and must match exactly.
        assertToast(R.drawable.vodafone, "Vodafone", "Mumbai  Telecom Region");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox out = (CheckBox) settings.findViewById(R.id.out_check);
        out.performClick();
        assertEquals(0, toastsFor(dialled));
        out.performClick();
        // The same intent gets a new number; the +91 form resolves as the bare ten digits would.
        assertEquals(1, toastsFor(dialled.putExtra(Intent.EXTRA_PHONE_NUMBER, "+919840123456")));
        assertToast(R.drawable.airtel, "Airtel", "Chennai Telecom Region");
    }
}
