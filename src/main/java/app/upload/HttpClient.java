/*
 * Wraps one okhttp3 client that is built lazily from a builder. Timeouts and the cache are set on
 * the builder and take effect only if made before the first client() call, because the client is
 * built once and kept. A single okhttp3 network interceptor runs this class's own interceptor list
 * in order through a recursive chain that ends in the real network exchange. clone derives its
 * builder from the built client, so it shares that client's resources, and it gets its own copy of
 * the interceptor list.
 */
package app.upload;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * A configurable HTTP client over okhttp3. Settings made before the first call take effect; the
 * interceptors see every network exchange, so a response they rewrite is the one the cache stores.
 */
public class HttpClient implements Cloneable {
  private OkHttpClient.Builder builder;
  private OkHttpClient client;
  private List<Interceptor> interceptors = new ArrayList<>();

  public HttpClient() {
    this(new OkHttpClient.Builder());
  }

  private HttpClient(OkHttpClient.Builder builder) {
    this.builder = builder;
    // The lambda reads the interceptors field on each request, so interceptors added later through
    // interceptors() are still run, starting from index 0.
    this.builder.addNetworkInterceptor(chain -> proceed(chain, 0, new HttpRequest(chain.request())).response);
  }

  private HttpResponse proceed(okhttp3.Interceptor.Chain chain, int index, HttpRequest request) throws IOException {
    // Past the last interceptor, the request goes to okhttp3; for example, with two interceptors,
    // indices 0 and 1 call them and index 2 reaches the network.
    if (index == interceptors.size()) {
      return new HttpResponse(chain.proceed(request.request));
    }
    return interceptors.get(index).intercept(new Interceptor.Chain() {
      @Override
      public HttpRequest request() {
        return request;
      }

      @Override
      public HttpResponse proceed(HttpRequest next) throws IOException {
        // An interceptor may proceed with a changed request, and the next index receives that
        // request.
        return HttpClient.this.proceed(chain, index + 1, next);
      }
    });
  }

  /**
   * Synchronized so that concurrent first calls build only one client.
   */
  private synchronized OkHttpClient client() {
    if (client == null) {
      client = builder.build();
    }
    return client;
  }

  public HttpClient cache(ResponseCache cache) {
    builder.cache(cache.cache);
    return this;
  }

  public List<Interceptor> interceptors() {
    return interceptors;
  }

  public void setConnectTimeout(long timeout, TimeUnit unit) {
    builder.connectTimeout(timeout, unit);
  }

  public void setReadTimeout(long timeout, TimeUnit unit) {
    builder.readTimeout(timeout, unit);
  }

  public void setWriteTimeout(long timeout, TimeUnit unit) {
    builder.writeTimeout(timeout, unit);
  }

  /** A copy with the same settings that shares this client's cache, connections and dispatcher. */
  @Override
  public HttpClient clone() {
    OkHttpClient.Builder copy = client().newBuilder();
    // The copied builder still holds this instance's network interceptor, which is bound to this
    // instance's list; clearing it before the constructor adds a new one stops interceptors from
    // running twice.
    copy.networkInterceptors().clear();
    HttpClient clone = new HttpClient(copy);
    // The clone gets its own list, so adding an interceptor to the clone leaves this instance
    // unchanged.
    clone.interceptors = new ArrayList<>(interceptors);
    return clone;
  }

  public Dispatcher dispatcher() {
    return client().dispatcher();
  }

  /** Cancels every queued or running call whose request carries the given tag. */
  public void cancel(Object tag) {
    Dispatcher dispatcher = dispatcher();
    for (okhttp3.Call call : dispatcher.queuedCalls()) {
      // Tags are compared with equals, and a null tag cancels nothing.
      if (tag != null && tag.equals(call.request().tag())) call.cancel();
    }
    for (okhttp3.Call call : dispatcher.runningCalls()) {
      if (tag != null && tag.equals(call.request().tag())) call.cancel();
    }
  }

  public Call newCall(HttpRequest request) {
    return new Call(client().newCall(request.request));
  }

  public static final class Call {
    private final okhttp3.Call call;

    Call(okhttp3.Call call) {
      this.call = call;
    }

    public void enqueue(NetworkCallback callback) {
      call.enqueue(new Callback() {
        @Override
        public void onFailure(okhttp3.Call call, IOException e) {
          callback.onFailure(new HttpRequest(call.request()), e);
        }

        @Override
        public void onResponse(okhttp3.Call call, Response response) {
          // The response is closed in finally after the callback returns, so its body must be read
          // inside onResponse.
          try {
            callback.onResponse(new HttpResponse(response));
          } catch (IOException e) {
            callback.onFailure(new HttpRequest(call.request()), e);
          } catch (UncheckedIOException e) {
            // Body.string() wraps read failures in UncheckedIOException; unwrapping them here
            // sends them to onFailure the same way as a plain IOException.
            callback.onFailure(new HttpRequest(call.request()), e.getCause());
          } finally {
            response.close();
          }
        }
      });
    }
  }
}
