package com.beldenor.numbertracking.NearPlace.utility;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.beldenor.numbertracking.compassmap.brocad.FindGPSCkecker;
import com.beldenor.numbertracking.compassmap.callback.CallSettingEnableLocation;

/**
 * The location checker of the compass screens for the place screens: confirming its settings
 * alert opens the system location settings.
 */
public class GPSTracker extends FindGPSCkecker {

    public GPSTracker(final Context context) {
        super(context, new CallSettingEnableLocation() {
            @Override
            public void settingLocation() {
                // Opens the system location screen. The location is not read again on return, so a
                // new GPSTracker is needed after enabling it.
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
    }
}
