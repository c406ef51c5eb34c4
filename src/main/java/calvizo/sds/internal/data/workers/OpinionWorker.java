/*
 * Background job that uploads every stored feedback entry to the opinion service and deletes each
 * one the service accepts with an OK status. Errors on one entry are logged and the loop moves on,
 * so one failed upload does not block the rest. The job's result depends only on whether rows
 * remain afterwards.
 */
package calvizo.sds.internal.data.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import api.OpinionApi;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.Iterator;

import json.JsonUtil;

import log.SdkLog;

import calvizo.sds.internal.data.persistence.Feedback;
import calvizo.sds.internal.data.persistence.FeedbackDao;
import calvizo.sds.internal.data.persistence.SdsDatabase;
import calvizo.sds.model.OpinionRequest;
import calvizo.sds.model.OpinionResponse;
import calvizo.sds.model.StatusKt;

public final class OpinionWorker extends Worker {
  private final Context context;

  private final WorkerParameters workerParameters;

  public OpinionWorker(Context context, WorkerParameters workerParameters) {
    super(context, workerParameters);
    this.context = context;
    this.workerParameters = workerParameters;
  }

  @Override
  public ListenableWorker.Result doWork() {
    ListenableWorker.Result workResult;
    FeedbackDao feedbackDao = SdsDatabase.Companion.create(context).feedbackDao();
    // getAll returns a list, so deleting rows inside the loop does not disturb the iteration.
    Iterator<Feedback> iterator = feedbackDao.getAll().iterator();
    while (iterator.hasNext()) {
      Feedback feedback = iterator.next();
      Object result;
      Throwable error = null;
      try {
        // Each request carries the form fields that OpinionRequest builds from one Feedback.
        result = OpinionApi.request$default(new OpinionApi(), null, OpinionRequest.Companion.from(feedback).toFormMap(), 1, null);
      } catch (Throwable e) {
        result = null;
        error = e;
      }
      if (error == null) {
        JsonUtil json = JsonUtil.INSTANCE;
        Response response = (Response) result;

        ResponseBody body = response != null ? response.body() : null;

        OpinionResponse opinionResponse = json.fromJson(body, OpinionResponse.class);
        if (opinionResponse != null) {
          if (StatusKt.isOK(opinionResponse.getResults().getStatus())) {
            // Only acknowledged entries are removed; the others stay for the next run.
            feedbackDao.delete(feedback.getId());
          }
        }
      } else {
        SdkLog.log("R2Sds", "OpinionWorker catch Exception.", error);
      }
    }
    // An empty table means success. Otherwise the job retries while the attempt count is 0, 1 or
    // 2, then fails and leaves the rows stored.
    if (feedbackDao.getCount() == 0) {
      workResult = ListenableWorker.Result.success();
    } else if (3 > workerParameters.getRunAttemptCount()) {
      SdkLog.log$default("R2Sds", "OpinionWorker retry [" + this.workerParameters.getRunAttemptCount() + "].", null, 4, null);
      workResult = ListenableWorker.Result.retry();
    }
    else {
      SdkLog.log$default("R2Sds", "OpinionWorker give up to retry.", null, 4, null);
      workResult = ListenableWorker.Result.failure();
    }
    return workResult;
  }
}
