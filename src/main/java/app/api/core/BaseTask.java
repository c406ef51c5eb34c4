/*
 * Base for the request tasks. It gives each task its own ApiClient, a running flag the subclasses
 * manage, an optional lifecycle listener and a main-looper Handler for posting results. It also
 * provides helpers to validate a status and body and to build query URLs.
 */
package app.api.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import calvizo.core.exception.R2SystemException;

import app.api.params.Pair;
import app.api.params.UrlBuilder;
import app.upload.HttpClient;

public abstract class BaseTask {
  protected ApiClient apiClient;
  protected boolean running;
  protected LifecycleListener listener;
  protected final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * getErrorCode is read right after parse, and a nonzero value is reported as that error code
   * instead of a success.
   */
  public interface ResponseParser<T> {
    T parse(String responseBody) throws IOException, XmlPullParserException;

    int getErrorCode();
  }

  public interface LifecycleListener<T extends BaseTask> {
    void onStart(T task);
    void onFinish();
  }

  protected BaseTask(Context context) {
    apiClient = new ApiClient(context);
  }

  protected BaseTask(Context context, HttpClient httpClient) {
    apiClient = new ApiClient(context, httpClient);
  }

  public boolean isRunning() {
    return running;
  }

  protected abstract void cancel();

  // Returns the HTTP status for non-200 responses, -101 for an empty body and 0 otherwise
  protected int validateResponse(int statusCode, String responseBody) {
    int errorCode = statusCode;
    if (errorCode == HttpURLConnection.HTTP_OK) {
      // e.g. 200 with "" gives -101, 200 with "{}" gives 0, and 404 gives 404 whatever the body.
      if (TextUtils.isEmpty(responseBody)) {
        errorCode = -101;
      } else {
        errorCode = 0;
      }
    }

    return errorCode;
  }

  /**
   * Appends each pair as a UTF-8 encoded query parameter; null or empty params leave only the base
   * URL, and an R2SystemException from the builder reaches the caller.
   */
  protected String buildUrl(String url, List<Pair<String, String>> params) throws R2SystemException {
    UrlBuilder.QueryBuilder builder = UrlBuilder.create(url, "UTF-8");

    if (params != null && !params.isEmpty()) {
      for (Pair<String, String> param : params) {
        builder.appendParam(param.key, param.value);
      }
    }

    return builder.build();
  }

  public void setListener(LifecycleListener listener) {
    this.listener = listener;
  }

}
