package registration

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.config.ConfigLoader
import calvizo.mirerio.rs.AppInfo
import calvizo.mirerio.rs.internal.data.workers.RefreshTokenWorker
import calvizo.mirerio.rs.internal.data.workers.RegisterWorker
import calvizo.mirerio.rs.internal.data.workers.SendWorker
import calvizo.mirerio.rs.internal.data.workers.UnregisterWorker
import logging.Logger
import mirerio.prefs.PushPreferences

/**
 * Schedules the push SDK's workers with WorkManager: token refresh then registration, sending the app
 * info again, unregistration. Each kind is one unique work; a new request replaces a waiting one.
 */
class RegistrationClient(context: Context) {
    private val context: Context = context.applicationContext ?: context

    /** The process's first start: counts the launch, keeps the info for RegisterWorker and registers. */
    fun startRegistration(appInfo: AppInfo) {
        countLaunch(appInfo)
        appInfo.isStoredChanged(context)
        register()
    }

    /** Fetches each sender's token, then registers the device with the current token. */
    fun register() {
        Logger.log("R2MirerioRs", "[client] register")
        WorkManager.getInstance(context)
            .beginUniqueWork("R2MirerioRs.register", ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.from(RefreshTokenWorker::class.java))
            .then(OneTimeWorkRequest.from(RegisterWorker::class.java))
            .enqueue()
    }

    /** Sends the info again (token, launch counts), leaving the push state as it is. */
    fun updateRegistration(appInfo: AppInfo) {
        Logger.log("R2MirerioRs", "[client] update registration")
        appInfo.updatePushToken(context)
        PushPreferences.saveAppInfoJsonForSend(context, appInfo.toJson())
        WorkManager.getInstance(context)
            .enqueueUniqueWork("R2MirerioRs.send", ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.from(SendWorker::class.java))
    }

    fun unregister() {
        Logger.log("R2MirerioRs", "[client] unregister")
        WorkManager.getInstance(context)
            .enqueueUniqueWork("R2MirerioRs.register", ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.from(UnregisterWorker::class.java))
    }

    /** A later launch (the app back in front): counted and sent. */
    fun openApp() {
        val appInfo = AppInfo.AppInfoFactory.restoreOrCreate(context)
        countLaunch(appInfo)
        updateRegistration(appInfo)
    }

    /** Counts a launch in total and for this app version, with its time, into the prefs and the info. */
    private fun countLaunch(appInfo: AppInfo) {
        val version = ConfigLoader.AppVersionHolder.version
        val current = if (PushPreferences.getAppVersion(context) == version) PushPreferences.getCurrentLaunchCount(context) + 1 else 1
        val total = PushPreferences.getTotalLaunchCount(context) + 1
        val now = System.currentTimeMillis()
        PushPreferences.saveAppVersion(context, version)
        PushPreferences.saveCurrentLaunchCount(context, current)
        PushPreferences.saveTotalLaunchCount(context, total)
        PushPreferences.saveLastLaunchAt(context, now)
        appInfo.diagnostics?.apply {
            setTotalLaunchCount(total)
            setCurrentLaunchCount(current)
            setLastLaunchAt(now)
        }
    }
}
