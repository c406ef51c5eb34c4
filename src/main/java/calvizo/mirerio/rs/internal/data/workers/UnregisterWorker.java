/*
 * Unregisters the device from the backend. On success StateStore moves from UNREGISTERING to
 * UNREGISTERED, and on a server failure it moves to ERROR_UNREGISTER. The AppInfo is built with
 * create rather than restored from storage. Server errors are retried up to the cap in
 * retryOrFail; any other result rolls the state back and fails.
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

public final class UnregisterWorker extends Worker {
    private final Context appContext;
    private final int attemptCount;
    private final DeviceApiClient remoteClient;
    private final StateStore statusStore;

    //constructor

    public UnregisterWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.appContext = context;
        this.remoteClient = new DeviceApiClient(ConfigLoader.EndpointHolder.INSTANCE.getEndpoint());
        this.statusStore = new StateStore(context);
        this.attemptCount = params.getRunAttemptCount();
    }

    private final Result retryOrFail() {
        Result failure;
        int count = this.attemptCount;
        // WorkManager's attempt count starts at 0, so runs 0 and 1 retry and run 2 fails, giving
        // at most three runs.
        if (2 > count) {
            Logger.log("R2MirerioRs", "[unregister]-> retry [" + this.attemptCount + "]", null, 4, null);
            failure = Result.retry();
        } else {
            Logger.log("R2MirerioRs", "[unregister] -> given up", null, 4, null);
            failure = Result.failure();
        }
        return failure;
    }

    @Override
    public Result doWork() {
        AppInfo appInfo = AppInfo.AppInfoFactory.create(this.appContext);
        Logger.log("R2MirerioRs", "[unregister] start [" + this.attemptCount + "]", null, 4, null);
        // Set before the network call, so the state shows the request is in progress; each branch
        // below replaces it or rolls it back.
        this.statusStore.setState(PushState.UNREGISTERING);
        DeviceApiClient.ResultCode result = this.remoteClient.unregister(appInfo);
        Result failure;
        switch (result) {
            case SUCCESS:
                this.statusStore.setState(PushState.UNREGISTERED);
                Logger.log("R2MirerioRs", "[unregister] success", null, 4, null);
                failure = Result.success();
                break;
            case SERVER_ERROR:
            case FAILED:
                this.statusStore.setState(PushState.ERROR_UNREGISTER);
                Logger.log("R2MirerioRs", "[unregister] failed server error", null, 4, null);
                failure = retryOrFail();
                break;
            default:
                // Result codes other than success and the two server failures roll the state back
                // rather than setting an error state, and they are not retried.
                this.statusStore.rollback();
                Logger.log("R2MirerioRs", "[unregister] invalid request", null, 4, null);
                failure = Result.failure();
                break;
        }
        return failure;
    }
}
