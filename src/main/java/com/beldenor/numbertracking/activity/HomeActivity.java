/*
 * Shows the home menu and fills it with ads, falling back from one ad network to the next.
 * onCreate sets up the ad SDKs, binds the views and starts three loads: a Facebook native ad
 * rendered into frameLayout, a banner, and a second native ad built by hand in CustomNativeAdd.
 * The activity itself listens to the first native ad. When that ad fails, onError requests one
 * StartApp native ad, and nativeAdListener puts its image into imgFreeApp. bindView fills two app
 * grids from the shared Common.commonAllAppsArrayList, and polls every two seconds while that list
 * is empty.
 */
package com.beldenor.numbertracking.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.beldenor.numbertracking.GPSRouteFinder.Landingnew;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.AppPrefs;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.beldenor.numbertracking.compassmap.display.CompassMainActivity;
import com.beldenor.numbertracking.exit.adapter.AllAppsAdapter;
import com.beldenor.numbertracking.exit.adapter.AllAppsAdapter1;
import com.beldenor.numbertracking.exit.services.Common;
import com.beldenor.numbertracking.mobilelocator.NumberLocatorFragment;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements AdListener, View.OnClickListener {

    /**
     * Static handle assigned in onCreate before bindView runs. The grid adapters, the inflater in
     * CustomNativeAdd and the AdMob fallback view all use it as their context.
     */
    public static AppCompatActivity activity;
    CardView start, more_App;
    LinearLayout native_ad_container1;
    CardView AdContainer, AdContainer1, AdContainer2;
    AppPrefs objPref;
    RecyclerView AllApps_recycler_view, TrendingAllApps_recycler_view;
    CardView card_view, card_view_trending;
    /**
     * Created when the activity object is built, but only asked for an ad from onError, after the
     * Facebook native ad has failed.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    /**
     * Holds the first StartApp native ad once one arrives, and stays null until then.
     */
    private NativeAdDetails nativeAd1 = null;
    CardView share;
    /**
     * Set in onCreate with the activity as its listener. onAdLoaded renders this field, not the ad
     * argument it receives.
     */
    public static com.facebook.ads.NativeAd nativeAd;
    LinearLayout frameLayout;
    ImageView imgFreeApp;
    /**
     * Receives the single-ad StartApp request made in onError. Only the first ad in the list is
     * used, and its downloaded bitmap becomes imgFreeApp's image.
     */
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            // Get NativeAd object
            ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds(); // get NativeAds list

            // An empty list leaves nativeAd1 unchanged: null on the first call, so the block below
            // is skipped, or else the earlier ad, which gets its impression sent and image set
            // again.
            if (nativeAdsList.size() > 0)
                nativeAd1 = nativeAdsList.get(0);

            if (nativeAd1 != null) {
                // Send Impressions for native Ad
                nativeAd1.sendImpression(HomeActivity.this);
                // Set Native Ad Values to you'r View items
                if (imgFreeApp != null) {
                    imgFreeApp.setEnabled(true);
                    // Set Image
                    imgFreeApp.setImageBitmap(nativeAd1.getImageBitmap());

                }
            }
        }

        // On failure imgFreeApp is left exactly as it was.
        @Override
        public void onFailedToReceiveAd(Ad ad) {

        }
    };
    int counter = 0;

    /**
     * Loads a second Facebook native ad, separate from the static field, and builds its card by
     * hand from R.layout.netive_add. The outcome decides which of two slots is visible. On error
     * the AdContainer1 card, which opens more apps in onClick, is shown and native_ad_container1
     * is hidden; on load it is the reverse.
     */
    public void CustomNativeAdd() {
        // A local final instance, so the anonymous listener below can read the ad's title, body
        // and icon once it has loaded.
        final com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(this, CommonUtilities.BG_Native_KEY);
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                AdContainer1.setVisibility(View.VISIBLE);
                native_ad_container1.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                AdContainer1.setVisibility(View.GONE);
                native_ad_container1.setVisibility(View.VISIBLE);

                // Unregister last ad
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }
                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(activity);
                // Inflater Native Ad into Container
                CardView adView = (CardView) inflater.inflate(
                        R.layout.netive_add, native_ad_container1, false);
                // The card is inflated with attach set to false and then added explicitly. That
                // gives it the container's layout parameters while adding it only once.
                native_ad_container1.addView(adView);

                // Get the Ad view data containers
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Downloading and setting the ad icon.
                com.facebook.ads.NativeAd.Image adIcon = nativeAd.getAdIcon();
                com.facebook.ads.NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);


                AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered as the ad view, but clicks are limited to the
                // title and the call-to-action button in the list.
                nativeAd.registerViewForInteraction(native_ad_container1, clickableViews);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Sets up the ad SDKs, binds the views and starts all ad loads. Every failure is caught and
     * only printed, so the screen still opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised before the layout is inflated. Its native ad is only requested
        // later, from onError.
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.activity_home);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // Registers that one device id so Facebook serves it test ads. Other devices get normal ad
        // requests.
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        // The new instance is not kept; only the static call that follows uses AddOptimization.
        new AddOptimization(HomeActivity.this);
        AddOptimization.loadADAudiounce();
        // The nesting sets how far a failure reaches. An exception in bindView skips all ad
        // loading. An exception while creating the first native ad still lets BannerAdd and
        // CustomNativeAdd run.
        try {
            // Must come before bindView, because the adapters created there receive activity as
            // their context.
            activity = HomeActivity.this;
            objPref = new AppPrefs(this);
            bindView();
            try {
                // Assigned before the native ad load starts, so onAdLoaded has a container to add
                // to.
                frameLayout = (LinearLayout) findViewById(R.id.native_ad_container);
                try {
                    nativeAd = new com.facebook.ads.NativeAd(this, CommonUtilities.BG_Native_KEY);
                    nativeAd.setAdListener(this);
                    nativeAd.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BannerAdd();
                CustomNativeAdd();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries a Facebook 50dp banner first. On error it tries an AdMob smart banner, and if that
     * also fails it adds a StartApp banner. Whichever ad loads goes into adViewContainer. Any
     * exception during setup is swallowed and leaves the container empty.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);

            final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    // The placement id comparison ensures only an error for this banner's own
                    // placement starts the AdMob fallback.
                    String GFadplacementID = CommonUtilities.BG_BANNER_ON_HOME;
                    String GMadplacementID = CommonUtilities.AM_BANNER_ON_HOME;

                    if (ad.getPlacementId().equals("" + GFadplacementID))// Facebook banner failed, fall back to AdMob
                    {
                        try {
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
                                        // Clearing first means the AdMob view is the only child,
                                        // whatever the container held before.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    // The StartApp banner is appended without clearing the
                                    // container first.
                                    Banner startAppBanner = new Banner(HomeActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // The Facebook banner is added only after it loads, so a failed load never
                    // leaves an empty banner view in the layout.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }
            });
            adView.loadAd();
        } catch (Exception e) {

        }
    }

    /**
     * Looks up the screen's views and makes the activity their click listener, which sends each
     * tap to onClick. It then fills both app grids from the shared list. If the list is still
     * empty, AllAppWithoutBanner waits for it instead.
     */
    private void bindView() {
        start = (CardView) findViewById(R.id.start);
        more_App = (CardView) findViewById(R.id.more_App);
        share = (CardView) findViewById(R.id.share);
        AdContainer = (CardView) findViewById(R.id.AdContainer);
        AdContainer1 = (CardView) findViewById(R.id.AdContainer1);
        AdContainer2 = (CardView) findViewById(R.id.AdContainer2);
        native_ad_container1 = (LinearLayout) findViewById(R.id.native_ad_container1);
        imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);

        start.setOnClickListener(this);
        more_App.setOnClickListener(this);
        share.setOnClickListener(this);
        AdContainer.setOnClickListener(this);
        AdContainer2.setOnClickListener(this);
        AdContainer1.setOnClickListener(this);
        card_view = (CardView) findViewById(R.id.card_view);
        card_view_trending = (CardView) findViewById(R.id.card_view_trending);
        AllApps_recycler_view = (RecyclerView) findViewById(R.id.AllApps_recycler_view);
        TrendingAllApps_recycler_view = (RecyclerView) findViewById(R.id.TrendingAllApps_recycler_view);
        Display display = getWindowManager().getDefaultDisplay();
        int screenHeight = display.getHeight();
        // Both grids show the same list: AllApps_recycler_view uses AllAppsAdapter1 in 4 columns,
        // and TrendingAllApps_recycler_view uses AllAppsAdapter in 5.
        if (Common.commonAllAppsArrayList.size() > 0) {
            card_view.setVisibility(View.VISIBLE);
            card_view_trending.setVisibility(View.VISIBLE);
            AllAppsAdapter1 horizontalAdapter = new AllAppsAdapter1(Common.commonAllAppsArrayList, activity);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
            AllApps_recycler_view.setLayoutManager(gridLayoutManager);
            AllApps_recycler_view.setAdapter(horizontalAdapter);
            AllAppsAdapter allAppsAdapter = new AllAppsAdapter(Common.commonAllAppsArrayList, activity);
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 5);
            TrendingAllApps_recycler_view.setLayoutManager(layoutManager);
            TrendingAllApps_recycler_view.setAdapter(allAppsAdapter);
        } else {
            AllAppWithoutBanner();

        }
    }

    // Polls every two seconds until the app list is available, then fills both lists
    private void AllAppWithoutBanner() {
        // Handler() binds to the current thread's looper. Because this is called from the UI
        // thread, the runnable also runs there and may change views. It stops once the list is
        // non-empty or the screen is destroyed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Common.commonAllAppsArrayList.size() > 0) {
                    card_view.setVisibility(View.VISIBLE);
                    card_view_trending.setVisibility(View.VISIBLE);
                    AllAppsAdapter1 horizontalAdapter = new AllAppsAdapter1(Common.commonAllAppsArrayList, activity);
                    // The same 4-column grid that bindView uses.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
                    AllApps_recycler_view.setLayoutManager(gridLayoutManager);
                    AllApps_recycler_view.setAdapter(horizontalAdapter);
                    AllAppsAdapter allAppsAdapter = new AllAppsAdapter(Common.commonAllAppsArrayList, activity);
                    GridLayoutManager layoutManager = new GridLayoutManager(activity, 5);
                    TrendingAllApps_recycler_view.setLayoutManager(layoutManager);
                    TrendingAllApps_recycler_view.setAdapter(allAppsAdapter);

                } else if (!isDestroyed()) {
                    // The cards stay hidden on every empty check, so empty grids are never shown.
                    // The next check is scheduled 2000 ms later.
                    card_view.setVisibility(View.GONE);
                    card_view_trending.setVisibility(View.GONE);
                    AllAppWithoutBanner();
                }
            }
        }, 2000);

    }

    /**
     * Called only when the Facebook native ad from onCreate fails, since the activity is that ad's
     * listener. It falls back to StartApp, asking for one ad with its bitmaps downloaded
     * automatically. nativeAdListener then shows the result in imgFreeApp.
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
     * Renders the static nativeAd with the SDK's HEIGHT_300 template and appends it to
     * frameLayout. This happens only when the loaded ad's placement matches the native key.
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
     * Each listed card opens one screen with the same slide animation. AdContainer1 instead calls
     * CommonUtilities.moreApps. Taps on ids not listed do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent localIntent;
        switch (v.getId()) {
            case R.id.start:
                localIntent = new Intent(this, CompassMainActivity.class);
                startActivity(localIntent);
                // overridePendingTransition must be called right after startActivity for the
                // right_in and left_out animations to apply to this transition.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.more_App:
                localIntent = new Intent(this, TilesActivityCopy.class);
                startActivity(localIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.AdContainer2:
                localIntent = new Intent(this, Landingnew.class);
                startActivity(localIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.AdContainer:
                // This is a different class, also named HomeActivity, so it is written with its
                // full package name.
                localIntent = new Intent(this, com.beldenor.numbertracking.NearPlace.aroundmeplaces.HomeActivity.class);
                startActivity(localIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.share:
                localIntent = new Intent(this, NumberLocatorFragment.class);
                startActivity(localIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.AdContainer1:
                CommonUtilities.moreApps(this);
                break;
        }
    }

    /**
     * Opens the market details page for package_name through an ACTION_VIEW intent. startActivity
     * throws ActivityNotFoundException when no installed app handles the market scheme.
     */
    public void getApp(String package_name) {
        Intent i3 = new Intent(Intent.ACTION_VIEW);
        i3.setData(Uri.parse("market://details?id=" + package_name));
        startActivity(i3);
    }

    /**
     * Back does not simply pop the stack. It starts StarterActivity explicitly, finishes this
     * screen, and then applies the same slide animation to that transition.
     */
    @Override
    public void onBackPressed() {
        Intent localIntent = new Intent(this, StarterActivity.class);
        startActivity(localIntent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
