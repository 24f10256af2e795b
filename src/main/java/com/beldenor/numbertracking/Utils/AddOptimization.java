package com.beldenor.numbertracking.Utils;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Loads a Facebook interstitial and shows it once it has loaded. The constructor keeps the screen
 * in a static field because loadADAudiounce() is static and takes no arguments.
 */
public class AddOptimization {
    private static Context context;

    public AddOptimization(Context context) {
        // Replaces the screen for every later load, including loads started through other
        // instances.
        AddOptimization.context = context;
    }

    /**
     * Requests an interstitial for the screen last passed to the constructor. Nothing is shown
     * when the request fails.
     */
    public static void loadADAudiounce() {
        // Each call makes a new ad object that requests and, once loaded, shows its own
        // interstitial.
        final InterstitialAd interstitialAd = new InterstitialAd(context, CommonUtilities.BG_Intertitial_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shown as soon as it loads, whatever the user is doing at that moment.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }
}
