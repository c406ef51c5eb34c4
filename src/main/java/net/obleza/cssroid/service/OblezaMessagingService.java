/*
 * Turns incoming push payloads into a status-bar notification and passes new push tokens to Repro.
 * postNotification parses the JSON string into PushPayload with Gson. Only a payload whose "pt"
 * value is 1 goes further. For that payload it cancels the earlier notification with that id,
 * broadcasts PUSH_ACTION with the type as an extra, then builds and posts a notification that
 * opens EntryPointActivity.
 */
package net.obleza.cssroid.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.repro.android.Repro;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.EntryPointActivity;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.NotificationHelper;

import calvizo.mirerio.rs.LegacyMessagingService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.gson.annotations.SerializedName;

public final class OblezaMessagingService extends LegacyMessagingService {
    /**
     * This is both the only "pt" value that is handled and the notification id used to cancel and
     * post, so each new-arrival push replaces the previous one.
     */
    private static final int TYPE_NEW_ARRIVAL = 1;

    private static final String ALERT_KEY = "alert";
    private static final String PUSH_TYPE_KEY = "pt";
    private static final String TITLE_KEY = "title";

    /**
     * Action and extra key of the broadcast sent before the notification is posted; PUSH_TYPE is
     * also the extra key on the activity intent.
     */
    public static final String PUSH_ACTION = "PUSH_ACTION";
    public static final String PUSH_TYPE = "PUSH_TYPE";

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion INSTANCE = new Companion();

    /**
     * Gson target for the payload, filled by the "alert", "pt" and "title" keys; a key missing
     * from the JSON leaves its field null, which is why pushType is an Integer and not an int.
     */
    private static final class PushPayload {

        @SerializedName(ALERT_KEY)
        private String alert;

        @SerializedName(PUSH_TYPE_KEY)
        private Integer pushType;

        @SerializedName(TITLE_KEY)
        private String title;

        public PushPayload() {
        }

        public final String getAlert() {
            return this.alert;
        }

        public final Integer getPushType() {
            return this.pushType;
        }

        public final String getTitle() {
            return this.title;
        }
    }


    @Override
    protected void postNotification(String payload) {
        Gson gson = new GsonBuilder().create();
        PushPayload data = null;
        // Malformed JSON throws here and is reported to Crashlytics, leaving data null so nothing
        // is posted; Gson also returns null for a null or empty string.
        try {
            data = gson.fromJson(payload, PushPayload.class);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Payloads without "pt", or with any value other than 1, fall through and no notification
        // is shown.
        if ((data != null ? data.getPushType() : null) != null) {
            Integer pushType = data.getPushType();
            if (pushType != null && pushType == TYPE_NEW_ARRIVAL) {
                Context applicationContext = getApplicationContext();
                final NotificationManager notificationManager = NotificationHelper.getNotificationManager(applicationContext);
                // Cancelling id 1 first removes the previous new-arrival notification before the
                // new one is posted under the same id at the end.
                notificationManager.cancel(data.getPushType().intValue());
                Intent pushActionIntent = new Intent();
                pushActionIntent.putExtra(PUSH_TYPE, TYPE_NEW_ARRIVAL);
                pushActionIntent.setAction(PUSH_ACTION);
                getBaseContext().sendBroadcast(pushActionIntent);
                Intent notificationIntent = new Intent(this, EntryPointActivity.class);
                notificationIntent.putExtra(PUSH_TYPE, TYPE_NEW_ARRIVAL);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The request code is the current time truncated to int, so successive
                // notifications get distinct PendingIntents rather than one shared one;
                // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
                final PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                final NotificationHelper.NotificationChannelType channelType = NotificationHelper.NotificationChannelType.NEW_ARRIVAL;
                final NotificationCompat.Builder builder = NotificationHelper.createBuilder(getApplicationContext(), channelType);
                // getChannel can return null, hence the check; once a channel exists,
                // createNotificationChannel only updates its name and description, so the badge
                // setting takes effect on first creation.
                NotificationChannel channel = NotificationHelper.getChannel(getApplicationContext(), channelType);
                if (channel != null) {
                    channel.setShowBadge(true);
                    notificationManager.createNotificationChannel(channel);
                }
                String title = data.getTitle();
                // An absent or empty title falls back to msg_newarrival_notification_title, so
                // createSpannable never receives null.
                String itemTitle = TextUtils.isEmpty(title) ? getString(R.string.msg_newarrival_notification_title) : title;
                builder.setSmallIcon(R.drawable.icon_notification_small)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_notification))
                        .setTicker(data.getAlert());
                builder.setContentTitle(createSpannable(itemTitle));
                // The alert text serves as ticker, expanded big text and collapsed content text;
                // it is null when the payload has no "alert".
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(data.getAlert()));
                builder.setContentText(data.getAlert());
                builder.setContentIntent(contentIntent);
                notificationManager.notify(data.getPushType().intValue(), builder.build());
            }
        }
    }

    /**
     * Bolds the whole string, from 0 to its length. text must not be null.
     */
    private SpannableString createSpannable(String text) {
        SpannableString spannableString = new SpannableString(text);
        CarTextSpans.setBold(spannableString, 0, text.length());
        return spannableString;
    }

    @Override
    public void onNewToken(String token) {
        // The parent handles the token first, then it is registered with Repro as the push
        // registration id.
        super.onNewToken(token);
        Repro.setPushRegistrationID(token);
    }
}
