/*
 * Shows one contact lookup from three Intent extras (number, data and state), chooses an operator
 * icon by substring matching, and offers call, message and back actions. onCreate sets up the ad
 * SDKs, binds and fills the views, and then starts two loads: a Facebook native ad whose listener
 * is this activity, and the BannerAdd chain that falls back from Facebook to Google Mobile Ads to
 * a StartApp banner. When the Facebook native ad fails, onError requests one StartApp native ad,
 * and nativeAdListener shows its image in imgFreeApp. Both the call and message actions read the
 * number from contactData after its first line break.
 */
package com.beldenor.numbertracking.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * Here the Facebook callbacks serve only the native ad; the banner has its own anonymous listener,
 * and StartApp results go to nativeAdListener.
 */
public class ContactInfo extends Activity implements AdListener {

    public NativeAd nativeAd;

    private TextView nameView;

    private ImageView operatorIcon;

    private static String name;

    private TextView dataView, stateView;

    private CardView call;

    private CardView mesage;

    private Intent intent;

    private static String state;

    /**
     * Because contactData is static, it holds the value from the most recent onCreate of any
     * instance, and the click listeners read it only at the moment they are tapped.
     */
    static String contactData;

    FrameLayout frameLayout;

    Activity activity;

    /**
     * imgFreeApp shows the StartApp fallback image, and nativeAdListener checks it for null before
     * drawing.
     */
    ImageView imgFreeApp;

    /**
     * This field is built when the activity object is constructed, before onCreate. It is loaded
     * only from onError, and nativeAdListener reads its results.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    /**
     * Holds the first StartApp native ad received. It stays null until a non-empty result arrives,
     * and a later empty result does not clear it.
     */
    private NativeAdDetails nativeAd1 = null;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // StartApp must be initialised before either the StartApp Banner fallback or the native
        // fallback below is used.
        StartAppSDK.init(this, CommonUtilities.Startups, true);

        setContentView(R.layout.contact_click);
        activity = this;


        // Facebook SDK setup and test-device registration come before any Facebook ad object is
        // created.
        FacebookSdk.sdkInitialize(getApplicationContext());

        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);


        AddOptimization adds = new AddOptimization(this);
        adds.loadADAudiounce();

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener());

        // The ids map differently from the call-log screen: tv1 shows the number extra, tv2 the
        // data and tv3 the state.
        nameView = (TextView) findViewById(R.id.tv1);
        dataView = (TextView) findViewById(R.id.tv2);
        stateView = (TextView) findViewById(R.id.tv3);

        operatorIcon = (ImageView) findViewById(R.id.icon);

        call = (CardView) findViewById(R.id.call);
        mesage = (CardView) findViewById(R.id.msg);

        imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);

        intent = getIntent();

        // A missing extra comes back as null. The number extra is then used by the contains checks
        // below outside any try, so it must be present.
        name = intent.getStringExtra("number");
        contactData = intent.getStringExtra("data");
        state = intent.getStringExtra("state");


        nameView.setText(name);
        dataView.setText(contactData);
        stateView.setText(state);

        // Every check runs because none is an else, so the last matching substring sets the
        // operator icon. A name matching nothing keeps the layout's icon.
        if (name.contains("AIRCEL"))
            operatorIcon.setImageResource(R.drawable.aircel);
        if (name.contains("Bharti Airtel"))
            operatorIcon.setImageResource(R.drawable.airtel);

        if (name.contains("BSNL - CellOne CDMA"))
            operatorIcon.setImageResource(R.drawable.bsnlcdma);

        if (name.contains("BSNL - CellOne GSM"))
            operatorIcon.setImageResource(R.drawable.bsnlgsm);

        if (name.contains("Videocon"))
            operatorIcon.setImageResource(R.drawable.videoconmobile);

        if (name.contains("Etisalat India"))
            operatorIcon.setImageResource(R.drawable.etisalatindia);

        if (name.contains("IDEA"))
            operatorIcon.setImageResource(R.drawable.idea);

        if (name.contains("Loop Mobile"))
            operatorIcon.setImageResource(R.drawable.loopmobile);

        if (name.contains("PING CDMA (HFCL Infotel Ltd.)"))
            operatorIcon.setImageResource(R.drawable.pingcdma);

        if (name.contains("Reliance Mobile CDMA"))
            operatorIcon.setImageResource(R.drawable.reliancemobilecdma);

        if (name.contains("Reliance Mobile GSM"))
            operatorIcon.setImageResource(R.drawable.reliancemobilegsm);

        if (name.contains("Spice Communications Limited."))
            operatorIcon.setImageResource(R.drawable.spicecommunications);

        if (name.contains("S Tel"))
            operatorIcon.setImageResource(R.drawable.telenor);

        // These broader checks come last and overwrite earlier icons for a name without "GSM", so
        // a name carrying the GSM variant string keeps the GSM icon set above.
        if (name.contains("BSNL - CellOne") && !name.contains("GSM"))
            operatorIcon.setImageResource(R.drawable.bsnlcdma);

        if (name.contains("BSNL") && !name.contains("GSM"))
            operatorIcon.setImageResource(R.drawable.bsnlcdma);

        if (name.contains("T24 (BIG BAZAAR)"))
            operatorIcon.setImageResource(R.drawable.ttewntyfour);

        if (name.contains("TATA DOCOMO"))
            operatorIcon.setImageResource(R.drawable.tatadocomo);

        if (name.contains("Tata Indicom"))
            operatorIcon.setImageResource(R.drawable.tataindicom);

        if (name.contains("Uninor"))
            operatorIcon.setImageResource(R.drawable.uninor);

        if (name.contains("Virgin Mobile India CDMA"))
            operatorIcon.setImageResource(R.drawable.virginmobilecdma);

        if (name.contains("Virgin Mobile India GSM"))
            operatorIcon.setImageResource(R.drawable.virginmobilegsm);

        if (name.contains("Vodafone India"))
            operatorIcon.setImageResource(R.drawable.vodafone);

        // The listeners read contactData when tapped, not when they are attached here.
        call.setOnClickListener(new CallClickListener());

        mesage.setOnClickListener(new MessageClickListener());

        // The container is bound before the native load starts, because onAdLoaded adds the
        // rendered view to it.
        frameLayout = (FrameLayout) findViewById(R.id.BannerContainer);
        // Failures in ad creation or loading are printed and ignored; BannerAdd is in the same
        // try, so a throw from NativeAd construction skips it too.
        try {
            // Instantiate a NativeAd object.
            nativeAd = new NativeAd(this, CommonUtilities.BG_Native_KEY);

            // Set a listener to get notified on changes or when the user interact with the ad.
            nativeAd.setAdListener(this);

            // Initiate a request to load the ad.
            nativeAd.loadAd();
            BannerAdd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a Facebook banner for adViewContainer, and its listener handles the fallbacks.
     * Example: Facebook fails, then Google loads and replaces the container's children; if Google
     * also fails, a StartApp Banner is appended.
     */
    private void BannerAdd() {
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);

        final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Only the home banner placement triggers the Google fallback; an error from any
                // other placement shows nothing.
                if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME + "")) {
                    // The Google banner is attached only after it loads, and its size, unit and
                    // test device come from CommonUtilities.
                    final com.google.android.gms.ads.AdView adView_AM = new com.google.android.gms.ads.AdView(activity);
                    adView_AM.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView_AM.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    adView_AM.loadAd(adRequest);
                    adView_AM.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // Clearing first leaves the Google banner as the container's only
                                // child.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adView_AM);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // The final fallback adds a StartApp Banner without clearing the
                            // container.
                            Banner startAppAd = new Banner(ContactInfo.this);
                            RL_BannerAd.addView(startAppAd);
                        }
                    });

                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // A successful Facebook banner is added directly, and no fallback runs.
                RL_BannerAd.addView(adView);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        // Loading is asynchronous, and each outcome arrives through the listener above.
        adView.loadAd();
    }


    /**
     * Called when an ad fails to load.
     */
    @Override
    public void onError(com.facebook.ads.Ad ad, AdError error) {
        // This is the fallback for a failed Facebook native ad: it asks StartApp for one native ad
        // with its image bitmap downloaded and passes the result to nativeAdListener. That field
        // is already set, because field initializers run when the object is constructed, before
        // any callback can fire.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                        .setAdsNumber(1)    // Load 1 Native Ad
                        .setAutoBitmapDownload(true)    // Retrieve Images object (Bitmap)
                        .setPrimaryImageSize(3),
                nativeAdListener); // AdEventListener
    }

    /**
     * Called when an ad is clicked.
     */
    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }

    /**
     * Called when an impression is logged for an ad.
     */
    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }

    /**
     * Called when an ad is loaded and ready to be displayed
     */
    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        // Renders only ads from the native placement, and it uses this screen's nativeAd.
        if (ad.getPlacementId().equals(CommonUtilities.BG_Native_KEY + "")) {
            // The SDK's HEIGHT_120 template is drawn into BannerContainer, which is separate from
            // the banner chain's adViewContainer.
            View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_120);
            Log.e("Native Ad", "Loaded");
            // Add the Native Ad View to the ad container
            frameLayout.addView(adView);
        }
    }

    /**
     * This is an empty override, so pointer-capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * Takes the first ad from StartApp's list, sends its impression, then enables imgFreeApp and
     * shows the ad's bitmap. Example: a list of one ad sets nativeAd1 and the image; an empty list
     * leaves nativeAd1 unchanged, so with no earlier ad nothing is shown.
     */
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad arg0) {
            ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
            if (ads.size() > 0) {
                nativeAd1 = ads.get(0);
            }
            if (nativeAd1 != null) {
                // The impression is sent even when imgFreeApp is null.
                nativeAd1.sendImpression(ContactInfo.this);
                if (imgFreeApp != null) {
                    imgFreeApp.setEnabled(true);
                    imgFreeApp.setImageBitmap(nativeAd1.getImageBitmap());
                }
            }
        }

        // A failed StartApp load is ignored, and imgFreeApp keeps whatever the layout or an
        // earlier ad gave it.
        @Override
        public void onFailedToReceiveAd(Ad arg0) {
        }
    };

    // The number is what follows the first line break of the contact data.
    class CallClickListener implements View.OnClickListener {
        /**
         * Example: in "abc\n123" the break is at index 3, so substring(4, 7) gives "123". Only the
         * first break counts, so "a\nb\nc" yields "b\nc". If contactData is null, this throws when
         * tapped.
         */
        public void onClick(View v) {
            // Without a "\n" in contactData, indexOf returns -1 and the whole text is dialed.
            startActivity(new Intent("android.intent.action.CALL",
                    Uri.parse("tel:"
                            + contactData.substring(
                            contactData.indexOf("\n") + 1,
                            contactData.length()))));
        }
    }

    /**
     * Opens an sms: URI with ACTION_VIEW. Uri.fromParts encodes the sliced text as the
     * scheme-specific part, so any remaining line break is percent-encoded inside the URI.
     */
    class MessageClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Same slice as the call action.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts(
                    "sms",
                    contactData.substring(contactData.indexOf("\n") + 1,
                            contactData.length()), null));
            startActivity(sendIntent);
        }
    }

    /**
     * finish() closes this screen and returns to whatever is below it on the back stack.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }

    /**
     * The native ad is released before teardown. The null check covers an onCreate whose NativeAd
     * construction threw inside the try.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
