/*
 * Connects the push registration client, the service resolver and the stored push state into one
 * start, re-register and unregister flow. start resolves services, migrates preferences and loads
 * the state, then registers again if the state calls for it. On the first start in the process it
 * also hooks activity lifecycle callbacks and begins registration. Later starts, and
 * resumeIfInitialized, only act on a stored error state by repeating the failed register or
 * unregister. The started flag is in the companion, so every instance shares it.
 */
package app.mirerio

import android.app.Application
import android.content.Context
import app.config.ConfigLoader
import app.config.ServiceResolver
import logging.Logger
import mirerio.prefs.PushPreferences
import calvizo.mirerio.rs.AppInfo
import registration.RegistrationClient

class MirerioRsManager private constructor(private val context: Context) {
    private val client = RegistrationClient(context)
    private val resolver = ServiceResolver(context)
    private val stateStore = StateStore(context)
    private var appInfo: AppInfo? = null

    init {
        // Every new instance calls this, but ConfigLoader returns early after its first run.
        ConfigLoader.initialize(context)
    }

    /**
     * Built lazily and cached per instance, so it is restored or created at most once for each
     * manager.
     */
    private fun getAppInfo(): AppInfo {
        if (appInfo == null) {
            appInfo = AppInfo.AppInfoFactory.restoreOrCreate(context)
        }
        return appInfo!!
    }

    @Synchronized
    fun start() {
        try {
            // Services Resolve.
            resolver.connect()
            resolver.prepare()
            // Data Migration and Initialize
            PushPreferences.deleteAppInfoPrefs(context)
            PushPreferences.migrateTokenPreference(context)
            PushPreferences.saveCurrentSdkVersion(context)
            // Must run before refreshRegistration and handleState, which read the state it loads.
            stateStore.initState()
            // Start Registration
            refreshRegistration()
            // The flag is shared across instances, so lifecycle callbacks are added and
            // startRegistration runs only on the first start in the process.
            when (initialized) {
                true -> handleState()
                false -> {
                    registerLifecycleCallbacks()
                    // Register and analytics-open.
                    client.startRegistration(getAppInfo())
                    initialized = true
                }
            }
        } catch (e: Exception) {
            Logger.logError("R2MirerioRs", e)
        }
    }

    fun reRegister() {
        try {
            // Services Resolve.
            resolver.connect()
            resolver.prepare()
            // Update Registration.
            client.updateRegistration(getAppInfo())
        } catch (e: Exception) {
            Logger.logError("R2MirerioRs", e)
        }
    }

    fun resumeIfInitialized() {
        when (initialized) {
            true -> handleState()
            false -> {}
        }
    }

    /**
     * Unlike start and reRegister, only connects the resolver and does not call prepare before
     * unregistering.
     */
    fun unregister() {
        try {
            // Services Resolve
            resolver.connect()
            // Unregister
            client.unregister()
        } catch (e: Exception) {
            Logger.logError("R2MirerioRs", e)
        }
    }

    /**
     * Registers again only when the services are resolved and the stored state is anything other
     * than NONE.
     */
    private fun refreshRegistration() {
        val resolved = resolver.isResolved()
        val notState = PushState.NONE != stateStore.loadState()
        if (resolved && notState) {
            client.register()
        }
    }

    private fun registerLifecycleCallbacks() {
        // Only an Application can take activity lifecycle callbacks; any other context skips this
        // step.
        if (context is Application) {
            context.registerActivityLifecycleCallbacks(AnalyticsHit())
        }
    }

    private fun handleState() {
        val state = stateStore.loadState()
        when (state) {
            // Registers from scratch when no current token is stored, and then always sends an
            // update through reRegister.
            PushState.ERROR_REGISTER -> {
                val ct: CharSequence? = PushPreferences.getCurrentToken(context)
                if (ct.isNullOrEmpty()) {
                    client.register()
                }
                reRegister()
            }
            PushState.ERROR_UNREGISTER -> unregister()
            else -> {}
        }
    }

    companion object MirerioRsFactory {
        @Volatile
        private var initialized = false

        @JvmStatic
        fun getInstance(context: Context): MirerioRsManager {
            val applicationContext = context.applicationContext
            return MirerioRsManager(applicationContext)
        }
    }
}
