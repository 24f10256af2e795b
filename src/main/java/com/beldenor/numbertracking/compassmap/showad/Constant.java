/*
 * Shared ad settings: a start-ads flag, the bounds passed to the daily random ad count, and the
 * preference and action keys other classes read.
 */
package com.beldenor.numbertracking.compassmap.showad;

public class Constant {
    public static boolean IS_SHOW_START_ADS = true;
    public static int MAX_ADS = 5;
    public static int MIN_ADS = 5;
    public static final String TOTAL_SHOW_ADS = "TOTAL_SHOW_ADS";
    public static final String MyAction = "com.proads.MYACTION";
    public static final String MYNAME = "ScpMasterAd";
}
