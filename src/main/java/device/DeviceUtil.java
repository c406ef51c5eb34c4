package device;

import android.content.Context;

/**
 * The device class the layouts are chosen by.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** A tablet is a screen of at least 600dp on its shorter side (the sw600dp resource bucket). */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
