package net.obleza.cssroid.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 通知チャンネルと通知ビルダーの生成.
 */
public final class NotificationHelper {

    /** The app's notification channels: id and the name shown in the system settings. */
    public enum NotificationChannelType {
        NEW_ARRIVAL("PUSH_NEW_ARRIVAL", "新着のお知らせ"),
        INQUIRY_UN_COMPLETE("PUSH_INQUIRY_UN_COMPLETE", "入力途中のお問い合わせ"),
        HIDDEN_SHOP_MESSAGE("PUSH_HIDDEN_SHOP_MESSAGE", "販売店からのメッセージ");

        private final String channelId;
        private final String channelName;

        NotificationChannelType(String channelId, String channelName) {
            this.channelId = channelId;
            this.channelName = channelName;
        }

        public String getChannelId() {
            return channelId;
        }
    }

    private NotificationHelper() {
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationCompat.Builder createBuilder(Context context, NotificationChannelType type) {
        return new NotificationCompat.Builder(context, type.getChannelId());
    }

    /** A new channel of the type for the caller to register, or null below Android 8. */
    public static NotificationChannel createChannel(Context context, NotificationChannelType type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        return new NotificationChannel(type.getChannelId(), type.channelName, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel getChannel(Context context, NotificationChannelType type) {
        return createChannel(context, type);
    }

    /** False only when the user turned the channel off; a channel not made yet counts as on. */
    public static boolean isChannelEnabled(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationChannel channel = getNotificationManager(context).getNotificationChannel(channelId);
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
