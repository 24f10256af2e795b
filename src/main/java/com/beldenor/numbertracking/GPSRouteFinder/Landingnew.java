/*
 * Menu screen with four cards, each opening one route-finder screen. onCreate finds the cards and
 * registers the activity itself as the one click listener for all of them, and onClick picks the
 * screen to open from the id of the clicked view.
 */
package com.beldenor.numbertracking.GPSRouteFinder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

import com.beldenor.numbertracking.R;

/**
 * Route finder menu: four cards open the satellite map, the nearby categories, the bookmarks and
 * the settings.
 */
public class Landingnew extends AppCompatActivity implements View.OnClickListener {

    CardView card_earthMap, card_nearBy, card_bookmark, card_settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landingnew);

        card_earthMap = (CardView) findViewById(R.id.card_earthMap);
        card_nearBy = (CardView) findViewById(R.id.card_nearBy);
        card_bookmark = (CardView) findViewById(R.id.card_bookmark);
        card_settings = (CardView) findViewById(R.id.card_settings);

        // Because the listener is shared, a new card needs both a setOnClickListener call here and
        // a case in onClick.
        card_earthMap.setOnClickListener(this);
        card_nearBy.setOnClickListener(this);
        card_bookmark.setOnClickListener(this);
        card_settings.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view id alone selects the target, so each card needs its own distinct id in the
        // layout.
        switch (v.getId()) {
            case R.id.card_earthMap:
                startActivity(new Intent(this, EarthMap.class));
                break;
            case R.id.card_nearBy:
                startActivity(new Intent(this, NearByPlaces.class));
                break;
            case R.id.card_bookmark:
                startActivity(new Intent(this, Bookmark.class));
                break;
            case R.id.card_settings:
                startActivity(new Intent(this, Settingsx.class));
                break;
            // Any other view id does nothing.
            default:
                break;
        }
    }
}
