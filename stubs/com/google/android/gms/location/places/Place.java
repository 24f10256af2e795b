// Stand-in for Google Play services: com.google.android.gms.location.places.Place.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place: its name, position and address.
 */
public class Place {
    private final CharSequence name;
    private final LatLng latLng;
    private final CharSequence address;

    public Place(CharSequence name, LatLng latLng, CharSequence address) {
        this.name = name;
        this.latLng = latLng;
        this.address = address;
    }

    public CharSequence getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public CharSequence getAddress() {
        return address;
    }

    public CharSequence getPhoneNumber() {
        // Always empty here, unlike Play services, which gives the place's phone number.
        return "";
    }
}
