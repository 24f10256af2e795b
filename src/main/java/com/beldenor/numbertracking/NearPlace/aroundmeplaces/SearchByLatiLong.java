/*
 * Collects a latitude, a longitude and a place name, and starts PlaceList with them stored in
 * MapPref. If any field is empty, an alert stops the search. Otherwise the click writes the name,
 * the search kind, the flags and both coordinates, and commits before opening PlaceList.
 */
package com.beldenor.numbertracking.NearPlace.aroundmeplaces;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.beldenor.numbertracking.NearPlace.utility.CommonUtility;
import com.beldenor.numbertracking.R;

/**
 * Searches a typed place name around a typed latitude and longitude in PlaceList.
 */
public class SearchByLatiLong extends Activity {
	EditText et_latitude, et_longitude, et_llPlaceName;
	Button btn_latLngSearch;
	SharedPreferences spref;
	private static final String PREF_NAME = "MapPref";
	CommonUtility utility = new CommonUtility();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_by_latilong);

		et_latitude = (EditText) findViewById(R.id.et_latitude);
		et_longitude = (EditText) findViewById(R.id.et_longitude);
		et_llPlaceName = (EditText) findViewById(R.id.et_llPlaceName);
		btn_latLngSearch = (Button) findViewById(R.id.btn_latLngSearch);
		spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

		btn_latLngSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String latitude = et_latitude.getText().toString();
				String longitude = et_longitude.getText().toString();
				String placeName = et_llPlaceName.getText().toString();
				// Only emptiness is checked. Spaces or non-numeric coordinates pass and are stored
				// exactly as typed.
				if (latitude.length() == 0 || longitude.length() == 0 || placeName.length() == 0) {
					utility.alertDialog(SearchByLatiLong.this, "Alert", "Please Enter Latitude, Longitude and Place Name");
					return;
				}
				SharedPreferences.Editor editor = spref.edit();
				// Spaces become %20 so the name can sit in a URL query, for example "coffee shop"
				// is stored as "coffee%20shop". Other characters are left as typed.
				editor.putString("pnm", placeName.replaceAll(" ", "%20"));
				editor.putString("schk", "search");
				// This false latlng is the only flag that differs from WithinCity, and this is the
				// only screen here that also writes lat and lng.
				editor.putBoolean("latlng", false);
				editor.putString("lat", latitude);
				editor.putString("lng", longitude);
				// Written synchronously, so PlaceList finds the new values when it starts.
				editor.commit();
				startActivity(new Intent(SearchByLatiLong.this, PlaceList.class));
			}
		});
	}
}
