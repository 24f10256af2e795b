/*
 * Takes a place name and starts a search for it in PlaceList through MapPref. A non-empty name is
 * stored with its spaces encoded, together with the search kind "search" and latlng true, and
 * committed before PlaceList opens. An empty field only shows an alert.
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
 * Searches a typed place name around the current position in PlaceList.
 */
public class WithinCity extends Activity {
	EditText et_placeName;
	Button btn_withinSearch;
	SharedPreferences spref;
	private static final String PREF_NAME = "MapPref";
	CommonUtility utility = new CommonUtility();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.within_city);

		et_placeName = (EditText) findViewById(R.id.et_placeName);
		btn_withinSearch = (Button) findViewById(R.id.btn_withinSearch);
		spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

		btn_withinSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String placeName = et_placeName.getText().toString();
				// Any non-empty text passes, including spaces only: "  " would be stored as
				// "%20%20".
				if (placeName.length() > 0) {
					SharedPreferences.Editor editor = spref.edit();
					// Spaces are encoded as PlaceByCategory does.
					editor.putString("pnm", placeName.replaceAll(" ", "%20"));
					editor.putString("schk", "search");
					// Unlike SearchByLatiLong, this screen writes no lat or lng, so values left in
					// MapPref by an earlier search stay there.
					editor.putBoolean("latlng", true);
					editor.commit();
					startActivity(new Intent(WithinCity.this, PlaceList.class));
				} else {
					utility.alertDialog(WithinCity.this, "Alert", "Please Enter Place Name");
				}
			}
		});
	}
}
