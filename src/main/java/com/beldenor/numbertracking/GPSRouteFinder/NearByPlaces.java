/*
 * Lists place categories in one column, each pairing a list icon, a map-marker drawable and a type
 * name, and shows a banner ad beneath. onCreate initialises the StartApp, Facebook and
 * AddOptimization ad code, builds the category list in display order and hands it to
 * NearByAdapter, which opens Places for a tapped row. BannerAdd first requests a Facebook banner.
 * On its error it falls back to an AdMob banner, and if that fails it adds a StartApp banner. The
 * on-screen back control and the system back key end in the same default back handling.
 */
package com.beldenor.numbertracking.GPSRouteFinder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public class NearByPlaces extends AppCompatActivity {

    RecyclerView list;
    RelativeLayout bakk;
    List<NearByModel> names;
    NearByAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised with the id from CommonUtilities before the layout is inflated,
        // so its code is ready before any banner of it is created in BannerAdd.
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.activity_near_by_places);
        // The Facebook SDK is initialised with the application context before
        // AppEventsLogger.activateApp, which records an app activation event.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // This device id is registered with the Facebook Audience Network so banners requested on
        // it are served as test ads.
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        // The AddOptimization instance is built with this activity just before the static
        // loadADAudiounce call.
        AddOptimization addoptimize = new AddOptimization(NearByPlaces.this);
        AddOptimization.loadADAudiounce();


        list = (RecyclerView) findViewById(R.id.list);
        bakk = (RelativeLayout) findViewById(R.id.bakk);
        // The bakk layout acts as a back button through BackButtonClickListener, which calls
        // onBackPressed.
        bakk.setOnClickListener(new BackButtonClickListener());

        // The order of adds is the order shown on screen. Each entry is (list icon, marker
        // drawable, name), and the name both makes the row title and is sent to Places, so words
        // in it are joined by underscores.
        names = new ArrayList<>();

        // For example "accountant" has no underscore and shows as "Accountant " in the adapter.
        names.add(new NearByModel(R.drawable.nearby_01_accountant, R.drawable.m_accountant, "accountant"));
        names.add(new NearByModel(R.drawable.nearby_02_airport, R.drawable.m_airport, "airport"));
        names.add(new NearByModel(R.drawable.nearby_03_amusement_park, R.drawable.m_amusement_park, "amusement_park"));
        names.add(new NearByModel(R.drawable.nearby_04_aquarium, R.drawable.m_aquarium, "aquarium"));
        names.add(new NearByModel(R.drawable.nearby_05_art_gallery, R.drawable.m_art_gallery, "art_gallery"));
        names.add(new NearByModel(R.drawable.nearby_06_atm, R.drawable.m_atm, "atm"));
        names.add(new NearByModel(R.drawable.nearby_07_bakery, R.drawable.m_bakery, "bakery"));
        names.add(new NearByModel(R.drawable.nearby_08_bank, R.drawable.m_bank, "bank"));
        names.add(new NearByModel(R.drawable.nearby_09_bar, R.drawable.m_bar, "bar"));
        names.add(new NearByModel(R.drawable.nearby_10_beauty_salon, R.drawable.m_salon, "beauty_salon"));
        names.add(new NearByModel(R.drawable.nearby_11_bicycle_store, R.drawable.m_bicycle_store, "bicycle_store"));
        names.add(new NearByModel(R.drawable.nearby_12_book_store, R.drawable.m_book_store, "book_store"));
        names.add(new NearByModel(R.drawable.nearby_13_bowling_alley, R.drawable.m_bowling_alley, "bowling_alley"));
        names.add(new NearByModel(R.drawable.nearby_14_busstation, R.drawable.m_busstation, "busstation"));
        names.add(new NearByModel(R.drawable.nearby_15_cafe, R.drawable.m_cafe, "cafe"));
        names.add(new NearByModel(R.drawable.nearby_16_campground, R.drawable.m_campground, "campground"));
        names.add(new NearByModel(R.drawable.nearby_17_car_dealer, R.drawable.m_car_dealer, "car_dealer"));
        names.add(new NearByModel(R.drawable.nearby_19_car_rental, R.drawable.m_car_rental, "car_rental"));
        names.add(new NearByModel(R.drawable.nearby_20_car_repair, R.drawable.m_car_repair, "car_repair"));
        names.add(new NearByModel(R.drawable.nearby_21_car_wash, R.drawable.m_car_wash, "car_wash"));
        names.add(new NearByModel(R.drawable.nearby_22_casino, R.drawable.m_casino, "casino"));
        names.add(new NearByModel(R.drawable.nearby_23_cemetery, R.drawable.m_cemetery, "cemetery"));
        names.add(new NearByModel(R.drawable.nearby_24_church, R.drawable.m_church, "church"));
        names.add(new NearByModel(R.drawable.nearby_25_city_hall, R.drawable.m_city_hall, "city_hall"));
        names.add(new NearByModel(R.drawable.nearby_26_clothing_store, R.drawable.m_clothing_store, "clothing_store"));
        names.add(new NearByModel(R.drawable.nearby_29_convenience_store, R.drawable.m_convenience_store, "convenience_store"));
        // "courthouse" is one of the four names the adapter maps to a fixed title, here "Court
        // House".
        names.add(new NearByModel(R.drawable.nearby_30_courthouse, R.drawable.m_courthouse, "courthouse"));
        names.add(new NearByModel(R.drawable.nearby_31_dentist, R.drawable.m_dentist, "dentist"));
        names.add(new NearByModel(R.drawable.nearby_32_department_store, R.drawable.m_department_store, "department_store"));
        names.add(new NearByModel(R.drawable.nearby_33_doctor, R.drawable.m_doctor, "doctor"));
        names.add(new NearByModel(R.drawable.nearby_34_electrician, R.drawable.m_electrician, "electrician"));
        names.add(new NearByModel(R.drawable.nearby_35_electronics_store, R.drawable.m_electronics_store, "electronics_store"));
        names.add(new NearByModel(R.drawable.nearby_36_embassy, R.drawable.m_embassy, "embassy"));
        names.add(new NearByModel(R.drawable.nearby_37_establishment, R.drawable.m_establishment, "establishment"));
        names.add(new NearByModel(R.drawable.nearby_38_finance, R.drawable.m_finance, "finance"));
        names.add(new NearByModel(R.drawable.nearby_39_fire_station, R.drawable.m_fire_station, "fire_station"));
        names.add(new NearByModel(R.drawable.nearby_40_florist, R.drawable.m_florist, "florist"));
        names.add(new NearByModel(R.drawable.nearby_41_food, R.drawable.m_food, "food"));
        names.add(new NearByModel(R.drawable.nearby_42_funeral_home, R.drawable.m_funeral_home, "funeral_home"));
        // The title comes from this name string, not the drawable name, so this row reads
        // "Furniture Store ".
        names.add(new NearByModel(R.drawable.nearby_43_furniturestore, R.drawable.m_furniturestore, "furniture_store"));
        names.add(new NearByModel(R.drawable.nearby_44_gas_station, R.drawable.m_gas_station, "gas_station"));
        names.add(new NearByModel(R.drawable.nearby_45_general_contractor, R.drawable.m_general_contractor, "general_contractor"));
        // Multi-word names split on every underscore, so this row reads "Grocery Or Supermarket ".
        names.add(new NearByModel(R.drawable.nearby_46_grocery, R.drawable.m_grocery, "grocery_or_supermarket"));
        names.add(new NearByModel(R.drawable.nearby_47_gym, R.drawable.m_gym, "gym"));
        names.add(new NearByModel(R.drawable.nearby_48_hair_care, R.drawable.m_hair_care, "hair_care"));
        names.add(new NearByModel(R.drawable.nearby_49_hardware_store, R.drawable.m_hardware_store, "hardware_store"));
        names.add(new NearByModel(R.drawable.nearby_50_health, R.drawable.m_health, "health"));
        names.add(new NearByModel(R.drawable.nearby_51_hindu_temple, R.drawable.m_hindu_temple, "hindu_temple"));
        names.add(new NearByModel(R.drawable.nearby_52_home_goods_store, R.drawable.m_home_goods_store, "home_goods_store"));
        names.add(new NearByModel(R.drawable.nearby_53_hospital, R.drawable.m_hospital, "hospital"));
        names.add(new NearByModel(R.drawable.nearby_54_insurance_agency, R.drawable.m_m_insurance_agency, "insurance_agency"));
        names.add(new NearByModel(R.drawable.nearby_55_jewellery_store, R.drawable.m_jewellery_store, "jewellery_store"));
        names.add(new NearByModel(R.drawable.nearby_56_laundry, R.drawable.m_laundry, "laundry"));
        names.add(new NearByModel(R.drawable.nearby_57_lawyer, R.drawable.m_lawyer, "lawyer"));
        names.add(new NearByModel(R.drawable.nearby_58_library, R.drawable.m_library, "library"));
        names.add(new NearByModel(R.drawable.nearby_59_liquor_store, R.drawable.m_liquor_store, "liquor_store"));
        names.add(new NearByModel(R.drawable.nearby_60_local_government_office, R.drawable.m_local_government_office, "local_government_office"));
        names.add(new NearByModel(R.drawable.nearby_61_lock_smith, R.drawable.m_lock_smith, "lock_smith"));
        names.add(new NearByModel(R.drawable.nearby_62_lodging, R.drawable.m_lodging, "lodging"));
        names.add(new NearByModel(R.drawable.nearby_64_meal_delivery, R.drawable.m_meal_delivery, "meal_delivery"));
        names.add(new NearByModel(R.drawable.nearby_65_meal_takeaway, R.drawable.m_meal_takeaway, "meal_takeaway"));
        // mosque means masjid
        names.add(new NearByModel(R.drawable.nearby_63_masjid, R.drawable.m_masjid, "mosque"));
        names.add(new NearByModel(R.drawable.nearby_66_movie_rental, R.drawable.m_movie_rental, "movie_rental"));
        names.add(new NearByModel(R.drawable.nearby_67_movie_theater, R.drawable.m_movie_theater, "movie_theater"));
        names.add(new NearByModel(R.drawable.nearby_68_moving_company, R.drawable.m_moving_company, "moving_company"));
        names.add(new NearByModel(R.drawable.nearby_69_museum, R.drawable.m_museum, "museum"));
        // The name is "night_club" with an underscore, while the drawables use "nightclub"; the
        // row reads "Night Club ".
        names.add(new NearByModel(R.drawable.nearby_70_nightclub, R.drawable.m_nightclub, "night_club"));
        names.add(new NearByModel(R.drawable.nearby_71_painter, R.drawable.m_painter, "painter"));
        names.add(new NearByModel(R.drawable.nearby_72_park, R.drawable.m_park, "park"));
        // This entry uses the car-parking drawable as its list icon and the park marker, and it
        // has the same "park" name as the row above, so it shows the same title and sends the same
        // "nn" extra.
        names.add(new NearByModel(R.drawable.m_car_parking, R.drawable.m_park, "park"));
        // The "parking" row has the car-parking icon and marker.
        names.add(new NearByModel(R.drawable.nearby_18_car_parking, R.drawable.m_car_parking, "parking"));
        names.add(new NearByModel(R.drawable.nearby_73_pet_store, R.drawable.m_pet_store, "pet_store"));
        names.add(new NearByModel(R.drawable.nearby_74_pharmacy, R.drawable.m_pharmacy, "pharmacy"));
        names.add(new NearByModel(R.drawable.nearby_75_physiotherapist, R.drawable.m_physiotherapist, "physiotherapist"));
        names.add(new NearByModel(R.drawable.nearby_76_place_of_worship, R.drawable.m_place_of_worship, "place_of_worship"));
        names.add(new NearByModel(R.drawable.nearby_77_plumber, R.drawable.m_plumber, "plumber"));
        names.add(new NearByModel(R.drawable.nearby_78_police, R.drawable.m_police, "police"));
        // "postoffice" has no underscore, so the adapter maps it to "Post Office".
        names.add(new NearByModel(R.drawable.nearby_79_postoffice, R.drawable.m_postoffice, "postoffice"));
        names.add(new NearByModel(R.drawable.nearby_80_real_estate_agency, R.drawable.m_real_estate_agency, "real_estate_agency"));
        names.add(new NearByModel(R.drawable.nearby_81_restaurant, R.drawable.m_restaurant, "restaurant"));
        names.add(new NearByModel(R.drawable.nearby_82_roofing_contractor, R.drawable.m_roofing_contractor, "roofing_contractor"));
        names.add(new NearByModel(R.drawable.nearby_85_school, R.drawable.m_school, "school"));
        names.add(new NearByModel(R.drawable.nearby_86_shoe_store, R.drawable.m_shoe_store, "shoe_store"));
        names.add(new NearByModel(R.drawable.nearby_87_shopping_mall, R.drawable.m_shopping_mall, "shopping_mall"));
        names.add(new NearByModel(R.drawable.nearby_88_spa, R.drawable.m_spa, "spa"));
        names.add(new NearByModel(R.drawable.nearby_89_stadium, R.drawable.m_stadium, "stadium"));
        names.add(new NearByModel(R.drawable.nearby_89_storage, R.drawable.m_storage, "storage"));
        names.add(new NearByModel(R.drawable.nearby_90_store, R.drawable.m_store, "store"));
        names.add(new NearByModel(R.drawable.nearby_91_subway_station, R.drawable.m_subway_station, "subway_station"));
        names.add(new NearByModel(R.drawable.nearby_93_synagogue, R.drawable.m_synagogue, "synagogue"));
        names.add(new NearByModel(R.drawable.nearby_94_taxi_stand, R.drawable.m_taxi_stand, "taxi_stand"));
        names.add(new NearByModel(R.drawable.nearby_95_trainstation, R.drawable.m_trainstation, "train_station"));
        names.add(new NearByModel(R.drawable.nearby_96_travelagency, R.drawable.m_travelagency, "travel_agency"));
        names.add(new NearByModel(R.drawable.nearby_97_university, R.drawable.m_university, "university"));
        names.add(new NearByModel(R.drawable.nearby_98_veterinary_care, R.drawable.m_veterinary_care, "veterinary_care"));
        // The last entry; the list is complete before it is passed to the adapter below.
        names.add(new NearByModel(R.drawable.nearby_99_zoo, R.drawable.m_zoo, "zoo"));


        // The adapter keeps this same list object, and this activity becomes the Context it uses
        // to start Places.
        adapter = new NearByAdapter(names, this);


        // A GridLayoutManager with span count 1 gives a single column, so rows stack like a
        // vertical list; a higher span would put that many entries on each row.
        list.setLayoutManager(new GridLayoutManager(this, 1));
        list.setAdapter(adapter);
        // The banner is requested only after the list is set up; its result arrives later through
        // the listeners in BannerAdd.
        BannerAdd();


    }

    //facebook Add
    private void BannerAdd() {

        // The container is captured as a final local so the ad listeners below can add views to it
        // when their callbacks run.
        final RelativeLayout  RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);

        // A Facebook banner of 50dp height is built for the placement id held in
        // CommonUtilities.BG_BANNER_ON_HOME.
        final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The fallback runs only when the failing ad's placement id equals
                // BG_BANNER_ON_HOME; prefixing "" turns the constant into a String for equals.
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                    // This local AdMob view shadows the outer Facebook adView, so the listener
                    // below adds the AdMob view to the container.
                    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(NearByPlaces.this);
                    // SMART_BANNER lets the AdMob banner size itself to the screen width.
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    // The request marks CommonUtilities.TestDeviceID as a test device, so that
                    // device receives test ads.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    // The listener is set right after loadAd. The load completes asynchronously
                    // and reports back later on the main thread, so the listener is in place when
                    // its callbacks fire.
                    adView.loadAd(adRequest);
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // The container is cleared before the AdMob view is added, and any
                                // exception while swapping views is printed instead of thrown.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // Last fallback: a StartApp banner is appended to the container
                            // without clearing it, so views already there stay.
                            Banner startAppBanner = new Banner(NearByPlaces.this);
                            RL_BannerAd.addView(startAppBanner);
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // On success the Facebook banner view itself is placed in the container, cleared
                // first because a refresh loads again.
                RL_BannerAd.removeAllViews();
                RL_BannerAd.addView(adView);
            }

            // Click events from the Facebook banner are received but not acted on.
            @Override
            public void onAdClicked(Ad ad) {

            }

            // Impression logging callbacks are received but not acted on.
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        adView.loadAd();

    }
    /* Back button click listener */
    class BackButtonClickListener implements View.OnClickListener {
        /**
         * A tap on bakk is handled exactly like the system back key.
         */
        @Override
        public void onClick(View view) {

            onBackPressed();

        }
    }

    /**
     * The override only delegates to super, so back keeps the default behaviour of closing this
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
