/*
 * Background job that deletes the file named by the "path" input. A missing path ends in failure.
 */
package calvizo.sds.internal.data.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;

import log.SdkLog;

public final class ReportDeleteWorker extends Worker {
  public ReportDeleteWorker(Context context, WorkerParameters workerParameters) {
    super(context, workerParameters);
  }

  @Override
  public ListenableWorker.Result doWork() {
    ListenableWorker.Result workResult;
    String path = getInputData().getString("path");
    if (path != null) {
      Object result;
      Throwable error = null;
      try {
        File file = new File(path);
        // The boolean from delete is not checked, so the job succeeds even when no file was
        // removed, e.g. when the path does not exist. Only a thrown exception gives failure.
        result = Boolean.valueOf(file.delete());
      } catch (Throwable e) {
        result = null;
        error = e;
      }
      if (error == null) {
        workResult = ListenableWorker.Result.success();
      } else {
        SdkLog.log("R2Sds", "ReportDeleteWorker failed by Exception.", error);
        workResult = ListenableWorker.Result.failure();
      }
    } else {
      // A null result here is turned into failure just below.
      workResult = null;
    }
    if (workResult == null) {
      workResult = ListenableWorker.Result.failure();
    }
    return workResult;
  }
}
