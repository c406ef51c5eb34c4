package net.obleza.cssroid.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.dto.BukkenCountDto;
import net.obleza.cssroid.dto.shopnavi.ShopCount;
import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

/**
* Preference 管理
*/
public class PreferenceUtils {
	//----------------------------------------------------------------------------------
	// 共通アクセサ
	//----------------------------------------------------------------------------------
    static SharedPreferences getPreferences(Context context) {
        // Every accessor here uses the default SharedPreferences file, which
        // NewArrivalNotificationUtil and LoadStateStore also use. Keys must not collide with
        // theirs, such as "NewArrivalList", "LOAD_STATE_FLG_..." or the bare test IDs.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

	/**
	 * @param key プロパティキー
	 * @return 要素があるかどうか
	 */
	public static boolean contains(Context context, String key) {
		return getPreferences(context).contains(key); 
	}

	/**
	 * @param key プロパティキー
	 * @return 要素リスト
	 */
	public static List<BukkenCountDto> getDtoList(Context context, String key) {
		// An absent key is read as an empty string, not null. getShopnaviList and getStringList
		// read the same way.
		String json = getPreferences(context).getString(key, "");
		Gson jsonSerializer = new Gson();
		Type collectionType = new TypeToken<ArrayList<BukkenCountDto>>(){}.getType();
		return jsonSerializer.fromJson(json, collectionType);
	}

	/**
	 * @param key プロパティキー
	 * @return 値を取得(false固定)
	 */
    public static boolean getBoolean(Context context, String key) {
		// false is returned both for a stored false and for a missing key; contains tells them
		// apart.
		return getBooleanWithDefault(context, key, false); 
	}

	/**
	 * @param key プロパティキー
	 * @param defaultValue デフォルト値
	 * @return 値を取得
	 */
    public static boolean getBooleanWithDefault(Context context, String key, boolean defaultValue) {
		// SharedPreferences throws ClassCastException if the key holds a value that is not a
		// boolean.
		return getPreferences(context).getBoolean(key, defaultValue); 
	}

	/**
	 * @param key プロパティキー
	 * @return 値を取得(-1固定)
	 */
    public static int getInt(Context context, String key) {
		// -1 is also the missing-key result, so a stored -1 cannot be told apart from no value.
		return getPreferences(context).getInt(key, -1); 
	}

	/**
	 * @param key プロパティキー
	 * @return 値を取得(-1固定)
	 */
    public static long getLong(Context context, String key) {
		// Same as getInt: a stored -1 and a missing key give the same result.
		return getPreferences(context).getLong(key, -1); // long型
	}

	/**
	 * @param key プロパティキー
	 * @return 要素リスト
	 */
    public static List<ShopCount> getShopnaviList(Context context, String key) {
		String json = getPreferences(context).getString(key, "");
		Gson jsonSerializer = new Gson();
		Type collectionType = new TypeToken<ArrayList<ShopCount>>(){}.getType();
		return jsonSerializer.fromJson(json, collectionType);
	}

	/**
	 * @param key プロパティキー
	 * @return 値を取得(空文字固定)
	 */
    public static String getString(Context context, String key) {
		// A stored empty string and a missing key give the same result.
		return getPreferences(context).getString(key, ""); 
	}

	/**
	 * @param key プロパティキー
	 * @return 配列
	 */
    public static String[] getStringArray(Context context, String key) {
		String json = getPreferences(context).getString(key, "");
		Gson jsonSerializer = new Gson();
		return jsonSerializer.fromJson(json, String[].class);
	}

	/**
	 * @param key プロパティキー
	 * @return 配列
	 */
    public static List<String> getStringList(Context context, String key) {
		String json = getPreferences(context).getString(key, "");
		Gson jsonSerializer = new Gson();
		Type collectionType = new TypeToken<ArrayList<String>>(){}.getType();
		return jsonSerializer.fromJson(json, collectionType);
	}

	/**
	 * 削除
	 * @param key プロパティキー
	 */
    public static void remove(Context context, String key) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.remove(key);
		// apply() updates memory at once and writes to disk asynchronously.
		editor.apply();
	}

	/**
	 * ShopDetailのTopモーダル表示回数の設定を一度だけ削除する
	 */
	public static void migrateShopDetailDisplayCount(Context context) {
		// 削除済みならここでは何もしない
		final String KEY_IS_DELETED = "prefKeyIsShopDetailDisplayCountDeleted";
		// The flag is queued after the removal, so it is never set without the removal having been
		// issued. If the process ends in between, the removal simply runs again next time.
		if (getPreferences(context).getBoolean(KEY_IS_DELETED, false)) {
			return;
		}

		// Topモーダル表示回数の設定を削除
		remove(context, "prefKeyShopDetailTopModalDisplay");

		// 削除済みフラグを立てる
		putBoolean(context, KEY_IS_DELETED, true);
	}

	//----------------------------------------------------------------------------------
	// 共通ミューテータ
	//----------------------------------------------------------------------------------

	/**
	 * @param key プロパティキー
	 * @param list リスト
	 */
    public static void putDtoList(Context context, String key, List<BukkenCountDto> list) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		Gson jsonSerializer = new Gson();
		String json = jsonSerializer.toJson(list);
		editor.putString(key, json);
		editor.apply();
	}

	/**
	 * @param key プロパティキー
	 * @param value 値
	 */
    public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	/**
	 * @param key プロパティキー
	 * @param value 値
	 */
    public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putInt(key, value);
		editor.apply();
	}

	/**
	 * @param key プロパティキー
	 * @param value 値
	 */
    public static void putLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putLong(key, value); // long型
		editor.apply();
	}

	/**
	 * @param key プロパティキー
	 * @param list リスト
	 */
    public static void putShopnaviList(Context context, String key, List<ShopCount> list) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		Gson jsonSerializer = new Gson();
		String json = jsonSerializer.toJson(list);
		editor.putString(key, json);
		editor.apply();
	}

	/**
	 * @param key プロパティキー
	 * @param value 値
	 */
    public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * @param key プロパティキー
	 * @param array 配列
	 */
    public static void putStringArray(Context context, String key, String[] array) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		Gson jsonSerializer = new Gson();
		String json = jsonSerializer.toJson(array);
		editor.putString(key, json);
		editor.apply();
	}

	/**
	 * @param key プロパティキー
	 * @param list リスト
	 */
    public static void putStringList(Context context, String key, List<String> list) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		Gson jsonSerializer = new Gson();
		String json = jsonSerializer.toJson(list);
		editor.putString(key, json);
		editor.apply();
	}
}
