package com.beldenor.numbertracking.compassmap.entities;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

/**
 * Keeps the map handed to a map screen.
 */
public class MapManager {
    private GoogleMap mGoogleMap;

    /**
     * context is not kept; only the map is stored.
     */
    public MapManager(Context context, GoogleMap googleMap) {
        this.mGoogleMap = googleMap;
    }
}
