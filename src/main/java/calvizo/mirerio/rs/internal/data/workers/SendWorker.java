/*
 * Sends the stored AppInfo to the backend through DeviceApiClient.register, using the same bounded
 * retry as the other workers but without touching any push state. If no AppInfo is stored, the
 * work fails at once. A successful send is followed by hasStoredKey on that AppInfo.
 */
package calvizo.mirerio.rs.internal.data.workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import mirerio.api.DeviceApiClient;

import app.config.ConfigLoader;

import logging.Logger;

import calvizo.mirerio.rs.AppInfo;

public final class SendWorker extends Worker {
    private final Context appContext;
    private final int attemptCount;
    private final DeviceApiClient remoteClient;


    public SendWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.appContext = context;
        this.remoteClient = new DeviceApiClient(ConfigLoader.EndpointHolder.INSTANCE.getEndpoint());
        this.attemptCount = workerParameters.getRunAttemptCount();
    }

    private final Result retryOrFail() {
        Result failure;
        int count = this.attemptCount;
        // Attempt counts 0 and 1 return retry; from 2 on the work gives up, which caps it at three
        // runs.
        if (2 > count) {
            Logger.log("R2MirerioRs", "[send]-> retry [" + this.attemptCount + "]", null, 4, null);
            failure = Result.retry();
        } else {
            Logger.log("R2MirerioRs", "[send] -> given up", null, 4, null);
            failure = Result.failure();
        }
        return failure;
    }

    @Override
    public Result doWork() {
        // Only a previously stored AppInfo is sent; this worker never creates one.
        AppInfo restoreFromDao = AppInfo.AppInfoFactory.loadStored(this.appContext);
        Result result = null;
        if (restoreFromDao != null) {
            Logger.log("R2MirerioRs", "[send] start [" + this.attemptCount + "]", null, 4, null);

            switch (this.remoteClient.register(restoreFromDao)) {
                case SUCCESS:
                    Logger.log("R2MirerioRs", "[send] success", null, 4, null);
                    restoreFromDao.hasStoredKey(this.appContext);
                    result = Result.success();
                    break;
                case SERVER_ERROR:
                case FAILED:
                    Logger.log("R2MirerioRs", "[send] failed server error", null, 4, null);
                    result = retryOrFail();
                    break;
                // Result codes other than success and the two server failures fail at once,
                // without a retry.
                default:
                    Logger.log("R2MirerioRs", "[send] invalid request", null, 4, null);
                    result = Result.failure();
                    break;
            }
        }
        // Result is still null only when loadStored returned null, because every switch branch
        // assigns it.
        if (result == null) {
            Logger.log("R2MirerioRs", "[send] invalid request", null, 4, null);
            result = Result.failure();
        }
        return result;
    }

}
