// Stand-in for Google Play services: com.google.android.gms.maps.model.Marker.
package com.google.android.gms.maps.model;

/**
 * A marker on the map, holding the options it was added with.
 */
public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }
}
