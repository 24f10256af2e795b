// Stand-in for Google Play services: com.google.android.gms.maps.OnMapReadyCallback.
package com.google.android.gms.maps;

/**
 * Told when a map fragment's map is ready.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
