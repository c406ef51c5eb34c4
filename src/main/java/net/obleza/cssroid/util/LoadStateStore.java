/*
 * Remembers which A/B test variant applies to each test ID and decides when to ask AbTestManager
 * again. Both pieces live in the default SharedPreferences: the variant name under the bare test
 * ID, and a boolean load-state flag under "LOAD_STATE_FLG_" plus the ID. Two static
 * ConcurrentHashMaps mirror these for the process lifetime. getStoredValue is the central path:
 * while the flag is true it fetches the variant, stores it and clears the flag, so later calls
 * only read the stored name until resetLoadStates sets every flag true again. The boolean checks
 * build on matchesStoredValue, and getSortedNames and getDisplayName supply labels for the IDs.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.util.Comparator;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import app.abtest.AbTestManager;
import feature.FeatureFlag;

public class LoadStateStore {
    /**
     * Keyed by the prefixed flag name; once an entry exists, loadLoadStateFlag stops reading
     * preferences for that ID. Only clearLoadState overwrites entries, and resetLoadStates writes
     * preferences alone.
     */
    private static final ConcurrentHashMap<String, Boolean> flagCache = new ConcurrentHashMap<>();
    /**
     * Keyed by bare test ID; missing values are cached as "", which is non-null and therefore
     * served from the cache on later reads.
     */
    private static final ConcurrentHashMap<String, String> valueCache = new ConcurrentHashMap<>();
    private static String[] sortedNames;
    /**
     * Also read by LoadStateCleaner to decide which flags are still current.
     */
    public static final String[] testIds = new String[]{"ADD_SEARCHTOP_TUNING", "TOP_PURCHASE", "CS_PLUS_ANNOUNCEMENT"};


    public static String getStoredValue(Context context, String testId) {
        String testcaseName;
        // When the flag is set, the fetched name falls back to the stored one if empty. saveValue
        // must run before clearLoadState, because clearLoadState only lowers the flag when the
        // bare test ID key already exists.
        if (loadLoadStateFlag(context, testId)) {
            testcaseName = AbTestManager.getTestcaseName(context, testId);
            if (TextUtils.isEmpty(testcaseName)) {
                testcaseName = readStoredString(context, testId);
            }
            saveValue(context, testId, testcaseName);
            clearLoadState(context, testId);
        } else {
            testcaseName = readStoredString(context, testId);
        }
        return testcaseName;
    }


    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }


    public static String[] getSortedNames() {
        if (sortedNames == null) {
            // Reverse string order on display names, values being the IDs. "CS+事前告知対応" sorts first
            // because 'C' is above '0', then "00000_TOP買取…" above "00000_TOP&…", giving
            // CS_PLUS_ANNOUNCEMENT, TOP_PURCHASE, ADD_SEARCHTOP_TUNING. Equal names would keep
            // only the later ID.
            TreeMap<String, String> idsByName = new TreeMap<>(Comparator.reverseOrder());
            for (String testId : testIds){
                idsByName.put(getDisplayName(testId), testId);
            }
            sortedNames = idsByName.values().toArray(new String[0]);
        }
        return sortedNames;
    }


    public static String getDisplayName(String testId) {
        String displayName;
        // testId must not be null, since a switch on a null String throws NullPointerException.
        switch (testId) {
            case "CS_PLUS_ANNOUNCEMENT":
                displayName = "CS+事前告知対応";
                break;
            case "ADD_SEARCHTOP_TUNING":
                displayName = "00000_TOP&検索構造整理再テスト";
                break;
            case "TOP_PURCHASE":
                displayName = "00000_TOP買取導線追加リベンジ";
                break;
            default:
                displayName = null;
                break;
        }
        if (displayName == null) {
            try {
                displayName = FeatureFlag.lookup(testId).getLabel();
            } catch (Exception e) {
                // 取得できない場合はIDをそのまま使う
            }
        }
        // Unknown IDs whose lookup throws, returns null or gives an empty label are shown as the
        // raw ID.
        return (displayName == null || displayName.isEmpty()) ? testId : displayName;
    }


    public static void resetLoadStates(Context context) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        for (String testId : testIds){
            // Marks every known test for a fresh fetch on its next getStoredValue call.
            edit.putBoolean("LOAD_STATE_FLG_" + testId, true);
        }
        edit.apply();
    }


    public static boolean isUnannounced(Context context) {
        // True only when the stored ADD_SEARCHTOP_TUNING variant is neither "NEW_B" nor
        // "FW_OPEN_C", including when nothing is stored.
        return !(isNewBadgeEnabled(context) || isFwOpenEnabled(context));
    }


    public static boolean isNewBadgeEnabled(Context context) {
        return matchesStoredValue(context, "ADD_SEARCHTOP_TUNING", "NEW_B");
    }


    public static boolean isFwOpenEnabled(Context context) {
        return matchesStoredValue(context, "ADD_SEARCHTOP_TUNING", "FW_OPEN_C");
    }


    private static boolean loadLoadStateFlag(Context context, String testId) {
        if (flagCache.get("LOAD_STATE_FLG_" + testId) != null) {
            return flagCache.get("LOAD_STATE_FLG_" + testId);
        }
        // The check is on the bare test ID, not the flag. With no stored variant yet the flag is
        // written true and returned, forcing a fetch; otherwise the stored flag is read,
        // defaulting to true.
        boolean loadState = !hasPreference(context, testId);
        if (loadState) {
            writeLoadStateFlag(context, testId, true);
        } else {
            loadState = readLoadStateFlag(context, testId);
        }
        // putIfAbsent keeps whichever value was cached first, but this call still returns its own
        // loadState.
        flagCache.putIfAbsent("LOAD_STATE_FLG_" + testId, loadState);
        return loadState;
    }


    public static boolean matchesStoredValue(Context context, String testId, String testcaseName) {
        // TextUtils.equals treats two nulls as equal. Calling this may itself fetch and persist a
        // variant, because it goes through getStoredValue.
        return TextUtils.equals(testcaseName, getStoredValue(context, testId));
    }


    private static boolean hasPreference(Context context, String key) {
        return getPreferences(context).contains(key);
    }


    private static boolean readLoadStateFlag(Context context, String testId) {
        return getPreferences(context).getBoolean("LOAD_STATE_FLG_" + testId, true);
    }


    private static String readStoredString(Context context, String testId) {
        // Cached values win over preferences, so a value written by other code under the same key
        // is not seen until the process restarts.
        if (valueCache.get(testId) != null) {
            return valueCache.get(testId);
        }
        String storedValue = getPreferences(context).getString(testId, "");
        valueCache.putIfAbsent(testId, !TextUtils.isEmpty(storedValue) ? storedValue : "");
        return storedValue;
    }


    private static void writeLoadStateFlag(Context context, String testId, boolean loadState) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putBoolean("LOAD_STATE_FLG_" + testId, loadState);
        edit.apply();
    }


    public static void saveValue(Context context, String testId, String testcaseName) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        // Null and empty names are both stored as "", keeping the cache and preferences
        // consistent.
        edit.putString(testId, TextUtils.isEmpty(testcaseName) ? "" : testcaseName);
        edit.apply();
        valueCache.put(testId, TextUtils.isEmpty(testcaseName) ? "" : testcaseName);
    }


    private static void clearLoadState(Context context, String testId) {
        // Without a stored variant the flag stays as it was, so the next call fetches again.
        if (hasPreference(context, testId)) {
            writeLoadStateFlag(context, testId, false);
            flagCache.put("LOAD_STATE_FLG_" + testId, false);
        }
    }
}
