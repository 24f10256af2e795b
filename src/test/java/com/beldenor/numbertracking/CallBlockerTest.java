/*
 * Checks that the app's call and SMS blocking acts on numbers in its block database only while the
 * blocking switch in shared preferences is on. Robolectric swaps TelecomManager for a shadow that
 * counts endCall requests. Each test sends a broadcast and then drains the main looper, so the
 * app's receivers have run before the assertion. The @Before step seeds one row with both flags on
 * and one with both flags turned off. Each test can then compare a flagged number, a stored but
 * unflagged number and a number absent from the table.
 */
package com.beldenor.numbertracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallBlockerTest.EndCallCounter.class)
public class CallBlockerTest {

    /** Counts the calls ended through TelecomManager. */
    @Implements(TelecomManager.class)
    public static class EndCallCounter extends ShadowTelecomManager {
        /**
         * Static so the test can read it without holding the shadow instance; blockList zeroes it
         * before each test.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            // Only counts the request; returning true reports success to the caller without ending
            // anything.
            ended++;
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void blockList() {
        EndCallCounter.ended = 0;
        DatabaseClass database = new DatabaseClass(app);
        database.open();
        // As BlockSelection stores them: the country code kept without "+", or a leading zero dropped.
        database.createEntry("919822012345", true, true);
        // This row is created with both flags on and then has both cleared, so it exists in the
        // table but must not be blocked.
        database.createEntry("9841012345", true, true);
        database.EditCALL("9841012345", false);
        database.EditMSG("9841012345", false);
        database.close();
    }

    @Test
    public void ringingCallFromNumberWithCallFlagIsEndedOnlyWhileSwitchIsOn() {
        // No preference has been written yet, so the switch is off and even the flagged number
        // rings through.
        ring("+919822012345");
        assertEquals(0, EndCallCounter.ended);

        switchOn();
        // A stored number with its call flag cleared and a number not stored at all must both ring
        // through.
        ring("+919841012345");
        ring("+915550001111");
        assertEquals(0, EndCallCounter.ended);
        ring("+919822012345");
        // Exactly one call ended: only the flagged number, and only after switchOn.
        assertEquals(1, EndCallCounter.ended);
    }

    @Test
    public void smsFromNumberWithMessageFlagIsAbortedOnlyWhileSwitchIsOn() {
        final int[] delivered = {0};
        // In an ordered broadcast, priority -1 runs this counter after receivers at the default
        // priority 0. It therefore counts a message only if no earlier receiver aborted the
        // broadcast.
        IntentFilter after = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        after.setPriority(-1);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                delivered[0]++;
            }
        }, after);

        // With the switch off, the flagged sender's message reaches the counter.
        sms("198922103254");
        assertEquals(1, delivered[0]);

        switchOn();
        sms("198922103254");
        // The count stays at 1 because the app's receiver aborted the broadcast before it got
        // here.
        assertEquals(1, delivered[0]);
        // A sender other than the flagged one is delivered even with the switch on.
        sms("198914103254");
        assertEquals(2, delivered[0]);
    }

    private void switchOn() {
        // The file name and key are spelled as the app reads them. commit writes synchronously, so
        // the next broadcast already sees the switch on.
        app.getSharedPreferences("call_setings", Context.MODE_PRIVATE).edit().putBoolean("isenabled", true).commit();
    }

    private void ring(String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Broadcasts are dispatched on the main looper; idling runs the receivers before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Delivers a GSM SMS-DELIVER from the international number given in semi-octets
     * ("198922103254" is +919822012345).
     */
    private void sms(String sender) {
        // Only the sender's semi-octets change between calls; the header before them and the rest
        // of the PDU stay fixed.
        byte[] pdu = hex("00040C91" + sender + "00009930925161958002E834");
        // Sent ordered so receivers run one at a time by priority, and an abort stops the
        // lower-priority counter.
        app.sendOrderedBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] hex(String s) {
        // Two hex digits make one byte. For example, "0C91" gives 2 bytes: 12, and 0x91 cast to a
        // signed byte, which is -111. An odd trailing digit is dropped by the integer division.
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
