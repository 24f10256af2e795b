/*
 * Settings screen that lets the user pick a tracking interval and an around-me radius, stores both
 * as strings under "interval" and "radius" in the default SharedPreferences, and opens the system
 * location settings. onCreate wires the buttons and starts two ad chains. The first is a Facebook
 * native ad rendered into BannerContainer, with a StartApp native image shown in imgFreeApp when
 * it fails. The second is a Facebook banner in adViewContainer, falling back to an AdMob banner
 * and then a StartApp banner. The editor pedit is created once in onCreate and shared by every
 * dialog handler, and the native ad is released in onDestroy.
 */
package com.beldenor.numbertracking.GPSRouteFinder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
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

import java.util.ArrayList;

/**
 * Implements the Facebook AdListener itself, so the native ad created in onCreate reports onError
 * and onAdLoaded back to this activity; the banner uses its own anonymous listener instead.
 */
public class Settingsx extends AppCompatActivity implements AdListener{
    RelativeLayout bakk;
    Button radiusButton, track, gps;
    SharedPreferences pref;
    SharedPreferences.Editor pedit;
    Dialog dialog;
    ImageView imgFreeApp;
    FrameLayout frameLayout;
    ListView listView;
    public NativeAd nativeAd;
    /**
     * Created during field initialization with this activity as context; it is only asked to load
     * from onError, after the Facebook native ad has failed.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    /**
     * Holds the last StartApp native ad received; stays null until onReceiveAd gets a non-empty
     * list, and keeps its earlier value if a later list is empty.
     */
    private NativeAdDetails nativeAd1 = null;
    private com.startapp.android.publish.adsCommon.adListeners.AdEventListener nativeAdListener = new com.startapp.android.publish.adsCommon.adListeners.AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            // Ads are requested with setAdsNumber(1), so only the first entry is used; an empty
            // list leaves nativeAd1 unchanged.
            ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
            if (nativeAdsList.size() > 0)
            {
                nativeAd1 = nativeAdsList.get(0);
            }
            if (nativeAd1 != null)
            {
                // Native Ad received
                // Should call to ad.sendImpression when the ad is shown to the user.
                nativeAd1.sendImpression(Settingsx.this);
                //Render the native ad from its information.
                if (imgFreeApp!= null)
                {
                    imgFreeApp.setEnabled(true);
                    imgFreeApp.setImageBitmap(nativeAd1.getImageBitmap());
                }

            }
        }

        // No further fallback after StartApp fails: imgFreeApp keeps whatever it showed before.
        @Override
        public void onFailedToReceiveAd(Ad ad) {

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialized here, before the layout is set and before any StartApp banner or
        // native ad can be requested by the fallbacks.
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.activity_settings1);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        AddOptimization AOpt = new AddOptimization(this);
        AOpt.loadADAudiounce();

        bakk = (RelativeLayout) findViewById(R.id.bakk);
        radiusButton = (Button) findViewById(R.id.rds);
        track = (Button) findViewById(R.id.track);
        gps = (Button) findViewById(R.id.gps);
        // pref and pedit are kept in fields because the dialog callbacks write through them long
        // after onCreate returns; each write is followed by commit(), which saves synchronously.
        pref = PreferenceManager.getDefaultSharedPreferences(Settingsx.this);
        pedit = pref.edit();
        imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);
        // The bakk layout acts as a back control by routing its clicks to onBackPressed.
        bakk.setOnClickListener(new BackButtonListener());
        track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tiemIntervalDialog();
            }
        });

        radiusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radius button opens the free-entry pdBox dialog, not the preset
                // arroundMeRadiusDialog.
                pdBox();
            }
        });

        gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system location settings screen by its action string, so the user can
                // switch location on.
                startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
            }
        });
        // If any lookup or ad setup here throws, the exception is only printed. The buttons above
        // are already wired, so the settings still work without ads.
        try
        {
            frameLayout = (FrameLayout) findViewById(R.id.BannerContainer);
            // Each screen keeps its own native ad and destroys it in onDestroy.
            nativeAd = new NativeAd(Settingsx.this, CommonUtilities.BG_Native_KEY);
            // With this activity as the listener, a failure lands in onError below and starts the
            // StartApp fallback.
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
            BannerAdd();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    // Facebook Ad Listener; on error a StartApp native ad is loaded instead
    @Override
    public void onError(com.facebook.ads.Ad ad, AdError adError) {
        // Requests exactly one StartApp native ad with its bitmap downloaded automatically, so
        // nativeAdListener can put the image straight into imgFreeApp.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(3), nativeAdListener);
    }
    // Facebook Ad Listener
    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }
    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }
    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        // The placement id is compared as text against BG_Native_KEY, so only that ad is rendered.
        // It becomes a 300-high native view added to BannerContainer.
        if (ad.getPlacementId().equals(""+ CommonUtilities.BG_Native_KEY)) {
            View adView = NativeAdView.render(Settingsx.this, nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad", "Loaded");
            frameLayout.addView(adView);
        }
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Builds a three-step banner chain in adViewContainer. The Facebook banner comes first, an
     * AdMob smart banner follows when Facebook reports an error, and a StartApp Banner is used
     * when AdMob fails too.
     */
    private void BannerAdd()
    {
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(Settingsx.this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Only an error for the BG_BANNER_ON_HOME placement starts the AdMob fallback;
                // errors for other placement ids are ignored.
                if (ad.getPlacementId().equals(""+ CommonUtilities.BG_BANNER_ON_HOME)) {
                    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(Settingsx.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId((CommonUtilities.AM_BANNER_ON_HOME));
                    // TestDeviceID is registered on the request so that device receives test ads.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // Clearing the container first keeps a single banner on screen if
                                // AdMob loads again.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adView);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // Last step of the chain: the StartApp banner is added as is, with
                            // nothing tried after it.
                            Banner bannerStartApp = new Banner(Settingsx.this);
                            RL_BannerAd.addView(bannerStartApp);
                        }
                    });
                }

            }
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad)
            {
                // Ad loaded callback; a refresh loads again, so the container is cleared first
                RL_BannerAd.removeAllViews();
                RL_BannerAd.addView(adView);
            }
            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        // Request an ad
        adView.loadAd();
    }

    /**
     * Shows six preset intervals, and the tapped index selects the minute count stored under
     * "interval". For example, index 4 ("1 Hour") stores "60" and index 5 ("2 Hour") stores "120".
     */
    public void tiemIntervalDialog(){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_multichoice);
        arrayAdapter.add("10 Minutes");
        arrayAdapter.add("15 Minutes");
        arrayAdapter.add("20 Minutes");
        arrayAdapter.add("30 Minutes");
        arrayAdapter.add("1 Hour");
        arrayAdapter.add("2 Hour");
        builderSingle.setNegativeButton("cancel", new CancelButtonListener());
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label is read only for the toast, while the stored value comes from the
                // index branches below, so list order and branch order must stay matched.
                final String strName = arrayAdapter.getItem(which);
                if(which == 0){
                    pedit.putString("interval", "10");
                    pedit.commit();
                }else if(which == 1){
                    pedit.putString("interval", "15");
                    pedit.commit();
                }else if(which == 2){
                    pedit.putString("interval","20");
                    pedit.commit();
                }else if(which == 3){
                    pedit.putString("interval","30");
                    pedit.commit();
                }else if(which == 4){
                    pedit.putString("interval","60");
                    pedit.commit();
                } else if(which == 5){
                    pedit.putString("interval","120");
                    pedit.commit();
                }
                Toast.makeText(Settingsx.this, "Tracking time interval is set to "+strName, Toast.LENGTH_SHORT).show();
            }
        });
        builderSingle.show();
    }

    /**
     * Preset alternative to pdBox with seven choices in kilometres, stored under "radius" as
     * meters. For example, index 2 ("5 Kilo Meter") stores "5000" and index 6 stores "50000". As
     * in the interval dialog, list order and the index branches must match.
     */
    public void arroundMeRadiusDialog(){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arraAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_multichoice);
        arraAdapter.add("1 Kilo Meter");
        arraAdapter.add("2 Kilo Meter");
        arraAdapter.add("5 Kilo Meter");
        arraAdapter.add("10 Kilo Meter");
        arraAdapter.add("20 Kilo Meter");
        arraAdapter.add("30 Kilo Meter");
        arraAdapter.add("50 Kilo Meter");
        builderSingle.setNegativeButton("cancel", new RadiusCancelListener());
        builderSingle.setAdapter(arraAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String strName = arraAdapter.getItem(which);
                if(which == 0){
                    pedit.putString("radius", "1000");
                    pedit.commit();
                }else if(which == 1){
                    pedit.putString("radius", "2000");
                    pedit.commit();
                }else if(which == 2){
                    pedit.putString("radius","5000");
                    pedit.commit();
                }else if(which == 3){
                    pedit.putString("radius","10000");
                    pedit.commit();
                }else if(which == 4){
                    pedit.putString("radius","20000");
                    pedit.commit();
                } else if (which == 5){
                    pedit.putString("radius","30000");
                    pedit.commit();
                }else if (which == 6){
                    pedit.putString("radius","50000");
                    pedit.commit();
                }
                Toast.makeText(Settingsx.this, "Around me radius is set to "+strName, Toast.LENGTH_LONG).show();
            }
        });
        builderSingle.show();
    }

    /**
     * Free-entry radius dialog. The field is prefilled with the saved "radius", or "5000" when
     * none is saved, and OK stores a value kept within 5000-50000 meters.
     */
    public void pdBox(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Enter the radius in meters(5000-50000): ");

        RelativeLayout ll = new RelativeLayout(this);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(pref.getString("radius", "5000"));
        ll.setPadding(20, 20, 20, 20);
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        parms.setMargins(30, 30, 30, 30);
        ll.setLayoutParams(parms);
        input.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        ll.addView(input);
        builder.setView(ll);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty field, non-digit text or a number beyond int range makes
                        // parseInt throw. The catch only prints it, so nothing is saved and no
                        // toast appears.
                        try {
                            int rad = Integer
                                    .parseInt(input.getText().toString());
                            // Accepted range is 5000 through 50000 inclusive, and the typed text
                            // itself is stored; for example, 12000 stores "12000".
                            if (rad >= 5000 && rad < 50001){
                                pedit.putString("radius", input.getText()
                                        .toString());
                                pedit.commit();
                                Toast.makeText(Settingsx.this,
                                        "Around me radius is set to " + input.getText() + " meters",
                                        Toast.LENGTH_LONG).show();
                            }else if (rad > 50000){
                                pedit.putString("radius", "50000");
                                pedit.commit();
                                Toast.makeText(Settingsx.this,
                                        "Around me radius is set to 50000 meters",
                                        Toast.LENGTH_LONG).show();
                            }else if (rad < 5000){
                                pedit.putString("radius", "5000");
                                pedit.commit();
                                Toast.makeText(Settingsx.this,
                                        "Around me radius is set to 5000 meters",
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dismisses the preset radius dialog; it behaves the same as CancelButtonListener, which
     * serves the interval dialog.
     */
    class RadiusCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
    class CancelButtonListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
    /**
     * Routes clicks on bakk to onBackPressed, which finishes this activity through the default
     * back handling.
     */
    class BackButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        };
    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook native ad before the activity goes away; the null check covers
        // setup in onCreate throwing before the ad was created.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
