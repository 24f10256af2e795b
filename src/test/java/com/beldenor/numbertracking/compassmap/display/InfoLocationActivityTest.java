/*
 * Drives the location info screen under Robolectric in two ways. In the first, a MyLocation
 * arrives in the intent under the "MY_LOCATION" extra. In the second there is no extra: a Wi-Fi
 * broadcast brings up a settings alert, then the test returns from location settings and sets a
 * fresh fix. Both tests check that coordinates appear as degrees, minutes and seconds with a
 * hemisphere letter. The second also waits for an address that WebReplacement delivers
 * asynchronously. setFix, text and PUNE_ADDRESS come from the statically imported CompassTests.
 */
package com.beldenor.numbertracking.compassmap.display;

import static com.beldenor.numbertracking.compassmap.display.CompassTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.beldenor.numbertracking.Wait;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.WebReplacement;
import com.beldenor.numbertracking.compassmap.entities.MyLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoLocationActivityTest {

    @Test
    public void showsThePassedLocationInDegreesMinutesSeconds() {
        MyLocation there = new MyLocation();
        there.setLatitude(-33.8688);
        there.setLongitude(-70.6693);
        there.setLocation("Plaza de Armas");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoLocationActivity.class)
                .putExtra("MY_LOCATION", there);
        InfoLocationActivity info = Robolectric.buildActivity(InfoLocationActivity.class, intent).setup().get();

        // -33.8688 gives 33°, then 0.8688×60 = 52.128 gives 52', and 0.128×60 = 7.68 shows as 8",
        // so seconds are rounded, not cut; the negative sign picks S.
        assertEquals("33°52'8\"S", text(info, R.id.info__tv_lati));
        // For -70.6693, 0.6693×60 = 40.158 gives 40' and 0.158×60 = 9.48 rounds to 9"; a negative
        // longitude shows as W.
        assertEquals("70°40'9\"W", text(info, R.id.info__tv_longti));
        assertEquals("Plaza de Armas", text(info, R.id.info__tv_location));
        info.findViewById(R.id.info__iv_back).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void afterTheSettingsAlertTheLookupRetriesAndTheWebAddressArrivesLater() throws Exception {
        // Started before the activity is built so that the address lookup made after the fix is
        // answered by WebReplacement.
        WebReplacement.start();
        final InfoLocationActivity info = Robolectric.buildActivity(InfoLocationActivity.class).setup().get();
        // The Wi-Fi state broadcast is what raises the settings alert; idling the main looper
        // delivers it before the dialog is fetched.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS is settings", shadowOf(alert).getTitle().toString());
        // The positive button starts location source settings for a result, which the next lines
        // read back from the shadow.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        // The fix is set before the result is delivered because the screen takes the current
        // location while handling the returned result; even a cancelled result triggers the retry.
        setFix(18.5204, 73.8567);
        shadowOf(info).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("18°31'13\"N", text(info, R.id.info__tv_lati));
        assertEquals("73°51'24\"E", text(info, R.id.info__tv_longti));
        // The address arrives off the main thread, so the test polls until it appears, while the
        // coordinates above are already set when receiveResult returns.
        Wait.until(() -> PUNE_ADDRESS.equals(text(info, R.id.info__tv_location)));
        assertEquals(PUNE_ADDRESS, text(info, R.id.info__tv_location));
    }
}
