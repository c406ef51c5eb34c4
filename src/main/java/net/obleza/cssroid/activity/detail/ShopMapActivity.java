/*
 * Shows a shop on a Google map, with buttons to recenter on the shop, show the device's current
 * location, or open the Google Maps app with a route to the shop. onCreate adds the map fragment.
 * When the map is ready, onMapReady reads the shop name, counter name and coordinates from the
 * launching intent, places the shop marker and starts a first location fetch. The current location
 * comes from the fused provider's last known location, or else from live updates that stop at the
 * first result. mapEvent records the last button pressed, so the matching action can be replayed
 * after a permission grant, and the value is kept across recreation in the saved state.
 */
package net.obleza.cssroid.activity.detail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.api.params.StringUtils;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.fragment.common.CustomMapFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.PermissionUtils;

/**
 * 店舗MAPアクティビティ
 */
public class ShopMapActivity extends BaseFragmentActivity
        implements OnMapReadyCallback, View.OnClickListener {

    /**
     * The raw coordinate strings are kept because launchMapApp puts them into the geo URI as they
     * are; shopTitle is the marker title, reused there as the label.
     */
    private String shopLatitude, shopLongitude, shopTitle;
    private CustomMapFragment mapFragment;
    private LinearLayout customButtonLayout;
    /**
     * googleMap and shopLatLng are set in onMapReady; the camera moves in onClick and in the
     * permission result rely on them being set.
     */
    private GoogleMap googleMap;
    private LatLng shopLatLng;
    private Marker currentMarker;
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;
    /**
     * True only from requestLocationUpdates in startLocationUpdates until stopLocationUpdates
     * removes the callback, so stopping does nothing when no updates are running.
     */
    private boolean locationUpdatesActive;
    /**
     * Null means no event yet, which onMapReady treats as first start; 0 is the shop button, 1
     * current location, 2 the map app.
     */
    private Integer mapEvent;
    private Intent currentIntent;
    private FromPageDto fromPage;

    /**
     * Request code for the permission request made from the dialog callback;
     * onRequestPermissionsResult acts only on this code.
     */
    private static final int REQ_ALT_ERR_PRM = 301;

    @Override
    public void onDialogButtonClicked(String key, Bundle args, int which) {
        // 位置情報権限の再リクエスト
        if (TextUtils.equals(Manifest.permission.ACCESS_FINE_LOCATION, key) ||
                TextUtils.equals(Manifest.permission.ACCESS_COARSE_LOCATION, key)) {
            // The dialog key is the permission name and args carry the permissions to ask for
            // again; a missing array requests nothing.
            String[] permissions = args.getStringArray("requestPermissions");
            if (permissions != null) {
                requestPermissions(permissions, REQ_ALT_ERR_PRM);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Any exception from the base handling is swallowed here, so it does not end the
            // activity.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            // 例外は無視する
        }
    }

    /**
     * ボタンタップ処理
     *
     * @param v Button
     */
    @Override
    public void onClick(View v) {
        // Each button records its event in mapEvent, performs its action and sends one analytics
        // event.
        int id = v.getId();
        // 店舗ボタン
        if (id == R.id.shop_location_layout) {
            // イベントを保存
            mapEvent = 0;

            // 地図の中心を店舗へ移動
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(shopLatLng, 15.0f));

            // Recentering on the shop needs no permission, so this branch does no location work.
            AnalyticsTracker.getInstance(getApplication()).sendMoveShopLocation();
        }
        // 現在地ボタン
        else if (id == R.id.current_location_layout) {
            // イベントを保存
            mapEvent = 1;

            // 現在地を取得し移動
            requestCurrentLocation(false);

            AnalyticsTracker.getInstance(getApplication()).sendMoveCurrentLocation();
        }
        // 外部マップアプリへボタン
        else if (id == R.id.launch_map_app_layout) {
            // マップアプリを起動
            launchMapApp(false);

            // イベントを保存
            mapEvent = 2;

            // mapEvent is set after launchMapApp, but a permission result arrives later, so by
            // then the value is 2 and the launch is replayed.
            AnalyticsTracker.getInstance(getApplication()).sendLaunchMapApp();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 親クラス
        super.onCreate(savedInstanceState);

        // 画面設定（詳細＞店舗MAP）
        setContentView(R.layout.detail_shopmap);

        // ヘッダの設定（詳細＞店舗MAP）
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        enableHomeAsUp();

        try {
            // 渡ってきたデータを取得
            currentIntent = getIntent();
            // Without an intent there is no shop data for onMapReady, so the activity finishes
            // before any fragment is added.
            if (null == currentIntent) {
                finish();
                return;
            }

            // 地図フラグメントの生成
            if (mapFragment == null) {

                // コンストラクタ
                mapFragment = CustomMapFragment.newInstance();

                // イベント通知先（このページ）
                mapFragment.getMapAsync(this);

                // フラグメントの追加
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // onStart looks up this tag to add the fragment again when it is not attached.
                transaction.add(R.id.shopmap_map_fragment, mapFragment, "CustomMapFragment");
                transaction.commit();
            }

            // 位置情報クライアント
            initLocationClient();

            // 状態復帰
            if (savedInstanceState != null) {
                // If mapEvent was null when state was saved, the key is absent and getInt returns
                // 0, so onMapReady then skips its first location fetch.
                mapEvent = savedInstanceState.getInt("MapEvent");
            }

            // 現在地ボタン
            customButtonLayout = findViewById(R.id.custom_button_layout);
            // All three button labels use a typeface loaded from the asset path named in the
            // awesome_res string.
            Typeface font = Typeface.createFromAsset(getAssets(), getString(net.obleza.cssroid.R.string.awesome_res));


            ((TextView) findViewById(R.id.shop_location_button)).setTypeface(font);

            ((TextView) findViewById(R.id.current_location_button)).setTypeface(font);

            ((TextView) findViewById(R.id.launch_map_app)).setTypeface(font);

            // タップイベントを受けるように設定
            findViewById(R.id.shop_location_layout).setOnClickListener(this);
            findViewById(R.id.current_location_layout).setOnClickListener(this);
            findViewById(R.id.launch_map_app_layout).setOnClickListener(this);

        } catch (Exception e) {
            // Any failure during setup finishes the activity rather than leaving a partly built
            // screen.
            finish();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // フィールドのクリーンアップ
        currentIntent = null;
        mapFragment = null;

        // 親クラス
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 位置情報許可
        if (requestCode == REQ_ALT_ERR_PRM && PermissionUtils.isAllGranted(permissions, grantResults)) {
            // 位置情報許可
            AnalyticsTracker.getInstance(getApplication()).sendLocationPermitted();

            // イベントなしは現在地取得
            if (mapEvent == 0) {
                // For event 0 the fetch passes true so permission is not requested again, and the
                // camera goes back to the shop because no button asked to move it.
                requestCurrentLocation(true);

                // 店舗ボタンタップ相当
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(shopLatLng, 15.0f));
            }
            // 現在地ボタンタップは現在地取得
            else if (mapEvent == 1) {
                // Event 1 only fetches; showCurrentLocation then centers the camera on the device.
                requestCurrentLocation(true);
            }
            // 外部マップアプリへボタンタップ相当
            else if (mapEvent == 2) {
                // Event 2 launches the map app directly, with isPermitted true so no new
                // permission request is made.
                launchMapApp(true);
            }
        } else {
            // 位置情報未許可
            AnalyticsTracker.getInstance(getApplication()).sendLocationUnPermitted();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onStart runs before onResume and sets fromPage, so null here means the intent carried no
        // FromPageDto; the two cases pass different strings to showMessageDialog.
        if (fromPage == null) {
            showMessageDialog("拡大地図");
        } else {
            this.showMessageDialog("店舗MAP");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A null event is not saved, so onCreate restores nothing for it.
        if (null != mapEvent) {
            outState.putInt("MapEvent", mapEvent.intValue());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // フラグメント再開時のフラグメント再アタッチ
        if ((mapFragment != null) && (getSupportFragmentManager().findFragmentByTag("CustomMapFragment") == null)) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.shopmap_map_fragment, mapFragment, "CustomMapFragment")
                    .commit();
        }

        // 遷移元ページDTO
        fromPage = (FromPageDto) getIntent().getParcelableExtra(FromPageDto.class.getCanonicalName());
        AnalyticsTracker.getInstance(getApplication()).sendShopMapInfo(fromPage);
    }

    @Override
    protected void onStop() {
        // Live location updates are stopped each time the activity stops, so no updates run in the
        // background.
        super.onStop();

        // 位置情報更新停止
        stopLocationUpdates();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // 地図
        this.googleMap = googleMap;

        // 渡ってきた情報を取得
        String shopName = StringUtils.defaultIfEmpty(currentIntent.getStringExtra("shop_name"), "");
        // Missing or empty extras become empty strings, so the title may be blank and a subtitle
        // appears only when a counter name exists.
        String informationName = StringUtils.defaultIfEmpty(currentIntent.getStringExtra("counter_name"), "");

        // ページタイトルを店舗名に更新
        getSupportActionBar().setTitle(shopName);
        if (!TextUtils.isEmpty(informationName)) {
            getSupportActionBar().setSubtitle(informationName);
        }

        // 渡ってきた店舗緯度経度で地図を構築
        shopLatitude = currentIntent.getStringExtra("shop_latitude");
        shopLongitude = currentIntent.getStringExtra("shop_longitude");
        // Double.parseDouble throws NullPointerException when an extra is missing and
        // NumberFormatException for non-numeric text.
        shopLatLng = new LatLng(Double.parseDouble(shopLatitude), Double.parseDouble(shopLongitude));
        MarkerOptions shopMarker = new MarkerOptions();
        shopMarker.position(shopLatLng);
        // Example: shop name A and counter name B give the title "A B"; with no counter name the
        // title is just "A".
        shopTitle = !TextUtils.isEmpty(informationName) ? shopName + " " + informationName : shopName;
        shopMarker.title(shopTitle);
        // Hue 30 tints the default pin so it differs from the current-location icon.
        shopMarker.icon(BitmapDescriptorFactory.defaultMarker(30f));

        this.googleMap.addMarker(shopMarker);

        // カスタムボタンを表示
        customButtonLayout.setVisibility(View.VISIBLE);

        // 初回起動時は位置情報を取得表示する
        if (mapEvent == null) {
            // イベントなしは現在地表示
            mapEvent = 0;
            // Location is fetched automatically only on the first map load, as event 0, so the
            // camera stays on the shop.
            requestCurrentLocation(false);
        }

        // The built-in map toolbar and my-location layer are off, so only the custom buttons and
        // this activity's own marker are shown.
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.setMyLocationEnabled(false);

        // 中心地点を店舗の場所に動かす
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(shopLatLng, 15.0f));
    }

    /**
     * 位置情報プロバイダが有効か判定
     */
    private Boolean isLocationEnabled() {
        // 位置情報プロバイダの取得
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // 有効判定
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * マップアプリを起動
     *
     * @param isPermitted 位置情報許可か
     */
    private void launchMapApp(final boolean isPermitted) {
        // 位置情報取得許可以外は何もしない
        if (!isPermitted && !PermissionUtils.requestLocationPermission(this)) {
            // With isPermitted false, the launch continues only when
            // PermissionUtils.requestLocationPermission returns true; otherwise nothing opens now.
            return;
        }

        // 起動Intentの作成（マップアプリで経路表示）
        Uri gmmIntentUri = Uri.parse("geo:0,0?mode=d&q=" + shopLatitude + "," + shopLongitude + "(" + shopTitle + ")");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Limiting the intent to the Google Maps package makes resolveActivity return null when
        // that app is absent, which leads to the not-installed toast.
        mapIntent.setPackage("com.google.android.apps.maps");

        // Intentが解決できなければ警告表示
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        } else {
            Toast.makeText(this, net.obleza.cssroid.R.string.map_app_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 位置情報クライアントを生成
     */
    private void initLocationClient() {
        // 初期化済みの場合
        if (null != locationClient) {
            // The client and callback are created once per activity instance, and later calls keep
            // them.
            return;
        }

        // 位置情報のサービスを取得
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        // 位置情報通知を設定
        locationCallback = new LocationCallback() {
            // Each result first stops further updates, so live updates deliver one fix. A null
            // result, or one with no last location, counts as a failure.
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // 位置情報更新停止
                stopLocationUpdates();

                // 位置情報の取得が成功
                if ((null != locationResult) && (null != locationResult.getLastLocation())) {
                    showCurrentLocation(locationResult.getLastLocation());
                }
                // 位置情報の取得が失敗
                else {
                    onCurrentLocationFailed();
                }
            }
        };
    }

    /**
     * 位置情報更新停止
     */
    private void stopLocationUpdates() {
        // 既に位置情報更新停止済みの場合
        if (!locationUpdatesActive) {
            return;
        }

        // 位置情報更新コールバックを削除
        locationClient.removeLocationUpdates(locationCallback);
        // Cleared after removal so a second stop, e.g. from onStop after the callback already
        // stopped, does nothing.
        locationUpdatesActive = false;
    }

    /**
     * 現在地取得処理
     */
    private void requestCurrentLocation(final boolean isPermitted) {
        // 位置情報取得許可以外は何もしない
        if (!isPermitted && !PermissionUtils.requestLocationPermission(this)) {
            // With isPermitted false, the fetch continues only when
            // PermissionUtils.requestLocationPermission returns true.
            return;
        }

        // 位置情報更新停止
        stopLocationUpdates();

        // 位置情報プロバイダが無効の場合
        if (!isLocationEnabled()) {
            // With neither the GPS nor the network provider enabled, the fetch fails at once: the
            // current marker is removed and, for event 1, a toast is shown.
            onCurrentLocationFailed();
            return;
        }

        // 最終位置情報の取得
        locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            // A null last location, e.g. when none is cached, starts live updates whose first
            // result reaches locationCallback.
            @Override
            public void onSuccess(Location location) {
                // 位置情報の取得が成功
                if (location != null) {
                    showCurrentLocation(location);
                }
                // 位置情報の取得が失敗
                else {
                    startLocationUpdates();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // A Play services ApiException shows a connection-failure toast and leaves the marker
            // as it is; any other failure goes through onCurrentLocationFailed.
            @Override
            public void onFailure(Exception e) {
                // Google Play Services 起因
                if (e instanceof ApiException) {
                    // トースト表示
                    Toast.makeText(ShopMapActivity.this,
                            net.obleza.cssroid.R.string.play_services_connection_failure,
                            Toast.LENGTH_SHORT).show();
                }
                // GPS起因
                else {
                    onCurrentLocationFailed();
                }
            }
        });
    }

    /**
     * 位置情報更新開始
     */
    private void startLocationUpdates() {
        // 位置情報許可されていない場合
        if (!PermissionUtils.hasLocationPermission(this)) {
            // Without permission no updates start and the flag stays false.
            return;
        }

        // 位置情報更新開始
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5000L)
                .setFastestInterval(300L);
        // The flag is set before the request so the callback or onStop can remove it. Updates
        // arrive on the main looper at high accuracy, every 5000 ms and at most every 300 ms.
        locationUpdatesActive = true;
        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    /**
     * 現在地表示処理
     *
     * @param location Location
     */
    private void showCurrentLocation(Location location) {
        // マーカの配置
        LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerView = new MarkerOptions();
        markerView.position(currentLocation);

        markerView.icon(BitmapDescriptorFactory.fromResource(net.obleza.cssroid.R.drawable.ic_current));
        // Only one current-location marker exists: the old one is removed before the new one is
        // added.
        if (currentMarker != null) {
            currentMarker.remove();
        }
        currentMarker = googleMap.addMarker(markerView);

        // イベントあり（現在地は地図中央に配置）
        if (mapEvent == 1) {
            // Only event 1 recenters on the device; for events 0 and 2 the marker appears but the
            // camera stays where it is.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 15.0f));
        }
    }

    /**
     * 現在地取得失敗処理
     */
    private void onCurrentLocationFailed() {
        // 現在地マーカ
        if (null != currentMarker) {
            // A failed fetch removes the previous position marker; only event 1 also shows the
            // error toast.
            currentMarker.remove();
        }

        // 現在地ボタンタップ時
        if (mapEvent == 1) {
            // エラートーストを出力
            Toast.makeText(this, net.obleza.cssroid.R.string.current_location_err_msg, Toast.LENGTH_SHORT).show();
        }
    }

}
