// Stand-in for Google Play services: com.google.android.gms.maps.model.Polyline.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A line on the map, holding the options it was added with.
 */
public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public float getWidth() {
        return options.width;
    }

    public int getColor() {
        return options.color;
    }
}
