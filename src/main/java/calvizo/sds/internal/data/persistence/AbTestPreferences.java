/*
 * Stores A/B test data in the private "sds-abtest" SharedPreferences file: a JSON string under
 * "abtests", plus two long timestamps for the last check and the last success. Every accessor goes
 * through getPreferences, which caches the SharedPreferences object in a static field on first
 * use.
 */
package calvizo.sds.internal.data.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public final class AbTestPreferences {
    public static final AbTestPreferences INSTANCE= new AbTestPreferences();
    /**
     * Once set, this is shared by all callers for the life of the process; only the first Context
     * passed is used to open it.
     */
    private static SharedPreferences prefs;

    private AbTestPreferences() {
    }

    private final SharedPreferences getPreferences(Context context) {
        SharedPreferences cached = prefs;
        SharedPreferences preferences;
        if (cached == null) {
            preferences = context.getSharedPreferences("sds-abtest", Context.MODE_PRIVATE);
            prefs = preferences;
        } else {
            preferences = cached;
        }
        return preferences;
    }

    public static final String getAbTests(Context context) {
        return INSTANCE.getPreferences(context).getString("abtests", null);
    }

    public static final long getCheckedTimestamp(Context context) {
        // Returns 0 when no check has been recorded.
        return INSTANCE.getPreferences(context).getLong("checked_timestamp", 0);
    }

    public final long getSucceededTimestamp(Context context) {
        return getPreferences(context).getLong("succeeded_timestamp", 0);
    }

    public final void setAbTests(Context context, String json) {
        // apply writes asynchronously, so a failed disk write is not reported to the caller.
        getPreferences(context).edit().putString("abtests", json).apply();
    }

    public static final void setCheckedTimestamp(Context context, long timestamp) {
        INSTANCE.getPreferences(context).edit().putLong("checked_timestamp", timestamp).apply();
    }

    public final void setSucceededTimestamp(Context context, long timestamp) {
        getPreferences(context).edit().putLong("succeeded_timestamp", timestamp).apply();
    }

}
