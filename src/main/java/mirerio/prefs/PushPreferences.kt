/*
 * Reads and writes push-registration settings kept in two SharedPreferences files: "main" for app
 * info, launch counts, state, device ID and the push-enabled flag, and
 * "mirerio_rs_registration_id" for sender IDs, the registered SDK version and tokens stored with
 * their sender ID as key. Each getter falls back to a fixed default when its key is absent, and
 * each setter commits synchronously and returns the commit result. getCurrentToken chains two
 * lookups in the registration file, and migrateTokenPreference moves a legacy single token under
 * the first stored sender ID.
 */
package mirerio.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import app.mirerio.PushState
import app.api.params.DeviceId
import logging.Logger
import util.StringOptions

object PushPreferences {
    /** The object for Java callers. */
    @JvmField
    val instance: PushPreferences = this

    /**
     * Caches the handle on first use; later calls return it and ignore their context argument.
     */
    private object MainPrefs {
        private var prefs: SharedPreferences? = null

        fun getPrefs(context: Context): SharedPreferences {
            if (prefs == null) {
                prefs = context.getSharedPreferences("main", Context.MODE_PRIVATE)
            }
            return prefs!!
        }
    }

    private object RegistrationPrefs {
        private var prefs: SharedPreferences? = null

        fun getPrefs(context: Context): SharedPreferences {
            if (prefs == null) {
                prefs = context.getSharedPreferences("mirerio_rs_registration_id", Context.MODE_PRIVATE)
            }
            return prefs!!
        }
    }

    /**
     * Deletes a third file, which neither cached handle refers to; the deletion result is
     * discarded.
     */
    fun deleteAppInfoPrefs(context: Context) {
        context.deleteSharedPreferences("mirerio_rs_app_info")
    }

    fun getAllSenderIds(context: Context): String? {
        return RegistrationPrefs.getPrefs(context).getString("all_sender_id", null)
    }

    fun getAppId(context: Context): String? {
        // With no stored value the package name is returned.
        return MainPrefs.getPrefs(context).getString("app_id", context.packageName)
    }

    fun getAppInfoJson(context: Context): String? {
        return MainPrefs.getPrefs(context).getString("app_info_json", null)
    }

    fun getAppInfoJsonForSend(context: Context): String? {
        return MainPrefs.getPrefs(context).getString("app_info_json_for_send", null)
    }

    fun getAppVersion(context: Context): Int {
        // Int.MIN_VALUE marks that no version has been saved, letting callers tell that apart from
        // a stored number.
        return MainPrefs.getPrefs(context).getInt("app_version", Int.MIN_VALUE)
    }

    fun getCurrentLaunchCount(context: Context): Int {
        return MainPrefs.getPrefs(context).getInt("current_launch_count", 0)
    }

    fun getCurrentToken(context: Context): String? {
        val senderId = getSenderId(context)
        // A null or empty sender ID returns null without a lookup; otherwise, with sender ID "123"
        // saved, the token is read from key "123".
        return if (senderId.isNullOrEmpty())
            null
        else
            RegistrationPrefs.getPrefs(context).getString(senderId, null)
    }

    fun getDeviceId(context: Context): String {
        // The fallback DeviceId.getDeviceId call runs on every call, even when a value is stored,
        // and its result is not saved here.
        return MainPrefs.getPrefs(context).getString("device_id", DeviceId.getDeviceId(context))!!
    }

    fun isLaunchAtRefreshNeeded(context: Context): Boolean {
        return MainPrefs.getPrefs(context).getBoolean("need_refresh_launch_at", false)
    }

    fun getNewState(context: Context): PushState {
        // valueOf throws IllegalArgumentException if the stored string is not a PushState name;
        // saveNewState writes the name, so values saved there read back.
        return PushState.valueOf(MainPrefs.getPrefs(context).getString("new_state", PushState.NONE.name)!!)
    }

    fun getSenderId(context: Context): String? {
        return RegistrationPrefs.getPrefs(context).getString("mirerio_sender_id", null)
    }

    fun getState(context: Context): Int {
        return MainPrefs.getPrefs(context).getInt("state", 0)
    }

    fun getTokenForSenderId(context: Context, senderId: String): String? {
        return RegistrationPrefs.getPrefs(context).getString(senderId, null)
    }

    fun getTotalLaunchCount(context: Context): Int {
        return MainPrefs.getPrefs(context).getInt("total_launch_count", 0)
    }

    fun isPushEnabled(context: Context): Boolean {
        // Push counts as enabled until false is stored under this key.
        return MainPrefs.getPrefs(context).getBoolean("push_enabled", true)
    }

    /**
     * Sender IDをキーとするSharedPreferenceへの移行処理。
     */
    @SuppressLint("ApplySharedPref")
    fun migrateTokenPreference(context: Context) {
        // Only the first entry StringOptions.split yields from the stored sender-ID list becomes
        // the new key for the legacy token.
        val senderId = StringOptions.split(getAllSenderIds(context)).firstOrNull()
        val token = RegistrationPrefs.getPrefs(context).getString("push_token", null)

        // Both values must be non-empty; otherwise nothing changes and "push_token" stays. The
        // token is written under its sender ID before the legacy key is removed.
        if (!senderId.isNullOrEmpty() && !token.isNullOrEmpty()) {
            saveToken(context, senderId, token)
            RegistrationPrefs.getPrefs(context).edit().remove("push_token").commit()
            Logger.log("R2MirerioRs", "[pref] migrated token preference.")
        }
    }

    /**
     * Like the other setters, commit() writes on the calling thread and returns whether the write
     * succeeded; the lint suppression covers choosing it over apply().
     */
    @SuppressLint("ApplySharedPref")
    fun saveAllSenderIds(context: Context, idList: String): Boolean {
        return RegistrationPrefs.getPrefs(context).edit().putString("all_sender_id", idList).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun saveAppInfoJson(context: Context, json: String?): Boolean {
        // Passing null json removes the key, so getAppInfoJson then returns null.
        return MainPrefs.getPrefs(context).edit().putString("app_info_json", json).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun saveAppInfoJsonForSend(context: Context, json: String?): Boolean {
        return MainPrefs.getPrefs(context).edit().putString("app_info_json_for_send", json).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun saveAppVersion(context: Context, appVersion: Int): Boolean {
        return MainPrefs.getPrefs(context).edit().putInt("app_version", appVersion).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun saveCurrentLaunchCount(context: Context, count: Int): Boolean {
        return MainPrefs.getPrefs(context).edit().putInt("current_launch_count", count).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun saveLastLaunchAt(context: Context, lastLaunchAt: Long): Boolean {
        return MainPrefs.getPrefs(context).edit().putLong("last_launch_at", lastLaunchAt).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun saveNeedRefreshLaunchAt(context: Context, needRefresh: Boolean): Boolean {
        // Read back by isLaunchAtRefreshNeeded, which defaults to false.
        return MainPrefs.getPrefs(context).edit().putBoolean("need_refresh_launch_at", needRefresh).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun saveNewState(context: Context, newState: PushState): Boolean {
        return MainPrefs.getPrefs(context).edit().putString("new_state", newState.name).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun saveRegisteredSdkVersion(context: Context, version: String): Boolean {
        // Same key as saveSdkVersion but in the registration file, so the registered and current
        // SDK versions are stored separately.
        return RegistrationPrefs.getPrefs(context).edit().putString("mirerio_sdk_version", version).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun saveSdkVersion(context: Context, version: String): Boolean {
        return MainPrefs.getPrefs(context).edit().putString("mirerio_sdk_version", version).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun saveSenderId(context: Context, senderId: String): Boolean {
        return RegistrationPrefs.getPrefs(context).edit().putString("mirerio_sender_id", senderId).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun saveToken(context: Context, senderId: String, token: String): Boolean {
        // Tokens share the registration file with fixed keys, with the sender ID itself as the
        // key. A sender ID equal to "all_sender_id", "mirerio_sender_id" or "mirerio_sdk_version"
        // would overwrite that entry.
        return RegistrationPrefs.getPrefs(context).edit().putString(senderId, token).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun saveState(context: Context, state: Int): Boolean {
        return MainPrefs.getPrefs(context).edit().putInt("state", state).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun saveTotalLaunchCount(context: Context, totalCount: Int): Boolean {
        return MainPrefs.getPrefs(context).edit().putInt("total_launch_count", totalCount).commit()
    }

    fun saveCurrentSdkVersion(context: Context) {
        // Writes the same fixed version to both files and ignores both commit results.
        saveRegisteredSdkVersion(context, "2.4.0")
        saveSdkVersion(context, "2.4.0")
    }

    /**
     * Removes the entry keyed by the sender ID, the same key saveToken and getTokenForSenderId
     * use.
     */
    fun removeToken(context: Context, senderId: String): Boolean {
        return RegistrationPrefs.getPrefs(context).edit().remove(senderId).commit()
    }
}
