package net.obleza.cssroid.util;

import android.app.Activity;
import android.content.Context;

public class TutorialUtils {

    /**
     * Determines if the tutorial should be displayed based on preference flags.
     */
    public static boolean shouldShowTutorial(Context context) {
        // If already displayed, do not show
        if (PreferenceUtils.getBoolean(context, "prefKeyTutorialDisplayed")) {
            return false;
        }
        // If this is an update version (and wasn't displayed), mark as displayed and do not show
        if (PreferenceUtils.getBoolean(context, "prefKeyIsAppUpdate")) {
            // Persisting the flag makes every later call return false at the first check, so
            // updated installs never see the tutorial.
            PreferenceUtils.putBoolean(context, "prefKeyTutorialDisplayed", true);
            return false;
        }
        // Otherwise (first launch), show
        return true;
    }

    /**
     * Calculates tutorial upper margin based on screen size
     */
    public static int getTutorialMarginTop(Activity activity) {
        // For example, a 2000 px tall screen gives 160 px when tall and 120 px otherwise; the cast
        // truncates.
        float marginRatio = (ScreenSize.isTallScreen(activity)) ? 0.08f : 0.06f;
        return (int)(ScreenSize.getScreenHeight(activity) * marginRatio);
    }
}
