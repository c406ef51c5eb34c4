/*
 * Watches the sizes of the favorite, detail-history and search-condition lists across calls,
 * storing the last size of each in preferences. When a list comes back empty while the stored size
 * was positive, it records a non-fatal Crashlytics exception of a type specific to that list; the
 * private exception classes exist only to separate these reports. It also forwards caught
 * exceptions and missing-parameter reports to Crashlytics.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import app.api.params.DeviceId;

/**
 * 一覧数をチェックして例外があるときのみ送信するためのクラス
 */
public class ListCountReporter {
    /**
     * 保存している一覧数を削除します
     *
     * @param context activityのコンテキスト
     */
    public static void clearListCounts(Context context) {
        // Removes all three stored sizes in one batched apply, so the next check of each list
        // starts with no stored count.
        SharedPreferences.Editor editor = PreferenceUtils.getPreferences(context).edit();
        editor.remove("lastFavoriteCount");
        editor.remove("lastDetailCount");
        editor.remove("lastSearchCount");
        editor.apply();
    }

    public static void saveCount(Context context, String key, int count) {
        PreferenceUtils.putInt(context, key, count);
    }

    public static void recordException(Context context, Exception e, String tag) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    public static void checkFavoriteListCount(Context context, List list, String className) {
        if (list == null) {
            return;
        }
        // 数チェック
        int lastFavoriteCount = PreferenceUtils.getInt(context, "lastFavoriteCount");
        // Example: a stored count of 3 and an empty list are reported and then 0 is stored, so a
        // second empty list in a row is not reported again.
        if (lastFavoriteCount > 0 && list.isEmpty()) {
            String message = "favoriteListCountException\n mirerioDeviceId:" +
                    DeviceId.getDeviceId(context) +
                    "\nClassName:" +
                    className +
                    "\n LastFavoriteCount:" +
                    lastFavoriteCount +
                    "\n";

            FirebaseCrashlytics.getInstance().recordException(new FavoriteListCountException(message));
        }

        // Runs on every non-null list whether or not a report was sent; a null list returns
        // earlier and leaves the stored count unchanged.
        saveCount(context, "lastFavoriteCount", list.size());
    }

    public static void checkDetailListCount(Context context, List list, String className) {
        if (list == null) {
            return;
        }
        // 数チェック
        int lastDetailHistoryListCount = PreferenceUtils.getInt(context, "lastDetailCount");
        if (lastDetailHistoryListCount > 0 && list.isEmpty()) {
            String message = "usedCarListCountException\n mirerioDeviceId:" +
                    DeviceId.getDeviceId(context) +
                    "\nClassName:" +
                    className +
                    "\n LastDetailHistoryListCount:" +
                    lastDetailHistoryListCount +
                    "\n";

            FirebaseCrashlytics.getInstance().recordException(new UsedCarListCountException(message));
        }

        saveCount(context, "lastDetailCount", list.size());
    }

    public static void checkSearchListCount(Context context, List list, String className) {
        if (list == null) {
            return;
        }

        // 数チェック
        int lastConditionListCount = PreferenceUtils.getInt(context, "lastSearchCount");
        if (lastConditionListCount > 0 && list.isEmpty()) {
            String message = "conditionListCountException\n mirerioDeviceId:" +
                    DeviceId.getDeviceId(context) +
                    "\nClassName:" +
                    className +
                    "\n LastConditionListCount:" +
                    lastConditionListCount +
                    "\n";

            FirebaseCrashlytics.getInstance().recordException(new ConditionListCountException(message));
        }

        saveCount(context, "lastSearchCount", list.size());
    }

    /**
     * The exception is created here, not thrown, so only its message and this call site's stack
     * trace reach Crashlytics.
     */
    public static void recordMissingParam(Context context, String paramName) {
        FirebaseCrashlytics.getInstance().recordException(new RequiredParamNullException("Required Param is Null!! : " + paramName));
    }

    private static class FavoriteListCountException extends Exception {
        private FavoriteListCountException(String message) {
            super(message);
        }
    }

    private static class UsedCarListCountException extends Exception {
        private UsedCarListCountException(String message) {
            super(message);
        }
    }

    private static class ConditionListCountException extends Exception {
        private ConditionListCountException(String message) {
            super(message);
        }
    }

    private static class RequiredParamNullException extends Exception {
        private RequiredParamNullException(String message) {
            super(message);
        }
    }
}
