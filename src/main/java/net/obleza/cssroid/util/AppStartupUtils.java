package net.obleza.cssroid.util;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.analytics.AnalyticsTracker;

import app.abtest.AbTestManager;

public class AppStartupUtils {

    /**
     * Initialize application-wide services and state.
     */
    public static void initializeApp(Context context) {
        // The application context must be a ObleZaApplication, or this cast throws
        // ClassCastException.
        ObleZaApplication app = (ObleZaApplication) context.getApplicationContext();

        // Only execute if not already initialized in this process session
        if (!app.initEnded) {
            AbTestManager.tryRefresh(context.getApplicationContext());
            RemoteConfigManager.fetchRemoteConfig(context.getApplicationContext());

            // Refresh AnalyticsTracker instance
            AnalyticsTracker.clearInstance();
            AnalyticsTracker.getInstance(app).sendLaunchInfo();

            NewArrivalPrefs.onLaunch(app);

            // Clear expired inquiry input data
            if (InquiryInputStore.isExpired(context)) {
                InquiryInputStore.clearInquiryInput(context);
            }

            ReviewDialogHelper.StartupTasks.run(context);

            PreferenceUtils.migrateShopDetailDisplayCount(context);

            // Clean up notification channel if update (execute only once)
            cleanUpUpdateChannel(context);

            // Handle Push Notification status
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                AnalyticsTracker.getInstance(app).sendPushStatusAllowed();
                NewArrivalPrefs.onPushStatusSent(context);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                AnalyticsTracker.getInstance(app).sendPushStatusDenied();
                NewArrivalPrefs.onPushStatusSent(context);
            }

            app.initEnded = true;
        }
    }

    /**
     * Logic to finish tutorial and transition to Main/Splash flow.
     */
    public static void finishTutorial(Context context) {
        // Initialize app logic (Analytics, ABTest, etc.)
        initializeApp(context);

        // Mark tutorial as displayed
        PreferenceUtils.putBoolean(context, "prefKeyTutorialDisplayed", true);

        // Request notification permission
        if (context instanceof AppCompatActivity) {
            // Only an AppCompatActivity context gets the permission request; other contexts skip
            // it.
            PermissionUtils.requestNotificationPermission((AppCompatActivity) context);
        }
    }

    /**
     * Deletes the un-inquired favorite notification channel once after an app update.
     */
    public static void cleanUpUpdateChannel(Context context) {
        // Runs only for an update and only until the completed flag is stored, so the channel is
        // deleted at most once.
        if (PreferenceUtils.getBoolean(context, "prefKeyIsAppUpdate") &&
                !PreferenceUtils.getBoolean(context, "prefKeyIsAppUpdateCompleted")) {

            NotificationHelper.getNotificationManager(context.getApplicationContext()).deleteNotificationChannel("PUSH_UN_INQUIRED_FAVORITE");

            PreferenceUtils.putBoolean(context, "prefKeyIsAppUpdateCompleted", true);
        }
    }
}
