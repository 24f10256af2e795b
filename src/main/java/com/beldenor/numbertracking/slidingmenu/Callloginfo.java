/*
 * Shows one call-log entry taken from the launching Intent's extras, picks a direction icon and an
 * operator icon by matching those strings, and offers call, message and back actions. onCreate
 * runs in a fixed order: it sets up the StartApp, Facebook and audience helpers, binds the views,
 * fills them, and then starts two ad loads. One is a Facebook native ad whose listener is this
 * activity. The other is the BannerAdd chain, which falls back from a Facebook banner to Google
 * Mobile Ads and then to a StartApp banner. The native ad is kept in a field so onAdLoaded can
 * render it and onDestroy can release it.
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
import com.facebook.ads.Ad;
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
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * The Facebook AdListener callbacks here only ever hear about the native ad, because onCreate
 * registers this activity solely on nativeAd and the banner has its own anonymous listener.
 */
public class Callloginfo extends Activity implements AdListener {
    Activity activity;
    TextView durationView;
    FrameLayout frameLayout;
    public NativeAd nativeAd;

    private TextView
            nameView,
            timeView;
    private ImageView typeIcon;
    private ImageView operatorIcon;
    private CardView call;
    private CardView mesage;
    private Intent intent;
    /**
     * These four are static, so every instance of this screen shares them and each onCreate
     * overwrites them with the newest Intent's extras.
     */
    private static String name;
    private static String calltime;
    private static String calltype;
    private static String calldur;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // StartApp is initialised before any StartApp Banner can be created by the fallback chain
        // in BannerAdd.
        StartAppSDK.init(this, CommonUtilities.Startups, true);

        setContentView(R.layout.calllogs_click);
        activity = this;



        // Facebook SDK setup and test-device registration happen before any Facebook ad object is
        // built further down.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        AddOptimization adds = new AddOptimization(this);
        adds.loadADAudiounce();

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener());


        // The layout ids are generic: tv1 shows the duration, tv2 the caller name and tv3 the
        // time, while tv4 is looked up but never written.
        durationView = (TextView) findViewById(R.id.tv1);
        nameView = (TextView) findViewById(R.id.tv2);
        timeView = (TextView) findViewById(R.id.tv3);
        TextView stateView = (TextView) findViewById(R.id.tv4);

        operatorIcon = (ImageView) findViewById(R.id.icon);

        typeIcon = (ImageView) findViewById(R.id.calltype);

        call = (CardView) findViewById(R.id.call);
        mesage = (CardView) findViewById(R.id.msg);

        intent = getIntent();

        // getStringExtra returns null for a missing key, so any of these four values can be null.
        name = intent.getStringExtra("CallerInfo");
        calltype = intent.getStringExtra("Calltype");
        calltime = intent.getStringExtra("CallDate");
        calldur = intent.getStringExtra("CallDur");

        // An icon is set only when calltype is exactly OUTGOING, INCOMING or MISSED, matched
        // case-sensitively, and any other value leaves the layout's default icon. If calltype is
        // null, the first equals throws, the catch prints the trace, and the screen still opens.
        try {
            if (calltype.equals("OUTGOING")) {
                typeIcon.setImageResource(R.drawable.out);
            }

            if (calltype.equals("INCOMING")) {
                typeIcon.setImageResource(R.drawable.in);
            }

            if (calltype.equals("MISSED")) {
                typeIcon.setImageResource(R.drawable.miscall);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        durationView.setText(calldur);
        nameView.setText(name);
        timeView.setText(calltime);

        // None of these checks is an else, so every one runs and the last match decides the
        // operator icon. A name matching nothing keeps the layout's icon. Because these checks sit
        // outside the try, name must be non-null by this point.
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

        // The double space is part of the searched text, so a name with a single space at that
        // spot does not match.
        if (name.contains("MTNL  DOLPHIN"))
            operatorIcon.setImageResource(R.drawable.mtnldolphin);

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

        // These two broader checks run after the specific ones and overwrite any earlier icon for
        // a name without "GSM". For example, a name containing the GSM variant string also
        // contains the shorter prefixes tested here, but the "GSM" exclusion skips both checks, so
        // the GSM icon set earlier stays.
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


        call.setOnClickListener(new CallClickListener());
        mesage.setOnClickListener(new MessageClickListener());

        // frameLayout must be bound before the native load starts, because onAdLoaded adds the
        // rendered view to it.
        frameLayout = (FrameLayout) findViewById(R.id.BannerContainer);
        // Exceptions from creating or loading either ad are printed and ignored. BannerAdd shares
        // this try, so if NativeAd construction throws, the banner is never requested.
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
     * Requests a Facebook banner for adViewContainer and relies on its listener for fallbacks.
     * Example: if the Facebook banner fails, a Google banner loads and replaces the container's
     * children; if Google also fails, a StartApp Banner is added.
     */
    private void BannerAdd() {
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);

        final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Only an error from the home banner placement starts the Google fallback; any
                // other placement ends here with nothing shown.
                if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME + "")) {
                    // The Google banner takes its size, ad unit and test device from
                    // CommonUtilities and is attached only after it loads.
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
                                // Clearing the container first leaves the Google banner as its
                                // only child, even if something was added before.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adView_AM);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // The last fallback is a StartApp Banner, which is added without
                            // clearing the container.
                            Banner startAppAd = new Banner(Callloginfo.this);
                            RL_BannerAd.addView(startAppAd);
                        }
                    });

                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // On Facebook success the banner goes straight into the container, and no fallback
                // runs.
                RL_BannerAd.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading is asynchronous, and every outcome reaches the anonymous listener above.
        adView.loadAd();
    }

    /**
     * Called when an ad fails to load.
     */
    @Override
    public void onError(Ad ad, AdError error) {

    }

    /**
     * Called when an ad is clicked.
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Called when an impression is logged for an ad.
     */
    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Called when an ad is loaded and ready to be displayed
     */
    @Override
    public void onAdLoaded(Ad ad) {
        // HEIGHT_120 selects the SDK's template of that height, and the result goes into
        // BannerContainer, not the banner chain's adViewContainer.
        if (ad.getPlacementId().equals(CommonUtilities.BG_Native_KEY + "")) {
            // Renders this screen's nativeAd field, which onCreate set.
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
     * Starts ACTION_CALL with a tel: URI built from the text currently shown in durationView
     * (tv1), which onCreate filled from the CallDur extra. The platform lets this action place a
     * call only with the CALL_PHONE permission.
     */
    class CallClickListener implements View.OnClickListener {
        public void onClick(View v) {
            startActivity(new Intent("android.intent.action.CALL",
                    Uri.parse("tel:" + durationView.getText().toString())));
        }
    }

    /**
     * Opens an sms: URI with ACTION_VIEW; Uri.fromParts encodes the text as the scheme-specific
     * part, which comes from the same view as the call action.
     */
    class MessageClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .fromParts("sms", durationView.getText().toString(), null));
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
     * The native ad is released before the activity is torn down. The null check covers an
     * onCreate in which NativeAd construction threw inside the try.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
