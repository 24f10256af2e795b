/*
 * Shows a map with a compass heading label and a destination search that draws a driving route on
 * it. onCreate starts the ad and analytics SDKs and takes a MyLocation passed in the intent. It
 * also registers a receiver that re-reads the GPS position when Wi-Fi state changes while a
 * connection exists, then wires the views. The map arrives asynchronously in onMapReady, which
 * stores the GoogleMap and the current LatLng that later calls rely on. Tapping the location field
 * clears the map and opens Places autocomplete; onActivityResult marks the chosen place and calls
 * route, whose Handler draws the polyline.
 */
package com.beldenor.numbertracking.compassmap.display;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.beldenor.numbertracking.compassmap.brocad.FindGPSCkecker;
import com.beldenor.numbertracking.compassmap.brocad.NetworkUtil;
import com.beldenor.numbertracking.compassmap.callback.CallSettingEnableLocation;
import com.beldenor.numbertracking.compassmap.callback.ChangeText;
import com.beldenor.numbertracking.compassmap.callback.Listenhorizontal;
import com.beldenor.numbertracking.compassmap.entities.CompassGPS;
import com.beldenor.numbertracking.compassmap.entities.GoogleMapDirection;
import com.beldenor.numbertracking.compassmap.entities.GoogleMapDirectionAsyncTask;
import com.beldenor.numbertracking.compassmap.entities.MapManager;
import com.beldenor.numbertracking.compassmap.entities.MyLocation;
import com.beldenor.numbertracking.compassmap.myutils.CompassUtils;
import com.beldenor.numbertracking.compassmap.myutils.DialogNotConnected;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * The LocationListener methods below are all empty, so the position comes only from the intent
 * extra or from FindGPSCkecker reads in setUpGPS.
 */
public class GoogleMapActivity extends AppCompatActivity implements Listenhorizontal, ChangeText, LocationListener, View.OnClickListener, CallSettingEnableLocation {

    private CompassGPS mCompassGPS;
    private ImageView ivCompass;
    private ImageView ivNeedle;
    private ImageView ivBack;
    private EditText etLocation;
    private TextView tvC;
    private TextView tvLocation1;
    private TextView tvLocation2;

    private MyLocation mMyLocation;
    private FindGPSCkecker mFindGpsCkecker;
    /**
     * Last fix read from FindGPSCkecker in setUpGPS, copied into mMyLocation before it is
     * formatted.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private BroadcastReceiver NetwortRecive;


    private MapFragment mapFragment;
    private MapManager mapManager;


    /**
     * Both are assigned only in onMapReady; latCurrent is the start point later passed to route.
     */
    private GoogleMap mGoogleMap;
    private LatLng latCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.activity_screen_map);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        getIntent();
        // This is null when the caller sent no MY_LOCATION extra, and setUpGPS and onMapReady
        // treat null as having no position yet.
        mMyLocation = (MyLocation) getIntent().getSerializableExtra("MY_LOCATION");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        // On each Wi-Fi state broadcast, connectivity is checked again and only a mobile or Wi-Fi
        // connection calls setUpGPS, which itself returns early when a usable location is already
        // held.
        NetwortRecive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = NetworkUtil.getConnectivityStatus(GoogleMapActivity.this);
                if (state == NetworkUtil.TYPE_MOBILE || state == NetworkUtil.TYPE_WIFI) {
                    setUpGPS();
                }
            }
        };

        this.registerReceiver(NetwortRecive, intentFilter);
        // Connectivity is checked once at start and DialogNotConnected is shown when there is
        // none; setup continues either way.
        setUpNetwork();
        initViews();
    }

    private void setUpNetwork() {
        if (NetworkUtil.getConnectivityStatus(GoogleMapActivity.this) == NetworkUtil.TYPE_NOT_CONNECTED) {
            DialogNotConnected dialog = new DialogNotConnected(GoogleMapActivity.this);
            dialog.show();
        }
    }


    /**
     * Refreshes the position only when none is usable: mMyLocation null, or its location text
     * "Wait..." or empty. Otherwise a held location is kept unchanged.
     */
    private void setUpGPS() {
        if (mMyLocation == null || mMyLocation.getLocation().equals("Wait...") || mMyLocation.getLocation().equals("")) {
            mMyLocation = new MyLocation();
            mFindGpsCkecker = new FindGPSCkecker(GoogleMapActivity.this, this);
            // When no location can be obtained, the settings alert is shown and mMyLocation stays
            // the fresh object with no coordinates set on it.
            if (mFindGpsCkecker.canGetLocation()) {
                mLatitude = mFindGpsCkecker.getLatitude();
                mLongitude = mFindGpsCkecker.getLongitude();
                mMyLocation.setLongitude(mLongitude);
                mMyLocation.setLatitude(mLatitude);

                // The first two entries of the returned array fill the two location labels;
                // onResume repeats the same formatting.
                String[] reuslt = CompassUtils.getFormattedLocationInDegree(mMyLocation.getLatitude(), mMyLocation.getLongitude());
                tvLocation1.setText(reuslt[0]);
                tvLocation2.setText(reuslt[1]);

            } else {
                mFindGpsCkecker.showSettingsAlert();
            }
        }
    }

    private void initViews() {
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);
        // Work needing GoogleMap happens in this callback; the findViewById calls below run before
        // it fires, so tvLocation1 and tvLocation2 exist if setUpGPS fills them from here.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mapManager = new MapManager(GoogleMapActivity.this, googleMap);
                // Without a passed location, and before any connectivity broadcast, the position is
                // taken here.
                if (mMyLocation == null) {
                    setUpGPS();
                }

                // latCurrent is kept as the origin for route, and the camera moves to it at zoom
                // level 15.
                latCurrent = new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude());
                mGoogleMap = googleMap;
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latCurrent, 15));
            }
        });
        ivCompass = (ImageView) findViewById(R.id.my_map__iv_compass);
        ivNeedle = (ImageView) findViewById(R.id.my_map__iv_needle);
        ivBack = (ImageView) findViewById(R.id.map_iv__back);
        etLocation = (EditText) findViewById(R.id.map_et__location);
        tvC = (TextView) findViewById(R.id.map__tv_c);
        tvLocation1 = (TextView) findViewById(R.id.tv_map__location_1);
        tvLocation2 = (TextView) findViewById(R.id.tv_map__location_2);


        // The needle and dial views are set directly on CompassGPS fields after construction,
        // which is why the view lookups come first.
        mCompassGPS = new CompassGPS(this, this, this);
        mCompassGPS.ivNeedle = ivNeedle;
        mCompassGPS.arrowView = ivCompass;

        etLocation.setOnClickListener(this);
        ivBack.setOnClickListener(this);

    }

    /**
     * Labels the heading with its integer part and one of eight compass points, each sector 45
     * degrees wide around its point; N covers 0 up to 23 and above 337 to 360. For example 300
     * falls in 292..337 and shows "300°NW", 90 passes the 67..112 test and shows "90°E", and 22.9
     * is truncated by the cast to "22°N".
     */
    @Override
    public void changeCoordinate(float azimuth) {

        if ((azimuth < 23 && azimuth >= 0) || (azimuth <= 360 && azimuth > 337)) {
            tvC.setText((int) azimuth + "°N");
        } else if (azimuth > 292 && azimuth <= 337) {
            tvC.setText((int) azimuth + "°NW");
        } else if (azimuth > 292 && azimuth <= 337) {
            tvC.setText((int) azimuth + "°NW");
        } else if (azimuth > 247 && azimuth <= 292) {
            tvC.setText((int) azimuth + "°W");
        } else if (azimuth > 202 && azimuth <= 247) {
            tvC.setText((int) azimuth + "°SW");
        } else if (azimuth > 157 && azimuth <= 202) {
            tvC.setText((int) azimuth + "°S");
        } else if (azimuth > 112 && azimuth <= 157) {
            tvC.setText((int) azimuth + "°SE");
        } else if (!(azimuth <= 67 || azimuth > 112)) {
            tvC.setText((int) azimuth + "°E");
        } else {
            tvC.setText((int) azimuth + "°NE");
        }
    }

    /**
     * The magnetic field and roll callbacks have no effect on this screen.
     */
    @Override
    public void updateMagnetich(double magnetic) {

    }

    @Override
    public void updateRoll(double x, double z) {

    }

    /**
     * The needle is hidden on onScreenDown and shown again on onScreenUp.
     */
    @Override
    public void onScreenDown() {
        ivNeedle.setVisibility(View.GONE);
    }

    @Override
    public void onScreenUp() {
        ivNeedle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * CompassGPS runs only while the activity is resumed: started in onResume, stopped here, and
     * stopped again in onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mCompassGPS != null) {
            mCompassGPS.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCompassGPS != null) {
            mCompassGPS.start();
        }
        // Re-displays the held position each time the screen returns to the foreground.
        if (mMyLocation != null) {
            String[] reuslt = CompassUtils.getFormattedLocationInDegree(mMyLocation.getLatitude(), mMyLocation.getLongitude());
            tvLocation1.setText(reuslt[0]);
            tvLocation2.setText(reuslt[1]);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mCompassGPS != null) {
            mCompassGPS.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(NetwortRecive);
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.map_iv__back:
                onBackPressed();
                break;
            case R.id.map_et__location:
                // Clearing first removes the previous destination marker and route polyline before
                // a new place is picked.
                mGoogleMap.clear();
                findPlace();
                break;
            default:
                break;
        }
    }


    /**
     * Opens full-screen Places autocomplete with request code 1; if Play services are missing or
     * need repair, the exception is caught and nothing opens.
     */
    public void findPlace() {
        try {
            startActivityForResult(new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(this), 1);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is shared with settingLocation, so a return from the location settings
        // screen also arrives here and is told apart only by resultCode.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.e("Tag", "Place: " + place.getAddress() + place.getPhoneNumber() + place.getLatLng().latitude);
                // The chosen place gets a marker titled with its name and its address as snippet,
                // the camera zooms to it at 15, and a route is requested from latCurrent.
                LatLng latNeed = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                etLocation.setText(place.getName());
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latNeed, 15);
                mGoogleMap.addMarker(new MarkerOptions().title("" + place.getName()).snippet("" + place.getAddress()).position(latNeed));
                mGoogleMap.animateCamera(cameraUpdate);
                route(latCurrent, latNeed);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // On RESULT_ERROR the status message is only logged.
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.e("Tag", status.getStatusMessage());

            }
        }
    }


    /**
     * Requests driving directions through GoogleMapDirectionAsyncTask and draws them when its
     * message reaches this Handler, which is bound to the calling main thread's looper so the map
     * is touched on that thread. The Handler expects msg.obj to be a DOM Document;
     * GoogleMapDirection turns it into points, added in order to a red polyline 10 pixels wide.
     * Any exception from the cast or parsing is printed and no line is drawn.
     */
    @SuppressLint("HandlerLeak")
    protected void route(LatLng sourcePosition, LatLng destPosition) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    Document doc = (Document) msg.obj;
                    GoogleMapDirection md = new GoogleMapDirection();
                    ArrayList<LatLng> directionPoint = md.getDirection(doc);
                    PolylineOptions rectLine = new PolylineOptions().width(10).color(Color.RED);
                    for (int i = 0; i < directionPoint.size(); i++) {
                        rectLine.add(directionPoint.get(i));
                    }
                    mGoogleMap.addPolyline(rectLine);
                    md.getDurationText(doc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new GoogleMapDirectionAsyncTask(handler, sourcePosition, destPosition, "driving").execute();
    }

    /**
     * Opens the system location source settings for result, using the same request code 1 as
     * findPlace.
     */
    @Override
    public void settingLocation() {
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
    }
}
