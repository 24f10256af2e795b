/*
 * Shows a short "Network turn on" toast when a received broadcast finds NetworkUtil reporting a
 * mobile or Wi-Fi status.
 */
package com.beldenor.numbertracking.compassmap.brocad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int status = NetworkUtil.getConnectivityStatus(context);
        // Mobile and Wi-Fi show the same message; any other status shows nothing.
        if (status == NetworkUtil.TYPE_MOBILE) {
            Toast.makeText(context, "Network turn on", Toast.LENGTH_SHORT).show();
        }
        if (status == NetworkUtil.TYPE_WIFI) {
            Toast.makeText(context, "Network turn on", Toast.LENGTH_SHORT).show();
        }

    }
}
