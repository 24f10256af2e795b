/*
 * Gives callers a single location reading. The constructor runs getLocation, and the getters
 * return only what that one read found, with no later updates. Callers check canGetLocation first;
 * while it is false, latitude and longitude stay 0.0. showSettingsAlert runs only when a caller
 * calls it, and its Settings button defers to the callback passed in.
 */
package com.beldenor.numbertracking.compassmap.brocad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;

import com.beldenor.numbertracking.compassmap.callback.CallSettingEnableLocation;

/**
 * Reads the last known location once, when built: from the GPS provider, else from the network
 * provider. canGetLocation is false when neither gives one (or location access is not granted);
 * showSettingsAlert then offers the caller's settingLocation.
 */
public class FindGPSCkecker {

    private Context mContext;
    private CallSettingEnableLocation callSettingEnableLocation;
    /**
     * Starts false and becomes true only when getLocation finds a location; nothing sets it back.
     */
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public FindGPSCkecker(Context context, CallSettingEnableLocation callSettingEnableLocation) {
        this.mContext = context;
        this.callSettingEnableLocation = callSettingEnableLocation;
        getLocation();
    }

    private void getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // Each read is guarded by isProviderEnabled, so a disabled GPS provider leads straight
            // to the network provider.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // The network provider is tried only when GPS gave nothing, so an older GPS fix is
            // used even if the network provider holds a newer one.
            if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // Location access not granted yet.
            e.printStackTrace();
        }
        // A SecurityException or two empty providers leave location null, so the fields keep their
        // defaults: false, 0.0 and 0.0.
        if (location != null) {
            canGetLocation = true;
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * mContext must belong to an activity for the dialog to show. This screen shows the alert only
     * when it is called.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS is settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callSettingEnableLocation.settingLocation();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; canGetLocation and the coordinates stay
                // unchanged.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
