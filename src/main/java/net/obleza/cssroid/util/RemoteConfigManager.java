/*
 * Reads Firebase Remote Config feature values, loading each key from Firebase once and then
 * reusing the stored value. While a key's load flag is true, getConfigValue reads Firebase, stores
 * the result in the default SharedPreferences and in valueCache, and then sets the flag to false
 * so later calls return the stored value. Load flags are kept in preferences under
 * "LOAD_STATE_FLG_" + key and in the loadStateFlags map, which is checked first.
 * resetLoadStateFlags and clearAllValues make keys read Firebase again. fetchRemoteConfig
 * refreshes Firebase values and notifies the single static listener, and getSortedKeys orders
 * featureKeys by display name.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import feature.FeatureFlag;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * All state is static, so every caller in the process shares the same caches and listener.
 */
public class RemoteConfigManager {
    // 状態管理を各機能ごとに行うためのフラグ
    private static final ConcurrentHashMap<String, Boolean> loadStateFlags = new ConcurrentHashMap<>();
    /**
     * In-memory copy of stored values, keyed by the config key itself. Empty values are kept as
     * "".
     */
    private static final ConcurrentHashMap<String, String> valueCache = new ConcurrentHashMap<>();
    /**
     * Holds at most one listener; setting another replaces it.
     */
    private static OnFetchListener fetchListener = null;

    private static String[] sortedKeysCache; // 一度だけソートしたリストをメモリ上に保持

    /**
     * The keys that resetLoadStateFlags, clearAllValues and getSortedKeys work on. getConfigValue
     * also accepts keys that are not in this list.
     */
    public static final String[] featureKeys = {
        "CAMPAIGN_FORM",
        FeatureFlag.DETAIL_CHANGE_INQUIRY_FORM.getKey(),
        FeatureFlag.DETAIL_ADD_CART.getKey(),
        FeatureFlag.DETAIL_ADD_COMPARISON.getKey(),
        FeatureFlag.FAVORITES_COMPARISON_BULK_INQUIRY.getKey(),
        FeatureFlag.INQUIRY_LINE_OPTIMIZATION.getKey(),
        FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK.getKey(),
        FeatureFlag.INQUIRY_INPUT_UI_CHANGE.getKey(),
        FeatureFlag.LIST_ACTIVE_VIEWER_COUNT.getKey(),
        FeatureFlag.LIST_ADD_PR.getKey(),
        FeatureFlag.LIST_ADD_CSNINTEIBUTTON.getKey(),
        FeatureFlag.LIST_ADD_CASSETTE_COUPON.getKey(),
        FeatureFlag.NOVA_CPN_MULTI_VIEW_TOP.getKey(),
        FeatureFlag.NOVA_CPN_MULTI_VIEW_TOP_RECOMMEND.getKey(),
        FeatureFlag.NOVA_CPN_MULTI_VIEW_LIST.getKey(),
        FeatureFlag.NOVA_CPN_MULTI_VIEW_DETAIL.getKey(),
        FeatureFlag.NOVA_CPN_MULTI_VIEW_COMPLETE.getKey(),
        FeatureFlag.NOVA_CPN_MULTI_VIEW_SHOPLIST.getKey(),
        FeatureFlag.RECOMMEND_ADD_BRAND_SEARCH.getKey(),
        FeatureFlag.TOP_RECOMMEND_CASSETTE_ADD_CV_BUTTON.getKey(),
    };

    /**
     * リモートコンフィグの取得と有効化を行う
     *
     * @param context コンテキスト
     */
    public static void fetchRemoteConfig(final Context context) {
        // Firebase fetches from the server at most once every 60*60 = 3600 seconds.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(60 * 60).build();
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings);
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // The completion runs on success and on failure alike, and onActivated always
                // receives true. When no listener is set, NewArrivalPrefs.onRemoteConfigActivated
                // is skipped as well.
                if (getFetchListener() == null) {
                    return;
                }
                getFetchListener().onActivated(true);
                NewArrivalPrefs.onRemoteConfigActivated();
            }
        });
    }

    /**
     * 現在のコンフィグの値をキャッシュか FireBase から取得する。
     *
     * @param context コンテキスト
     * @param name    取得する設定の名前
     * @return 現在のコンフィグの値
     */
    public static String getConfigValue(Context context, String name) {
        // Example: on the first call for a key with nothing stored, the flag is true, so the
        // Firebase value is read and saved and the flag becomes false. A second call then returns
        // the cached value without touching Firebase.
        if (getLoadStateFlag(context, name)) {
            // 初回起動 or FireBaseから値を取得する必要がある場合
            String value = FirebaseRemoteConfig.getInstance().getString(name);
            if (TextUtils.isEmpty(value)) {
                // Firebaseの値が空の場合保存されている値を取得
                value = getStoredValue(context, name);
            }
            // 取得した値を保存
            saveValue(context, name, value);
            // ロードフラグをオフにする
            clearLoadStateFlag(context, name);
            //値を取得
            return value;
        } else {
            // FireBaseから取得する必要がない時は保存済みの値を利用
            return getStoredValue(context, name);
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String[] getSortedKeys() {
        // Computed once and kept for the life of the process.
        if (sortedKeysCache == null) {
            // Keys are ordered by display name, ascending. Two keys sharing a display name keep
            // only the one listed later in featureKeys.
            Map<String, String> orderMap = new TreeMap<>(Comparator.naturalOrder());
            for (String key : featureKeys) {
                // Entries are keyed by display name, so "CAMPAIGN_FORM", whose name starts with
                // "00000_", sorts before any display name whose first character is above '0'.
                orderMap.put(RemoteConfigManager.toDisplayName(key), key);
            }
            sortedKeysCache = orderMap.values().toArray(new String[0]);
        }
        return sortedKeysCache;
    }

    /**
     * Returns the key itself when neither the switch nor FeatureFlag gives a non-empty name. For
     * example, an unknown key "FOO" comes back as "FOO".
     */
    public static String toDisplayName(String value) {
        String result = null;
        switch (value) {
            case "CAMPAIGN_FORM":
                result = "00000_キャンペーン応募フォーム作成";
        }

        if (result == null) {
            try {
                // Any exception from fromKey or the display name lookup is swallowed, so the
                // fallback below applies.
                result = FeatureFlag.fromKey(value).getDisplayName();
            } catch (Exception e) {
            }
        }
        return result == null || result.isEmpty() ? value : result;
    }

    /**
     * 指定したキーの値が保存済みか判定する。
     *
     * @param context コンテキスト
     * @param key     判定対象キー値
     * @return 保存済みの場合にtrue
     */
    private static boolean hasStoredValue(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    /**
     * Remote Configで制御するロードフラグを全てtrueにする
     *
     * @param context コンテキスト
     */
    public static void resetLoadStateFlags(Context context) {
        // Writes only the persisted flags. A key that already has an entry in loadStateFlags keeps
        // its in-memory value until that map is cleared, for example by clearAllValues or in a new
        // process.
        final SharedPreferences.Editor prefEditor = getPreferences(context).edit();
        for (String key : featureKeys) {
            prefEditor.putBoolean("LOAD_STATE_FLG_" + key, true);
        }
        prefEditor.apply();
    }


    /**
     * ロードフラグの取得
     *
     * @param context コンテキスト
     * @param key     キーワード
     * @return ロードフラグ
     */
    private static boolean getLoadStateFlag(Context context, String key) {
        // The in-memory flag takes priority; preferences are read only on the first lookup of a
        // key in this process.
        if (loadStateFlags.get("LOAD_STATE_FLG_" + key) != null) {
            return loadStateFlags.get("LOAD_STATE_FLG_" + key);
        } else {
            boolean flag;

            // Checks whether a value is stored, not whether a flag is. With no stored value, the
            // flag is forced to true so that Firebase gets read.
            if (!hasStoredValue(context, key)) {
                // 何も保存されていない場合ロードフラグ擬似的に作ってやる
                saveLoadStateFlag(context, key, true);
                flag = true;
            } else {
                flag = readLoadStateFlag(context, key);
            }
            // putIfAbsent leaves in place any entry added meanwhile, but this call still returns
            // its own flag.
            loadStateFlags.putIfAbsent("LOAD_STATE_FLG_" + key, flag);
            return flag;
        }
    }

    private static boolean readLoadStateFlag(Context context, String key) {
        // Defaults to true, so a missing flag means the key loads from Firebase.
        return getPreferences(context).getBoolean("LOAD_STATE_FLG_" + key, true);
    }


    /**
     * 指定キーのコンフィグ値が value と一致するか判定する
     *
     * @param context コンテキスト
     * @param key     キーワード
     * @param value   比較する値
     */
    public static boolean matchesConfigValue(Context context, String key, String value) {
        // TextUtils.equals handles null, so a null value matches only a null config value.
        return TextUtils.equals(value, getConfigValue(context, key));
    }

    /**
     * 保存済みの値を取得
     *
     * @param context コンテキスト
     * @param key     キーワード
     * @return キーの値
     */
    private static String getStoredValue(Context context, String key) {
        // A cached entry, even "", is returned without reading preferences.
        if (valueCache.get(key) != null) {
            return valueCache.get(key);
        } else {
            String value = getPreferences(context).getString(key, "");
            // A missing key reads as "" from preferences and is cached as "".
            valueCache.putIfAbsent(key, !TextUtils.isEmpty(value) ? value : "");
            return value;
        }
    }

    /**
     * 保存済みの値とロードフラグを全て削除し、FireBaseから値を取得するようにする。
     *
     * @param context コンテキスト
     */
    public static void clearAllValues(Context context) {
        final SharedPreferences.Editor pref_editor = getPreferences(context).edit();
        for (String key : featureKeys) {
            // 現在の値の削除
            pref_editor.remove(key);
            // FireBaseから値を取得するようにする
            pref_editor.remove("LOAD_STATE_FLG_" + key);
        }
        // Also resets Firebase Remote Config, discarding its fetched and active values until the
        // next fetch.
        FirebaseRemoteConfig.getInstance().reset();
        pref_editor.apply();
        // Both maps are cleared after the removals, so the next lookups see no stored values and
        // every listed key loads from Firebase again.
        valueCache.clear();
        loadStateFlags.clear();
    }

    /**
     * ロードフラグを変更する
     *
     * @param context コンテキスト
     * @param key     キーワード
     * @param value   ロードフラグの値
     */
    private static void saveLoadStateFlag(Context context, String key, boolean value) {
        final SharedPreferences.Editor prefEditor = getPreferences(context).edit();
        prefEditor.putBoolean("LOAD_STATE_FLG_" + key, value);
        prefEditor.apply();
    }

    /**
     * キーの値を保存する
     *
     * @param context コンテキスト
     * @param key     キーワード
     * @param value   設定の値
     */
    public static void saveValue(Context context, String key, String value) {
        final SharedPreferences.Editor prefEditor = getPreferences(context).edit();
        // Null is stored as "", so preferences never hold null for a key.
        String savePreValue = TextUtils.isEmpty(value) ? "" : value;
        prefEditor.putString(key, savePreValue);
        prefEditor.apply();
        // The cache gets the same value, so getStoredValue sees it at once.
        valueCache.put(key, TextUtils.isEmpty(value) ? "" : value);
    }

    /**
     * 値が保存済みの場合ロードフラグをオフにする
     *
     * @param context コンテキスト
     * @param key     キーワード
     */
    private static void clearLoadStateFlag(Context context, String key) {
        // The flag is turned off only once a value exists. In getConfigValue, saveValue runs first
        // and apply updates the in-memory preferences immediately, so this check passes there.
        if (hasStoredValue(context, key)) {
            saveLoadStateFlag(context, key, false);
            loadStateFlags.put("LOAD_STATE_FLG_" + key, false);
        }
    }

    /**
     * The listener must be set before a fetch completes to receive onActivated.
     */
    public static void setFetchListener(OnFetchListener listener) {
        fetchListener = listener;
    }

    static OnFetchListener getFetchListener() {
        return fetchListener;
    }

    /**
     * fetch完了時に呼ばれるリスナー
     */
    public interface OnFetchListener {
        /**
         * remote configの取得完了
         *
         * @param isActivate remote config をアクティベイトした結果
         */
        void onActivated(boolean isActivate);
    }
}
