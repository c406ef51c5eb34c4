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
    private static final ConcurrentHashMap<String, Boolean> flagCache = new ConcurrentHashMap();
    private static final ConcurrentHashMap<String, String> valueCache = new ConcurrentHashMap();
    private static String[] sortedNames;
    public static final String[] testIds = new String[]{"ADD_SEARCHTOP_TUNING", "TOP_PURCHASE", "CS_PLUS_ANNOUNCEMENT"};


    /**
     * A true load flag means the value is fetched from AbTestManager. The flag is then cleared, so
     * later calls use only the stored value.
     */
    public static String getStoredValue(Context context, String str) {
        String testcaseName;
        if (loadLoadStateFlag(context, str)) {
            testcaseName = AbTestManager.getTestcaseName(context, str);
            if (TextUtils.isEmpty(testcaseName)) {
                // An empty test case name keeps the previously stored value.
                testcaseName = readStoredString(context, str);
            }
            // Must run before clearLoadState, which clears the flag only when the key exists.
            // Saving creates the key, even as "".
            saveValue(context, str, testcaseName);
            clearLoadState(context, str);
        } else {
            testcaseName = readStoredString(context, str);
        }
        return testcaseName;
    }


    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Built once and cached; the same array is returned on every call. Display names sort in
     * reverse, giving CS_PLUS_ANNOUNCEMENT, TOP_PURCHASE, ADD_SEARCHTOP_TUNING. IDs with equal
     * display names collapse to the last one.
     */
    public static String[] getSortedNames() {
        if (sortedNames == null) {
            TreeMap treeMap = new TreeMap(Comparator.reverseOrder());
            for (String str : testIds){
                treeMap.put(getDisplayName(str), str);
            }
            sortedNames = (String[]) treeMap.values().toArray(new String[0]);
        }
        return sortedNames;
    }


    public static String getDisplayName(String str) {
        String displayName;
        switch (str) {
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
                displayName = FeatureFlag.lookup(str).getLabel();
            } catch (Exception e) {
                // 取得できない場合はIDをそのまま使う
            }
        }
        // Falls back to the ID itself when no label is found or the label is empty.
        return (displayName == null || displayName.isEmpty()) ? str : displayName;
    }


    public static void resetLoadStates(Context context) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        for (String str : testIds){
            // Only the stored flags change. Flags already in flagCache keep their value for the
            // rest of this process.
            edit.putBoolean("LOAD_STATE_FLG_" + str, true);
        }
        edit.apply();
    }


    public static boolean isUnannounced(Context context) {
        // True only when the ADD_SEARCHTOP_TUNING value is neither NEW_B nor FW_OPEN_C; an empty
        // or other value counts.
        return (isNewBadgeEnabled(context) || isFwOpenEnabled(context)) ? false : true;
    }


    public static boolean isNewBadgeEnabled(Context context) {
        return matchesStoredValue(context, "ADD_SEARCHTOP_TUNING", "NEW_B");
    }


    public static boolean isFwOpenEnabled(Context context) {
        return matchesStoredValue(context, "ADD_SEARCHTOP_TUNING", "FW_OPEN_C");
    }


    private static boolean loadLoadStateFlag(Context context, String str) {
        ConcurrentHashMap concurrentHashMap = flagCache;
        if (concurrentHashMap.get("LOAD_STATE_FLG_" + str) != null) {
            return ((Boolean) concurrentHashMap.get("LOAD_STATE_FLG_" + str)).booleanValue();
        }
        // No stored value yet means first use of this ID, so the flag is set to true and
        // persisted.
        boolean z = !hasPreference(context, str);
        if (z) {
            writeLoadStateFlag(context, str, true);
        } else {
            z = readLoadStateFlag(context, str);
        }
        // putIfAbsent keeps whichever value was cached first, but this call still returns its own
        // z.
        concurrentHashMap.putIfAbsent("LOAD_STATE_FLG_" + str, Boolean.valueOf(z));
        return z;
    }


    public static boolean matchesStoredValue(Context context, String str, String str2) {
        return TextUtils.equals(str2, getStoredValue(context, str));
    }


    private static boolean hasPreference(Context context, String str) {
        return getPreferences(context).contains(str);
    }


    private static boolean readLoadStateFlag(Context context, String str) {
        return getPreferences(context).getBoolean("LOAD_STATE_FLG_" + str, true);
    }


    private static String readStoredString(Context context, String str) {
        ConcurrentHashMap concurrentHashMap = valueCache;
        if (concurrentHashMap.get(str) != null) {
            return (String) concurrentHashMap.get(str);
        }
        String string = getPreferences(context).getString(str, "");
        // An empty result is cached as "", so later calls also hit the cache.
        concurrentHashMap.putIfAbsent(str, !TextUtils.isEmpty(string) ? string : "");
        return string;
    }


    private static void writeLoadStateFlag(Context context, String str, boolean z) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putBoolean("LOAD_STATE_FLG_" + str, z);
        edit.apply();
    }


    public static void saveValue(Context context, String str, String str2) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putString(str, TextUtils.isEmpty(str2) ? "" : str2);
        edit.apply();
        // The cache gets the same normalized value, so readStoredString sees it without reading
        // preferences.
        valueCache.put(str, TextUtils.isEmpty(str2) ? "" : str2);
    }


    private static void clearLoadState(Context context, String str) {
        if (hasPreference(context, str)) {
            writeLoadStateFlag(context, str, false);
            flagCache.put("LOAD_STATE_FLG_" + str, Boolean.valueOf(false));
        }
    }
}
