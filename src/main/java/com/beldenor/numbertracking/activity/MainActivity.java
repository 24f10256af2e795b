/*
 * Shows the call-blocking settings: a checkbox stored under the isenabled key in the call_setings
 * preferences, a card that opens BlockSelection, and a back arrow that finishes the screen. It
 * also loads ads. A Facebook native ad is rendered into llAdContainer, and if it fails a StartApp
 * native ad fills imgFreeApp. A Facebook banner falls back to AdMob and then to StartApp.
 * onDestroy releases the native ad.
 */
package com.beldenor.numbertracking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements com.facebook.ads.AdListener {

    /**
     * An instance field here, set in onCreate. onAdLoaded renders it and onDestroy releases it.
     */
    public com.facebook.ads.NativeAd nativeAd;
    /**
     * Assigned in onCreate and used as the context of the AdMob fallback banner.
     */
    AppCompatActivity activity;
    /**
     * The checkbox reads these preferences once in onCreate and writes them on every change.
     */
    SharedPreferences callSettings;
    private CheckBox block_calls;
    private Cursor cursor;
    FrameLayout frameLayout;
    ImageView imgFreeApp;
    private boolean cursorFlag = false;
    private ArrayList items = null;
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    private NativeAdDetails nativeAd1 = null;
    /**
     * Receives the StartApp request made in onError. Only the first ad is used, and an empty list
     * keeps whatever nativeAd1 already held.
     */
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            // Get NativeAd object
            ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds(); // get NativeAds list

            if (nativeAdsList.size() > 0)
                nativeAd1 = nativeAdsList.get(0);

            if (nativeAd1 != null) {
                // Send Impressions for native Ad
                nativeAd1.sendImpression(MainActivity.this);
                // Set Native Ad Values to you'r View items
                if (imgFreeApp != null) {
                    imgFreeApp.setEnabled(true);
                    // Set Image
                    imgFreeApp.setImageBitmap(nativeAd1.getImageBitmap());

                }
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.activity_main_1);
        // Must be set before BannerAdd, because the banner's error handler builds the AdMob view
        // with it.
        activity = MainActivity.this;
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new BackButtonListener());
        ((CardView) findViewById(R.id.block_calls_btn)).setOnClickListener(new BlockButtonListener());

        callSettings = getApplicationContext().getSharedPreferences(
                "call_setings", Context.MODE_PRIVATE);
        block_calls = (CheckBox) findViewById(R.id.block_calls);

        // The saved flag defaults to false, so the box starts unchecked until the user turns
        // blocking on.
        if (callSettings.getBoolean("isenabled", false)) {
            block_calls.setChecked(true);
        }
        // The listener is attached only after the saved state is restored, so restoring it does
        // not write back to the preferences.
        block_calls.setOnCheckedChangeListener(new BlockCheckedListener());

        imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);
        frameLayout = (FrameLayout) findViewById(R.id.llAdContainer);
        // A failure to create or start the native ad is printed and skipped, so the banner below
        // still loads.
        try {
            nativeAd = new com.facebook.ads.NativeAd(this, CommonUtilities.BG_Native_KEY);
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        BannerAdd();
    }

    class BackButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Finishing returns to whichever screen started this one.
            finish();
        }
    }

    class BlockButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Opens the list of numbers to block on top of this screen.
            startActivity(new Intent(getApplicationContext(),
                    BlockSelection.class));
        }
    }

    class BlockCheckedListener implements
            CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            SharedPreferences.Editor edit = callSettings.edit();
            edit.putBoolean("isenabled", isChecked);
            // apply updates the in-memory value at once and writes to disk in the background.
            edit.apply();
        }
    }

    /**
     * Tries a Facebook 50dp banner, then an AdMob smart banner, then a StartApp banner. Whichever
     * succeeds goes into adViewContainer. Unlike the home screen's version, none of this is inside
     * a try block.
     */
    private void BannerAdd() {
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                String GFadplacementID = CommonUtilities.BG_BANNER_ON_HOME;
                String GMadplacementID = CommonUtilities.AM_BANNER_ON_HOME;

                if (ad.getPlacementId().equals("" + GFadplacementID))// Facebook banner failed, fall back to AdMob
                {
                    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(GMadplacementID);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // Clearing first leaves the AdMob view as the container's only
                                // child.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // The StartApp banner is appended without clearing the container.
                            Banner startAppBanner = new Banner(MainActivity.this);
                            RL_BannerAd.addView(startAppBanner);
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                RL_BannerAd.addView(adView);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        adView.loadAd();
    }

    /**
     * Runs only when the Facebook native ad from onCreate fails. It falls back to one StartApp
     * native ad with its bitmaps downloaded, which nativeAdListener then shows in imgFreeApp.
     */
    @Override
    public void onError(com.facebook.ads.Ad ad, AdError adError) {
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)                // Load a single ad
                .setAutoBitmapDownload(true)    // Retrieve ad image/icon Bitmaps
                .setPrimaryImageSize(3), nativeAdListener);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }

    /**
     * When the loaded ad's placement matches the native key, the nativeAd field is rendered with
     * the HEIGHT_300 template and appended to llAdContainer.
     */
    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        String FBfadplacementID = CommonUtilities.BG_Native_KEY;
        if (ad.getPlacementId().equals("" + FBfadplacementID)) {
            final View adView = com.facebook.ads.NativeAdView.render(this, nativeAd, com.facebook.ads.NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad", "Loaded");
            frameLayout.addView(adView);
        }
    }

    /**
     * Releases the native ad before the superclass teardown. The null check covers the case where
     * creating it in onCreate threw.
     */
    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
