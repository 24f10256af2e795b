// Stand-in for Google Play services: com.google.android.gms.location.places.ui.PlaceAutocompleteFragment.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A framework fragment standing for the place search box; its view is an empty FrameLayout. It
 * keeps the listener a picked place goes to.
 */
public class PlaceAutocompleteFragment extends Fragment {
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Only stored; the real fragment calls it when a place is picked.
     */
    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    public PlaceSelectionListener getOnPlaceSelectedListener() {
        return listener;
    }
}
