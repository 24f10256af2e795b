/*
 * Shows the carrier logo and location for the number and country code held in
 * NumberLocatorFragment's static fields, and surrounds them with ads. onCreate opens DBAdapters
 * and fetches a cursor with get_details. It matches column 3 of the first row against carrier
 * names to pick a drawable and shows column 4, or a fixed country label, as the location. The same
 * cursor later feeds MapClickListener and is closed, with the adapter, in onDestroy. Ads fall back
 * in chains: the Facebook native ad falls back to a StartApp native image, and the Facebook banner
 * falls back to AdMob and then to a StartApp banner.
 */
package com.beldenor.numbertracking.mobilelocator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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

public class DetailsActitity extends AppCompatActivity implements AdListener {

    /**
     * Each screen keeps its own ad, destroyed in onDestroy. onAdLoaded renders whatever this field
     * holds when the callback runs.
     */
    public NativeAd nativeAd;
    private ImageView network_provider;
    private TextView location_name;
    private CardView show_map;
    /**
     * Opened in onCreate before the lookup and closed in onDestroy. Inside the ad listener
     * callbacks, a parameter also named ad hides this field.
     */
    private DBAdapters ad;
    /**
     * The lookup result, shared by onCreate, MapClickListener and onDestroy. Column 3 is matched
     * against carrier names and column 4 is shown as the location or passed to the map screen.
     */
    Cursor details;
    /**
     * Holds this activity so anonymous ad listeners can pass it as a Context, since inside them
     * this is the listener.
     */
    AppCompatActivity activity;
    /**
     * Found in onCreate before nativeAd.loadAd is called, so onAdLoaded always has a container to
     * add the rendered ad to.
     */
    FrameLayout frameLayout;
    /**
     * Built in the field initializer with this activity and used only by the native ad fallback in
     * onError and by nativeAdListener.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // StartApp is set up with the id from CommonUtilities before any StartApp banner or native
        // ad can be requested on this screen.
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.activity_details_actitity);

        activity = DetailsActitity.this;

        // Facebook core SDK is initialised with the application context and app activation is
        // logged before any Facebook ad is created below.
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);

        // TEST DEVICE
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener());

        show_map = (CardView) findViewById(R.id.show_map);
        // Must be found before a StartApp native ad can arrive, because nativeAdListener writes
        // its bitmap here; the listener also null-checks it.
        imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);

        show_map.setOnClickListener(new MapClickListener());
        network_provider = (ImageView) findViewById(R.id.network_provider);
        location_name = (TextView) findViewById(R.id.location);
        // createDatabase and open must both run before get_details below; the adapter stays open
        // until onDestroy.
        ad = new DBAdapters(getApplicationContext());
        ad.createDatabase();
        ad.open();
        // Ad setup sits in its own try so an ad exception is only printed and the number lookup
        // below still runs.
        try{

            frameLayout = (FrameLayout) findViewById(R.id.BannerContainer);
            nativeAd = new NativeAd(this, CommonUtilities.BG_Native_KEY);
            // The listener is attached before loadAd so the result reaches this activity's onError
            // or onAdLoaded.
            nativeAd.setAdListener(this);
            nativeAd.loadAd();

            BannerAdd();

        }catch (Exception e){

            e.printStackTrace();
        }

        // Reads the static number and country code from NumberLocatorFragment, so that screen must
        // set them before starting this one.
        details = ad.get_details(NumberLocatorFragment.mobile,
                NumberLocatorFragment.country_code_value);
        // Any exception in the display logic below, such as a null country code or a null column
        // read through toString, is caught at the end and closes the screen.
        try {
            // In the 91 branch an empty cursor shows a dialog whose OK button finishes the
            // activity. Otherwise, the logo and the location text both come from the first row.
            if (NumberLocatorFragment.country_code_value.equalsIgnoreCase("91")) {
                if (details.getCount() <= 0) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                    // set title
                    alertDialogBuilder.setTitle("Location");
                    // set dialog message
                    alertDialogBuilder.setMessage("Please enter a Valid mobile number")
                            .setPositiveButton("OK",new DialogCloseListener());

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                } else if (NumberLocatorFragment.mobile == null) {
                    network_provider.setImageResource(R.drawable.idea);
                } else {
                    // A fresh cursor sits before its first row, so moveToFirst is needed before
                    // getString; without it the read throws and the catch finishes the screen.
                    details.moveToFirst();
                    // The first case-insensitive match wins; for example a stored "AIRTEL" matches
                    // the airtel branch. Any name not listed falls through to the notavailable
                    // drawable.
                    if (details.getString(3).toString().equalsIgnoreCase("idea")) {
                        network_provider.setImageResource(R.drawable.idea);
                    } else if (details.getString(3).toString().equalsIgnoreCase("airtel")) {
                        network_provider.setImageResource(R.drawable.airtel);
                    } else if (details.getString(3).toString().equalsIgnoreCase("vodafone")) {
                        network_provider.setImageResource(R.drawable.vodafone);
                    } else if (details.getString(3).toString().equalsIgnoreCase("aircel")) {
                        network_provider.setImageResource(R.drawable.aircel);
                    } else if (details.getString(3).toString().equalsIgnoreCase("RELIANCE CDMA")) {
                        network_provider.setImageResource(R.drawable.relliance);
                    } else if (details.getString(3).toString().equalsIgnoreCase("CELLONE GSM")) {
                        network_provider.setImageResource(R.drawable.cellone);
                    } else if (details.getString(3).toString().equalsIgnoreCase("LOOP MOBILE")) {
                        network_provider.setImageResource(R.drawable.loop);
                    } else if (details.getString(3).toString().equalsIgnoreCase("TATA INDICOM")) {
                        network_provider.setImageResource(R.drawable.tataindicom);
                    } else if (details.getString(3).toString().equalsIgnoreCase("DATACOM")) {
                        network_provider.setImageResource(R.drawable.datacom);
                    } else if (details.getString(3).toString().equalsIgnoreCase("ETISALAT")) {
                        network_provider.setImageResource(R.drawable.etisalat);
                    } else if (details.getString(3).toString().equalsIgnoreCase("DOLPHIN")) {
                        network_provider.setImageResource(R.drawable.dolphin);
                    } else if (details.getString(3).toString().equalsIgnoreCase("RELIANCE GSM")) {
                        network_provider.setImageResource(R.drawable.relliance);
                    } else if (details.getString(3).toString().equalsIgnoreCase("UNINOR")) {
                        network_provider.setImageResource(R.drawable.uninor);
                    } else if (details.getString(3).toString().equalsIgnoreCase("S TEL")) {
                        network_provider.setImageResource(R.drawable.stel);
                    } else if (details.getString(3).toString().equalsIgnoreCase("MTS CDMA")) {
                        network_provider.setImageResource(R.drawable.mts);
                    } else if (details.getString(3).toString().equalsIgnoreCase("TATA DOCOMO")) {
                        network_provider.setImageResource(R.drawable.docomo);
                    } else if (details.getString(3).toString().equalsIgnoreCase("CELLONE GSM")) {
                        network_provider.setImageResource(R.drawable.cellone);
                    } else if (details.getString(3).toString().equalsIgnoreCase("PING CDMA")) {
                        network_provider.setImageResource(R.drawable.ping);
                    } else if (details.getString(3).toString().equalsIgnoreCase("SPICE")) {
                        network_provider.setImageResource(R.drawable.spice);
                    } else if (details.getString(3).toString().equalsIgnoreCase("T24 (BIG BAZAAR)")) {
                        network_provider.setImageResource(R.drawable.t24);
                    } else if (details.getString(3).toString().equalsIgnoreCase("VIRGIN MOBILE GSM")) {
                        network_provider.setImageResource(R.drawable.virgin);
                    } else if (details.getString(3).toString().equalsIgnoreCase("WIND")) {
                        network_provider.setImageResource(R.drawable.wind);
                    } else if (details.getString(3).toString().equalsIgnoreCase("H3G")) {
                        network_provider.setImageResource(R.drawable.h3g);
                    } else if (details.getString(3).toString().equalsIgnoreCase("Mobilink")) {
                        network_provider.setImageResource(R.drawable.mobilink);
                    } else if (details.getString(3).toString().equalsIgnoreCase("Zong")) {
                        network_provider.setImageResource(R.drawable.zong);
                    } else if (details.getString(3).toString().equalsIgnoreCase("SCOM")) {
                        network_provider.setImageResource(R.drawable.scom);
                    } else if (details.getString(3).toString().equalsIgnoreCase("Isle of Man")) {
                        network_provider.setImageResource(R.drawable.ilse);
                    } else if (details.getString(3).toString().equalsIgnoreCase("Comcel")) {
                        network_provider.setImageResource(R.drawable.comcel);
                    } else if (details.getString(3).toString().equalsIgnoreCase("DiGi")) {
                        network_provider.setImageResource(R.drawable.digi);
                    } else if (details.getString(3).toString().equalsIgnoreCase("RighTel")) {
                        network_provider.setImageResource(R.drawable.rightel);
                    } else if (details.getString(3).toString().equalsIgnoreCase("MTN Irancell")) {
                        network_provider.setImageResource(R.drawable.irn);
                    } else {
                        network_provider.setImageResource(R.drawable.notavailable);
                    }
                    // Column 4 gives the location text, set only when a row was found in the 91
                    // branch.
                    location_name.setText(details.getString(4).toString());
                }

            } else if (NumberLocatorFragment.country_code_value.equalsIgnoreCase("92")) {
                location_name.setText("Pakisthan");
                if (details.getCount() > 0) {
                    details.moveToFirst();
                    if (details.getString(3).toString().equalsIgnoreCase("Mobilink")) {
                        network_provider.setImageResource(R.drawable.mobilink);
                    } else if (details.getString(3).toString().equalsIgnoreCase("Zong")) {
                        network_provider.setImageResource(R.drawable.zong);
                    } else if (details.getString(3).toString().equalsIgnoreCase("SCOM")) {
                        network_provider.setImageResource(R.drawable.scom);
                    } else {
                        network_provider.setImageResource(R.drawable.notavailable);
                    }

                } else {
                    network_provider.setImageResource(R.drawable.notavailable);
                }
            } else if (NumberLocatorFragment.country_code_value.equalsIgnoreCase("64")) {
                location_name.setText("New  Zealand");
                // A row whose carrier is not Vodafone leaves the logo as the layout supplied it,
                // because no else branch sets an image.
                if (details.getCount() > 0) {
                    details.moveToFirst();
                    if (details.getString(3).toString().equalsIgnoreCase("Vodafone")) {
                        network_provider.setImageResource(R.drawable.vodafone);
                    }

                } else {
                    network_provider.setImageResource(R.drawable.notavailable);
                }
            } else if (NumberLocatorFragment.country_code_value.equalsIgnoreCase("60")) {
                location_name.setText("Malaysia");
                // As in the branch above, only DiGi sets a logo; any other name keeps the layout's
                // image.
                if (details.getCount() > 0) {
                    details.moveToFirst();
                    if (details.getString(3).toString().equalsIgnoreCase("DiGi")) {
                        network_provider.setImageResource(R.drawable.digi);
                    }

                } else {
                    network_provider.setImageResource(R.drawable.notavailable);
                }
            } else if (NumberLocatorFragment.country_code_value.equalsIgnoreCase("57")) {
                location_name.setText("Columbia");
                if (details.getCount() > 0) {
                    details.moveToFirst();
                    if (details.getString(3).toString().equalsIgnoreCase("Comcel")) {
                        network_provider.setImageResource(R.drawable.comcel);
                    }
                } else {
                    network_provider.setImageResource(R.drawable.notavailable);
                }
            } else if (NumberLocatorFragment.country_code_value.equalsIgnoreCase("44")) {
                location_name.setText("United Kingdom");
                if (details.getCount() > 0) {
                    details.moveToFirst();
                    if (details.getString(3).toString().equalsIgnoreCase("Isle of Man")) {
                        network_provider.setImageResource(R.drawable.ilse);
                    }
                } else {
                    network_provider.setImageResource(R.drawable.notavailable);
                }

            } else if (NumberLocatorFragment.country_code_value.equalsIgnoreCase("39")) {
                location_name.setText("Italy");
                if (details.getCount() > 0) {
                    details.moveToFirst();

                    // TIM has no logo of its own and gets the notavailable drawable. A name
                    // matching none of the four keeps the layout's image.
                    if (details.getString(3).toString().equalsIgnoreCase("WIND")) {
                        network_provider.setImageResource(R.drawable.wind);
                    } else if (details.getString(3).toString().equalsIgnoreCase("TIM")) {
                        network_provider.setImageResource(R.drawable.notavailable);
                    } else if (details.getString(3).toString().equalsIgnoreCase("Vodafone")) {
                        network_provider.setImageResource(R.drawable.vodafone);
                    } else if (details.getString(3).toString().equalsIgnoreCase("H3G")) {
                        network_provider.setImageResource(R.drawable.h3g);
                    }
                } else {
                    network_provider.setImageResource(R.drawable.notavailable);
                }
            } else if (NumberLocatorFragment.country_code_value.equalsIgnoreCase("98")) {
                // Iran is only a default; when a row exists, the block at the end of this branch
                // overwrites it with column 4. For example, a row with location "Tehran" ends up
                // showing "Tehran".
                location_name.setText("Iran");

                if (details.getCount() > 0) {
                    details.moveToFirst();
                    if (details.getString(3).toString().equalsIgnoreCase("RighTel")) {
                        network_provider.setImageResource(R.drawable.rightel);
                    } else if (details.getString(3).toString().equalsIgnoreCase("MTN Irancell")) {
                        network_provider.setImageResource(R.drawable.irn);
                    } else {
                        network_provider.setImageResource(R.drawable.notavailable);
                    }
                } else {
                    network_provider.setImageResource(R.drawable.notavailable);
                }

                // Codes outside the listed branches set neither the label nor the logo, leaving
                // both as the layout defines them.
                if (details.getCount() > 0) {
                    location_name.setText(details.getString(4).toString());
                }
            }
        }catch (Exception e){
            finish();
        }
    }

    /**
     * Loads a Facebook banner into adViewContainer. On error it loads an AdMob smart banner, and
     * if that fails it appends a StartApp banner. The container is captured as final so the nested
     * listeners can use it.
     */
    private void BannerAdd() {

        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // The "" + prefix turns the placement constant into a String for equals. The
                // fallback runs only when the failing ad is this banner's placement.
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                    // Uses the activity field as Context because this here is the Facebook
                    // listener.
                    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    // The request is built with the test device id from CommonUtilities.
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(CommonUtilities.TestDeviceID).build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // Clears the container first so the AdMob banner replaces any
                                // earlier child instead of stacking below it.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);

                            // The StartApp banner is added without clearing the container first,
                            // so it is appended to whatever the container already holds.
                            Banner startAppBanner = new Banner(DetailsActitity.this);
                            RL_BannerAd.addView(startAppBanner);


                        }
                    });
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // The Facebook banner is added only after it has loaded, so an empty view is never
                // inserted.
                RL_BannerAd.addView(adView);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        // Starts the load; the listener above decides which of the three banners ends up in the
        // container.
        adView.loadAd();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Fills the menu from R.menu.main; returning true makes it visible.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Only nativeAd uses this activity as its listener, because the banner has its own, so this
     * runs when the Facebook native ad fails. It asks StartApp for one native ad with bitmaps
     * already downloaded and delivers it to nativeAdListener.
     */
    @Override
    public void onError(com.facebook.ads.Ad ad, AdError adError) {

        startAppNativeAd.loadAd(new NativeAdPreferences()
                        .setAdsNumber(1)                // Number of ads to load.
                        .setAutoBitmapDownload(true)    // Retrieve the image bitmaps for the ads.
                        .setPrimaryImageSize(3),
                nativeAdListener);

    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }

    /**
     * The placement check makes sure only the native ad from onCreate is rendered. It is drawn
     * with the 120-high template and added to frameLayout.
     */
    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {


        if (ad.getPlacementId().equals("" + CommonUtilities.BG_Native_KEY)) {

            // Render the Native Ad Template
            View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_120);

            Log.e("Native Ad","Loaded");

            frameLayout.addView(adView);
        }


    }

    /**
     * An empty override; pointer capture changes are ignored on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Every menu item opens SettingsActivity with request code 0, whichever item was chosen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivityForResult(new Intent(getApplicationContext(), SettingsActivity.class), 0);
        return true;
    }

    private ImageView imgFreeApp;
    /**
     * Takes the first StartApp native ad, records its impression, then shows its bitmap in
     * imgFreeApp and enables that view. If the list is empty, nativeAd1 keeps any ad stored by an
     * earlier callback.
     */
    private AdEventListener nativeAdListener = new AdEventListener() {

        @Override
        public void onReceiveAd(Ad ad) {

            ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds(); // get NativeAds list
            if(nativeAdsList.size() > 0){
                nativeAd1 = nativeAdsList.get(0);
            }

            if(nativeAd1 != null){
                nativeAd1.sendImpression(DetailsActitity.this);
                if(imgFreeApp!=null){
                    imgFreeApp.setEnabled(true);
                    imgFreeApp.setImageBitmap(nativeAd1.getImageBitmap());                    // add Ad image to some ImageView

                }

            }
        }

        // A failed StartApp native load does nothing, so imgFreeApp keeps its layout state.
        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }

    };

    /**
     * Field initializers run in textual order, so this runs after nativeAdListener is created.
     * That is harmless because the listener reads it only when a callback fires.
     */
    private NativeAdDetails nativeAd1 = null;



    /**
     * Used by the invalid-number dialog: it cancels the dialog before finishing the activity, so
     * the dialog is closed before the screen that owns it.
     */
    class DialogCloseListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {

            dialog.cancel();
            finish();

        }
    }

    /**
     * Closes this screen and returns to the previous one.
     */
    class BackClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    /**
     * With a row, the map region is column 4 of the first row. Without one, it is chosen from the
     * country code. For example, code "60" with no row sends "Malaysia", and an unlisted code
     * sends "Noregion".
     */
    class MapClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (details.getCount() > 0) {
                startActivity(new Intent(getApplicationContext(), MapActivity.class)
                        .putExtra("region", details.getString(4).toString()));
            } else {
                // The literal comes first in these equals calls, so a null country code reaches
                // the final else instead of throwing.
                if ("91".equals(NumberLocatorFragment.country_code_value)) {
                    startActivity(new Intent(getApplicationContext(), MapActivity.class)
                            .putExtra("region", "INDIA"));
                } else if ("98".equals(NumberLocatorFragment.country_code_value)) {
                    startActivity(new Intent(getApplicationContext(), MapActivity.class)
                            .putExtra("region", "Iran"));
                } else if ("39".equals(NumberLocatorFragment.country_code_value)) {
                    startActivity(new Intent(getApplicationContext(), MapActivity.class)
                            .putExtra("region", "Italy"));
                } else if ("92".equals(NumberLocatorFragment.country_code_value)) {
                    startActivity(new Intent(getApplicationContext(), MapActivity.class)
                            .putExtra("region", "Palistan"));
                } else if ("44".equals(NumberLocatorFragment.country_code_value)) {
                    startActivity(new Intent(getApplicationContext(), MapActivity.class)
                            .putExtra("region", "UK"));
                } else if ("57".equals(NumberLocatorFragment.country_code_value)) {
                    startActivity(new Intent(getApplicationContext(), MapActivity.class)
                            .putExtra("region", "Columbia"));
                } else if ("60".equals(NumberLocatorFragment.country_code_value)) {
                    startActivity(new Intent(getApplicationContext(), MapActivity.class)
                            .putExtra("region", "Malaysia"));
                } else if ("64".equals(NumberLocatorFragment.country_code_value)) {
                    startActivity(new Intent(getApplicationContext(), MapActivity.class)
                            .putExtra("region", "New Zealand"));
                } else {
                    startActivity(new Intent(getApplicationContext(), MapActivity.class)
                            .putExtra("region", "Noregion"));
                }
            }
        }
    }

    /**
     * The cursor is closed before the adapter that produced it, and the native ad is destroyed
     * only if it was created. super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        details.close();
        ad.close();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
