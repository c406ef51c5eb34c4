package net.obleza.cssroid.fragment.common;

import android.os.Bundle;

import com.google.android.gms.maps.SupportMapFragment;

import l6.d_2;

public class CustomMapFragment extends SupportMapFragment {

    public static CustomMapFragment newInstance() {
        return new CustomMapFragment();
    }

    /**
     * Any exception from d_2.a is swallowed, so map setup continues either way.
     */
    private void initMaps() {
        try {
            d_2.a(B0());
        } catch (Exception e) {
            // Initialization failures are ignored.
        }
    }

    @Override
    public void P1(Bundle savedInstanceState) {
        super.P1(savedInstanceState);
        // Runs after the superclass handling, on every call.
        initMaps();
    }

}
