/*
 * Shows the hidden-shop message notification via HiddenShopPushHelper whenever a broadcast
 * arrives, without examining the intent's action or extras.
 */
package net.obleza.cssroid.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.obleza.cssroid.util.HiddenShopPushHelper;

public class HiddenShopMessagePushAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HiddenShopPushHelper.showPushNotification(context);
    }
}
