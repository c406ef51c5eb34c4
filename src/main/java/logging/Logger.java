package logging;

import android.util.Log;

/**
 * The SDKs' log: lines go to logcat under the caller's tag; debug lines only while {@link #debuggable}
 * is set (the push SDK sets it from the app's debuggable flag). The Throwable, int, Object tails are the
 * callers' form of an optional throwable.
 */
public final class Logger {
    public static boolean debuggable = false;

    private Logger() {
    }

    public static void log(String tag, String message) {
        if (debuggable) {
            Log.d(tag, message);
        }
    }

    public static void log(String tag, String message, Throwable error, int mask, Object marker) {
        if (debuggable) {
            Log.d(tag, message, error);
        }
    }

    public static void info(String tag, String message, Throwable error, int mask, Object marker) {
        Log.i(tag, message, error);
    }

    public static void warning(String tag, String message, Throwable error, int mask, Object marker) {
        Log.w(tag, message, error);
    }

    public static void logError(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }

    public static void error(String tag, Throwable error) {
        logError(tag, error);
    }
}
