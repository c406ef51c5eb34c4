package calvizo.mirerio.rs;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.config.ConfigLoader;
import app.config.ServiceResolver;
import logging.Logger;
import mirerio.prefs.PushPreferences;
import registration.RegistrationClient;

/**
 * The push SDK's messaging service: keeps each new token for the SDK's sender and registers it with
 * the push-registration server; gives its subclasses the notification channel and manager.
 */
public abstract class BaseMessagingService extends FirebaseMessagingService {
    /** The channel the SDK's notifications are posted on. */
    protected String getChannelId() {
        return "calvizo.mirerio.rs.default";
    }

    /** Makes the channel when missing (Android 8 and later) and puts the builder on it. */
    protected NotificationCompat.Builder setChannel(NotificationCompat.Builder builder) {
        NotificationManager manager = getNotificationManager();
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && manager.getNotificationChannel(getChannelId()) == null) {
            manager.createNotificationChannel(new NotificationChannel(getChannelId(),
                    getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return builder.setChannelId(getChannelId());
    }

    protected NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        ConfigLoader.INSTANCE.initialize(getApplicationContext());
        String senderId = ConfigLoader.SenderIdConfig.INSTANCE.getSenderId();
        Logger.log("R2MirerioRs", "[messaging service] new token for " + senderId);
        if (senderId.isEmpty()) {
            return;
        }
        PushPreferences.instance.saveToken(getApplicationContext(), senderId, token);
        new ServiceResolver(getApplicationContext()).saveToken(senderId, token);
        new RegistrationClient(getApplicationContext()).register();
    }
}
