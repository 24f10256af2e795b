package com.beldenor.numbertracking.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper. It keeps the "first time loading" flag the splash screen reads.
 */
public class AppPrefs {
    private static final String PREFS_NAME = "app_prefs";
    /**
     * Stored as a string, not a boolean, so readers compare text.
     */
    private static final String IS_FIRST_TIME_LOADING = "isFirstTimeLoading";

    private SharedPreferences appSharedPrefs;

    public AppPrefs(Context context) {
        appSharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" until a value has been stored, never null.
     */
    public String getIsFirstTimeLoading() {
        return appSharedPrefs.getString(IS_FIRST_TIME_LOADING, "");
    }

    public void setIsFirstTimeLoading(String value) {
        // apply() writes in the background, but a read through the same preferences sees the new
        // value at once.
        appSharedPrefs.edit().putString(IS_FIRST_TIME_LOADING, value).apply();
    }
}
