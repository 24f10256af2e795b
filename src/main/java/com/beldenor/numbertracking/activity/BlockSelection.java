/*
 * Lets the user add phone numbers to a block database from three sources. The sources are a result
 * arriving under request code 1, the contacts picker (code 1001) and a call-log dialog. Each
 * source cleans the number (digits only, or the part after a '+', then one leading zero dropped),
 * opens a DatabaseClass, writes the number with both flags true and closes it again. Another card
 * opens BlockedList. onCreate also initialises the ad SDKs and starts two independent ad chains: a
 * Facebook native ad that falls back to a StartApp native image in imgFreeApp, and a banner that
 * falls back from Facebook to AdMob to StartApp.
 */
package com.beldenor.numbertracking.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.beldenor.numbertracking.DatabaseClass;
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
 * The activity is itself the Facebook AdListener for the native ad built in onCreate, so onError
 * and onAdLoaded below receive that ad's outcome; the banner has its own listener.
 */
public class BlockSelection extends AppCompatActivity implements com.facebook.ads.AdListener {

    private CardView show_list;
    AppCompatActivity activity;
    private Cursor dataCursor;
    private String phone;
    private CardView add_new;
    private CardView add_from_conrtacts;
    private CardView add_from_logs;
    private boolean cursorFlag;
    /**
     * Built at field initialisation with this activity as context; only the onError fallback loads
     * it, and nativeAdListener reads its results.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    /**
     * Holds the first StartApp native ad once one arrives; stays null when the returned list is
     * empty.
     */
    private NativeAdDetails nativeAd1 = null;
    DatabaseClass database;
    String selectedNumber;
    FrameLayout frameLayout;
    public NativeAd nativeAd;
    ImageView imgFreeApp;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as the user backing out of the picker, are ignored,
        // so nothing is written.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The number arrives as text in the "value" extra.
                case 1:
                    try {
                        String strResult = data.getStringExtra("value");
                        // Only pure digits pass: "0123" is accepted, while "", "+44 12" or "12-34"
                        // show the toast, so this branch needs no '+' handling.
                        if (strResult == null || strResult.length() <= 0 || !strResult.matches("[0-9]+")) {
                            Toast.makeText(getBaseContext(), "Number cant containt extra charachter", Toast.LENGTH_LONG).show();
                        } else {
                            // Only one zero is removed: "0123" is stored as "123", "00123" as
                            // "0123".
                            if (strResult.charAt(0) == '0') {
                                strResult = strResult.substring(1);
                            }
                            database = new DatabaseClass(BlockSelection.this);
                            database.open();
                            // A new entry gets both flags true; BlockedList later shows the two
                            // stored flags of each row as its message and call checkboxes.
                            database.createEntry(strResult, new Boolean(true), new Boolean(true));
                            database.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Result of PickContactClickListener; the data URI points at the chosen phone row.
                case 1001:
                    try {
                        Uri contctData = data.getData();
                        // Phone.NUMBER is read from the first row of the picked URI.
                        dataCursor = managedQuery(contctData, null, null, null, null);
                        if (dataCursor.moveToFirst()) {
                            phone = dataCursor.getString(dataCursor.getColumnIndexOrThrow(Phone.NUMBER));
                        }
                        // Keep only the part after '+' and drop a leading zero
                        if (phone.contains("+")) {
                            // Splitting on a literal plus turns "+44 7700" into ["", "44 7700"],
                            // so index 1 keeps the text after the first plus, spaces included.
                            String[] parts = phone.split("\\+");
                            phone = parts[1];
                        }
                        // Unlike code 1 there is no digits-only check here, so a contact stored as
                        // "077-00" is saved as "77-00".
                        if (phone.charAt(0) == '0') {
                            phone = phone.substring(1);
                        }
                        database = new DatabaseClass(BlockSelection.this);
                        database.open();
                        Log.d("Contsct Num", phone);
                        database.createEntry(phone, new Boolean(true), new Boolean(true));
                        database.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.activity_block_selection);

        // The Facebook SDK is initialised and the test device registered before any Facebook ad
        // object is created further down.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        com.facebook.ads.AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();

        activity = this;
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new BlockSelectionBackClickListener());

        show_list = (CardView) findViewById(R.id.show_list);
        show_list.setOnClickListener(new ShowListClickListener());

        database = new DatabaseClass(this);
        database.open();
        dataCursor = database.getData();

        add_from_conrtacts = (CardView) findViewById(R.id.from_contacts);
        add_from_logs = (CardView) findViewById(R.id.from_call_logs);
        imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);
        add_from_conrtacts.setOnClickListener(new BlockSelection.PickContactClickListener());
        add_from_logs.setOnClickListener(new BlockSelection.CallLogClickListener(this));
        frameLayout = (FrameLayout) findViewById(R.id.llAdContainer);
        try {
            // The ad object reports back to this activity and is destroyed with it. A load failure
            // goes to onError below, which switches to a StartApp native ad.
            nativeAd = new NativeAd(this, CommonUtilities.BG_Native_KEY);
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The banner chain starts independently of the native ad, so either can fall back without
        // affecting the other.
        BannerAdd();
    }

    class BlockSelectionBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Opens BlockedList, which reads the table in its onCreate, so numbers added here appear
     * there.
     */
    class ShowListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent mainIntent = new Intent(getApplicationContext(), BlockedList.class);
            startActivity(mainIntent);
        }
    }

    /**
     * Opens the contacts picker limited to phone-number items; the chosen item returns to
     * onActivityResult under code 1001.
     */
    class PickContactClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * Shows the device call log as a pick list and stores the chosen number. It keeps an explicit
     * reference to the activity and reaches its fields through it.
     */
    class CallLogClickListener implements View.OnClickListener {

        final BlockSelection blockSelection;

        CallLogClickListener(final BlockSelection blockSelection) {
            this.blockSelection = blockSelection;
        }

        @Override
        public void onClick(View v) {
            // Queries id, number and cached name in the provider's default order, newest call
            // first; the _ID column is required by the cursor adapter that AlertDialog builds from
            // this cursor.
            final Cursor cursor = blockSelection.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER,
                            CallLog.Calls.CACHED_NAME}, null, null,
                    CallLog.Calls.DEFAULT_SORT_ORDER);

            AlertDialog.Builder builder = new AlertDialog.Builder(blockSelection);
            // Each dialog row shows the NUMBER column, and the clicked row's position is handed to
            // CallLogItemClickListener.
            builder.setCursor(cursor, new CallLogItemClickListener(cursor), CallLog.Calls.NUMBER);
            builder.setTitle("Choose from Call Log");
            // Closed however the dialog ends, also when no number is chosen.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cursor.close();
                }
            });
            builder.create().show();
        }

        /**
         * Turns a clicked dialog position into a stored number, cleaning it the same way as the
         * contacts branch.
         */
        class CallLogItemClickListener implements DialogInterface.OnClickListener {

            private Cursor callLogCursor;

            CallLogItemClickListener(Cursor cursor) {
                callLogCursor = cursor;
            }

            @Override
            public void onClick(DialogInterface dialog, int position) {
                // Dialog positions match cursor rows one to one because the list adapter is built
                // on this same cursor.
                callLogCursor.moveToPosition(position);
                String number = callLogCursor.getString(callLogCursor.getColumnIndex(CallLog.Calls.NUMBER));
                if (number.contains("+")) {
                    String[] parts = number.split("\\+");
                    blockSelection.selectedNumber = parts[1];
                } else {
                    blockSelection.selectedNumber = number;
                }
                // Worked through both steps: "+0123" gives parts[1] "0123", which becomes "123";
                // "0456" without a plus becomes "456".
                if (blockSelection.selectedNumber.startsWith("0")) {
                    blockSelection.selectedNumber = blockSelection.selectedNumber.substring(1);
                }
                // The result and the database object are kept in the activity's fields, replacing
                // the database opened in onCreate.
                blockSelection.database = new DatabaseClass(blockSelection);
                blockSelection.database.open();
                blockSelection.database.createEntry(blockSelection.selectedNumber, new Boolean(true), new Boolean(true));
                blockSelection.database.close();
                callLogCursor.close();
            }
        }
    }

    /**
     * Fills adViewContainer with one banner: a Facebook banner first, an AdMob smart banner if
     * that fails, and a StartApp banner if AdMob fails too.
     */
    private void BannerAdd() {
        //Create a Facebook banner ad and register a listener for it
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // The placement check ties the error to this banner; "" + turns the constant into
                // a string for the comparison.
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                    //then we load a AdMob Ad instead
                    final com.google.android.gms.ads.AdView adViewAM = new com.google.android.gms.ads.AdView(activity);
                    adViewAM.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adViewAM.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    adViewAM.loadAd(adRequest);
                    adViewAM.setAdListener(new com.google.android.gms.ads.AdListener() {

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // The container is cleared before the AdMob view goes in, so it is
                                // not stacked under earlier children.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adViewAM);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            //If AdMob also was failed, we will load a StartApp banner.
                            Banner startAppBanner = new Banner(BlockSelection.this);
                            // This view is added without clearing the container first.
                            RL_BannerAd.addView(startAppBanner);
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                //It means Facebook ad loaded and we are going to add it to our RealtiveLayout.
                RL_BannerAd.addView(adView);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });

        //The loaded ad is received in onAdLoaded.
        adView.loadAd();
    }

    /**
     * Called when the Facebook native ad fails. Instead of retrying Facebook, it requests a single
     * StartApp native ad with its bitmap fetched automatically, and the result arrives in
     * nativeAdListener.
     */
    @Override
    public void onError(com.facebook.ads.Ad ad, AdError adError) {
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)    // Retrieve IconBitmap
                .setPrimaryImageSize(3), nativeAdListener);
    }

    /**
     * When an ad arrives, it takes the first one, records an impression and shows its image in
     * imgFreeApp. A failed request leaves imgFreeApp as it is.
     */
    private AdEventListener nativeAdListener = new AdEventListener() {

        @Override
        public void onReceiveAd(Ad ad) {
            ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds(); // get NativeAds list
            if (nativeAdsList.size() > 0) {
                nativeAd1 = nativeAdsList.get(0);
            }
            if (nativeAd1 != null) {
                // The impression is sent before the image view check, so it is recorded even when
                // imgFreeApp is missing.
                nativeAd1.sendImpression(BlockSelection.this);
                if (imgFreeApp != null) {
                    imgFreeApp.setEnabled(true);
                    imgFreeApp.setImageBitmap(nativeAd1.getImageBitmap());
                }
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }
    };

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        // Only the native placement is rendered; it uses the HEIGHT_300 template and goes into
        // llAdContainer.
        if (ad.getPlacementId().equals("" + CommonUtilities.BG_Native_KEY)) {
            //Show facebook native ad layout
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
        // The native ad is released before super.onDestroy, and the null check covers a failed
        // construction in onCreate.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
