/*
 * Starts the A/B test fetch as unique background work and forwards its progress to the caller.
 * fetch packs the two flags into input data and enqueues an AbTestWorker that needs a connected
 * network, under a fixed work name. On the main thread it then observes that request's WorkInfo
 * and passes each non-null update to the listener until the work reaches a finished state.
 */
package fetch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import calvizo.sds.internal.data.workers.AbTestWorker;

/**
 * A/B テスト取得の依頼。Enqueues the support SDK's AbTestWorker (one at a time) and reports its
 * WorkInfo changes (once the work is stored) to the listener on the main thread.
 */
public final class AbTestFetcher {

    private static final String WORK_NAME = "sds-abtest";

    private final Context context;

    public AbTestFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public void fetch(boolean validOnly, long interval, Observer<WorkInfo> listener) {
        Data input = new Data.Builder()
                .putBoolean("validOnly", validOnly)
                .putLong("interval", interval)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AbTestWorker.class)
                .setInputData(input)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager workManager = WorkManager.getInstance(context);
        // REPLACE cancels any unfinished work under the same name, so only the newest fetch runs;
        // an earlier fetch's observer then sees CANCELLED, which is a finished state, and
        // detaches.
        workManager.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request);
        // observeForever must be called on the main thread, hence the post.
        new Handler(Looper.getMainLooper()).post(() -> {
            LiveData<WorkInfo> liveData = workManager.getWorkInfoByIdLiveData(request.getId());
            liveData.observeForever(new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo info) {
                    // null until the enqueued work is stored
                    if (info != null) {
                        listener.onChanged(info);
                        // Without this removal the forever-observer would stay registered after
                        // SUCCEEDED, FAILED or CANCELLED.
                        if (info.getState().isFinished()) {
                            liveData.removeObserver(this);
                        }
                    }
                }
            });
        });
    }
}
