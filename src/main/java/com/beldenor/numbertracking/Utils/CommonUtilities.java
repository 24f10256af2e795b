package com.beldenor.numbertracking.Utils;

import android.content.Context;
import android.content.Intent;

import com.beldenor.numbertracking.exit.SettingActivity;

/**
 * Shared settings: the ad unit ids, the test device ids and the base addresses of the web
 * services. moreApps opens the more-apps screen.
 */
public class CommonUtilities {

    // Base addresses; each request appends its own path.
    public static String GOOGLE_API_URL = "https://maps.googleapis.com/maps/api/";
    /**
     * Both base URLs end with "/", so an appended path starts without one, as in
     * "place/nearbysearch/json".
     */
    public static String ADMIN_API_URL = "http://appadmin.example/appAdmin/index.php/api/";

    // StartApp app id.
    public static String Startups = "startapp_app_id";

    // Facebook Audience Network placements.
    public static String BG_BANNER_ON_HOME = "fb_banner_home";
    public static String BG_Native_KEY = "fb_native";
    /**
     * AddOptimization uses this id for every interstitial request.
     */
    public static String BG_Intertitial_KEY = "fb_interstitial";

    // AdMob units.
    public static String AM_BANNER_ON_HOME = "admob_banner_home";
    public static String AM_INTERTITIAL = "admob_interstitial";

    // Test devices; empty means none.
    public static String TestDeviceFB = "";
    public static String TestDeviceID = "";

    /**
     * Opens exit.SettingActivity without the "Exit Dialog" extra, so it shows the promoted apps
     * only.
     */
    public static void moreApps(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }
}
