/*
 * Registers the device with the backend through DeviceApiClient and records progress in
 * StateStore. doWork loads or builds the AppInfo and refreshes its push token, and it calls
 * register only when the token is non-empty. The result code decides between success, a bounded
 * retry and a final failure. retryOrFail caps the retries using the run-attempt count that
 * WorkManager passes in.
 */
package calvizo.mirerio.rs.internal.data.workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import mirerio.api.DeviceApiClient;

import app.config.ConfigLoader;

import logging.Logger;

import calvizo.mirerio.rs.AppInfo;

import app.mirerio.PushState;
import app.mirerio.StateStore;

public final class RegisterWorker extends Worker {
    private final Context appContext;
    private final int attemptCount;
    private final DeviceApiClient remoteClient;
    private final StateStore statusStore;

    //constructor

    public RegisterWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.appContext = context;
        this.remoteClient = new DeviceApiClient(ConfigLoader.EndpointHolder.INSTANCE.getEndpoint());
        this.statusStore = new StateStore(context);
        // WorkManager's run-attempt count: 0 on the first run, then one higher on each rerun of
        // this work.
        this.attemptCount = workerParameters.getRunAttemptCount();
    }

    private final Result retryOrFail() {
        Result failure;
        int count = this.attemptCount;
        // Retries while fewer than two attempts have run. Attempts 0 and 1 return retry and
        // attempt 2 gives up, so the work runs at most three times.
        if (2 > count) {
            Logger.log("R2MirerioRs", "[register]-> retry [" + this.attemptCount + "]", null, 4, null);
            failure = Result.retry();
        } else {
            Logger.log("R2MirerioRs", "[register] -> given up", null, 4, null);
            failure = Result.failure();
        }
        return failure;
    }

    @Override
    public Result doWork() {
        AppInfo appInfo = AppInfo.AppInfoFactory.restoreOrCreate(this.appContext);
        Logger.log("R2MirerioRs", "[register] start [" + this.attemptCount + "]", null, 4, null);
        // The token has to be refreshed before it is read through getPush below.
        appInfo.updatePushToken(this.appContext);
        AppInfo.PushInfo push = appInfo.getPush();
        String token = push == null ? null : push.getToken();
        if (token != null) {
            if (token.length() != 0) {
                this.statusStore.setState(PushState.REGISTERING);
                DeviceApiClient.ResultCode result = this.remoteClient.register(appInfo);
                Result failure;
                switch (result) {
                    case SUCCESS:
                        this.statusStore.setState(PushState.REGISTERED);
                        appInfo.hasStoredValue(this.appContext);
                        Logger.log("R2MirerioRs", "[register] success", null, 4, null);

                        failure = Result.success();
                        break;
                    case SERVER_ERROR:
                    case FAILED:
                        this.statusStore.setState(PushState.ERROR_REGISTER);
                        Logger.log("R2MirerioRs", "[register] failed server error", null, 4, null);
                        failure = retryOrFail();
                        break;
                    // Any other result code rolls the state back and fails without a retry.
                    default:
                        this.statusStore.rollback();
                        Logger.log("R2MirerioRs", "[register] invalid request", null, 4, null);
                        failure = Result.failure();
                        break;
                }
                return failure;
            }
        }
        // Reached when the token is null or empty. ERROR_REGISTER is set and the run is retried,
        // so a later attempt may find a token.
        this.statusStore.setState(PushState.ERROR_REGISTER);
        Logger.log("R2MirerioRs", "[register] interrupt until push token generated", null, 4, null);
        return retryOrFail();
    }

}
