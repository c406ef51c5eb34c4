/*
 * Checks runtime permissions and requests them, showing PermissionDescriptionDialogFragment
 * instead of the system prompt when shouldShowRequestPermissionRationale is false. Request methods
 * return true only when nothing needs requesting; false means a dialog or system request was
 * started, and the activity gets the outcome under the given request code (301, 101, 201 or 401).
 * Camera and read-storage requests choose their permission set by SDK level. Notification requests
 * combine a flag on ObleZaApplication with preference keys to limit how often the guide and the
 * request appear.
 */
package net.obleza.cssroid.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.fragment.dialog.PermissionDescriptionDialogFragment;

/**
 * パーミッション管理クラス
 */
public class PermissionUtils {

    /**
     * Uses requestPermissionsWithDialog, which acts only when both fine and coarse location are
     * missing.
     */
    public static boolean requestLocationPermission(AppCompatActivity activity) {
        return requestPermissionsWithDialog(activity, locationPermissions, 301);
    }

    /**
     * Acts only when every permission in the set is missing; if some are granted it returns true
     * without asking, for example fine missing but coarse granted. A missing permission without
     * rationale, as before the first request or after the user refused for good, shows the dialog
     * tagged with it and returns at once.
     */
    public static boolean requestPermissionsWithDialog(
            AppCompatActivity activity, String[] permissions, int requestCode) {
        String[] missingPermissions = getMissingPermissions(activity, permissions);
        if (missingPermissions.length == permissions.length) {
            for (String permission : missingPermissions) {
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    PermissionDescriptionDialogFragment
                            .newInstance(missingPermissions)
                            .show(activity.getSupportFragmentManager(), permission);
                    return false;
                }
            }
            activity.requestPermissions(missingPermissions, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Set used up to SDK P; the read set is used up to S_V2, and the camera-only set on later
     * versions.
     */
    private static final String[] cameraWritePermissions = {
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] cameraReadPermissions = {
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private static final String[] cameraPermissions = {
        Manifest.permission.CAMERA
    };

    public static boolean requestCameraPermission(AppCompatActivity activity) {
        // All three branches share request code 101.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return requestMissingPermissions(activity, cameraWritePermissions, 101);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            return requestMissingPermissions(activity, cameraReadPermissions, 101);
        }
        return requestMissingPermissions(activity, cameraPermissions, 101);
    }

    private static final String[] readStoragePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private static final String[] locationPermissions = {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION};

    public static boolean hasLocationPermission(AppCompatActivity activity) {
        return hasAllPermissions(activity, locationPermissions);
    }

    /**
     * Acts when at least one permission is missing. Each missing permission without rationale
     * shows the dialog, and any such case blocks the system request; the result is false whenever
     * something is missing.
     */
    public static boolean requestMissingPermissions(
            AppCompatActivity activity, String[] permissions, int requestCode) {
        // 未許可のパーミッションを取得する
        String[] missingPermissions = getMissingPermissions(activity, permissions);
        boolean requestable = true;
        if (missingPermissions.length > 0) {
            for (String permission : missingPermissions) {
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    // 「今後は表示しない」選択時などはリクエストダイアログが出ないため、説明ダイアログを出す
                    PermissionDescriptionDialogFragment
                            .newInstance(missingPermissions)
                            .show(activity.getSupportFragmentManager(), permission);
                    requestable = false;
                }
            }

            if (requestable) {
                activity.requestPermissions(missingPermissions, requestCode);
            }
            return false;
        }
        return true;
    }

    /** いずれかのパーミッションが許可されていれば true を返す。 */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        // Starts false and ORs each result, so an empty array gives false and one granted
        // permission is enough; hasLocationPermission is therefore true with coarse location only.
        boolean allPermitted = false;
        for (String permission : permissions) {
            allPermitted |= PermissionUtils.hasPermission(context, permission);
        }
        return allPermitted;
    }

    public static boolean hasPermission(Context context, String permission) {
        return PackageManager.PERMISSION_GRANTED
                == context.checkSelfPermission(permission);
    }

    public static boolean requestReadStoragePermission(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return requestMissingPermissions(activity, readStoragePermissions, 201);
    }

    /**
     * Keeps the input order; the array is empty when everything is granted.
     */
    public static String[] getMissingPermissions(Context context, String[] permissions) {
        List<String> missingPermissions = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(context, permission)) {
                missingPermissions.add(permission);
            }
        }
        String[] missings = new String[missingPermissions.size()];
        return missingPermissions.toArray(missings);
    }

    public static String getReadStoragePermission() {
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * Android delivers empty arrays when the request is interrupted, which gives false here;
     * otherwise the result is true only if every entry is PERMISSION_GRANTED.
     */
    public static boolean isAllGranted(String[] permissions, int[] grantResults) {
        if (permissions.length == 0 || permissions.length != grantResults.length) {
            return false;
        }

        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            allGranted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    /**
     * 引数で指定されたパーミッションのうち未許可のものを、
     * 初回は説明ダイアログの表示のみ行い、以降はリクエストする。
     * 説明ダイアログを表示したことは prefKey に対応する値で確認している。
     *
     * @param requestCode リクエストコード
     * @param prefKey このパーミッションの説明ダイアログを表示したことを示すための
     *                PreferenceUtilsへ保存するキー
     */
    public static void requestPermissionsWithRationale(AppCompatActivity activity,
                                                       String[] permissions,
                                                       int requestCode,
                                                       String prefKey) {
        // The first call with something missing stores prefKey and shows only the dialog, tagged
        // with the first missing permission; later calls go straight to the system request, and
        // nothing happens when all are granted.
        String[] missingPermissions = getMissingPermissions(activity, permissions);
        if (missingPermissions.length > 0) {
            boolean rationaleShown =
                    PreferenceUtils.getBoolean(activity, prefKey);
            if (!rationaleShown) {
                PreferenceUtils.putBoolean(activity, prefKey, true);
                PermissionDescriptionDialogFragment
                        .newInstance(missingPermissions)
                        .show(activity.getSupportFragmentManager(), missingPermissions[0]);
                return;
            }
            activity.requestPermissions(missingPermissions, requestCode);
        }
    }

    private static final String[] notificationPermissions = {
            Manifest.permission.POST_NOTIFICATIONS
    };

    /**
     * プッシュ通知用パーミッションのリクエストを行う。
     */
    public static void requestNotificationPermission(final AppCompatActivity activity) {
        // Runs only on API 33+ and only while the process flag is unset; setting the flag and the
        // displayed key first makes later calls in this process skip, and
        // maybeRequestNotificationPermission skip the guide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    !((ObleZaApplication) activity.getApplicationContext())
                        .pushPermissionGuideShown) {
            // 同一起動中に重ねてリクエストしないよう記録する
            ((ObleZaApplication) activity
                    .getApplicationContext()).pushPermissionGuideShown = true;

            PreferenceUtils.putBoolean(
                    activity, "prefKeyPushPermissionGuideDisplayed", true);
            String[] missingPermissions = getMissingPermissions(
                    activity, notificationPermissions);
            if (missingPermissions.length > 0) {
                activity.requestPermissions(notificationPermissions, 401);
            }
        }
    }

    /**
     * プッシュ通知用パーミッションを、説明ダイアログを挟んでリクエストする。
     */
    public static void maybeRequestNotificationPermission(AppCompatActivity activity) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Android12までは何もしない
            return;
        }

        if (((ObleZaApplication) activity.getApplicationContext()).pushPermissionGuideShown) {
            // すでにこの起動でリクエスト済みであれば何もしない
            return;
        }

        // An updated app skips the guide and goes straight to the system request below.
        if (PreferenceUtils.getBoolean(
                activity,
                "prefKeyIsAppUpdate")) {
            // アプリ更新時は説明ダイアログ表示済みとして扱う
            PreferenceUtils.putBoolean(
                    activity,
                    "prefKeyPushPermissionGuideDisplayed",
                    true);
        }

        // Once the guide has been shown, the flag makes later calls in this process return early;
        // the call below then sees the key set and requests directly, whereas on the very first
        // call it shows the guide only.
        if (PreferenceUtils.getBoolean(
                activity,
                "prefKeyPushPermissionGuideDisplayed")) {
            ((ObleZaApplication) activity.getApplicationContext()).pushPermissionGuideShown = true;
        }
        requestPermissionsWithRationale(
                activity,
                notificationPermissions,
                401,
                "prefKeyPushPermissionGuideDisplayed");
    }

}
