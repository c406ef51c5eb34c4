// Stand-in for the Maps SDK (see com.google.android.gms.maps.MapsInitializer): a marker's icon, kept by its hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
