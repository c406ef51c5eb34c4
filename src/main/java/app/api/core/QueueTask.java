/*
 * Sends a list of requests one after another on a clone of the shared client, starting each only
 * after the previous response has been validated and parsed. start takes the head of the queue.
 * Each successful step stores a QueueResult, polls the next request, lets the finished request's
 * chainer rewrite it if one is set, and sends it. The run ends with onAllSuccess once the queue is
 * drained, or with onCancelled or onError, each posted to the main thread after running is
 * cleared. Once a run has drained the queue, another start finds it empty and ends with -102.
 */
package app.api.core;

import android.content.Context;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import calvizo.core.exception.R2SystemException;

import app.api.params.Pair;
import app.upload.HttpRequest;
import app.upload.HttpResponse;

public class QueueTask extends BaseTask implements ApiClient.Callback {
  /**
   * An empty queue at start() ends the run with -102.
   */
  private LinkedBlockingQueue<QueueRequest<?>> pending;
  private QueueListener queueListener;
  private List<QueueResult> results = new ArrayList<>();
  private QueueRequest<?> currentRequest;
  /**
   * Counts the follow-up requests sent in the current run and is passed to the chainer and to
   * onCancelled and onError; e.g. a failure of the third request reports 2.
   */
  private RetryCounter counter;

  /**
   * Fields left unset are null or false, and build copies them over the request defaults. So a
   * request built without setMethod is sent as a POST, and one without setCacheable is not cached.
   */
  public static class QueueBuilder<T> {
    private List<Pair<String, String>> queryParams;
    private ResponseParser<T> parser;
    private RequestChainer<T> transformer;
    private String method;
    private String url;
    private boolean cacheable;

    public QueueBuilder() {
    }

    public QueueRequest<T> build() {
      QueueRequest<T> request = new QueueRequest<T>();

      request.setQueryParams(queryParams);
      request.setParser(parser);
      request.setTransformer(transformer);
      request.setMethod(method);
      request.setUrl(url);
      request.setCacheable(cacheable);

      return request;
    }

    public QueueBuilder<T> setCacheable(boolean cacheable) {
      this.cacheable = cacheable;
      return this;
    }

    public QueueBuilder<T> setTransformer(RequestChainer<T> transformer) {
      this.transformer = transformer;
      return this;
    }

    public QueueBuilder<T> setMethod(String method) {
      this.method = method;
      return this;
    }

    public QueueBuilder<T> setQueryParams(List<Pair<String, String>> queryParams) {
      this.queryParams = queryParams;
      return this;
    }

    public QueueBuilder<T> setParser(ResponseParser<T> parser) {
      this.parser = parser;
      return this;
    }

    public QueueBuilder<T> setUrl(String url) {
      this.url = url;
      return this;
    }
  }

  public interface QueueListener {
    void onAllSuccess(List<QueueResult> results);
    void onCancelled(QueueTask task, int retryCount);
    void onError(QueueTask task, int code, int retryCount);
  }

  /**
   * Receives the next queued request, the value parsed from the step just finished and the step
   * count, and returns the request to send; returning null ends the run with -102.
   */
  public interface RequestChainer<T> {
    QueueRequest<T> nextRequest(QueueRequest<T> current, T previousValue, int retryCount);
  }

  public QueueTask(Context context, List<QueueRequest<?>> queue, QueueListener listener) {
    super(context, HttpClientFactory.getSharedClient(context).clone());
    // Copies the caller's list, so later changes to that list do not reach the queue.
    this.pending = new LinkedBlockingQueue<>(queue);
    this.queueListener = listener;
    this.counter = new RetryCounter();
  }

  /**
   * Each deliver method clears running immediately on the calling thread and posts the listener
   * calls to the main thread.
   */
  private void deliverCancel() {
    running = false;
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        queueListener.onCancelled(QueueTask.this, counter.getCount());
        if (listener != null) {
          listener.onFinish();
        }
      }
    });
  }

  private void deliverError(final int code) {
    running = false;
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        queueListener.onError(QueueTask.this, code, counter.getCount());
        if (listener != null) {
          listener.onFinish();
        }
      }
    });
  }

  private void deliverAllSuccess(final List<QueueResult> results){
    running = false;
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        queueListener.onAllSuccess(results);
        if (listener != null) {
          listener.onFinish();
        }
      }
    });
  }

  private void executeGet(QueueRequest<?> currentRequest) {
    String url = currentRequest.getUrl();
    try {
      url = buildUrl(url, currentRequest.getQueryParams());
      RequestTag tag = apiClient.get(url, this, currentRequest.isCacheable());
      currentRequest.setTag(tag);
    } catch (R2SystemException e) {
      queueListener.onError(this, -102, counter.getCount());
    }
  }

  private void executePost(QueueRequest<?> currentRequest) {
    RequestTag tag = apiClient.postForm(currentRequest.getUrl(), currentRequest.getQueryParams(), this, currentRequest.isCacheable());
    currentRequest.setTag(tag);
  }

  private synchronized void executeNext(QueueRequest<?> next) {
    if(next == null) {
      deliverError(-102);
      return;
    }

    this.currentRequest = next;

    // Case-sensitive: only "GET" is sent as a GET with the parameters in the URL; "get", null and
    // any other value are posted as a form.
    if ("GET".equals(next.getMethod())) {
      executeGet(next);
    } else {
      executePost(next);
    }
  }

  @Override
  public void onRequestFailure(HttpRequest httpRequest, Throwable e) {

    // A failure whose message is exactly "Canceled" counts as a cancel even when this task never
    // set the flag; a timeout gives -105 and any other failure -101.
    if (currentRequest.isCanceled() || "Canceled".equals(e.getMessage())) {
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

    // An unsuccessful status is not reported by its code: it follows the transport-failure path
    // and so ends as a cancel or -101.
    onRequestFailure(httpResponse.request(), e);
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

      Object result = currentRequest.getParser().parse(responseBody);

      if (currentRequest.getParser().getErrorCode() != 0) {
        deliverError(currentRequest.getParser().getErrorCode());
        return;
      }

      QueueResult queueResult = new QueueResult();
      queueResult.setBody(responseBody);
      queueResult.setRequest(currentRequest);
      queueResult.setValue(result);

      results.add(queueResult);

      // A cancel during this step takes effect only after its result is stored; the else-if below
      // catches a cancel that lands between here and the poll.
      if (currentRequest.isCanceled()) {
        deliverCancel();
        return;
      }

      // Zero wait: poll returns null at once on an empty queue instead of blocking the callback
      // thread.
      QueueRequest<?> next = pending.poll(0, TimeUnit.MILLISECONDS);
      if (next != null) {
        counter.increment();
        // The chainer may derive the next request from the previous result
        if (currentRequest.getTransformer() == null) {
          executeNext(next);
        } else {
          // The chainer of the request just finished decides the next one, and it sees the count
          // already incremented, e.g. 1 when building the second request.
          executeNext(currentRequest.getTransformer().nextRequest(next, result, counter.getCount()));
        }
      } else if (currentRequest.isCanceled()) {
        deliverCancel();
      } else {
        deliverAllSuccess(results);
      }

    } catch (InterruptedException e) {
      deliverError(-102);
    }catch (Exception e) {
      deliverError(-102);
    }
  }

  @Override
  public void cancel() {
    // The flag is set and the queue emptied before the HTTP cancel, so callbacks that run
    // afterwards see both and send nothing more.
    currentRequest.setCanceled(true);
    pending.clear();
    apiClient.cancelRequest(currentRequest.getTag());
  }

  public QueueTask start() {
    if (running) return this;

    // Does nothing while running. The counter and the results restart for each run.
    counter.reset();
    results = new ArrayList<>();
    running = true;

    if (listener != null) {
      listener.onStart(this);
    }

    try {
      executeNext(pending.poll(0, TimeUnit.MILLISECONDS));
    } catch (InterruptedException e) {
      deliverError(-102);
    }

    return this;
  }

  static class RetryCounter {
    int count = 0;

    public void reset() {
      synchronized (this){
        count = 0;
      }
    }

    public int getCount() {
      synchronized (this){
        return count;
      }
    }

    public void increment() {
      synchronized (this){
        count += 1;
      }
    }
  }

}
