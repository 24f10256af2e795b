/*
 * Turns a telecom region name passed in the "region" extra into a latitude and longitude and hands
 * them to a map app through a geo: URI, then closes itself. onCreate sets its layout and picks
 * coordinates by comparing the region text against a fixed list; one region picks among six points
 * at random. It then builds an ACTION_VIEW intent with the region name as the marker label, starts
 * it and calls finish.
 */
package com.beldenor.numbertracking.mobilelocator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.beldenor.numbertracking.R;

import java.util.Random;

public class MapActivity extends Activity {
    /**
     * Every branch in onCreate overwrites both values before the URI is built, so these starting
     * values never reach the map.
     */
    private double lattitude = 21.1702, longitude = 72.8311;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        getFragmentManager().findFragmentById(R.id.map);
        // Each comparison ignores case only, so spacing must match exactly, including the double
        // spaces in the Mumbai and Madhya Pradesh entries.
        if (getIntent().getStringExtra("region").equalsIgnoreCase("Andhra Pradesh Telecom Region")) {
            Random random = new Random();
            // nextInt(6) returns 0 to 5. Values 0 to 4 pick the listed points and 5 falls to the
            // last else, so each of the six points has equal odds on each launch.
            int n = random.nextInt(6);
            if (n == 0) {
                lattitude = 14.4426;
                longitude = 79.9865;
            } else if (n == 1) {
                lattitude = 13.2172;
                longitude = 79.1003;
            } else if (n == 2) {
                lattitude = 16.5062;
                longitude = 80.6480;
            } else if (n == 3) {
                lattitude = 16.3067;
                longitude = 80.4365;
            } else if (n == 4) {
                lattitude = 17.9689;
                longitude = 79.5941;
            } else {
                lattitude = 16.5000;
                longitude = 80.64000;
            }
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("WestBengal Telecom Region")) {
            lattitude = 22.5667;
            longitude = 88.3667;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Uttar Pradesh(W) & Uttarakhand Telecom Region")) {
            lattitude = 26.8500;
            longitude = 80.9100;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Uttar Pradesh(E) Telecom Region")) {
            lattitude = 26.8500;
            longitude = 80.9100;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("TamilNadu Telecom Region")) {
            lattitude = 13.0900;
            longitude = 80.2700;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Rajasthan Telecom Region")) {
            lattitude = 26.5727;
            longitude = 73.8390;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Punjab Telecom Region")) {
            lattitude = 30.7900;
            longitude = 76.7800;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Orissa Telecom Region")) {
            lattitude = 20.1500;
            longitude = 85.5000;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("NorthEastIndia Telecom Region")) {
            lattitude = 26.0000;
            longitude = 92.7000;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Mumbai  Telecom Region")) {
            lattitude = 18.9750;
            longitude = 72.8258;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Maharashtra Telecom Region")) {
            lattitude = 18.9750;
            longitude = 72.8258;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Madhya Pradesh & Chhattisgarh Telecom  Region")) {
            lattitude = 23.2500;
            longitude = 77.4170;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Kolkata Telecom Region")) {
            lattitude = 22.5667;
            longitude = 88.3667;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Kerala Telecom Region")) {
            lattitude = 8.5074;
            longitude = 76.9730;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Karnataka Telecom Region")) {
            lattitude = 12.9702;
            longitude = 77.5603;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Jammu&Kashmir Telecom Region")) {
            lattitude = 33.4500;
            longitude = 76.2400;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Himachal Pradesh Telecom Region")) {
            lattitude = 31.1033;
            longitude = 77.1722;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Haryana Telecom Region")) {
            lattitude = 30.7300;
            longitude = 76.7800;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Gujarat Telecom Region")) {
            lattitude = 23.2167;
            longitude = 72.6833;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Delhi Telecom Region")) {
            lattitude = 28.6139;
            longitude = 77.2090;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Chennai Telecom Region")) {
            lattitude = 13.0827;
            longitude = 80.2707;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Bihar & Jharkhand Telecom Region")) {
            lattitude = 25.3700;
            longitude = 85.1300;
        } else if (getIntent().getStringExtra("region").equalsIgnoreCase("Assam Telecom Region")) {
            lattitude = 26.1400;
            longitude = 91.7700;
        } else {
            // Any region text not matched above falls back to this single point.
            lattitude = 21.0000;
            longitude = 78.0000;
        }
        // Worked example: for Delhi Telecom Region the URI is geo:28.6139,77.209?q= followed by
        // the encoded text 28.6139,77.209(Delhi Telecom Region) and then &z=16. The doubles are
        // printed by string concatenation, so the trailing zero of 77.2090 is dropped. Uri.encode
        // keeps the label's spaces and comma from splitting the query.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("geo:" + lattitude + "," + longitude + "?q=" + Uri.encode(lattitude + "," + longitude + "(" + getIntent().getStringExtra("region") + ")") + "&z=16"));
        // Resolving this intent needs an installed app that handles geo: URIs. finish then removes
        // this activity, so going back skips it.
        startActivity(intent);
        finish();

    }


}
