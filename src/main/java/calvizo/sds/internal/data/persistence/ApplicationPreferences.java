/*
 * Keeps notification and version JSON strings in the private "sds-application" SharedPreferences
 * file, which getPreferences opens once and caches in a static field.
 */
package calvizo.sds.internal.data.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public final class ApplicationPreferences {
    public static final ApplicationPreferences INSTANCE = new ApplicationPreferences();
    /**
     * Set on first use; Contexts passed on later calls are not used to reopen it.
     */
    private static SharedPreferences prefs;

    private ApplicationPreferences() {
    }

    private final SharedPreferences getPreferences(Context context) {
        SharedPreferences cached = prefs;
        SharedPreferences preferences;
        if (cached == null) {
            preferences = context.getSharedPreferences("sds-application", Context.MODE_PRIVATE);
            prefs = preferences;
        } else {
            preferences = cached;
        }
        return preferences;
    }

    public final boolean clear(Context context) {
        // commit writes synchronously and returns false if the cleared file could not be saved.
        // The setters use apply and report nothing.
        return getPreferences(context).edit().clear().commit();
    }

    public final String getNotifications(Context context) {
        // Null when nothing has been stored.
        return getPreferences(context).getString("notifications", null);
    }

    public final String getVersions(Context context) {
        return getPreferences(context).getString("versions", null);
    }

    public final void setNotifications(Context context, String json) {
        getPreferences(context).edit().putString("notifications", json).apply();
    }

    public final void setVersions(Context context, String json) {
        getPreferences(context).edit().putString("versions", json).apply();
    }
}
