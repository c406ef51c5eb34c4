package net.obleza.cssroid.util;

import android.content.Context;

/**
 * Written for issue 11: the preference writer the ReVisit inquiry dialog calls.
 * Same store as {@link PreferenceUtils} (the default shared preferences).
 */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceUtils.putBoolean(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
