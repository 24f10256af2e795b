/*
 * Second splash step that tries to show a full-screen interstitial before opening StarterActivity.
 * Online, it shows a non-cancelable loading dialog and loads a Facebook interstitial. If that
 * loads, the dialog is dismissed and the ad is shown, and closing it goes home. A Facebook error
 * falls back to an AdMob interstitial, whose load shows it and whose close or failure goes home.
 * Offline, it goes home directly. Every route to StarterActivity passes through callHome, and the
 * dialog field is shared by all the callbacks that dismiss it.
 */
package com.beldenor.numbertracking.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.beldenor.numbertracking.exit.services.ConnectionDetector;

public class SplashActivity1 extends Activity {
    SweetAlertDialog pDialog;
    ConnectionDetector cd;
    com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Static so the static displayInterstitial can reach it. It is set in displayAdMobInAd and
     * replaced on each fallback.
     */
    private static InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);


        Display display = getWindowManager().getDefaultDisplay(); // in Activity
        int width = display.getWidth();  // deprecated

        ProgressBar progress_status_text_ = (ProgressBar) findViewById(R.id.Progress_status_text);
        progress_status_text_.setVisibility(View.VISIBLE);
        // Side length is 8% of the display width, e.g. 1080 gives 86 pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(8 * width / 100, 8 * width / 100);

        try {
            cd = new ConnectionDetector(this);
            if (cd.isConnectingToInternet()) {
                // The dialog is shown before loading so the user sees progress. With cancel
                // disabled, it only goes away in an ad-loaded callback or in callHome.
                ProgressDialog();
                loadInterstitialAd();
            } else
                callHome();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callHome() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    // Guards against pDialog being null on the offline path or already dismissed
                    // after an ad loaded.
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A 100 ms delay, then StarterActivity replaces this screen, which finish removes
                // from the back stack.
                Intent localIntent = new Intent(SplashActivity1.this, StarterActivity.class);
                startActivity(localIntent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 100L);
    }


    /*********
     * Progress Dialog
     **********/
    public void ProgressDialog() {
        pDialog = new SweetAlertDialog(SplashActivity1.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
    }


    /**
     * The Facebook interstitial is tried first. Only its dismissal continues to StarterActivity,
     * while an error hands over to AdMob.
     */
    public void loadInterstitialAd() {
        // Instantiate an InterstitialAd object.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, CommonUtilities.BG_Intertitial_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Interstitial dismissed callback
                callHome();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Ad error callback
                Log.e("FB", "Add Error");
                Log.e("FB", "" + adError.getErrorMessage());
                // The loading dialog stays up through the fallback until AdMob loads or callHome
                // runs.
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

                try {
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed first so it does not sit over the ad.
                interstitialAd.show();
                Log.e("FB", "Add Loaded");
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAd.loadAd();
    }

    public void displayAdMobInAd() {
        try {

            // A new AdMob interstitial is created on every fallback, replacing the static
            // instance.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(CommonUtilities.AM_INTERTITIAL);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice(CommonUtilities.TestDeviceID)
                        .build();

        // The listener's callbacks drive navigation: closed or failed goes home, and loaded
        // dismisses the dialog and displays the ad.
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                callHome();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Failure goes home too, so a failed ad still leads on to StarterActivity.
                callHome();
                Log.e("AM", "Add Error");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("AM", "Add Loaded");
                try {
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // displayInterstitial shows the ad only if isLoaded reports true.
                displayInterstitial();
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Static, working on the static interstitial. Any exception, such as one from a null instance,
     * is swallowed, and nothing is shown if the ad is not loaded.
     */
    public static void displayInterstitial() {
        try {

            if (interstitial.isLoaded())
                interstitial.show();
        } catch (Exception e) {
        }
    }
}
