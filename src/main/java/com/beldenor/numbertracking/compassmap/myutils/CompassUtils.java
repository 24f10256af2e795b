package com.beldenor.numbertracking.compassmap.myutils;

import android.content.pm.PackageManager;

/**
 * Helpers for the compass screens: torch support and coordinates as degrees, minutes, seconds.
 */
public class CompassUtils {

    /**
     * This only says whether the device declares a camera flash feature.
     */
    public static boolean isFlashSupported(PackageManager pm) {
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Element 0 is the latitude, element 1 the longitude, e.g. 21°1'42"N and 105°51'15"E.
     */
    public static String[] getFormattedLocationInDegree(double latitude, double longitude) {
        return new String[]{toDegreeText(latitude, "N", "S"), toDegreeText(longitude, "E", "W")};
    }

    private static String toDegreeText(double value, String positive, String negative) {
        // Rounded to whole seconds first, so 59.6 seconds carries into the next minute.
        long seconds = Math.round(Math.abs(value) * 3600);
        return seconds / 3600 + "\u00b0" + (seconds % 3600) / 60 + "'" + seconds % 60 + "\""
                + (value >= 0 ? positive : negative);
    }
}
