/*
 * Shows details for a place that was chosen earlier. It reads the place's name, vicinity and the
 * current and destination coordinates from the "MapPref" shared preferences. It then asks the
 * Google Distance Matrix API for the driving and then the walking distance and duration between
 * the two points. onCreate starts the driving request, and that callback starts the walking
 * request whatever its outcome, so the two requests never overlap. Both callbacks reuse the
 * json_obj, srchPlace_data and WEB_API fields. A banner ad loads with network fallbacks, and the
 * two buttons open the review or route screen.
 */
package com.beldenor.numbertracking.NearPlace.aroundmeplaces;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.beldenor.numbertracking.NearPlace.DataModel.SearchPlaceDM;
import com.beldenor.numbertracking.NearPlace.jsonparser.JSONParser;
import com.beldenor.numbertracking.NearPlace.utility.AsyncRequest;
import com.beldenor.numbertracking.NearPlace.utility.CommonUtility;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick serves both buttons by switching on the view
 * id.
 */
public class PlaceDetail extends Activity implements View.OnClickListener {
    TextView tv_placeName, tv_driveDist, tv_walkDist, tv_driveDur,
            tv_walkDur, tv_address;
    Button btn_review, btn_route;
    JSONArray json_arr;
    JSONObject json_obj;
    SearchPlaceDM srchPlace_data;
    /**
     * WEB_API holds the last request URL built; the driving callback overwrites it with the
     * walking URL before firing the second request.
     */
    String WEB_API, placeName, vacinity;

    double curLatitude, curLongitude, destLatitude, destLongitude;

    /**
     * The preference file written by the screen that launches this one; the keys "nm", "vct",
     * "clat", "clng", "dlat" and "dlng" are read from it in onCreate.
     */
    private static final String PREF_NAME = "MapPref";
    SharedPreferences spref;

    public int countAd = 0;

    //Banner
    private void BannerAdd() {
        // Any exception while building or loading the banner is swallowed, so ad failures never
        // stop the screen from opening.
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            // The Facebook banner is tried first; it is added to the container only from
            // onAdLoaded below.
            final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                // The fallback runs only when the failing ad's placement id equals
                // BG_BANNER_ON_HOME as a string; an error from any other placement leaves the
                // container empty.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Falls back to an AdMob banner, then to a StartApp banner
                    if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME + "")) {
                        try {
                            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(PlaceDetail.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();

                                    try {
                                        // Clears the container before adding, so only the AdMob
                                        // banner is shown once it loads.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    // Reached only when the AdMob request also fails; the StartApp
                                    // banner is appended without clearing the container first.
                                    Banner startAppBanner = new Banner(PlaceDetail.this);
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
            // Initiate a request to load an ad.
            adView.loadAd();
        } catch (Exception e) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised before the layout is inflated, because the layout and the banner
        // fallback may create StartApp views.
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.place_detail);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        // Builds the AddOptimization helper with this activity before its static loadADAudiounce
        // is called.
        new AddOptimization(PlaceDetail.this);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        tv_placeName = (TextView) findViewById(R.id.tv_placeName);
        tv_driveDist = (TextView) findViewById(R.id.tv_driveDist);
        tv_walkDist = (TextView) findViewById(R.id.tv_walkDist);
        tv_driveDur = (TextView) findViewById(R.id.tv_driveDur);
        tv_walkDur = (TextView) findViewById(R.id.tv_walkDur);
        tv_address = (TextView) findViewById(R.id.tv_address);

        btn_review = (Button) findViewById(R.id.btn_review);
        btn_route = (Button) findViewById(R.id.btn_route);
        try {
            // A failure while reading the stored ad count leaves countAd at its initial 0.
            countAd = CommonUtility.GetStoreAdCountValue(PlaceDetail.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        btn_review.setOnClickListener(this);
        btn_route.setOnClickListener(this);

        placeName = spref.getString("nm", "");
        vacinity = spref.getString("vct", "");

        // The four coordinates must already be stored as numeric strings; with the empty default,
        // parseDouble throws and onCreate aborts.
        curLatitude = Double.parseDouble(spref.getString("clat", ""));
        curLongitude = Double.parseDouble(spref.getString("clng", ""));
        destLatitude = Double.parseDouble(spref.getString("dlat", ""));
        destLongitude = Double.parseDouble(spref.getString("dlng", ""));

        tv_placeName.setText(placeName);
        tv_address.setText(vacinity);
        // For example, the current point 12.5,77.25 and the destination 12.6,77.3 give
        // "...distancematrix/json?origins=12.5,77.25&destinations=12.6,77.3&mode=driving&sensor=false".
        WEB_API = CommonUtilities.GOOGLE_API_URL + "distancematrix/json?origins="
                + curLatitude
                + ","
                + curLongitude
                + "&destinations="
                + destLatitude
                + ","
                + destLongitude
                + "&mode=driving&sensor=false";

        // Hands the URL to AsyncRequest with getDrivingDist as its completion callback; the
        // walking request is chained from inside that callback.
        new AsyncRequest(PlaceDetail.this, "GET", getDrivingDist).execute(new String[]{WEB_API});
    }

    /**
     * Fills the driving fields, then always builds and sends the walking request, even when the
     * response is null or its parsing throws.
     */
    AsyncRequest.OnAsyncRequestComplete getDrivingDist = new AsyncRequest.OnAsyncRequestComplete() {

        @Override
        public void asyncResponse(String response) {
            // A null response skips parsing, leaving the driving fields unset, and execution drops
            // straight to the walking request.
            if (response != null) {
                try {
                    srchPlace_data = new SearchPlaceDM();

                    json_obj = new JSONObject(response);
                    // Reads the top-level status string of the response, using the name of the
                    // status constant as the JSON key.
                    srchPlace_data.setStatus(json_obj.getString(String
                            .valueOf(SearchPlaceDM.Distance_Tag.status)));

                    if (srchPlace_data.getStatus().equals("OK")) {
                        // A fresh model is given the whole response object, and its getDistance
                        // and getDuration getters then supply the text for the two driving fields.
                        srchPlace_data = new SearchPlaceDM();
                        srchPlace_data.getDistance(json_obj);

                        tv_driveDist.setText(srchPlace_data.getDistance());
                        tv_driveDur.setText(srchPlace_data.getDuration());
                    } else {
                        // Any status other than "OK" shows a toast and leaves the driving fields
                        // empty; a JSON error is silently ignored.
                        Toast.makeText(getApplicationContext(), "Data not Found",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                }
            }

            // The walking URL matches the driving one except that mode is set to walking.
            WEB_API = CommonUtilities.GOOGLE_API_URL + "distancematrix/json?origins="
                    + curLatitude
                    + ","
                    + curLongitude
                    + "&destinations="
                    + destLatitude
                    + ","
                    + destLongitude
                    + "&mode=walking&sensor=false";

            new AsyncRequest(PlaceDetail.this, "GET", getWalkDist)
                    .execute(new String[]{WEB_API});
        }
    };

    /**
     * Reads the walking status into its own model object, so it works whether or not the driving
     * response arrived.
     */
    AsyncRequest.OnAsyncRequestComplete getWalkDist = new AsyncRequest.OnAsyncRequestComplete() {

        @Override
        public void asyncResponse(String response) {
            try {
                // The whole body sits inside the try, so a null response or any parse error leaves
                // the walking fields unchanged with no message.
                if (response != null) {

                    json_obj = new JSONObject(response);
                    srchPlace_data = new SearchPlaceDM();
                    srchPlace_data.setStatus(json_obj.getString(String
                            .valueOf(SearchPlaceDM.Distance_Tag.status)));

                    if (srchPlace_data.getStatus().equals("OK")) {
                        srchPlace_data = new SearchPlaceDM();
                        srchPlace_data.getDistance(json_obj);

                        tv_walkDist.setText(srchPlace_data.getDistance());
                        tv_walkDur.setText(srchPlace_data.getDuration());
                    } else {
                        Toast.makeText(getApplicationContext(), "Data not Found",
                                Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Neither intent carries extras, so ReviewActivity and RouteActivity must find the place on
     * their own.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_review:
                startActivity(new Intent(PlaceDetail.this, ReviewActivity.class));
                break;

            case R.id.btn_route:
                startActivity(new Intent(PlaceDetail.this, RouteActivity.class));
                break;

            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    JSONParser json_parser = new JSONParser();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
