/*
 * An activity that keeps a list of place names as bookmarks in the local SQLite store, shows them
 * one per row, and clears them all after the user confirms. Each change follows the same steps:
 * open a DataBase, write, close, open again, read every place into names, build a new
 * BookmarkAdapter and set the list and the clear button visible or gone depending on whether any
 * bookmark remains. A banner is also shown at the top, trying Facebook Audience Network first,
 * then Google Mobile Ads, then StartApp.
 */
package com.beldenor.numbertracking.GPSRouteFinder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.List;

public class Bookmark extends AppCompatActivity {


    RecyclerView lst;
    EditText editplace;
    /**
     * The list last read from the database, and the same object the current adapter holds, so a
     * delete made by the adapter also shrinks it; Clear_Btn relies on its size.
     */
    List<BookmarkModel> names;
    BookmarkAdapter adapter;

    Button save, clear;

    //Back button in the header
    RelativeLayout bakk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad SDKs are set up here, before BannerAdd requests a banner at the end of onCreate.
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.activity_bookmark);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        bakk = (RelativeLayout) findViewById(R.id.bakk);
        editplace = (EditText) findViewById(R.id.editplace);
        save = (Button) findViewById(R.id.save);
        clear = (Button) findViewById(R.id.clear);
        lst = (RecyclerView) findViewById(R.id.lst);

        //Back button in the header
        bakk.setOnClickListener(new BackPressListener());

//  fetching all the bookmarks from the database and will be shown in the list
        DataBase db = new DataBase(Bookmark.this);
        // open must come before getAllPlaces, because it creates the helper and the writable
        // database that the query uses.
        db.open();

        names = db.getAllPlaces();

        // With no bookmarks, both the clear button and the list are hidden; the same check is
        // repeated after every save and clear.
        if (names.size() == 0) {
            clear.setVisibility(View.GONE);
            lst.setVisibility(View.GONE);
        } else {
            clear.setVisibility(View.VISIBLE);
            lst.setVisibility(View.VISIBLE);
        }

        // The database can be closed here because the adapter is given the list that was read, not
        // the database.
        db.close();
        adapter = new BookmarkAdapter(names, Bookmark.this);
        // A grid with a span of 1 lays the bookmarks out as a single column, one per row.
        lst.setLayoutManager(new GridLayoutManager(this, 1));
        lst.setAdapter(adapter);

//to save the Bookmarks
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Save_Btn();
            }
        });


//to clear the bookmark list
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Clear_Btn();
            }
        });


        BannerAdd();
    }

    //To display the banner Ads on the Top
    private void BannerAdd() {
        // Held as final so the ad callbacks below can place a banner into it after loading
        // finishes.
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);

        // Requests a Facebook banner that is 50 dp high; the listener decides what ends up in the
        // container.
        final AdView adView = new AdView(Bookmark.this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // The fallback runs only for this banner's placement id; the empty-string
                // concatenation turns the constant into a String for equals.
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                    // This Google banner shadows the outer Facebook adView inside the callbacks
                    // below.
                    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(Bookmark.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // Any earlier view is removed, so the container holds only the
                                // Google banner.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // As the last fallback, a StartApp banner is added to the same
                            // container.
                            Banner startAppBanner = new Banner(Bookmark.this);
                            RL_BannerAd.addView(startAppBanner);
                        }
                    });


                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The Facebook banner is added only once it has loaded, so the container stays
                // empty while it loads. A refresh loads again, so the container is cleared first.
                RL_BannerAd.removeAllViews();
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

    //Function to save the bookmarks in the Edit text and database
    private void Save_Btn() {
        // Only an empty field is rejected; text made of spaces counts as non-empty and is stored.
        if (editplace.getText().toString().isEmpty()) {
            Toast.makeText(Bookmark.this, "Enter Place or City..", Toast.LENGTH_LONG).show();
        } else {
            DataBase db = new DataBase(Bookmark.this);
            db.open();

            // InsertPlace skips a name that is already stored, so a duplicate leaves the list
            // unchanged, though the field is still cleared below.
            db.InsertPlace(editplace.getText().toString());
            db.close();

//  clear the Edit text field
            editplace.setText("");

// reloading the bookmark list after adding
            db.open();

            names = db.getAllPlaces();

            db.close();
            // A new adapter is built over the freshly read list instead of notifying the old one
            // of changes.
            adapter = new BookmarkAdapter(names, Bookmark.this);

            lst.setAdapter(adapter);


            if (names.size() == 0) {
                clear.setVisibility(View.GONE);
                lst.setVisibility(View.GONE);
            } else {
                clear.setVisibility(View.VISIBLE);
                lst.setVisibility(View.VISIBLE);
            }
        }

    }

    //Function to clear all the bookmarks
    private void Clear_Btn() {
        // names reflects the last reload or adapter delete; when it is empty, a toast is shown and
        // no dialog opens.
        if (names.size() == 0) {
            Toast.makeText(Bookmark.this, "No data in List", Toast.LENGTH_SHORT).show();
        } else {
            new AlertDialog.Builder(Bookmark.this)
                    .setTitle("Clear All Bookmarks")
                    .setMessage("Do you  want to clear the bookmark list?")
                    .setIcon(android.R.drawable.ic_delete)
                    .setPositiveButton(android.R.string.yes, new ClearAllConfirmListener())
                    .setNegativeButton(android.R.string.no, null)
                    .show();

        }
    }

    //Part of Clear All Bookmark Button functionality
    class ClearAllConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {

            DataBase db = new DataBase(Bookmark.this);
            db.open();
            // deleteAllPlaces drops and recreates the table, so the reload below returns an empty
            // list, and the list and clear button are hidden.
            db.deleteAllPlaces();
            db.close();

            // The database is opened again because it was closed straight after the delete.
            db.open();
            names = db.getAllPlaces();
            db.close();
            adapter = new BookmarkAdapter(names, Bookmark.this);
            lst.setAdapter(adapter);

            if (names.size() == 0) {
                clear.setVisibility(View.GONE);
                lst.setVisibility(View.GONE);
            } else {
                clear.setVisibility(View.VISIBLE);
                lst.setVisibility(View.VISIBLE);
            }

            Toast.makeText(Bookmark.this, "Data Cleared", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Only defers to the default behaviour, which finishes this activity when there is no fragment
     * back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Makes the header's back button act the same as the device back key.
     */
    class BackPressListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }


}
