/*
 * Keeps per-sender push tokens in step with the configured sender list. doWork compares the sender
 * IDs from ConfigLoader with those last saved in PushPreferences. It requests a token for each
 * configured sender that is new or has no stored token, and deletes the token of each sender that
 * is no longer configured. Every token change is written to both PushPreferences and the
 * ServiceResolver, and the current sender list is saved last, so the next run compares against it.
 */
package calvizo.mirerio.rs.internal.data.workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.iid.FirebaseInstanceId;

import app.config.ConfigLoader;
import app.config.ServiceResolver;

import java.util.List;

import logging.Logger;

import mirerio.prefs.PushPreferences;

import util.StringOptions;

public final class RefreshTokenWorker extends Worker {
    private final Context appContext;
    /**
     * Second store that receives each token saved or cleared here, alongside PushPreferences.
     */
    private final ServiceResolver tokenStorage;

    //constructor


    public RefreshTokenWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.appContext = context;
        this.tokenStorage = new ServiceResolver(context);
    }

    @Override
    public Result doWork() {
        Logger.log("R2MirerioRs", "[refresh token] start", null, 4, null);

        //get sender list to update tokens
        List<String> newSenderIds = StringOptions.toList(ConfigLoader.SenderIdConfig.INSTANCE.getAllSenderIds(), null, 1, null);
        List<String> oldSenderIds = StringOptions.toList(PushPreferences.INSTANCE.getAllSenderIds(this.appContext), null, 1, null);

        //fetch tokens for senders that are new or have no token yet
        for (String senderId : newSenderIds) {
            String oldToken = PushPreferences.INSTANCE.getTokenForSenderId(this.appContext, senderId);
            boolean accept = false;

            // A known sender with a non-empty token is skipped. A sender whose earlier fetch
            // failed has no stored token, so it is tried again on the next run.
            if (!oldSenderIds.contains(senderId) || oldToken == null || oldToken.length() == 0) {
                try {
                    // FirebaseInstanceId.getToken is a blocking call, which is why it runs inside
                    // doWork on the worker's background thread.
                    String token = FirebaseInstanceId.getInstance().getToken(senderId, "FCM");
                    Logger.log("R2MirerioRs", "[refresh token] get: " + senderId, null, 4, null);
                    //accept if token is valid
                    if (token != null && token.length() != 0) {
                        accept = true;
                    }
                    if (accept) {
                        PushPreferences.INSTANCE.saveToken(this.appContext, senderId, token);
                        this.tokenStorage.saveToken(senderId, token);
                    }
                } catch (Exception e) {
                    Logger.logError("R2MirerioRs", e);
                }
            }
        }

        //delete tokens of senders that are no longer configured
        for (String senderId : oldSenderIds) {
            if (!newSenderIds.contains(senderId)) {
                try {
                    FirebaseInstanceId.getInstance().deleteToken(senderId, "FCM");
                    Logger.log("R2MirerioRs", "[refresh token] delete: " + senderId, null, 4, null);
                    PushPreferences.INSTANCE.removeToken(this.appContext, senderId);
                    this.tokenStorage.saveToken(senderId, null);
                } catch (Exception e) {
                    Logger.logError("R2MirerioRs", e);
                }
            }
        }

        PushPreferences.INSTANCE.saveAllSenderIds(this.appContext, ConfigLoader.SenderIdConfig.INSTANCE.getAllSenderIds());

        Logger.log("R2MirerioRs", "[refresh token] success", null, 4, null);
        // Reports success even when some fetches or deletions threw, so WorkManager does not rerun
        // the job for them.
        return Result.success();
    }
}
