/*
 * Turns each incoming Firebase message into a notification when push is enabled in
 * PushPreferences, and otherwise calls the empty onMessageSkipped hook. Title and text come from
 * the message's notification payload, or from the data entries "title" and "body" when there is no
 * payload. Tapping the notification opens the app's launch activity.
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

public class DefaultMessagingService
    extends BaseMessagingService {
    /**
     * When a notification payload exists, its title and body are used even if they are null, and
     * the data map is not consulted.
     */
    protected Notification createNotification(RemoteMessage remoteMessage) {
        Intrinsics.checkNotNullParameter(remoteMessage, "remoteMessage");
        Intent intent = getPackageManager().getLaunchIntentForPackage(getApplicationInfo().packageName);

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification == null ? remoteMessage.getData().get("title") : notification.getTitle();
        String message = notification == null ? remoteMessage.getData().get("body") : notification.getBody();

        // Auto-cancel removes the notification once tapped; the builder passes through the base
        // class's setChannel just before build().
        NotificationCompat.Builder builder =
            new NotificationCompat.Builder(this, getChannelId())
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(title)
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

    /**
     * Empty hook for subclasses, called after a message is dropped because push is disabled.
     */
    protected void onMessageSkipped() { }

    /**
     * The notification is built before the manager is checked, so with a null manager it is built
     * and then dropped.
     */
    protected void postNotification(RemoteMessage remoteMessage) {
        Intrinsics.checkNotNullParameter(remoteMessage, "remoteMessage");
        Notification notification = createNotification(remoteMessage);
        NotificationManager notificationManager = getNotificationManager();
        if (notificationManager == null)
            return;

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0,
                                   notification);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intrinsics.checkNotNullParameter(remoteMessage, "remoteMessage");
        Logger.info("R2MirerioRs", "[messaging service] message received.", null, 4, null);
        PushPreferences P = PushPreferences.instance;
        Context context = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "applicationContext");

        // The enabled flag is read for every message, so a preference change applies from the next
        // message on.
        if (!P.isPushEnabled(context)) {
            Logger.info("R2MirerioRs", "[messaging service] skipped message by non enable setting.", null, 4, null);
            onMessageSkipped();
            return;
        }

        Logger.info("R2MirerioRs", "[messaging service] post message as notification.", null, 4, null);
        postNotification(remoteMessage);
    }
}
