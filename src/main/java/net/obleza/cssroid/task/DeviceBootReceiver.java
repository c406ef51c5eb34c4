/*
 * Restores reminders after a device reboot, and switches itself on or off in the package manager
 * so it receives boot broadcasts only while one of two reminder flags in preferences is set.
 */
package net.obleza.cssroid.task;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import net.obleza.cssroid.util.HiddenShopPushHelper;
import net.obleza.cssroid.util.InquiryUnCompletePushHelper;
import net.obleza.cssroid.util.PreferenceUtils;

public class DeviceBootReceiver extends BroadcastReceiver {
    /**
     * Stores the flag under key, then enables the receiver if either fixed flag is true; turning
     * the inquiry flag off while the hidden-shop flag stays true leaves it enabled. Any other key
     * is stored but does not change the result.
     */
    public static void setBootPushEnabled(Context context, String key, boolean enable) {
        PreferenceUtils.putBoolean(context, key, enable);
        boolean couldPush = PreferenceUtils.getBoolean(context,
                "prefKeyInquiryUnCompletePushReceiveBootCompleted")
                | PreferenceUtils.getBoolean(context,
                "prefKeyHiddenShopMessagePushReceiveBootCompleted");

        ComponentName receiver = new ComponentName(context, DeviceBootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                couldPush ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; each reminder is restored on its own, according to its own
        // flag.
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            if (PreferenceUtils.getBoolean(context,
                    "prefKeyInquiryUnCompletePushReceiveBootCompleted")) {
                InquiryUnCompletePushHelper.restoreReminder(context);
            }

            if (PreferenceUtils.getBoolean(context,
                    "prefKeyHiddenShopMessagePushReceiveBootCompleted")) {
                HiddenShopPushHelper.checkReserveTime(context);
            }
        }
    }
}
