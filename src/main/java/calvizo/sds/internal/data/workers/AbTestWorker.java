package calvizo.sds.internal.data.workers;

import a8.m_2;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import api.AbTestApi;

import ib.d0_2;
import ib.e0_2;

import json.JsonUtil;

import log.SdkLog;

import calvizo.sds.model.AbTestRequest;
import calvizo.sds.model.AbTestResponse;
import calvizo.sds.model.StatusKt;

/**
 * Fetches A/B test settings. It stores them only when the server's write flag is ON.
 */
public final class AbTestWorker extends Worker {
  private final Context context;

  public AbTestWorker(Context context, WorkerParameters workerParameters) {
    super(context, workerParameters);
    this.context = context;
  }

  @Override
  public ListenableWorker.Result doWork() {
    Object result;
    try {
      m_2.a_2 companion = m_2.s;
      // Input keys: "validOnly" defaults to false and "interval" defaults to 0 when absent.
      AbTestRequest from = AbTestRequest.Companion.from(context, getInputData().getBoolean("validOnly", false), getInputData().getLong("interval", 0L));
      result = m_2.a(new AbTestApi().request(from.toQueryMap(), from.toFormMap()));
    } catch (Throwable e) {
      m_2.a_2 companion = m_2.s;
      result = m_2.a(a8.n_2.a(e));
    }
    Throwable error = m_2.b(result);
    if (error == null) {
      d0_2 response = (d0_2) result;
      JsonUtil json = JsonUtil.INSTANCE;

      e0_2 body = response != null ? response.b() : null;

      AbTestResponse abTestResponse = json.fromJson(body != null ? body.m() : null, AbTestResponse.class);

      ListenableWorker.Result workResult = null;
      if (abTestResponse != null) {
        if (StatusKt.isOK(abTestResponse.getResults() != null ? abTestResponse.getResults().getStatus() : null)) {
          if (AbTestResponse.WriteFlag.ON == (abTestResponse.getResults() != null ? abTestResponse.getResults().getWriteFlg() : null)) {
            String abTests = json.toJson(abTestResponse.getResults() != null ? abTestResponse.getResults().getAbtests() : null);
            if (abTests != null) {
              calvizo.sds.internal.data.persistence.AbTestPreferences.INSTANCE.setAbTests(context, abTests);
            }
          }
          // The timestamp is saved for every OK status, even when no tests were written because
          // the write flag was not ON.
          calvizo.sds.internal.data.persistence.AbTestPreferences.INSTANCE.setSucceededTimestamp(context, System.currentTimeMillis());
          workResult = ListenableWorker.Result.success();
        } else {
          workResult = ListenableWorker.Result.failure();
        }
      }
      // A missing response, body or unparsable JSON leaves workResult null, which becomes failure
      // here.
      workResult = workResult == null ? ListenableWorker.Result.failure() : workResult;
      return workResult;
    }
    // Exceptions are never retried here, unlike the other request workers.
    SdkLog.log("R2Sds", "AbTestWorker failure by Exception.", error);
    ListenableWorker.Result failure = ListenableWorker.Result.failure();
    return failure;
  }
}
