package com.beldenor.numbertracking.NearPlace.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Helpers shared by the place screens: a plain alert and the stored ad count.
 */
public class CommonUtility {

    private static final String PREF_NAME = "MapPref";

    /**
     * Shows a dialog with the title, the message and an OK button that only closes it.
     */
    public void alertDialog(Activity activity, String title, String message) {
        // The null listener makes OK only dismiss the dialog. Building it needs an Activity, not
        // the application context.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The ad count kept under "countAd" in MapPref; 0 when none is stored.
     */
    public static int GetStoreAdCountValue(Context context) throws Exception {
        // Shares the MapPref file with the search screens, so clearing that file resets the count
        // as well.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt("countAd", 0);
    }
}
