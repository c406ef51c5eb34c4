/*
 * Sends one request described by a CallbackRequest and reports its outcome to the ResultListener
 * on the main thread: onSuccess with the parsed value, an error code, or onCancelled. execute
 * sends "POST" as a form and any other method as a GET with headers, while executeJson always
 * sends a JSON POST. Success and error go through postAnswer, so a cancel made before the posted
 * answer runs replaces it with onCancelled. The lifecycle listener gets onStart when sending and
 * onFinish with the answer. Once running is cleared, the same task can be executed again.
 */
package app.api.core;

import android.content.Context;
import android.text.TextUtils;

import java.net.SocketTimeoutException;
import java.util.List;

import calvizo.core.exception.R2SystemException;

import app.api.params.Pair;
import app.upload.HttpRequest;
import app.upload.HttpResponse;

public class SingleRequestTask<T> extends BaseTask implements ApiClient.Callback {
  private CallbackRequest<T> request;

  /**
   * All setters write into one CallbackRequest, so building twice gives two tasks that share the
   * same request, tag and cancel flag.
   */
  public static class SingleRequestBuilder<T> {
    private CallbackRequest<T> request;
    private LifecycleListener lifecycleListener;
    private Context context;

    public SingleRequestBuilder() {
      this.request = new CallbackRequest<>();
    }

    public SingleRequestTask<T> build() {
      return new SingleRequestTask<T>(context, request, lifecycleListener);
    }

    public SingleRequestBuilder<T> setCacheable(boolean cacheable) {
      request.setCacheable(cacheable);
      return this;
    }

    /**
     * Sets the result listener; the lifecycle listener has its own setter.
     */
    public SingleRequestBuilder<T> setListener(ResultListener<T> callback) {
      request.setCallback(callback);
      return this;
    }

    public SingleRequestBuilder<T> setContext(Context context) {
      this.context = context;
      return this;
    }

    public SingleRequestBuilder<T> setHeaders(List<Pair<String, String>> headers) {
      request.setHeaders(headers);
      return this;
    }

    public SingleRequestBuilder<T> setLifecycleListener(LifecycleListener lifecycleListener) {
      this.lifecycleListener = lifecycleListener;

      return this;
    }

    public SingleRequestBuilder<T> setMethod(String method) {
      request.setMethod(method);
      return this;
    }

    public SingleRequestBuilder<T> setQueryParams(List<Pair<String, String>> queryParams) {
      request.setQueryParams(queryParams);
      return this;
    }

    public SingleRequestBuilder<T> setParser(ResponseParser<T> parser) {
      request.setParser(parser);
      return this;
    }

    public SingleRequestBuilder<T> setStatusOnError(boolean statusOnError) {
      request.setStatusOnError(statusOnError);
      return this;
    }

    public SingleRequestBuilder<T> setUrl(String url) {
      request.setUrl(url);
      return this;
    }
  }

  public interface ResultListener<T> {
    void onCancelled();
    void onError(int code);
    void onSuccess(T result);
  }

  /**
   * Folds errors into onResult, while onSuccess and onCancelled must still be implemented.
   * dispatchError bypasses this default and passes a value parsed from the failing response's body
   * instead of null.
   */
  public interface SimpleResultListener <T> extends ResultListener<T> {
   void onResult(int code, T result);

    @Override
    default void onError(int code) {
      onResult(code, null);
    }
  }

  protected SingleRequestTask(Context context, CallbackRequest<T> request, LifecycleListener lifecycleListener) {
    super(context);
    this.request = request;
    this.setListener(lifecycleListener);
    running = false;
  }

  /**
   * Posted directly rather than through postAnswer, since it is itself the answer postAnswer falls
   * back to.
   */
  private void deliverCancel() {
    running = false;
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (request.getCallback() != null) {
          request.getCallback().onCancelled();
        }

        if (listener != null) {
          listener.onFinish();
        }
      }
    });
  }

  private void deliverError(final int code) {
    running = false;
    postAnswer(() -> dispatchError(code));
  }

  /**
   * An answer runs on the main thread only if the request is still not cancelled there; a request
   * cancelled after its answer was posted gets onCancelled instead.
   */
  private void postAnswer(final Runnable answer) {
    mainHandler.post(() -> {
      if (request.isCanceled()) {
        deliverCancel();
      } else {
        answer.run();
      }
    });
  }

  private void deliverSuccess(final T result) {
    running = false;
    postAnswer(new Runnable() {
      @Override
      public void run() {
        if (request.getCallback() != null) {
          request.getCallback().onSuccess(result);
        }

        if (listener != null) {
          listener.onFinish();
        }
      }
    });
  }

  private void executeGet() {
    String url = request.getUrl();
    try {
      url = buildUrl(url, request.getQueryParams());
      RequestTag tag = apiClient.getWithHeaders(url, this, request.isCacheable(), request.getHeaders());
      request.setTag(tag);
    } catch(R2SystemException e) {
      deliverError(-102);
    }
  }

  private void executePost() {
    RequestTag tag = apiClient.postForm(request.getUrl(), request.getQueryParams(), this, request.isCacheable());
    request.setTag(tag);
  }

  /**
   * For a SimpleResultListener, the body kept from the last failing response of this task's client
   * is parsed so an error payload can be read. For example, with setStatusOnError, a 400 with a
   * JSON error body reaches onResult(400, parsed value).
   */
  private void dispatchError(int errorCode) {
    if (request.getCallback() instanceof SimpleResultListener) {
      ((SimpleResultListener<T>)request.getCallback()).onResult(errorCode, parseResponse());
    } else if (request.getCallback() != null) {
      request.getCallback().onError(errorCode);
    }

    if (listener != null) {
      listener.onFinish();
    }
  }

  /**
   * Returns null when no failure body is stored or parsing throws, so a bad error body still ends
   * in onResult with null.
   */
  private T parseResponse() {
    T result = null;
    if (!TextUtils.isEmpty(apiClient.responseBody)) {
      try {
        result = request.getParser().parse(apiClient.responseBody);
      } catch (Exception e) {
        // does nothing
      }
    }
    return result;
  }

  @Override
  public void onRequestFailure(HttpRequest httpRequest, Throwable e) {

    if (request.isCanceled() || "Canceled".equals(e.getMessage())) {
      deliverCancel();
    } else {
      if (e instanceof SocketTimeoutException) {
        deliverError(-105);
      } else {
        deliverError(-101);
      }
    }
  }

  @Override
  public void onResponseFailure(HttpResponse httpResponse, Throwable e) {

    // With statusOnError the HTTP status becomes the error code, e.g. 500; otherwise it ends as
    // -101 or a cancel, like a transport failure.
    if (request.getStatusOnError()) {
      deliverError(httpResponse.code());
    } else {
      onRequestFailure(httpResponse.request(), e);
    }
  }

  @Override
  public void onResponse(HttpResponse httpResponse) {

    try {
      String responseBody = httpResponse.body().string();

      int errorCode = validateResponse(httpResponse.code(), responseBody);
      if (errorCode != 0) {
        deliverError(errorCode);
        return;
      }

      T result = request.getParser().parse(responseBody);

      // Checked after parsing but before the parser's error code, so a request cancelled by now
      // reports onCancelled even if the parser flagged an error.
      if (request.isCanceled()) {
        deliverCancel();
        return;
      }

      if (request.getParser().getErrorCode() != 0) {
        deliverError(request.getParser().getErrorCode());
        return;
      }

      deliverSuccess(result);

    } catch (Exception e) {
      // While the cancel flag is set, any exception, such as one from reading the body, becomes a
      // cancel. Otherwise parser exceptions, a missing parser and read errors all give -102.
      if (request.isCanceled()) {
        deliverCancel();
      } else {
        deliverError(-102);
      }
    }
  }

  @Override
  public void cancel() {
    request.setCanceled(true);
    apiClient.cancelRequest(request.getTag());
  }

  public SingleRequestTask<T> execute() {
    if (running) return this;

    running = true;
    // Clears a cancel left by an earlier run; otherwise postAnswer would turn this run's answer
    // into onCancelled.
    request.setCanceled(false);

    if (listener != null) {
      listener.onStart(this);
    }

    if (TextUtils.equals("POST", request.getMethod())) {
      executePost();
    } else {
      executeGet();
    }

    return this;
  }

  /**
   * mediaType is the JSON body's content type. The query parameters become the JSON object's
   * fields, headers are sent, and the method set on the request is ignored.
   */
  public SingleRequestTask<T> executeJson(String mediaType) {

    if (running) return this;

    running = true;
    request.setCanceled(false);

    if (listener != null) {
      listener.onStart(this);
    }

    RequestTag tag = apiClient.postJson(request.getUrl(), mediaType, request.getQueryParams(), request.getHeaders(), this, request.isCacheable());
    request.setTag(tag);

    return this;
  }

}
