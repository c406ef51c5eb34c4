/*
 * Reads the app's push settings once per process from manifest meta-data, the Firebase options
 * resource and the package info, and keeps them in the nested holder objects for other code to
 * read. initialize runs the steps in order: logger debug flag, version code, the main sender id,
 * the other sender ids, their joined list and the endpoint. It then marks itself done, so later
 * calls return at once. The main sender id must be read before the other ids, because that step
 * drops a Firebase id equal to it. Each reader catches its own exceptions and returns a default
 * instead of throwing.
 */
package app.config

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.google.firebase.FirebaseOptions
import logging.Logger
import mirerio.prefs.PushPreferences

object ConfigLoader {
    private var initialized = false

    /**
     * Not synchronized, so two first calls made at the same moment can both run every step; the
     * results are the same values written twice.
     */
    fun initialize(context: Context) {
        if (initialized) return
        // Set before the first log call below, so the whole run uses the right debug setting.
        Logger.debuggable = isDebuggable(context)
        Logger.log("R2MirerioRs", "===== start initialization =====")
        // App Version
        AppVersionHolder.version = getVersionCode(context)
        Logger.log("R2MirerioRs", "[config] app version: ${AppVersionHolder.version}")
        // Mirerio Project Sender_Id
        SenderIdConfig.senderId = readSenderId(context)
        // Other Sender Id
        SenderIdConfig.otherSenderIds = readOtherSenderIds(context, SenderIdConfig.senderId)
        // All Sender Id
        SenderIdConfig.allSenderIds =
            if (SenderIdConfig.otherSenderIds.isNotEmpty()) {
                "${SenderIdConfig.senderId}${SenderIdConfig.SEPARATOR}${SenderIdConfig.otherSenderIds}"
            } else {
                SenderIdConfig.senderId
            }
        // Mirerio Server Endpoint URL
        EndpointHolder.endpoint = readEndpoint(context)
        // Completed
        initialized = true
    }

    /**
     * Returns Int.MIN_VALUE on any lookup failure, the same value as AppVersionHolder's default,
     * so callers see no difference between a failed read and an unset version.
     */
    private fun getVersionCode(context: Context): Int {
        return try {
            context.packageManager.getPackageInfo(
                context.packageName,
                0
            ).longVersionCode.toInt()
        } catch (ex: Exception) {
            Int.MIN_VALUE
        }
    }

    private fun readEndpoint(context: Context): String {
        return try {
            val info = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            val vendorEndpoint: String? =
                info.metaData?.getString("calvizo.mirerio.rs.R2_MIRERIO_RS_URL")
            // An empty meta-data string counts as absent, so the built-in default endpoint is used
            // both then and when the lookup throws.
            if (!vendorEndpoint.isNullOrEmpty()) {
                Logger.log("R2MirerioRs", "[config] endpoint: $vendorEndpoint <ok>")
                vendorEndpoint
            } else {
                "https://device.push-endpoint.example/".also {
                    Logger.log("R2MirerioRs", "[config] endpoint: $it <not found>")
                }
            }
        } catch (ex: Exception) {
            Logger.logError("R2MirerioRs", ex)
            "https://device.push-endpoint.example/".also {
                Logger.log("R2MirerioRs", "[config] endpoint: $it <error>")
            }
        }
    }

    /**
     * Builds a comma-separated list of extra sender ids: the manifest value, plus the Firebase
     * sender id when it is neither already in that list nor the main id. If the manifest has no
     * meta-data bundle at all, the result is empty even when a Firebase id exists.
     */
    private fun readOtherSenderIds(context: Context, mirerioSenderId: String): String {
        return try {
            val info = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            var vendorOtherSenderId: String
            val metaData = info.metaData
            if (metaData != null) {
                vendorOtherSenderId =
                    metaData.getString("calvizo.mirerio.rs.R2_MIRERIO_RS_OTHER_SENDER_ID") ?: ""
                val firebaseSenderId: String? =
                    FirebaseOptions.fromResource(context)?.getGcmSenderId()
                // With no Firebase sender id, the manifest value is returned as it stands.
                if (!firebaseSenderId.isNullOrEmpty()) {
                    when (vendorOtherSenderId.isNotEmpty()) {
                        true -> {
                            // For Multiple FCM Check
                            if (!vendorOtherSenderId.split(SenderIdConfig.SEPARATOR)
                                    .map { it.trim() }.contains(firebaseSenderId) &&
                                firebaseSenderId != mirerioSenderId) {
                                vendorOtherSenderId += "${SenderIdConfig.SEPARATOR}${firebaseSenderId}"
                                Logger.log(
                                    "R2MirerioRs",
                                    "[config] other sender id: appended firebase project number $firebaseSenderId"
                                )
                            }
                            Logger.log("R2MirerioRs", "[config] other sender id: $vendorOtherSenderId")
                        }
                        false -> {
                            // With no manifest value, the Firebase id is used alone unless it
                            // equals the main id; in that case the result is empty.
                            vendorOtherSenderId = if (firebaseSenderId != mirerioSenderId) {
                                firebaseSenderId
                            } else {
                                ""
                            }
                        }
                    }
                }
            } else {
                vendorOtherSenderId = ""
            }
            // apply returns the string unchanged; it only logs when the result is empty.
            vendorOtherSenderId.apply {
                if (isEmpty()) Logger.log("R2MirerioRs", "[config] other sender id: empty <not found>")
            }
        } catch (ex: Exception) {
            Logger.logError("R2MirerioRs", ex)
            "".also { Logger.log("R2MirerioRs", "[config] other sender id: empty <error>") }
        }
    }

    /**
     * The manifest meta-data value takes priority, and the Firebase sender id is the fallback. The
     * id is saved to PushPreferences only when one is found.
     */
    private fun readSenderId(context: Context): String {
        try {
            val info = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            var senderId: String? =
                info.metaData?.getString("calvizo.mirerio.rs.R2_MIRERIO_RS_SENDER_ID")
            if (senderId.isNullOrEmpty()) {
                senderId = FirebaseOptions.fromResource(context)?.getGcmSenderId()
            }
            if (!senderId.isNullOrEmpty()) {
                Logger.log("R2MirerioRs", "[config] mirerio sender id: $senderId <found>")
                PushPreferences.saveSenderId(context, senderId)
                return senderId
            }
        } catch (ex: Exception) {
            Logger.logError("R2MirerioRs", ex)
        }
        // Reached both when no id is found and after an exception, so both cases return "".
        Logger.log("R2MirerioRs", "[config] mirerio sender id: empty <error>")
        return ""
    }

    /**
     * 디버깅 모드 여부
     * @return true이면 디버깅 모드
     */
    private fun isDebuggable(context: Context): Boolean {
        // Tests the FLAG_DEBUGGABLE bit in the application flags.
        return try {
            (context.packageManager.getApplicationInfo(
                context.packageName,
                0
            ).flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: java.lang.Exception) {
            false
        }
    }

    object AppVersionHolder {
        @JvmField
        val instance: AppVersionHolder = this
        var version: Int = Int.MIN_VALUE
    }

    object EndpointHolder {
        var endpoint: String = "https://device.push-endpoint.example/"
    }

    object SenderIdConfig {
        /**
         * Used both to join the id lists and to split the manifest's other-id value.
         */
        const val SEPARATOR = ","
        var allSenderIds: String = ""
        var senderId: String = ""
        var otherSenderIds: String = ""
    }

}
