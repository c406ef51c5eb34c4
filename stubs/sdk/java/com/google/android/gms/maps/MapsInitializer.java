// Stand-in for the Maps SDK (com.google.android.gms.maps): the map is drawn by Google Play services, a host
// program that these machines lack, so the real SupportMapFragment never gets its map. This stand-in shows the
// map's markers as plain text rows and hands taps to the app's listeners. See GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to load here; 0 is the real call's success. */
    public static int initialize(Context context) {
        return 0;
    }
}
