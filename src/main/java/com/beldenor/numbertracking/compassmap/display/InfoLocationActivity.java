/*
 * Shows the device's latitude, longitude and looked-up address, and loads a banner ad. onCreate
 * shows any MyLocation passed in the intent, then registers a Wi-Fi state receiver whose connected
 * callbacks run setUpGPS. setUpGPS reads a fix from FindGPSCkecker, writes the formatted
 * coordinates, and starts GetLocationAsyntask, which later returns the address through updateData.
 * When no fix is available, the location settings screen can be opened through settingLocation,
 * and onActivityResult retries setUpGPS. The receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.beldenor.numbertracking.compassmap.display;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.beldenor.numbertracking.compassmap.brocad.FindGPSCkecker;
import com.beldenor.numbertracking.compassmap.brocad.NetworkUtil;
import com.beldenor.numbertracking.compassmap.callback.CallSettingEnableLocation;
import com.beldenor.numbertracking.compassmap.callback.GetLocationAsyntask;
import com.beldenor.numbertracking.compassmap.callback.UpdateLocation;
import com.beldenor.numbertracking.compassmap.entities.MyLocation;
import com.beldenor.numbertracking.compassmap.myutils.CompassUtils;
import com.beldenor.numbertracking.compassmap.myutils.DialogNotConnected;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;


public class InfoLocationActivity extends AppCompatActivity implements UpdateLocation, CallSettingEnableLocation {
    private LinearLayout lnTop, lnInfo;
    private ImageView ivBack;
    private TextView tvLati, tvLongti, tvLocation;
    private MyLocation mMyLocation;
    private FindGPSCkecker mFindGpsCkecker;
    private boolean checkInfo;

    private GetLocationAsyntask mGetLocationAsyntask;
    private double mLatitude, mLongitude;
    private BroadcastReceiver NetwortRecive;
    private LinearLayout layoutAd;


    /**
     * Tries a Facebook banner first; on its error a Google Mobile Ads smart banner is built, and
     * if that fails too a StartApp banner is added. Any exception is swallowed, so a failure
     * anywhere leaves the container empty.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer= (RelativeLayout) findViewById(R.id.adViewContainer);

            final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Only the placement created above triggers the fallback; the id is compared
                    // as a string.
                    if(ad.getPlacementId().equals(""+CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {

                            final com.google.android.gms.ads.AdView adView= new com.google.android.gms.ads.AdView(InfoLocationActivity.this);

                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest= new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener(){
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Google banners can call onAdLoaded again on each
                                        // refresh, so the container is cleared first to keep a
                                        // single banner in it.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    Banner startAppBanner  = new Banner(InfoLocationActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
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
        // The ad SDKs are set up here, before BannerAdd starts any load.
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.activity_screen_info);
        //Fb
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        //Banner
        AddOptimization addOptimization = new AddOptimization(InfoLocationActivity.this);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        // The extra may be absent, leaving mMyLocation null; initViews then leaves the fields
        // blank, and setUpGPS treats null as needing a fresh fix.
        mMyLocation = (MyLocation) getIntent().getSerializableExtra("MY_LOCATION");

        // The views must exist before the receiver is registered, because setUpGPS writes to
        // tvLati and tvLongti.
        initViews();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        NetwortRecive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int i = NetworkUtil.getConnectivityStatus(InfoLocationActivity.this);
                // A not-connected status is ignored here; a later Wi-Fi change that brings a
                // mobile or Wi-Fi connection retries the lookup.
                if (i == NetworkUtil.TYPE_MOBILE||i==NetworkUtil.TYPE_WIFI) {
                    setUpGPS();
                }
            }
        };
        // WIFI_STATE_CHANGED_ACTION is a sticky broadcast, so onReceive usually runs soon after
        // registration, and that call starts the first lookup when a connection exists.
        registerReceiver(NetwortRecive, filter);
        int i = NetworkUtil.getConnectivityStatus(InfoLocationActivity.this);
        // Only warns the user; no lookup is started until the receiver sees a connection.
        if (i == NetworkUtil.TYPE_NOT_CONNECTED) {
            DialogNotConnected dialogNotConnected=new DialogNotConnected(InfoLocationActivity.this);
            dialogNotConnected.show();
        }
    }

    private void setUpGPS() {
        // Skips the lookup once an address is held; the "Wait..." placeholder and an empty string
        // both count as no address yet.
        if (mMyLocation == null || mMyLocation.getLocation().equals("Wait...") || mMyLocation.getLocation().equals("")) {

            checkInfo = false;
            mGetLocationAsyntask = new GetLocationAsyntask(this, this);
            // Replaces any MyLocation passed in the intent, so its address stays unset until
            // updateData fills it.
            mMyLocation = new MyLocation();
            mFindGpsCkecker = new FindGPSCkecker(this, InfoLocationActivity.this);
            if (mFindGpsCkecker.canGetLocation()) {
                mLatitude = mFindGpsCkecker.getLatitude();
                mLongitude = mFindGpsCkecker.getLongitude();
                // Index 0 holds the formatted latitude and index 1 the longitude.
                String[] reuslt = CompassUtils.getFormattedLocationInDegree(mLatitude, mLongitude);
                tvLati.setText(reuslt[0]);
                tvLongti.setText(reuslt[1]);
                mMyLocation.setLongitude(mLongitude);
                mMyLocation.setLatitude(mLatitude);
                // The task hands the address to updateData when it is done, so the main thread
                // does not wait for it.
                mGetLocationAsyntask.execute(mLatitude, mLongitude);
            } else {
                // No fix is available; the alert gives the user a route to the location settings,
                // after which onActivityResult calls setUpGPS again.
                mFindGpsCkecker.showSettingsAlert();
            }

        }
    }

    private void initViews() {
        tvLati = (TextView) findViewById(R.id.info__tv_lati);
        tvLongti = (TextView) findViewById(R.id.info__tv_longti);
        tvLocation = (TextView) findViewById(R.id.info__tv_location);
        if(mMyLocation != null) {
            String[] reuslt = CompassUtils.getFormattedLocationInDegree(mMyLocation.getLatitude(), mMyLocation.getLongitude());
            tvLati.setText(reuslt[0]);
            tvLongti.setText(reuslt[1]);
            tvLocation.setText(mMyLocation.getLocation());
        }

        ivBack = (ImageView) findViewById(R.id.info__iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lnTop = (LinearLayout) findViewById(R.id.linearLayout_top);
        lnInfo = (LinearLayout) findViewById(R.id.info__line);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running without a registered receiver.
        if (NetwortRecive != null) {
            unregisterReceiver(NetwortRecive);
        }

    }

    @Override
    public void updateData(String data) {
        tvLocation.setText(data);
        mMyLocation.setLocation(data);
    }

    @Override
    public void settingLocation() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 1 must match the case in onActivityResult that retries setUpGPS.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // resultCode is not checked; setUpGPS checks canGetLocation again itself.
                setUpGPS();
                break;
            default:
                break;
        }
    }
}
