package com.beldenor.numbertracking.compassmap.entities;

/**
 * Values shared by the compass screens.
 */
public class AppConstant {
    /**
     * True when the device has both an accelerometer and a magnetometer. Set by CompassGPS.
     */
    public static boolean IS_SENSOR;
}
