/*
 * Lists the device's contacts that have a phone number, each tagged with an operator and region
 * found by number prefix, and opens a detail screen for the tapped row. onCreate starts CallData,
 * whose background step runs fetchContacts to fill users. onPostExecute then binds DisplayAda to
 * users, and ItemClickListener reads users by the same position. fetchContacts and CheckState pass
 * results through static fields rather than return values, so each lookup overwrites telecomcircle
 * and statename for the row being built. A banner ad loads alongside, falling back from Facebook
 * to AdMob to StartApp.
 */
package com.beldenor.numbertracking.slidingmenu;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.beldenor.numbertracking.mobilelocator.DBAdapters;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class ContactsFragment extends AppCompatActivity {
	/**
	 * Gets its adapter only after loading finishes, so the list stays empty while the progress
	 * dialog shows.
	 */
	public ListView outputText;
	ProgressDialog progressDialog;

	/**
	 * Being static, these outlive the activity, are shared by every instance and keep the last
	 * contact's values after loading ends.
	 */
	public static String gett = null;
	public static String id = null;
	public static String name = null;
	public static String phonenumbers = null;
	public static String prefixnum = null;
	public static String prefixstate = null;
	public static String statename = null;
	public static String nm = null;
	public static String phNum = null;
	public static String number = null;
	public static String countryname = null;
	public static String telecomcircle = null;
	AppCompatActivity activity;

	/**
	 * Filled on the background thread and read by the adapter and click listener only after
	 * onPostExecute, so list positions map one to one onto its entries.
	 */
	ArrayList<User> users = new ArrayList<User>();

	/**
	 * Runs fetchContacts off the main thread between showing and dismissing a progress dialog.
	 */
	class CallData extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void...arg0) {
			fetchContacts();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.setCancelable(true);
			progressDialog.dismiss();
			// The adapter is created only here, once users is complete.
			outputText.setAdapter(new DisplayAda());
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(ContactsFragment.this);
			progressDialog.setCancelable(true);
			progressDialog.setMessage("Loading.. Please wait...");
			// The later false wins, so the dialog cannot be cancelled while contacts load;
			// onPostExecute turns cancelling back on before dismissing.
			progressDialog.setCancelable(false);

			progressDialog.show();
		}
	}

	/**
	 * Walks every contact and queries its phone rows. For each contact flagged with a number, it
	 * appends one User built from the last phone row read and that row's lookup.
	 */
	private void fetchContacts() {
		Log.e("Fetch Contacts", " : ");

		String phoneNumber = null;

		Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
		String _ID = ContactsContract.Contacts._ID;
		String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
		String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;
		Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
		String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

		ContentResolver contentResolver = getContentResolver();
		// No projection or selection, so every column of every contact is returned.
		Cursor cursor = getContentResolver().query(CONTENT_URI, null, null,
				null, null);

		Log.e("Fetch Contacts", " : " + cursor.getCount());

		// With zero rows moveToFirst fails, and the count check then skips the do-while, which
		// would otherwise read a row that does not exist.
		cursor.moveToFirst();
		// Loop for every contact in the phone
		if (cursor.getCount() > 0) {

			do {

				id = cursor.getString(cursor.getColumnIndex(_ID));
				name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));

				nm = name;
				phonenumbers = null;
				int hasPhoneNumber = cursor.getInt(cursor
						.getColumnIndex(HAS_PHONE_NUMBER));

				// Contacts without a phone number get no User and so no list row.
				if (hasPhoneNumber == 1) {
					// The selection text embeds the contact id, so this matches phone rows whose
					// CONTACT_ID equals it.
					Cursor phoneCursor = contentResolver.query(PhoneCONTENT_URI,
							null, Phone_CONTACT_ID + "=" + id, null, null);
					while (phoneCursor.moveToNext()) {
						phoneNumber = phoneCursor.getString(phoneCursor
								.getColumnIndex(NUMBER));
						String  dd= phonenumbers = phoneNumber;
						number=dd;

						// Defaults are reset for each number, so a number that fails every branch
						// below, such as a 9-character one, keeps them.
						telecomcircle="Not found";
						statename="Not Found";

						// Longer numbers are taken to carry a country prefix or trunk 0; the state
						// prefix is the first four of the last ten digits, so "+919876543210",
						// "919876543210" and "09876543210" all give "9876".
						if (number.length() > 10) {
							prefixnum = number.substring(0, 3).trim();
							phNum = number.substring(0, 2);
							// A 0 anywhere in the first three characters also qualifies, so
							// "098..." passes. "+14155550123" (first three "+14", first two "+1")
							// fails and keeps the defaults.
							if (prefixnum.equals("+91") || prefixnum.contains("0")|| phNum.equals("91")) {
								prefixstate = number.substring(number.length() - 10, number.length() - 6).trim();
								countryname ="india";
								CheckState(prefixstate);
							}
						} else if (number.length() == 10) {
							prefixstate = number.substring(0, 4).trim();
							CheckState(prefixstate);
						}
					}
					phoneCursor.close();
					// Added once per contact after the inner loop, so with several numbers only
					// the last one's number, operator and region appear.
					users.add(new User(name+"\n"+number, telecomcircle,statename));
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// StartApp is set up before the layout is inflated. Facebook is initialised with the
		// application context before its logger and test-device setting are used.
		StartAppSDK.init(this, CommonUtilities.Startups, true);

		setContentView(R.layout.fragment_contacts);
		activity=this;
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
		new AddOptimization(this);

		AddOptimization.loadADAudiounce();

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new BackClickListener());

		// Found before CallData runs because onPostExecute sets the adapter on it. The click
		// listener added after execute is still in place first, since onPostExecute runs on the
		// main thread only after onCreate returns.
		outputText = (ListView) findViewById(R.id.log_list);
		new CallData().execute();
		outputText.setOnItemClickListener(new ItemClickListener());
		BannerAdd();
	}

	/**
	 * Loads a Facebook banner into adViewContainer. On error it falls back to an AdMob smart
	 * banner, and if that fails to load, a StartApp banner is added.
	 */
	private void BannerAdd()
	{
		final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
		final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, CommonUtilities.BG_BANNER_ON_HOME, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		adView.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Only the home banner placement triggers the fallback; an error from any other
				// placement leaves the container empty.
				if (ad.getPlacementId().equals(""+CommonUtilities.BG_BANNER_ON_HOME)) {
					com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
					adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
					adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
					AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
					adView.loadAd(adRequest);
					adView.setAdListener(new com.google.android.gms.ads.AdListener() {
						@Override
						public void onAdLoaded() {
							super.onAdLoaded();
							try {
								RL_BannerAd.removeAllViews();
								RL_BannerAd.addView(adView);
							}catch (Exception e){
								e.printStackTrace();
							}
						}

						@Override
						public void onAdFailedToLoad(int i) {
							super.onAdFailedToLoad(i);
							Banner startAppBanner=new Banner(ContactsFragment.this);
							RL_BannerAd.addView(startAppBanner);
						}
					});
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {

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

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ContactsFragment.this.finish();
		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, final View view, int position,long id) {

			// Sends the selected User under the keys number, data and state, where number carries
			// getName() and data carries getNumber().
			Intent info = new Intent(ContactsFragment.this, ContactInfo.class);

			User selected_User = users.get(position);

			info.putExtra("number", selected_User.getName());
			info.putExtra("data", selected_User.getNumber());
			info.putExtra("state", selected_User.getState());
			startActivity(info);
		}
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so code needing the entry
	 * goes to users by position, as ItemClickListener does.
	 */
	class DisplayAda extends BaseAdapter {

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressLint("WrongViewCast")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) ContactsFragment.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is not reused.
			View view = inflater.inflate(R.layout.contacts_list_item, null);
			ImageView img = (ImageView) view.findViewById(R.id.icon);
			TextView textone = (TextView) view.findViewById(R.id.textView1);
			TextView Ttextview = (TextView) view.findViewById(R.id.tv5);

			User p1 = users.get(position);

			TextView text = (TextView) view.findViewById(R.id.tv4);
			// tv4 shows getName(), textView1 shows getNumber() and tv5 shows getState().
			text.setText(p1.getName());
			textone.setText(p1.getNumber());
			Ttextview.setText(p1.getState());

			// Every check runs and the last match decides the icon, so any name containing "BSNL"
			// but not "GSM" ends on bsnlcdma. When nothing matches, the layout's default image stays.
			if (p1.getName().contains("AIRCEL"))
				img.setImageResource(R.drawable.aircel);
			if (p1.getName().contains("Bharti Airtel"))
				img.setImageResource(R.drawable.airtel);
			if (p1.getName().contains("BSNL - CellOne CDMA"))
				img.setImageResource(R.drawable.bsnlcdma);
			if (p1.getName().contains("BSNL - CellOne GSM"))
				img.setImageResource(R.drawable.bsnlgsm);
			if (p1.getName().contains("Videocon"))
				img.setImageResource(R.drawable.videoconmobile);
			if (p1.getName().contains("MTNL DOLPHIN"))
				img.setImageResource(R.drawable.mtnldolphin);
			if (p1.getName().contains("Etisalat India"))
				img.setImageResource(R.drawable.etisalatindia);
			if (p1.getName().contains("IDEA"))
				img.setImageResource(R.drawable.idea);
			if (p1.getName().contains("Loop Mobile"))
				img.setImageResource(R.drawable.loopmobile);
			if (p1.getName().contains("PING CDMA (HFCL Infotel Ltd.)"))
				img.setImageResource(R.drawable.pingcdma);
			if (p1.getName().contains("Reliance Mobile CDMA"))
				img.setImageResource(R.drawable.reliancemobilecdma);
			if (p1.getName().contains("Reliance Mobile GSM"))
				img.setImageResource(R.drawable.reliancemobilegsm);
			if (p1.getName().contains("Spice Communications Limited."))
				img.setImageResource(R.drawable.spicecommunications);
			if (p1.getName().contains("S Tel"))
				img.setImageResource(R.drawable.telenor);
			if (p1.getName().contains("BSNL - CellOne") && !p1.getName().contains("GSM"))
				img.setImageResource(R.drawable.bsnlcdma);
			if (p1.getName().contains("BSNL") && !p1.getName().contains("GSM"))
				img.setImageResource(R.drawable.bsnlcdma);
			if (p1.getName().contains("T24 (BIG BAZAAR)"))
				img.setImageResource(R.drawable.ttewntyfour);
			if (p1.getName().contains("TATA DOCOMO"))
				img.setImageResource(R.drawable.tatadocomo);
			if (p1.getName().contains("Tata Indicom"))
				img.setImageResource(R.drawable.tataindicom);
			if (p1.getName().contains("Uninor"))
				img.setImageResource(R.drawable.uninor);
			if (p1.getName().contains("Virgin Mobile India CDMA"))
				img.setImageResource(R.drawable.virginmobilecdma);
			if (p1.getName().contains("Virgin Mobile India GSM"))
				img.setImageResource(R.drawable.virginmobilegsm);
			if (p1.getName().contains("Vodafone India"))
				img.setImageResource(R.drawable.vodafone);
			return view;
		}
	}
	/**
	 * Receives the trimmed four-character state prefix and looks it up in the number database for
	 * India: its operator goes to telecomcircle and its region to statename.
	 */
	private void CheckState(String PstateCode) {
		// A fresh adapter is opened and closed on every call, so each phone number looked up costs
		// one open and close.
		DBAdapters dbAdapter = new DBAdapters(this);
		dbAdapter.createDatabase();
		dbAdapter.open();
		Cursor details = dbAdapter.get_details(PstateCode, "91");
		// Only the first row's columns 3 and 4 are read. With no matching row, the "Not found"
		// defaults set by fetchContacts stay.
		if (details.moveToFirst()) {
			telecomcircle = details.getString(3);
			statename = details.getString(4);
		}
		details.close();
		dbAdapter.close();
	}
}
