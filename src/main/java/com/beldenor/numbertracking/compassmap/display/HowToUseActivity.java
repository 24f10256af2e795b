/*
 * Shows the activity_screen_note layout with a back button and a banner ad. onCreate starts the
 * StartApp, Facebook and analytics SDKs, sets the layout and only then calls BannerAdd, which
 * needs the adViewContainer view. BannerAdd tries ad networks in turn: a Facebook banner first, an
 * AdMob smart banner if that errors, and a StartApp banner if AdMob also fails to load.
 */
package com.beldenor.numbertracking.compassmap.display;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class HowToUseActivity extends AppCompatActivity {
    private ImageView ivBack;

    /**
     * Errors while building or loading the Facebook banner, or while building the AdMob fallback,
     * are caught and ignored, leaving the container unchanged.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, CommonUtilities.BG_BANNER_ON_HOME, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The fallback runs only for the placement this view was created with,
                    // compared as a string.
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(HowToUseActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            // The request is built with the test device id from CommonUtilities
                            // before loadAd starts it.
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clearing before adding keeps a single banner in the
                                        // container when the AdMob view loads.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    // Last fallback: a StartApp banner is added without clearing
                                    // the container first.
                                    Banner startAppBanner = new Banner(HowToUseActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception e) {

                        }
                    }


                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook banner is added only once it has loaded, so an unloaded view
                    // never occupies the container.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised before the layout is set; the Facebook SDK, app event logging
        // and audience ad loading follow.
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.activity_screen_note);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        // BannerAdd must come after setContentView, because it looks up adViewContainer in this
        // layout.
        BannerAdd();
        ivBack = (ImageView) findViewById(R.id.iv_note__back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
