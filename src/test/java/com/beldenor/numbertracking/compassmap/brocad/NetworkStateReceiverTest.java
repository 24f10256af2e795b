/*
 * Checks the receiver that listens for connectivity changes: it toasts "Network turn on" when the
 * active network is mobile or Wi-Fi, and shows nothing when there is no network.
 */
package com.beldenor.numbertracking.compassmap.brocad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts the toasts for one change. The counter is cleared first so earlier broadcasts don't
     * leak in, and the main looper is idled so the queued broadcast reaches the receiver before
     * counting.
     */
    private int toastsOnChange() {
        ShadowToast.reset();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.shownToastCount();
    }

    @Test
    public void mobileOrWifiShowsTheToastAndOfflineNone() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No network has been set yet, so this case uses Robolectric's default active network, a
        // connected mobile one.
        assertEquals(1, toastsOnChange());
        assertEquals("Network turn on", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, toastsOnChange());

        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, toastsOnChange());
    }
}
