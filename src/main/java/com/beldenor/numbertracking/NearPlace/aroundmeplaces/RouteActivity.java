/*
 * Draws a driving route on a map between two points saved in MapPref. onCreate parses the four
 * coordinate strings and asks for the map. onMapReady centres on the source and starts
 * GoogleMapDirectionAsyncTask. The handler turns the returned document into points with
 * GoogleMapDirection and adds them as one red polyline, 10 px wide.
 */
package com.beldenor.numbertracking.NearPlace.aroundmeplaces;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.compassmap.entities.GoogleMapDirection;
import com.beldenor.numbertracking.compassmap.entities.GoogleMapDirectionAsyncTask;

import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * Map with the driving route from the position and to the place that PlaceList stored in MapPref
 * (clat/clng to dlat/dlng).
 */
public class RouteActivity extends FragmentActivity implements OnMapReadyCallback {

	private static final String PREF_NAME = "MapPref";
	LatLng source, dest;
	private GoogleMap googleMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_activity);

		SharedPreferences spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		// A missing key gives "", and Double.parseDouble throws on it, so all four values must be
		// stored before this screen opens.
		source = new LatLng(Double.parseDouble(spref.getString("clat", "")),
				Double.parseDouble(spref.getString("clng", "")));
		dest = new LatLng(Double.parseDouble(spref.getString("dlat", "")),
				Double.parseDouble(spref.getString("dlng", "")));

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
	}

	/**
	 * The lint suppression covers the anonymous Handler subclass created below.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		// Zoom 14 shows the start of the route at street level; the camera is not fitted to the
		// whole route.
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(source, 14));

		// The task hands the Directions document to this handler on the main thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// A failed cast or parse is caught below, so the map stays without a route
					// instead of the screen stopping.
					Document doc = (Document) msg.obj;
					ArrayList<LatLng> directionPoint = new GoogleMapDirection().getDirection(doc);
					PolylineOptions rectLine = new PolylineOptions().width(10).color(Color.RED);
					// Points are added in the order GoogleMapDirection returns them, which sets
					// how the line is drawn.
					for (int i = 0; i < directionPoint.size(); i++) {
						rectLine.add(directionPoint.get(i));
					}
					googleMap.addPolyline(rectLine);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new GoogleMapDirectionAsyncTask(handler, source, dest, "driving").execute();
	}
}
