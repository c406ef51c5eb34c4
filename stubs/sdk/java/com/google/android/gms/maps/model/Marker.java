// Stand-in for the Maps SDK (see com.google.android.gms.maps.MapsInitializer): a marker shown by GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private final Runnable removal;

    public Marker(MarkerOptions options, Runnable removal) {
        this.options = options;
        this.removal = removal;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void remove() {
        removal.run();
    }
}
