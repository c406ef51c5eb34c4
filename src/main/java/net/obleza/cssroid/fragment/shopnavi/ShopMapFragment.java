/*
 * Shows a small, non-interactive Google Map preview of a shop, read from the "shop" argument,
 * inside a child CustomMapFragment. onCreateView stores the shop, hides the parts text for
 * non-after-warranty members, and requests the map asynchronously. onMapReady then disables
 * gestures and the location layer, places a marker at the shop's parsed coordinates and registers
 * this fragment for map and marker clicks. onResume and setUserVisibleHint show the same message
 * when the shop is valid and the page is visible, and sendSiteCatalystInfo reports the map page to
 * analytics.
 */
package net.obleza.cssroid.fragment.shopnavi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.detail.ShopMapActivity;
import net.obleza.cssroid.dto.shopnavi.ShopDto;
import net.obleza.cssroid.fragment.common.CustomMapFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;

/**
 * Both onMapClick and onMarkerClick open ShopMapActivity with the shop's name, counter name and coordinates.
 */
public final class ShopMapFragment extends BaseShopFragment implements GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    /**
     * A static instance of a nested class that has a private constructor and no members.
     */
    @NonNull
    public static final Companion Companion = new Companion();

    /**
     * The child map fragment, dropped in onDestroy.
     */
    private CustomMapFragment mapFragment;

    /**
     * Stays as the layout sets it until onMapReady makes it visible.
     */
    private TextView guideText;

    private void openShopMapActivity() {
        try {
            // Any exception from building or starting the intent is caught and ignored, so a
            // failed tap simply does nothing.
            Intent intent = new Intent(requireActivity().getApplicationContext(), ShopMapActivity.class);
            intent.putExtra("shop_name", shopDto.getShopName());
            intent.putExtra("counter_name", shopDto.getCounterName());
            // Coordinates are passed exactly as ShopDto returns them. onMapReady() parses the same values
            // with Double.parseDouble.
            intent.putExtra("shop_latitude", shopDto.getLatitude());
            intent.putExtra("shop_longitude", shopDto.getLongitude());
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onMapClick(@NonNull LatLng arg0) {
        openShopMapActivity();
    }

    @Override
    public void sendSiteCatalystInfo(@NonNull AnalyticsTracker siteCatalyst) {
        // Reports the map page view through the tracker that is passed in.
        siteCatalyst.sendShopnaviMapInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shopnavi_map_fragment, container, false);

        guideText = view.findViewById(R.id.shopnavi_map_fragment_guide_text);

        // アフターワランティ加盟店でない場合は非表示
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stored in the shopDto field, which openShopMapActivity and onMapReady read. Without
            // arguments the field is left unchanged.
            ShopDto shopDto = bundle.getParcelable("shop");
            this.shopDto = shopDto;

            if (shopDto != null) {
                if (!shopDto.isCsAfterWarrantyMember()) {
                    View partsText = view.findViewById(R.id.shopnavi_afterwarranty_parts_text);
                    partsText.setVisibility(View.GONE);
                }
            }
        }

        // 地図表示Fragment
        mapFragment = CustomMapFragment.newInstance();
        // The callback is registered before the transaction commits. onMapReady runs later, once
        // the child fragment's map exists.
        mapFragment.getMapAsync(this);
        FragmentTransaction tran = getChildFragmentManager().beginTransaction();
        // Replaces whatever is in the container with the child map fragment under the tag "map".
        tran.replace(R.id.shopnavi_map_fragment_fragment, mapFragment, "map");
        tran.commit();

        return view;
    }

    // 地図マーカーがタップされたイベント
    @Override
    public boolean onMarkerClick(@NonNull Marker arg0) {
        openShopMapActivity();
        // Returning false lets the map also run its default marker handling after the activity is
        // started.
        return false;
    }

    @Override
    public void onMapReady(@NonNull GoogleMap map) {
        guideText.setVisibility(View.VISIBLE);

        // With gestures and the location button off, the map acts as a static preview. Taps still
        // reach the click listeners set below.
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setMyLocationEnabled(false);

        // The coordinates are stored as strings. A null value throws NullPointerException and
        // non-numeric text throws NumberFormatException.
        LatLng point = new LatLng(Double.parseDouble(shopDto.getLatitude()), Double.parseDouble(shopDto.getLongitude()));
        MarkerOptions markerOpt = new MarkerOptions();
        markerOpt.position(point);
        // The marker uses a hue of 30 degrees on the 0–360 colour wheel. The camera jumps without
        // animation to zoom 15, centred on the marker.
        markerOpt.icon(BitmapDescriptorFactory.defaultMarker(30.0f));
        map.addMarker(markerOpt);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15.0f));
        // This fragment handles both map and marker taps, so either one opens ShopMapActivity.
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);
    }

    @Override
    public void onDestroy() {
        // The reference is dropped before super.onDestroy() runs.
        mapFragment = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isCurrentShopValid comes from the base class.
        if (isCurrentShopValid() && getUserVisibleHint()) {
            // Same message as in setUserVisibleHint(). Here it is gated on getUserVisibleHint() rather than on the visibility
            // argument.
            showMessage("\u8ca9\u58f2\u5e97\u30ca\u30d3(\u5730\u56f3)");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The message is shown each time the page becomes visible with a valid shop.
        if (isCurrentShopValid() && isVisibleToUser) {
            showMessage("\u8ca9\u58f2\u5e97\u30ca\u30d3(\u5730\u56f3)");
        }
    }

    /**
     * Has no fields or methods, and the private constructor means the only instance is the static
     * Companion field.
     */
    public static final class Companion {

        private Companion() {
        }
    }
}
