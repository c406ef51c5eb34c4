/*
 * Shows the incomplete-inquiry notification via InquiryUnCompletePushHelper whenever a broadcast
 * arrives, without examining the intent's action or extras.
 */
package net.obleza.cssroid.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.obleza.cssroid.util.InquiryUnCompletePushHelper;

public class InquiryUnCompletePushAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        InquiryUnCompletePushHelper.showNotification(context);
    }
}
