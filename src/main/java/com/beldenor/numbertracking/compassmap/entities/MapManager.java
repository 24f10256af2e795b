package com.beldenor.numbertracking.compassmap.entities;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

/**
 * Keeps the map handed to a map screen together with that screen's context.
 */
public class MapManager {
    private Context mContext;
    private GoogleMap mGoogleMap;

    public MapManager(Context context, GoogleMap googleMap) {
        this.mContext = context;
        this.mGoogleMap = googleMap;
    }
}
