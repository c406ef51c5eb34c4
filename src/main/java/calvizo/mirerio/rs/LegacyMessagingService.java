/*
 * Variant of the messaging service that reads only the data entry "message" and shows it with the
 * app's label as title. When push is disabled in PushPreferences it calls onMessageSkipped. When
 * push is enabled but the message has no "message" entry, it drops the message without calling the
 * hook.
 */
package calvizo.mirerio.rs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import logging.Logger;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.jvm.internal.Intrinsics;
import mirerio.prefs.PushPreferences;

public class LegacyMessagingService extends BaseMessagingService {
    /**
     * Takes plain text rather than a RemoteMessage; the title is the application label from
     * PackageManager, so every notification from this service shares one title.
     */
    protected Notification createNotification(String message) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getApplicationInfo().packageName);

        NotificationCompat.Builder builder =
            new NotificationCompat.Builder(this, getChannelId())
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setContentIntent(PendingIntent.getActivity(this,
                                                            0,
                                                            intent,
                                                            0))
                .setAutoCancel(true);

        return setChannel(builder)
            .build();
    }

    protected void onMessageSkipped() { }

    /**
     * Returns before building anything when no manager is available; the id 0 makes each
     * notification replace the last one.
     */
    protected void postNotification(String message) {
        NotificationManager notificationManager = getNotificationManager();
        if (notificationManager == null)
            return;

        notificationManager.notify(0,
                                   createNotification(message));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intrinsics.checkNotNullParameter(remoteMessage, "remoteMessage");
        Logger.info("R2MirerioRs", "[messaging service] message received.", null, 4, null);
        PushPreferences P = PushPreferences.instance;
        Context context = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "applicationContext");

        if (!P.isPushEnabled(context)) {
            Logger.info("R2MirerioRs", "[messaging service] skipped message by non enable setting.", null, 4, null);
            onMessageSkipped();
        } else {
            // A message lacking the key is ignored after the "received" log, with no skip hook and
            // no further log.
            if (remoteMessage.getData().containsKey("message")) {
                Logger.info("R2MirerioRs", "[messaging service] post message as notification.", null, 4, null);
                postNotification(remoteMessage.getData().get("message"));
            }
        }
    }
}
