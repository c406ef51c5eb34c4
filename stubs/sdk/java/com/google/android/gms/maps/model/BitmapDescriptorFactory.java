// Stand-in for the Maps SDK (see com.google.android.gms.maps.MapsInitializer).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }

    /** An icon from the app's drawables (the shop map's current-position marker); drawn like the default marker. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(0f);
    }
}
