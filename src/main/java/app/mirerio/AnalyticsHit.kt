package app.mirerio

import android.app.Activity
import android.app.Application
import android.os.Bundle
import registration.RegistrationClient

/**
 * Counts the app's launches for the push SDK: each return of the app to the front after all its screens
 * were stopped is one launch (the process's first is counted by RegistrationClient.startRegistration).
 */
class AnalyticsHit : Application.ActivityLifecycleCallbacks {
    private var startedCount = 0
    private var firstStart = true
    private var changingConfigurations = false

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1 && !changingConfigurations) {
            if (firstStart) {
                firstStart = false
            } else {
                RegistrationClient(activity.applicationContext).openApp()
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        changingConfigurations = activity.isChangingConfigurations
        if (startedCount > 0) {
            startedCount--
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
