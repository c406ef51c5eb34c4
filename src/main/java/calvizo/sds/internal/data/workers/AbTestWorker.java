/*
 * Background job that asks the A/B test service for its settings and saves the outcome to
 * AbTestPreferences. Request parameters come from the job's input data: "validOnly" (default
 * false) and "interval" (default 0). The job fails without retry on any exception while building
 * or sending the request. It also fails on a missing or unparsable response or a non-OK status.
 */
package calvizo.sds.internal.data.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import api.AbTestApi;

import okhttp3.Response;
import okhttp3.ResponseBody;

import json.JsonUtil;

import log.SdkLog;

import calvizo.sds.model.AbTestRequest;
import calvizo.sds.model.AbTestResponse;
import calvizo.sds.model.StatusKt;

public final class AbTestWorker extends Worker {
  private final Context context;

  public AbTestWorker(Context context, WorkerParameters workerParameters) {
    super(context, workerParameters);
    this.context = context;
  }

  @Override
  public ListenableWorker.Result doWork() {
    Object result;
    Throwable error = null;
    try {
      AbTestRequest from = AbTestRequest.Companion.from(context, getInputData().getBoolean("validOnly", false), getInputData().getLong("interval", 0L));
      result = new AbTestApi().request(from.toQueryMap(), from.toFormMap());
    } catch (Throwable e) {
      result = null;
      error = e;
    }
    if (error == null) {
      Response response = (Response) result;
      JsonUtil json = JsonUtil.INSTANCE;

      ResponseBody body = response != null ? response.body() : null;

      // When the parse yields null, workResult stays null and becomes failure below.
      AbTestResponse abTestResponse = json.fromJson(body, AbTestResponse.class);

      ListenableWorker.Result workResult = null;
      if (abTestResponse != null) {
        if (StatusKt.isOK(abTestResponse.getResults() != null ? abTestResponse.getResults().getStatus() : null)) {
          // Stored tests are replaced only when the write flag is ON; otherwise the saved tests
          // are left as they were.
          if (AbTestResponse.WriteFlag.ON == (abTestResponse.getResults() != null ? abTestResponse.getResults().getWriteFlg() : null)) {
            String abTests = json.toJson(abTestResponse.getResults() != null ? abTestResponse.getResults().getAbtests() : null);
            if (abTests != null) {
              calvizo.sds.internal.data.persistence.AbTestPreferences.INSTANCE.setAbTests(context, abTests);
            }
          }
          // The success time is recorded for every OK response, whatever the write flag.
          calvizo.sds.internal.data.persistence.AbTestPreferences.INSTANCE.setSucceededTimestamp(context, System.currentTimeMillis());
          workResult = ListenableWorker.Result.success();
        } else {
          workResult = ListenableWorker.Result.failure();
        }
      }
      workResult = workResult == null ? ListenableWorker.Result.failure() : workResult;
      return workResult;
    }
    SdkLog.log("R2Sds", "AbTestWorker failure by Exception.", error);
    ListenableWorker.Result failure = ListenableWorker.Result.failure();
    return failure;
  }
}
