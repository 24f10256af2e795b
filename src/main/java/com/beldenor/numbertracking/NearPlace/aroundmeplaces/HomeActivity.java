/*
 * Home screen offering four search modes as cards, each opening its own activity when tapped, with
 * ads loaded around them. onCreate starts the ad SDKs, requests a Facebook native ad whose
 * listener is this activity, builds a banner, and wires the cards only when a connection is
 * detected, otherwise it shows an alert. A Facebook native failure triggers a StartApp native
 * request whose first ad's image fills imgFreeApp, while the banner falls back from Facebook to
 * AdMob to StartApp. The Facebook native ad is released in onDestroy.
 */
package com.beldenor.numbertracking.NearPlace.aroundmeplaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.beldenor.numbertracking.NearPlace.utility.CommonUtility;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.beldenor.numbertracking.exit.services.ConnectionDetector;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class HomeActivity extends Activity implements View.OnClickListener,
		AdListener {
	Intent mIntent;
	/**
	 * Read from the stored ad count only when online; stays 0 when offline or when the read
	 * throws.
	 */
	public int countAd = 0;
	ConnectionDetector cd;
	CommonUtility utility = new CommonUtility();
	CardView btn_aroundYou, btn_placeByCate, btn_withinCity,
			btn_searchByLatiLong;
	/**
	 * Each screen keeps its own ad object and destroys it in onDestroy.
	 */
	public NativeAd nativeAd;
	FrameLayout frameLayout;

	/**
	 * Built at field initialization with this activity and loaded only from onError;
	 * nativeAdListener reads its results.
	 */
	private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
	/**
	 * Stays null until a StartApp request returns at least one ad.
	 */
	private NativeAdDetails nativeAd1 = null;
	ImageView imgFreeApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// StartApp is initialized before the layout is set.
		StartAppSDK.init(this,CommonUtilities.Startups, true);
		setContentView(R.layout.home_activity);

		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);

		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

		new AddOptimization(this);

		AddOptimization.loadADAudiounce();

		frameLayout = (FrameLayout) findViewById(R.id.BannerContainer);
		imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);

		// The banner call shares this try, so if creating or loading the native ad throws,
		// BannerAdd is skipped too.
		try {
			nativeAd = new NativeAd(this, CommonUtilities.BG_Native_KEY);
			nativeAd.setAdListener(this);
			nativeAd.loadAd();
			BannerAdd();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		cd = new ConnectionDetector(getApplicationContext());
		// Offline, the cards never get a click listener, so tapping them does nothing; the ad
		// requests above still run.
		if (cd.isConnectingToInternet()) {
			btn_aroundYou = (CardView) findViewById(R.id.btn_aroundYou);
			btn_placeByCate = (CardView) findViewById(R.id.btn_placeByCate);
			btn_withinCity = (CardView) findViewById(R.id.btn_withinCity);
			btn_searchByLatiLong = (CardView) findViewById(R.id.btn_searchByLatiLong);
			btn_aroundYou.setOnClickListener(this);
			btn_placeByCate.setOnClickListener(this);
			btn_withinCity.setOnClickListener(this);
			btn_searchByLatiLong.setOnClickListener(this);

			try {
				countAd = CommonUtility.GetStoreAdCountValue(HomeActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			utility.alertDialog(this, "Alert",
					"Please check your Internet connection");
		}
	}

	// Facebook banner, falling back to AdMob and then StartApp on failure.
	private void BannerAdd() {
		try {
		// Declared final so the anonymous listeners below can add views to it after this method
		// returns.
		final	RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		final	AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME,
					AdSize.BANNER_HEIGHT_50);

			adView.setAdListener(new AdListener() {
				@Override
				public void onError(com.facebook.ads.Ad ad, AdError adError) {
					// The "" + converts the id to a String; only a failure of this banner's
					// placement starts the AdMob fallback.
					if (ad.getPlacementId().equals(
							"" + CommonUtilities.BG_BANNER_ON_HOME)) {
						try {
							// This AdMob view shadows the Facebook adView; its listener is
							// attached right after loadAd is called.
							final com.google.android.gms.ads.AdView adView=new com.google.android.gms.ads.AdView(HomeActivity.this);
							adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
							adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
							AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
							adView.loadAd(adRequest);
							adView.setAdListener(new com.google.android.gms.ads.AdListener() {
								@Override
								public void onAdLoaded() {
									super.onAdLoaded();
									try {
										// Clearing first makes the AdMob banner the only child of
										// the container.
										BannerContainer.removeAllViews();
										BannerContainer.addView(adView);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onAdFailedToLoad(int i) {
									super.onAdFailedToLoad(i);
									// The StartApp banner is the last fallback and is added
									// without clearing the container.
									Banner startAppBanner = new Banner(HomeActivity.this);
									BannerContainer.addView(startAppBanner);
								}
							});
						} catch (Exception e2) {
						}

					}
				}
				@Override
				public void onAdLoaded(com.facebook.ads.Ad ad) {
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
	public void onClick(View v) {
		// Only the four cards register this listener, and mIntent is a field, so an unmatched id
		// would reuse the previous click's intent, or start nothing if there was none.
		switch (v.getId()) {
		case R.id.btn_aroundYou:
			mIntent = new Intent(this, AroundYou.class);
			break;
		case R.id.btn_placeByCate:
			mIntent = new Intent(this, PlaceByCategory.class);
			break;
		case R.id.btn_withinCity:
			mIntent = new Intent(this, WithinCity.class);
			break;
		case R.id.btn_searchByLatiLong:
			mIntent = new Intent(this, SearchByLatiLong.class);
			break;
		}

		if (mIntent != null) {
			startActivity(mIntent);
		}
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
		// Null when the NativeAd constructor threw in onCreate.
		if (nativeAd != null) {
			nativeAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public void onAdLoaded(com.facebook.ads.Ad ad) {

		// Only the native placement is rendered here, at the 300-high template, into the
		// BannerContainer frame.
		if (ad.getPlacementId().equals("" + CommonUtilities.BG_Native_KEY)) {
			View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
			Log.e("Native Ad", "Loaded");
			frameLayout.addView(adView);
		}
	}

	// Facebook native ad failed: load a StartApp native ad instead.
	@Override
	public void onError(com.facebook.ads.Ad ad, AdError adError) {
		// Any error reported to this listener, which only the native ad uses, requests one
		// StartApp native ad with its bitmap downloaded automatically.
		startAppNativeAd.loadAd(new NativeAdPreferences()
						.setAdsNumber(1)
						.setAutoBitmapDownload(true)
						.setPrimaryImageSize(3),
				nativeAdListener);
	}
	private AdEventListener nativeAdListener = new AdEventListener() {
		@Override
		public void onReceiveAd(Ad ad) {
			ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
			// With an empty list, nativeAd1 keeps its previous value, which is null on the first
			// response.
			if (nativeAdsList.size() > 0)
				nativeAd1 = nativeAdsList.get(0);
			if (nativeAd1 != null) {
				// The impression is reported before the image is shown; imgFreeApp is enabled only
				// once an ad is available.
				nativeAd1.sendImpression(HomeActivity.this);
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
	public void onPointerCaptureChanged(boolean hasCapture) {

	}
}
