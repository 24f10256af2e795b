/*
 * Static helpers over one private preferences file, FILE_NAME, which holds the install time and ad
 * counters. startApp seeds the first-run values, getTimeInstall reads the install time back, and
 * checkMaxShow tests the daily ad budget that Utils.CheckNewDay writes under
 * Constant.TOTAL_SHOW_ADS.
 */
package com.beldenor.numbertracking.compassmap.showad;

import android.content.Context;
import android.content.SharedPreferences;

public class TcpSharedPreMethod {
    public static final String FILE_NAME = "SharedPrefFile";
    public static final String LAST_START_AD = "last_start_ad";
    public static final long TIME_START_ADS = 80000;
    public static final String LAST_TIME_SHOW_ADS = "LAST_TIME_SHOW_ADS";
    public static final String SHOWRATE = "SHOWRATE";
    public static final String COUNT_SHOW_DAY = "COUNT_SHOW_DAY";
    public static final String COUNT_OPEN_APP = "COUNT_OPEN_APP";
    public static final String RATED_IN_PLAY = "RATED_IN_PLAY";
    public static final String FIRST_OPEN_APP = "first_opne_app";
    public static final String IS_TURN_ON_ADS = "IS_TURN_ON_ADS";

    public static void startApp(Context context) {
        SharedPreferences sharef = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // A stored 0 means the first-run values have not been written yet, so this block runs once
        // unless the file is cleared.
        long timeInstall = sharef.getLong(FIRST_OPEN_APP, 0);
        if (timeInstall == 0) {
            // Stored in seconds, not milliseconds, so any comparison with the value from
            // getTimeInstall must also divide System.currentTimeMillis() by 1000.
            sharef.edit().putLong(FIRST_OPEN_APP, System.currentTimeMillis() / 1000).commit();
            sharef.edit().putBoolean(IS_TURN_ON_ADS, false).commit();
            // Each put is committed separately, so a failure partway leaves some first-run keys
            // written and others missing.
            sharef.edit().putInt(COUNT_OPEN_APP, 5).commit();
        }
    }

    public static long getTimeInstall(Context context) {
        SharedPreferences sharef = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Returns 0 until startApp has run.
        return sharef.getLong(FIRST_OPEN_APP,0);
    }

    public static boolean checkMaxShow(Context context) {
        SharedPreferences sharef = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0 and gives false; any count of at least one gives true.
        int totalAds = sharef.getInt(Constant.TOTAL_SHOW_ADS, 0);
        if (totalAds > 0) {
            return true;
        } else {
            return false;
        }
    }
}
