/*
 * Lists place-type titles and starts a nearby search for the tapped one. The tap passes its choice
 * to PlaceList only through the MapPref preferences, not through the intent.
 */
package com.beldenor.numbertracking.NearPlace.aroundmeplaces;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.beldenor.numbertracking.R;

/**
 * List of place types; a tap searches that type around the current position in PlaceList.
 */
public class AroundYou extends Activity {
	ListView lv_placeTypes;
	String[] placeTypes;
	SharedPreferences spref;
	private static final String PREF_NAME = "MapPref";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.around_you);

		lv_placeTypes = (ListView) findViewById(R.id.lv_placeTypes);
		spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		// Titles and type names are in the same order.
		placeTypes = getResources().getStringArray(R.array.around_you_types);
		lv_placeTypes.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.around_you_titles)));

		lv_placeTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				SharedPreferences.Editor editor = spref.edit();
				// position indexes placeTypes, so around_you_types needs at least as many entries
				// as around_you_titles, or a tap on a later row throws.
				editor.putString("pnm", placeTypes[position]);
				// "list" marks a search by type. WithinCity and SearchByLatiLong store "search"
				// for a typed name.
				editor.putString("schk", "list");
				editor.putBoolean("latlng", true);
				// commit writes synchronously, so the values are saved before PlaceList starts.
				editor.commit();
				startActivity(new Intent(AroundYou.this, PlaceList.class));
			}
		});
	}
}
