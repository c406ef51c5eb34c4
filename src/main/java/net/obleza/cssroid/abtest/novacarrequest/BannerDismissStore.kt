package net.obleza.cssroid.abtest.novacarrequest

import android.content.Context
import net.obleza.cssroid.util.PreferenceUtils

/**
 * Written for issue 10: keeps when the member last closed the car-request banner.
 */
class BannerDismissStore {
    companion object {
        fun markDismissed(context: Context) {
            PreferenceUtils.putLong(context, "prefKeyCarRequestBannerClosedTime", System.currentTimeMillis())
        }
    }
}
