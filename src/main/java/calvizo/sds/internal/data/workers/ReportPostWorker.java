/*
 * Background job that uploads the report file named by the "path" input. A missing path or a file
 * that does not exist ends in success, since there is nothing to send. An OK status succeeds with
 * the input data as output. Exceptions retry while the run attempt count is below 3.
 */
package calvizo.sds.internal.data.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import api.ReportApi;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;

import json.JsonUtil;

import log.SdkLog;

import calvizo.sds.model.ReportRequest;
import calvizo.sds.model.ReportResponse;
import calvizo.sds.model.StatusKt;

public final class ReportPostWorker extends Worker {
  private final WorkerParameters workerParameters;

  public ReportPostWorker(Context context, WorkerParameters workerParameters) {
    super(context, workerParameters);
    this.workerParameters = workerParameters;
  }

  @Override
  public ListenableWorker.Result doWork() {
    String path = getInputData().getString("path");
    ListenableWorker.Result workResult = null;
    if (path != null) {
      File file = new File(path);
      if (file.exists()) {
        Object result;
        Throwable error = null;
        try {
          // ReportRequest builds the form fields from the file inside the try, so errors there are
          // retried too.
          result = ReportApi.request$default(new ReportApi(), null, ReportRequest.Companion.from(file).toFormMap(), 1, null);
        } catch (Throwable e) {
          result = null;
          error = e;
        }
        if (error == null) {
          Response response = (Response) result;
          JsonUtil json = JsonUtil.INSTANCE;

          ResponseBody body = response != null ? response.body() : null;

          ReportResponse reportResponse = json.fromJson(body, ReportResponse.class);
          if (reportResponse != null) {
            // On OK, the input data, including "path", becomes the job's output data, so work
            // chained after this job receives it.
            workResult = !StatusKt.isOK(reportResponse.getResults().getStatus()) ? ListenableWorker.Result.failure() : ListenableWorker.Result.success(getInputData());
          }
          workResult = workResult == null ? ListenableWorker.Result.failure() : workResult;
          return workResult;
        }
        // Only exceptions reach here; a non-OK or unparsable response has already returned failure
        // above without retry.
        if (3 > this.workerParameters.getRunAttemptCount()) {
          SdkLog.log("R2Sds", "ReportPostWorker retry [" + this.workerParameters.getRunAttemptCount() + "] by Exception.", error);
          workResult = ListenableWorker.Result.retry();
        } else {
          SdkLog.log("R2Sds", "ReportPostWorker give up to retry by Exception.", error);
          workResult = ListenableWorker.Result.failure();
        }
        return workResult;
      }
    }
    ListenableWorker.Result success = ListenableWorker.Result.success();
    return success;
  }
}
