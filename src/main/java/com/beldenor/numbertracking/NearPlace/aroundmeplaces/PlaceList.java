/*
 * Finds places around the user and shows them as a list, or as markers on a map on request.
 * onCreate reads the saved search from the "MapPref" preferences, takes the current position
 * either from GPS or from saved coordinates, and sends a Places web request through AsyncRequest.
 * The getList callback parses the reply into SearchPlaceDM items for the ListView, and the map
 * later draws its markers from that same list. Choosing a row, or a marker's info window, writes
 * the chosen place and both coordinate pairs back to "MapPref" and then opens PlaceDetail. A
 * banner ad is also loaded into the layout's ad container.
 */
package com.beldenor.numbertracking.NearPlace.aroundmeplaces;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.beldenor.numbertracking.NearPlace.DataModel.SearchPlaceDM;
import com.beldenor.numbertracking.NearPlace.adapter.SearchPlaceListAdapter;
import com.beldenor.numbertracking.NearPlace.jsonparser.JSONParser;
import com.beldenor.numbertracking.NearPlace.utility.AsyncRequest;
import com.beldenor.numbertracking.NearPlace.utility.CommonUtility;
import com.beldenor.numbertracking.NearPlace.utility.GPSTracker;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceList extends FragmentActivity implements View.OnClickListener,OnMapReadyCallback {

    ListView lv_srchedPlace;
    ArrayList<SearchPlaceDM> arr_srchPlace;
    SearchPlaceDM srchPlace_data;
    CardView btn_LPlist, btn_LPmap;
    String WEB_API;
    JSONArray json_arr;
    JSONObject json_obj;
    SharedPreferences spref;
    /**
     * Preferences file shared with the other place screens: ReviewActivity reads the "ref" value
     * that this screen stores here.
     */
    private static final String PREF_NAME = "MapPref";
    /**
     * pname, vicinity, reference, dest_lat and dest_lng hold the place currently chosen. A list
     * click sets them, and so does building a marker's info window; both click paths then copy
     * them into preferences.
     */
    String pname, vicinity, reference, place_name, chk_place, strLatitude, strLongitude, cityName,dest_lat,dest_lng;
    /**
     * Both stay 0.0 until a position is found, and onCreate treats 0.0 in either one as "no
     * location".
     */
    double curLatitude, curLongitude;
    boolean chkLatLang;
    GPSTracker gps;
    public int countAd=0;
    private GoogleMap googleMap;

    /**
     * Tries an Audience Network banner first. If it fails for this placement, an AdMob smart
     * banner is requested, and if that also fails a StartApp banner is added. Every exception is
     * caught and dropped, so an ad failure never stops the screen from loading.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fallback runs only when the failing ad is this screen's placement, compared
                    // as a string.
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(PlaceList.this);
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
                                        // Clears the container first, so the AdMob banner replaces
                                        // whatever view is already there.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    Banner startAppBanner = new Banner(PlaceList.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });

                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The banner is attached only once it has loaded, so a failed request leaves
                    // the container free for the fallbacks.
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


        // The layout must be set before BannerAdd and the findViewById calls below, because they
        // look up views in it.
        setContentView(R.layout.place_list);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();

        BannerAdd();

        lv_srchedPlace = (ListView) findViewById(R.id.lv_srchedPlace);
        btn_LPlist = (CardView) findViewById(R.id.btn_LPlist);
        btn_LPmap = (CardView) findViewById(R.id.btn_LPmap);

        spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        btn_LPlist.setOnClickListener(this);
        btn_LPmap.setOnClickListener(this);

        try {
            countAd = CommonUtility.GetStoreAdCountValue(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "pnm" is the searched text or type, "schk" the search mode (default "list"), "addr" the
        // city, and "latlng" chooses live GPS (default true). "lat" and "lng" hold saved
        // coordinates as strings.
        place_name = spref.getString("pnm", "");
        chk_place = spref.getString("schk", "list");
        cityName = spref.getString("addr", "");
        chkLatLang = spref.getBoolean("latlng", true);
        strLatitude = spref.getString("lat", "");
        strLongitude = spref.getString("lng", "");

        // The list is visible at start, so its button starts disabled, and onClick swaps which of
        // the two buttons is enabled.
        btn_LPlist.setEnabled(false);

        // With "latlng" false the saved coordinates are used, unless either string is empty. For
        // example, lat "23.02" with lng "" still falls back to GPS.
        if (chkLatLang == true) {
            getLatitudeLongitude();

        } else {

            if (strLatitude.equals("") || strLongitude.equals("")) {

                getLatitudeLongitude();
            } else {
                curLatitude = Double.parseDouble(strLatitude);
                curLongitude = Double.parseDouble(strLongitude);
            }
        }

        // If GPS gave nothing, both values are still 0.0 and the alert is shown instead of a
        // request. A real position lying exactly on the equator or the prime meridian also takes
        // this branch.
        if (curLatitude != 0.0 && curLongitude != 0.0) {

            String typeParams = "";
            // "list" sends place_name as a type, for example "types=atm&name=". "search" sends it
            // as a name keyword. Any other mode leaves typeParams empty. Typed text is URL-encoded,
            // keeping the %20 that the search screens already put in place of spaces.
            if (chk_place.equals("list")) {
                typeParams = "types=" + place_name + "&name=";
            } else if (chk_place.equals("search")) {
                typeParams = "types=&name=" + Uri.encode(place_name, "%");
            }

            // "city" mode runs a text search by place and city rather than by position. For
            // example, place_name "cafe" and cityName "New York" give "query=cafe+in+New%20York".
            if (chk_place.equals("city")) {

                WEB_API = CommonUtilities.GOOGLE_API_URL + "place/textsearch/json?query=" + Uri.encode(place_name, "%") + "+in+"
                        + Uri.encode(cityName) + "&sensor=false&key=YOUR_PLACES_API_KEY";

                // The request runs in the background; getList receives the reply later on the
                // callback.
                new AsyncRequest(PlaceList.this, "GET", getList).execute(WEB_API);

            } else {

                // Nearby search centred on the current position and ordered by distance, for
                // example
                // "location=23.022505,72.571362&rankby=distance&types=atm&name=&sensor=false...".
                // With an empty typeParams the URL carries "&&", and the search then has neither
                // type nor name.
                WEB_API = CommonUtilities.GOOGLE_API_URL + "place/search/json?location="
                        + String.valueOf(curLatitude) + "," + String.valueOf(curLongitude)
                        + "&rankby=distance&" + typeParams + "&sensor=false&key=YOUR_PLACES_API_KEY";

                new AsyncRequest(PlaceList.this, "GET", getList).execute(WEB_API);
            }

        } else {

            utility.alertDialog(PlaceList.this, "Alert", "Please Check Your Location Access Setting");

        }

        // position indexes arr_srchPlace directly, which matches the rows because the adapter is
        // built from that same list.
        lv_srchedPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {

                pname = arr_srchPlace.get(position).getSPName();
                vicinity = arr_srchPlace.get(position).getSPVicinity();
                reference = arr_srchPlace.get(position).getReference();
                dest_lat=arr_srchPlace.get(position).getLatitude();
                dest_lng=arr_srchPlace.get(position).getLongitude();

                // commit writes synchronously, so the values are stored before PlaceDetail starts
                // and reads them from the same preferences file.
                SharedPreferences.Editor editor = spref.edit();
                editor.putString("nm", pname);
                editor.putString("vct", vicinity);
                editor.putString("ref", reference);
                editor.putString("clat", String.valueOf(curLatitude));
                editor.putString("clng", String.valueOf(curLongitude));
                editor.putString("dlat", dest_lat);
                editor.putString("dlng", dest_lng);
                editor.commit();

                startActivity(new Intent(PlaceList.this, PlaceDetail.class));

            }

        });

    }

    /**
     * Each reply builds a new list, replacing any earlier one. A null reply shows the "No Record
     * Found" alert.
     */
    AsyncRequest.OnAsyncRequestComplete getList = new AsyncRequest.OnAsyncRequestComplete() {

        @Override
        public void asyncResponse(String response) {

            if (response != null) {

                Log.d("Response :", response);

                try {
                    arr_srchPlace = new ArrayList<SearchPlaceDM>();

                    // json_obj first holds the whole reply, then is reused for each entry of
                    // "results".
                    json_obj = new JSONObject(response);

                    json_arr = json_obj.getJSONArray("results");

                    for (int i = 0; i < json_arr.length(); i++) {

                        json_obj = json_arr.getJSONObject(i);

                        srchPlace_data = new SearchPlaceDM();
                        // Name and location must be present: getString and getJSONObject throw
                        // when a key is absent, which ends the whole loop with the exception only
                        // printed. Vicinity, reference and icon, which results may leave out, read
                        // as "" when absent.
                        srchPlace_data.setSPName(json_obj.getString(String.valueOf(SearchPlaceDM.SrchPlace_tag.name)));
                        // Text-search results are read from formatted_address, while nearby
                        // results are read from vicinity.
                        if (chk_place.equals("city")) {
                            srchPlace_data.setSPVicinity(json_obj.optString(String.valueOf(SearchPlaceDM.PlaceByCate_Tag.formatted_address)));
                        } else {
                            srchPlace_data.setSPVicinity(json_obj.optString(String.valueOf(SearchPlaceDM.SrchPlace_tag.vicinity)));
                        }
                        // Coordinates are stored as the text of a double and are parsed back with
                        // parseDouble when onMapReady places the markers.
                        srchPlace_data.setLatitude(String.valueOf(json_obj.getJSONObject("geometry")
                                .getJSONObject("location")
                                .getDouble(String.valueOf(SearchPlaceDM.SrchPlace_tag.lat))));
                        srchPlace_data.setLongitude(String.valueOf(json_obj.getJSONObject("geometry")
                                .getJSONObject("location")
                                .getDouble(String.valueOf(SearchPlaceDM.SrchPlace_tag.lng))));
                        srchPlace_data.setReference(json_obj.optString(String.valueOf(SearchPlaceDM.SrchPlace_tag.reference)));
                        srchPlace_data.setIcon(json_obj.optString(String.valueOf(SearchPlaceDM.SrchPlace_tag.icon)));

                        arr_srchPlace.add(srchPlace_data);
                    }

                    // An empty "results" array shows the alert. A parse failure is only printed,
                    // leaving any earlier adapter in place.
                    if (arr_srchPlace.size() > 0) {
                        lv_srchedPlace.setAdapter(new SearchPlaceListAdapter(
                                PlaceList.this, arr_srchPlace));
                    } else {
                        utility.alertDialog(PlaceList.this, "No", "Record Found");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                utility.alertDialog(PlaceList.this, "No", "Record Found");
            }
        }
    };

    JSONParser json_parser = new JSONParser();
    /**
     * Field initialisers run when the object is built, before onCreate, so utility is ready for
     * the alert in onCreate even though it is declared further down.
     */
    CommonUtility utility = new CommonUtility();

    /**
     * Fills curLatitude and curLongitude from GPSTracker. When no location can be got, it opens
     * the settings prompt and leaves both values unchanged, which is 0.0 on the first call.
     */
    private void getLatitudeLongitude() {

        gps = new GPSTracker(PlaceList.this);

        if (gps.canGetLocation()) {
            curLatitude = gps.getLatitude();
            curLongitude = gps.getLongitude();

            // Rounds to six decimals before the value goes into the URL, with a decimal point in
            // every locale. For example, 23.02250517 becomes 23.022505. With no integer digits
            // required, 0.5 formats as ".500000", which parseDouble still accepts.
            DecimalFormat df = new DecimalFormat("##.000000", DecimalFormatSymbols.getInstance(Locale.US));

            curLatitude = Double.parseDouble(df.format(curLatitude));
            curLongitude = Double.parseDouble(df.format(curLongitude));
        } else {
            gps.showSettingsAlert();
        }
    }

    @Override
    public void onClick(View v) {

        // Each button disables itself and enables the other, so the view that is already shown
        // can't be requested again. Only the map button loads the map.
        switch (v.getId()) {

            case R.id.btn_LPlist:

                btn_LPmap.setEnabled(true);
                btn_LPlist.setEnabled(false);

                lv_srchedPlace.setVisibility(View.VISIBLE);

                break;

            case R.id.btn_LPmap:

                btn_LPlist.setEnabled(true);
                btn_LPmap.setEnabled(false);

                lv_srchedPlace.setVisibility(View.GONE);

                loadMap();
                break;

            default:
                break;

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
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Asks the map fragment declared in the layout for its map. onMapReady then receives it
     * asynchronously.
     */
    @SuppressLint("MissingPermission")
    private void loadMap() {

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // The map throws SecurityException if location permission was not granted at runtime, so
        // the my-location layer is turned on only with the permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        // Zoom 14 centred on the current position, or on 0,0 if no position was found.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(curLatitude, curLongitude), 14));

        // arr_srchPlace stays null until the first reply has been parsed, so opening the map
        // before then shows no markers.
        if (arr_srchPlace != null) {
            for (int i = 0; i < arr_srchPlace.size(); i++) {
                String lat = arr_srchPlace.get(i).getLatitude();
                String lng = arr_srchPlace.get(i).getLongitude();
                String title = arr_srchPlace.get(i).getSPName();
                String snnipet = arr_srchPlace.get(i).getSPVicinity();
                // After this loop, reference holds the last place's value. getInfoContents resets
                // it for whichever marker's window is shown.
                reference = arr_srchPlace.get(i).getReference();

                googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)))
                        .title(title)
                        .snippet(snnipet));
            }
        }

        // Stores the fields that getInfoContents filled when this window was shown. A window has
        // to be shown before it can be clicked, so those fields always describe the clicked
        // marker.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                SharedPreferences.Editor editor = spref.edit();
                editor.putString("nm", pname);
                editor.putString("vct", vicinity);
                editor.putString("ref", reference);
                editor.putString("clat", String.valueOf(curLatitude));
                editor.putString("clng", String.valueOf(curLongitude));
                editor.putString("dlat", dest_lat);
                editor.putString("dlng", dest_lng);
                editor.commit();
                startActivity(new Intent(PlaceList.this, PlaceDetail.class));

            }
        });

        // Returning null from getInfoWindow keeps the default frame and fills it with the view
        // from getInfoContents.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                View v = getLayoutInflater().inflate(R.layout.info_window, null);
                LatLng latLng = marker.getPosition();

                TextView tv_snippet = (TextView) v.findViewById(R.id.tv_snippet);
                ImageView view = (ImageView) v.findViewById(R.id.iv_infoIcon);
                TextView tvTitle = ((TextView) v.findViewById(R.id.tv_title));

                tvTitle.setText(marker.getTitle());
                tv_snippet.setText(marker.getSnippet());

                // Remember the shown place so a click on its info window opens its details
                pname=marker.getTitle();
                vicinity=marker.getSnippet();
                dest_lat = String.valueOf(latLng.latitude);
                dest_lng = String.valueOf(latLng.longitude);

                // The reference is found by matching the name. With duplicate names the last match
                // wins, and a marker can only exist here when arr_srchPlace is non-null.
                for (int i = 0; i < arr_srchPlace.size(); i++) {
                    if(pname.equals(arr_srchPlace.get(i).getSPName())){

                        reference = arr_srchPlace.get(i).getReference();

                    }
                }

                return v;
            }
        });


        if (googleMap == null) {
            Toast.makeText(getApplicationContext(),
                    "Sorry! unable to create maps", Toast.LENGTH_LONG)
                    .show();
        }
    }
}
