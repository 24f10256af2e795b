/*
 * Shows the user reviews of the place chosen on the list screen. onCreate reads the "ref" value
 * that PlaceList stored in "MapPref", puts it into a Places details request, and sends that
 * through AsyncRequest. The getReview callback reads result.reviews into SearchPlaceDM items
 * holding the author and text, and lists them with ReviewListAdatper. The same three-step banner
 * fallback as the list screen is loaded into the ad container.
 */
package com.beldenor.numbertracking.NearPlace.aroundmeplaces;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.beldenor.numbertracking.NearPlace.adapter.ReviewListAdatper;
import com.beldenor.numbertracking.NearPlace.jsonparser.JSONParser;
import com.beldenor.numbertracking.NearPlace.utility.AsyncRequest;
import com.beldenor.numbertracking.NearPlace.utility.CommonUtility;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewActivity extends Activity {
    ListView lv_reviewList;
    ArrayList<SearchPlaceDM> arr_refData;
    ReviewListAdatper review_adapter;
    SearchPlaceDM srchPlace_data;
    String WEB_API, reference;
    JSONArray json_arr;
    JSONObject json_obj;
    SharedPreferences spref;
    /**
     * Same preferences file that PlaceList writes the chosen place into before any screen that
     * needs it is opened.
     */
    private static final String PREF_NAME = "MapPref";
    private int countAd=0;

    /**
     * Audience Network banner first, then an AdMob smart banner if that fails for this placement,
     * then a StartApp banner if AdMob fails too. All exceptions are dropped, so ads never block
     * the review list.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The fallback is taken only for this screen's placement id, compared as a
                    // string.
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(ReviewActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice(CommonUtilities.TestDeviceID)
                                    .build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clearing first makes the AdMob banner replace any view
                                        // already in the container.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    Banner startAppBanner = new Banner(ReviewActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });

                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Audience Network banner is attached only after it loads, so a failed
                    // request adds nothing here.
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

        StartAppSDK.init(this, CommonUtilities.Startups, true);

        setContentView(R.layout.review_activity);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();

        BannerAdd();

        lv_reviewList = (ListView) findViewById(R.id.lv_reviewList);

        try {
            countAd = CommonUtility.GetStoreAdCountValue(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // Defaults to "" when no place has been chosen, and the request is still sent with an
        // empty reference.
        reference = spref.getString("ref", "");

        WEB_API = CommonUtilities.GOOGLE_API_URL + "place/details/json?reference="
                + reference
                + "&sensor=true&key=YOUR_PLACES_API_KEY";

        // The call returns at once; getReview handles the reply when it arrives.
        new AsyncRequest(ReviewActivity.this, "GET", getReview).execute(WEB_API);
    }

    /**
     * Unlike the list screen, a null reply here does nothing: no alert is shown and the list stays
     * empty.
     */
    AsyncRequest.OnAsyncRequestComplete getReview = new AsyncRequest.OnAsyncRequestComplete() {

        @Override
        public void asyncResponse(String response) {

            if (response != null) {

                // Any exception while parsing is caught and dropped, so a malformed reply leaves
                // the screen empty with no message.
                try {
                    arr_refData = new ArrayList<SearchPlaceDM>();
                    json_obj = new JSONObject(response);

                    // optJSONObject gives null instead of throwing when "result" is missing or is
                    // not an object, and the next line relies on that.
                    JSONObject result_obj = json_obj.optJSONObject("result");
                    System.out.println("result obj :" + result_obj);
                    // A present "reviews" key fills the list, and a missing one, or a missing
                    // result, shows the "No Review Found" alert. An empty array shows neither an
                    // alert nor a list.
                    json_arr = result_obj == null ? null : result_obj.optJSONArray("reviews");
                      if (json_arr != null) {

                        for (int i = 0; i < json_arr.length(); i++) {

                            // json_obj is reused: it first holds the whole reply, then each review
                            // in turn.
                            json_obj = json_arr.getJSONObject(i);

                            srchPlace_data = new SearchPlaceDM();
                            // optString yields "" for a missing author_name or text.
                            srchPlace_data.setAuthorName(json_obj.optString(String.valueOf(SearchPlaceDM.Review_Tag.author_name)));
                            System.out.println("auther name :" +  srchPlace_data.getAuthorName());
                            srchPlace_data.setRText(json_obj.optString(String.valueOf(SearchPlaceDM.Review_Tag.text)));
                            System.out.println("reference text :" + srchPlace_data.getRText());

                            arr_refData.add(srchPlace_data);
                        }
                    }else{

                          utility.alertDialog(ReviewActivity.this, "No", "Review Found");

                      }


                    // The adapter is set only when at least one review was read, so an empty
                    // "reviews" array leaves the ListView without an adapter.
                    if (arr_refData.size() > 0) {
                        review_adapter = new ReviewListAdatper(ReviewActivity.this, arr_refData);
                        lv_reviewList.setAdapter(review_adapter);
                    }

                } catch (Exception e) {

                }
            }
        }
    };

    JSONParser json_parser = new JSONParser();
    /**
     * Built together with the activity, before any callback runs, so the "No Review Found" alert
     * can use it.
     */
    CommonUtility utility = new CommonUtility();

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
