/*
 * Background job that fetches application data from the service and stores filtered version
 * entries and notifications in ApplicationPreferences as JSON. Saved preferences are cleared
 * before the request, so any failure leaves them empty. An exception from the request is retried
 * while the run attempt count is below 3. A bad response or non-OK status fails at once.
 */
package calvizo.sds.internal.data.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import api.ApplicationApi;

import kotlin.collections.CollectionsKt;

import config.SdsConfig;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Collection;

import json.JsonUtil;

import log.SdkLog;

import calvizo.sds.model.ApplicationRequest;
import calvizo.sds.model.ApplicationResponse;
import calvizo.sds.model.StatusKt;

import util.VersionUtil;

public final class ApplicationWorker extends Worker {
  private final Context context;

  private final WorkerParameters workerParameters;

  public ApplicationWorker(Context context, WorkerParameters workerParameters) {
    super(context, workerParameters);
    this.context = context;
    this.workerParameters = workerParameters;
  }

  @Override
  public ListenableWorker.Result doWork() {
    // Cleared first, so data from an earlier run never outlives a failed one.
    calvizo.sds.internal.data.persistence.ApplicationPreferences.INSTANCE.clear(context);
    Object result;
    Throwable error = null;
    try {
      result = new ApplicationApi().request(new ApplicationRequest().toQueryMap());
    } catch (Throwable e) {
      result = null;
      error = e;
    }
    if (error == null) {
      Response response = (Response) result;
      JsonUtil json = JsonUtil.INSTANCE;

      ResponseBody body = response != null ? response.body() : null;

      ApplicationResponse applicationResponse = json.fromJson(body, ApplicationResponse.class);

      ListenableWorker.Result workResult = null;
      if (applicationResponse != null) {
        // Both an OK status and a non-null application are needed; otherwise the job fails without
        // retry.
        if (StatusKt.isOK(applicationResponse.getResults().getStatus()) && applicationResponse.getResults().getApplication() != null) {
          Iterable<ApplicationResponse.ApplicationResult.Application.Version> version = applicationResponse.getResults().getApplication().getVersion();
          Object versions = null;
          if (version != null) {
            Collection<ApplicationResponse.ApplicationResult.Application.Version> filtered = new ArrayList<>();
            for (ApplicationResponse.ApplicationResult.Application.Version item : version) {
              // Keeps only entries for which VersionUtil.compare of the configured app version
              // against the entry's appVersion is positive.
              if (VersionUtil.compare(SdsConfig.App.version, item.getAppVersion()) > 0) {
                filtered.add(item);
              }
            }
            // When the response has no version list, versions stays null and is passed to toJson
            // as null.
            versions = CollectionsKt.toList(filtered);
          }
          String versionsJson = json.toJson(versions);
          // Each JSON string is saved only when toJson returns non-null, so versions and
          // notifications are written independently of each other.
          if (versionsJson != null) {
            calvizo.sds.internal.data.persistence.ApplicationPreferences.INSTANCE.setVersions(context, versionsJson);
          }
          String notificationJson = JsonUtil.INSTANCE.toJson(applicationResponse.getResults().getApplication().getNotification());
          if (notificationJson != null) {
            calvizo.sds.internal.data.persistence.ApplicationPreferences.INSTANCE.setNotifications(context, notificationJson);
          }
          workResult = ListenableWorker.Result.success();
        } else {
          workResult = ListenableWorker.Result.failure();
        }
      }
      workResult = workResult == null ? ListenableWorker.Result.failure() : workResult;
      return workResult;
    }
    ListenableWorker.Result retryResult;
    // Attempt counts 0, 1 and 2 return retry. WorkManager's count starts at 0, so the job runs at
    // most four times before it gives up.
    if (3 > workerParameters.getRunAttemptCount()) {
      SdkLog.log("R2Sds", "ApplicationWorker retry [" + this.workerParameters.getRunAttemptCount() + "] by Exception.", error);
      retryResult = ListenableWorker.Result.retry();
    } else {
      SdkLog.log("R2Sds", "ApplicationWorker give up to retry by Exception.", error);
      retryResult = ListenableWorker.Result.failure();
    }
    return retryResult;
  }
}
