// Stand-in for Google Play services: com.google.android.gms.location.places.ui.PlaceSelectionListener.
package com.google.android.gms.location.places.ui;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

/**
 * Told when the user picks a place in an autocomplete fragment, or when that fails.
 */
public interface PlaceSelectionListener {
    void onPlaceSelected(Place place);

    void onError(Status status);
}
