package log;

import android.util.Log;

/**
 * The support SDK's log (tag "R2Sds"): warnings with the failure that caused them.
 * {@code log$default} is the callers' form with no throwable.
 */
public final class SdkLog {
    private SdkLog() {
    }

    public static void log(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void log$default(String tag, String message, Throwable error, int mask, Object marker) {
        log(tag, message, error);
    }
}
