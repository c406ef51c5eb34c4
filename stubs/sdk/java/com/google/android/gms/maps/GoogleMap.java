// Stand-in for the Maps SDK (see MapsInitializer): a map without tiles. Each marker is a text row (its title and
// coordinates) in the fragment's view; a tap on a row goes to the marker listener, a tap on the view to the map
// listener with the camera's target. The camera, UI settings and my-location switch are kept, not drawn.
package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final LinearLayout view;
    private final UiSettings uiSettings = new UiSettings();
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float zoom;
    private boolean myLocationEnabled;

    GoogleMap(LinearLayout view) {
        this.view = view;
        view.setOnClickListener(v -> {
            if (mapClickListener != null) {
                mapClickListener.onMapClick(cameraTarget);
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        TextView row = new TextView(view.getContext());
        LatLng position = options.getPosition();
        row.setText((options.getTitle() == null ? "" : options.getTitle() + " ")
                + "(" + position.latitude + ", " + position.longitude + ")");
        row.setTextColor(0xFF202020);
        row.setPadding(24, 16, 24, 16);
        Marker marker = new Marker(options, () -> view.removeView(row));
        row.setOnClickListener(v -> {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(marker);
            }
        });
        view.addView(row);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        zoom = update.zoom;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
