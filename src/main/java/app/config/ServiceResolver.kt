package app.config

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import androidx.core.app.JobIntentService
import com.google.firebase.FirebaseApp
import logging.Logger

/**
 * Finds the services the push SDK works with: Firebase (whose messaging service delivers the pushes
 * sent to the registered token), the app's messaging service, and the app's observers of the SDK's
 * actions (MirerioRsObserver subclasses), to which it hands token changes.
 */
class ServiceResolver(context: Context) {
    private val context: Context = context.applicationContext ?: context
    private var connected = false
    private var messagingService: ServiceInfo? = null

    /** Connects to the default Firebase app, made from the settings resources when none is yet. */
    fun connect() {
        connected = try {
            FirebaseApp.getApps(context).isNotEmpty() || FirebaseApp.initializeApp(context) != null
        } catch (e: Exception) {
            Logger.logError("R2MirerioRs", e)
            false
        }
        Logger.log("R2MirerioRs", "[resolver] firebase: $connected")
    }

    /** Finds the app's messaging service. */
    fun prepare() {
        messagingService = findServices(MESSAGING_EVENT).firstOrNull()
        Logger.log("R2MirerioRs", "[resolver] messaging service: ${messagingService?.name}")
    }

    /** True once Firebase is connected and the app has a messaging service. */
    fun isResolved(): Boolean = connected && messagingService != null

    /** The app's own services that handle the action. */
    fun findServices(action: String): List<ServiceInfo> =
        context.packageManager.queryIntentServices(Intent(action).setPackage(context.packageName), 0)
            .mapNotNull { it.serviceInfo }

    /**
     * Hands a sender's new token to the observers (REFRESHED_TOKEN), or its deletion when the token is
     * null (DELETED_TOKEN).
     */
    fun saveToken(senderId: String, token: String?) {
        val action = if (token == null) DELETED_TOKEN else REFRESHED_TOKEN
        val intent = Intent(action).putExtra("senderId", senderId)
        if (token != null) {
            intent.putExtra("pushToken", token)
        }
        findServices(action).forEachIndexed { index, info ->
            JobIntentService.enqueueWork(context, ComponentName(info.packageName, info.name), index + 2000, intent)
        }
    }

    private companion object {
        const val MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
        const val REFRESHED_TOKEN = "calvizo.mirerio.rs.action.REFRESHED_TOKEN"
        const val DELETED_TOKEN = "calvizo.mirerio.rs.action.DELETED_TOKEN"
    }
}
