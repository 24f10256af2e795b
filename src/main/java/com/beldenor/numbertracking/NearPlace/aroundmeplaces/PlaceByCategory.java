/*
 * Screen for searching places by keyword within a city. Its click handler turns spaces in the
 * keyword into %20, writes the keyword, city and search-mode flags to the MapPref preferences,
 * then opens PlaceList. A blank city blocks the search with an alert. onCreate first starts the ad
 * SDKs and a banner that falls back from Facebook to AdMob to StartApp, then wires the views.
 */
package com.beldenor.numbertracking.NearPlace.aroundmeplaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.beldenor.numbertracking.NearPlace.utility.CommonUtility;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class PlaceByCategory extends Activity {
	EditText et_keyword, et_bykeyCity;
	Button btn_keywordSearch;
	String placeName, cityName;
	SharedPreferences spref;
	/**
	 * Name of the preferences file that receives the search parameters before PlaceList starts.
	 */
	private static final String PREF_NAME = "MapPref";
	/**
	 * Loaded from the stored ad count in onCreate; stays 0 if that read throws.
	 */
	public int countAd = 0;
	CommonUtility utility = new CommonUtility();

	// Facebook banner, falling back to AdMob and then StartApp on failure.
	private void BannerAdd() {
		try {
			// Final so the nested listeners can add the banner once it loads.
			final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
			final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME,
					AdSize.BANNER_HEIGHT_50);

			adView.setAdListener(new AdListener() {
				@Override
				public void onError(com.facebook.ads.Ad ad, AdError adError) {
					// Only this banner's placement failing starts the AdMob fallback; "" + turns
					// the id into a String.
					if (ad.getPlacementId().equals(
							"" + CommonUtilities.BG_BANNER_ON_HOME)) {
						try {
							final com.google.android.gms.ads.AdView adView=new com.google.android.gms.ads.AdView(PlaceByCategory.this);
							adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
							adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
							AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
							adView.loadAd(adRequest);
							adView.setAdListener(new com.google.android.gms.ads.AdListener() {
								@Override
								public void onAdLoaded() {
									super.onAdLoaded();
									try {
										// Clears the container so the AdMob banner replaces any
										// earlier view.
										BannerContainer.removeAllViews();
										BannerContainer.addView(adView);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onAdFailedToLoad(int i) {
									super.onAdFailedToLoad(i);
									// Last fallback; added on top of whatever the container holds.
									Banner startAppBanner = new Banner(PlaceByCategory.this);
									BannerContainer.addView(startAppBanner);
								}
							});
						} catch (Exception e2) {
						}

					}
				}
				@Override
				public void onAdLoaded(com.facebook.ads.Ad ad) {
					// The Facebook banner is added without clearing the container first.
					BannerContainer.addView(adView);
				}


				@Override
				public void onAdClicked(com.facebook.ads.Ad ad) {

				}


				@Override
				public void onLoggingImpression(com.facebook.ads.Ad ad) {

				}
			});
			adView.loadAd();
		}catch(Exception e)
		{

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this,CommonUtilities.Startups, true);
		setContentView(R.layout.place_bycate);

		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);

		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

		new AddOptimization(this);

		AddOptimization.loadADAudiounce();

		BannerAdd();

		et_keyword = (EditText) findViewById(R.id.et_keyword);
		et_bykeyCity = (EditText) findViewById(R.id.et_bykeyCity);
		btn_keywordSearch = (Button) findViewById(R.id.btn_keywordSearch);
		// Private mode keeps these preferences inside this app.
		spref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			countAd = CommonUtility.GetStoreAdCountValue(PlaceByCategory.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Search By Keyword Search
		btn_keywordSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				placeName = et_keyword.getText().toString();
				// Only spaces are encoded, so "coffee shop" becomes "coffee%20shop" while other
				// characters pass through as typed. An empty keyword is allowed.
				String str = placeName.replaceAll(" ", "%20");
				placeName = str;
				cityName = et_bykeyCity.getText().toString();
				// Only emptiness is checked, so a city of just spaces, such as "  " with length 2,
				// still passes.
				if (cityName.length() > 0) {
					SharedPreferences.Editor editor = spref.edit();
					// The keyword is stored under "pnm" and the city under "addr", along with
					// latlng set to true and schk set to "city" as the search mode.
					editor.putString("pnm", placeName);
					editor.putString("addr", cityName);
					editor.putBoolean("latlng", true);
					editor.putString("schk", "city");
					// commit writes synchronously, so the values are saved before PlaceList is
					// started on the next line.
					editor.commit();
					startActivity(new Intent(PlaceByCategory.this, PlaceList.class));

				} else {
					// No preferences are written and no screen opens when the city is empty.
					utility.alertDialog(PlaceByCategory.this, "Alert",
							"Please Enter City Name");
				}
			}
		});
	}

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
