/*
 * Tests that a ringing-call broadcast raises a custom toast naming the caller's operator and
 * location, and that unchecking the incoming toggle on SettingsActivity suppresses it. toastsFor
 * and assertToast are package-level helpers that OutgoingTest also uses.
 */
package com.beldenor.numbertracking.mobilelocator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldenor.numbertracking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IncommingTest {

    /** Sends the broadcast as the system would and returns how many toasts it brought. */
    static int toastsFor(Intent broadcast) {
        // Robolectric keeps a running toast count across the test, so the helper returns the
        // difference rather than the total.
        int before = ShadowToast.shownToastCount();
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
        // The receiver's work runs on the main looper; idling it ensures the toast is shown before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.shownToastCount() - before;
    }

    static void assertToast(int logo, String operator, String location) {
        // Only the most recent toast is inspected, so call this straight after the toastsFor that
        // produced it.
        View view = ShadowToast.getLatestToast().getView();
        assertEquals(logo, shadowOf(((ImageView) view.findViewById(R.id.privider_image)).getDrawable())
                .getCreatedFromResId());
        assertEquals(operator, ((TextView) view.findViewById(R.id.privider)).getText().toString());
        assertEquals(location, ((TextView) view.findViewById(R.id.location)).getText().toString());
    }

    @Test
    public void ringingCallerIsToastedWhileItsToggleIsOn() {
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra("incoming_number", "+989011234567");
        assertEquals(1, toastsFor(ringing));
        assertToast(R.drawable.irn, "MTN Irancell", "Tehran");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox in = (CheckBox) settings.findViewById(R.id.in_check);
        // Unchecking stores the incoming setting, which the receiver consults on the next ring.
        in.performClick();
        assertEquals(0, toastsFor(ringing));
        in.performClick();
        // putExtra replaces the number on the same intent, so the state is still RINGING; the +91
        // form still finds the Indian operator.
        assertEquals(1, toastsFor(ringing.putExtra("incoming_number", "+919810123456")));
        assertToast(R.drawable.airtel, "Airtel", "Delhi Telecom Region");
    }
}
