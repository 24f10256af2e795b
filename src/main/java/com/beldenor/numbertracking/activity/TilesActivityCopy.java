/*
 * Home screen of tiles that each open a feature screen, plus a back control that closes it. It
 * also fills two ad slots with fallbacks. The activity itself is the Facebook AdListener for a
 * native ad rendered into a frame; if that errors, a StartApp native ad is requested and its image
 * is shown in imgFreeApp. The banner tries Facebook first, then an AdMob smart banner, then a
 * StartApp banner. onDestroy releases the Facebook native ad.
 */
package com.beldenor.numbertracking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.beldenor.numbertracking.mobilelocator.NumberLocatorFragment;
import com.beldenor.numbertracking.slidingmenu.CallLogsFragment;
import com.beldenor.numbertracking.slidingmenu.ContactsFragment;
import com.beldenor.numbertracking.slidingmenu.ISDCodesFragment;
import com.beldenor.numbertracking.slidingmenu.STDCodesFragment;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class TilesActivityCopy extends AppCompatActivity implements AdListener {
    CardView card_view;
    /**
     * Six tile containers looked up in onCreate, each given a click listener that starts one
     * feature screen.
     */
    private LinearLayout llImageView1, llImageView2, llImageView3, llImageView4, llImageView5, llImageView6;
    RecyclerView AllApps_recycler_view;
    AppCompatActivity activity;
    ImageView imgFreeApp;
    /**
     * Built with this at field initialisation, before onCreate runs. Its ads are only requested
     * from the native-ad onError fallback.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    /**
     * First StartApp native ad received. It stays null until onReceiveAd gets a non-empty list.
     */
    private NativeAdDetails nativeAd1 = null;
    /**
     * Facebook native ad with this activity as its listener, so the activity's onError and
     * onAdLoaded below refer to it. It is destroyed in onDestroy.
     */
    public NativeAd nativeAd;
    FrameLayout frameLayout;

    
    /**
     * Back only finishes this screen, the same as the back image's listener.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised before the layout is inflated, ahead of the banner and native-ad
        // code that may use it.
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.newhome);


        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        AddOptimization addOptimization = new AddOptimization(this);
        addOptimization.loadADAudiounce();
        activity = this;
        llImageView1 = (LinearLayout) findViewById(R.id.llImageView1);
        llImageView2 = (LinearLayout) findViewById(R.id.llImageView2);
        llImageView3 = (LinearLayout) findViewById(R.id.llImageView3);
        llImageView4 = (LinearLayout) findViewById(R.id.llImageView4);
        llImageView5 = (LinearLayout) findViewById(R.id.llImageView5);
        llImageView6 = (LinearLayout) findViewById(R.id.llImageView6);
        card_view = (CardView) findViewById(R.id.card_view);
        AllApps_recycler_view = (RecyclerView) findViewById(R.id.AllApps_recycler_view);
        frameLayout = (FrameLayout) findViewById(R.id.llAdContainer);
        imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);

        try {
            // If constructing or loading throws, there is no native ad and no StartApp fallback,
            // because that fallback runs only from onError.
            nativeAd = new NativeAd(this, CommonUtilities.BG_Native_KEY);
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }


        BannerAdd();
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new BackButtonClickListener());
        llImageView1.setOnClickListener(new NumberLocatorClickListener());
        llImageView2.setOnClickListener(new ContactsClickListener());
        llImageView3.setOnClickListener(new CallLogsClickListener());
        llImageView4.setOnClickListener(new MainActivityClickListener());
        llImageView5.setOnClickListener(new STDCodesClickListener());
        // ISD codes uses an anonymous listener, while the other tiles use the named inner classes
        // below. Each builds its Intent from the application context.
        llImageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ISDCodesFragment.class));
            }
        });

    }

    /**
     * Receives the StartApp native ad requested in onError and shows its image in imgFreeApp.
     */
    private AdEventListener nativeAdListener = new AdEventListener() {

        @Override
        public void onReceiveAd(Ad arg0) {
            ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
            // Only the first ad is used. An empty list leaves nativeAd1 unchanged, which is null
            // unless an earlier call set it.
            if (ads.size() > 0) {
                nativeAd1 = ads.get(0);
            }
            if (nativeAd1 != null) {

                // The impression is reported before the image is shown.
                nativeAd1.sendImpression(TilesActivityCopy.this);

                // The bitmap is already downloaded because the request set auto bitmap download.
                if (imgFreeApp != null) {
                    imgFreeApp.setEnabled(true);
                    imgFreeApp.setImageBitmap(nativeAd1.getImageBitmap());
                }
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad arg0) {
        }
    };


    /**
     * Banner chain: a Facebook banner on load, or on its error an AdMob smart banner, and if AdMob
     * fails too, a StartApp banner, all in adViewContainer.
     */
    private void BannerAdd() {

        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // The placement check ties the fallback to the home banner. The empty-string
                // concatenation turns the id into a String for equals.
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                    // This local AdMob view shadows the outer Facebook adView inside this
                    // callback.
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // The container is cleared before the AdMob banner is added, so it
                                // holds only that view.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Banner startAppBanner = new Banner(TilesActivityCopy.this);
                            // Added without clearing the container first, unlike the AdMob path.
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
        // Starts the chain; everything after this happens in the listener callbacks.
        adView.loadAd();

    }

    class NumberLocatorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(getApplicationContext(), NumberLocatorFragment.class));
        }
    }

    class ContactsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(getApplicationContext(), ContactsFragment.class));
        }
    }

    class CallLogsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(getApplicationContext(), CallLogsFragment.class));
        }
    }

    class MainActivityClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }

    class BackButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }


    class STDCodesClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(getApplicationContext(), STDCodesFragment.class));
        }
    }


    /**
     * A Facebook native failure asks StartApp for one native ad with its image downloaded
     * automatically. The result arrives in nativeAdListener.
     */
    @Override
    public void onError(com.facebook.ads.Ad ad, AdError adError) {
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(3), nativeAdListener);

    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        // Renders the loaded ad with the 300-dp-high template and adds it to the ad frame, only
        // when the placement id matches the native key.
        if (ad.getPlacementId().equals("" + CommonUtilities.BG_Native_KEY)) {
            View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad", "Loaded");
            frameLayout.addView(adView);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy. It is null only if the constructor threw in onCreate.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
