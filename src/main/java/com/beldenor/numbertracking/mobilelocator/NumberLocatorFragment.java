/*
 * Screen where the user picks a country code from a spinner and types a mobile number, then opens
 * DetailsActitity. onCreate sets up the ad SDKs, wires the back button, spinner and find button,
 * opens a DBAdapters database and requests a banner. The database stays open for the activity's
 * lifetime and is closed in onDestroy. The chosen code and the accepted number are not put in the
 * Intent. They are left in the public static fields country_code_value and mobile.
 */
package com.beldenor.numbertracking.mobilelocator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class NumberLocatorFragment extends AppCompatActivity  {
    AppCompatActivity activity;
    Spinner countrySpinner;
    EditText mobileNumberInput;
    private CardView find_locatioin;
    private DBAdapters ad ;
    /**
     * Set once in each onCreate from isConnectingToInternet and used only for a log line. Being
     * static, it is shared by all instances of this activity.
     */
    private static Boolean isInternetPresent;
    /**
     * Digits of the chosen country code without the plus sign, e.g. "44" for "+44(UK)". It is null
     * until the spinner listener first runs. Being public and static, it can be read from other
     * classes and outlives the activity.
     */
    public static String country_code_value = null;

    /**
     * Returns true as soon as any entry from getAllNetworkInfo is CONNECTED. It returns false when
     * the service or the array is null, when the array is empty, or when no entry is connected.
     */
    public boolean isConnectingToInternet()
    {
        ConnectivityManager connectivity = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }

        }
        return false;
    }

    /**
     * The typed number, cut to its first four characters when ten were entered. FindClickListener
     * sets it just before DetailsActitity is started.
     */
    public static  String mobile = null;
    public byte[] image;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDKs are set up here because BannerAdd, at the end of onCreate, loads banners
        // from them.
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        // The window pans instead of resizing when the keyboard opens for the number field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_main3);
        activity = this;

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        ImageView backfromnumber= (ImageView) findViewById(R.id.back);
        backfromnumber.setOnClickListener(new BackClickListener());
        // The connectivity result only feeds the log line below. The rest of onCreate runs whether
        // or not a network is connected.
        isInternetPresent = isConnectingToInternet();
        if (isInternetPresent) {

            Log.d("State", isInternetPresent + "  executing");

        }
        countrySpinner = (Spinner)findViewById(R.id.country_code);
        // countries is an instance field initializer, so it is already filled when onCreate runs.
        // Its labels must stay identical to the strings that CountrySelectedListener compares
        // against.
        ArrayAdapter adapter = new ArrayAdapter(this,R.layout.spinner_layout,countries);
        countrySpinner.setAdapter(adapter);

        countrySpinner.setOnItemSelectedListener(new CountrySelectedListener());
        find_locatioin= (CardView) findViewById(R.id.find);
        mobileNumberInput = (EditText) findViewById(R.id.mobile_number);
        // The database is created if needed and opened here, and stays open until onDestroy. The
        // find button is wired only after the database is open.
        ad=new DBAdapters(this);
        ad.createDatabase();
        ad.open();
        find_locatioin.setOnClickListener(new FindClickListener() );

        BannerAdd();
    }

    /**
     * Loads an Audience Network banner into adViewContainer. If that banner reports an error, an
     * AdMob smart banner is requested. If AdMob also fails, a StartApp banner is added instead.
     */
    private void BannerAdd() {
        final RelativeLayout RL_BannerAd= (RelativeLayout) findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(NumberLocatorFragment.this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {


            @Override
            public void onError(Ad ad, AdError adError) {
                // The ""+ turns the configured placement into text so it can be compared with
                // getPlacementId. An error for any other placement starts no fallback and leaves
                // the container empty.
                if(ad.getPlacementId().equals(""+CommonUtilities.BG_BANNER_ON_HOME))
                {
                    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // Clearing first leaves the AdMob view as the only child of the
                                // container.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adView);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // Last fallback: the StartApp banner is added without clearing the
                            // container.
                            Banner startAppBanner = new Banner(NumberLocatorFragment.this);
                            RL_BannerAd.addView(startAppBanner);
                        }
                    });
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The view is attached only after it loads, so the container stays empty while
                // loading and after an error.
                RL_BannerAd.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }

    //---------Country Code----------
    private String countries[]={"+91(India)","+98(Iran)","+39(Italy)","+92(Pakisthan)","+44(UK)","+57(Columbia)","+60(Malaysia)","+64(New Zealand)"};


    class BackClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            finish();

        }


    }

    /**
     * Maps the spinner's current item to bare digits by comparing it with each label, ignoring
     * case. A label that matches none leaves country_code_value unchanged. Android also reports
     * the spinner's first selection, so "+91(India)" normally yields "91" without a tap.
     */
    class CountrySelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+91(India)")) {
                country_code_value = "91";
            }
            else if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+98(Iran)")) {
                country_code_value = "98";
            }
            else if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+39(Italy)")) {
                country_code_value = "39";
            }
            else if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+92(Pakisthan)")) {
                country_code_value = "92";
            }
            else if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+44(UK)")) {
                country_code_value = "44";
            }
            else if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+57(Columbia)")) {
                country_code_value = "57";
            }
            else if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+60(Malaysia)")) {
                country_code_value = "60";
            }
            else if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+64(New Zealand)")) {
                country_code_value = "64";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }


    /**
     * Accepts only inputs of exactly 4 or 10 characters; characters are counted whether or not
     * they are digits. Ten characters are cut to the first four, e.g. "9876543210" becomes "9876",
     * so mobile holds four characters whenever DetailsActitity starts. Lengths 0 to 3, 5 to 9, and
     * 11 or more each show the same "Please enter a valid mobile Number" dialog and start nothing.
     */
    class FindClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // The Intent carries no extras and is used only on the accepted path.
            Intent i=new Intent(NumberLocatorFragment.this,DetailsActitity.class);
            mobile= mobileNumberInput.getText().toString();

            if (mobile.length()==4||mobile.length()==10) {
                if (mobile.length()==10) {
                    mobile = mobile.substring(0, 4);
                    Log.d("mobile",mobile);
                }
                startActivity(i);

            } else {
                if ( mobile.length() > 4 && mobile.length() < 10) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NumberLocatorFragment.this);
                    builder.setTitle("Confirm");
                    builder.setMessage("Please enter a valid mobile Number");
                    builder.setPositiveButton("OK", new InvalidNumberDialogListener());
                    android.app.AlertDialog alert = builder.create();
                    alert.show();
                } else if (mobile.length()<4) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NumberLocatorFragment.this);
                    builder.setTitle("Confirm");
                    builder.setMessage("Please enter a valid mobile Number");
                    builder.setPositiveButton("OK", new TooShortDialogListener());
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if(mobile.length()>10) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NumberLocatorFragment.this);
                    builder.setTitle("Confirm");
                    builder.setMessage("Please enter a valid mobile Number");
                    builder.setPositiveButton("OK", new TooLongDialogListener());
                    android.app.AlertDialog alert = builder.create();
                    alert.show();
                }

        }
    }

        /**
         * All three dialog listeners do the same thing: OK cancels the dialog and leaves the typed
         * text in place for editing.
         */
        class InvalidNumberDialogListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        }

        class TooShortDialogListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        }

        class TooLongDialogListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }
    }

    /**
     * Closes the database opened in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        ad.close();
        super.onDestroy();
    }
}
