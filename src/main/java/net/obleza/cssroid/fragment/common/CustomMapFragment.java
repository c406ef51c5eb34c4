package net.obleza.cssroid.fragment.common;

import android.os.Bundle;

import com.google.android.gms.maps.SupportMapFragment;

import com.google.android.gms.maps.MapsInitializer;

public class CustomMapFragment extends SupportMapFragment {

    public static CustomMapFragment newInstance() {
        return new CustomMapFragment();
    }

    /**
     * Any exception from MapsInitializer.initialize is swallowed, so map setup continues either way.
     */
    private void initMaps() {
        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            // Initialization failures are ignored.
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the superclass handling, on every call.
        initMaps();
    }

}
