/*
 * Builds one HttpClient on the first getSharedClient call and returns it on every later call. The
 * client has a 5 MiB response cache in the app cache directory, 30-second connect and read
 * timeouts, and an interceptor rewriting each response's Cache-Control. The method is synchronized
 * so concurrent first calls still build one client, and the context is used only on that first
 * call.
 */
package app.api.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.upload.HttpClient;
import app.upload.HttpRequest;
import app.upload.HttpResponse;
import app.upload.Interceptor;
import app.upload.ResponseCache;

public class HttpClientFactory {
  private static HttpClient sharedClient;
  private static final long cacheMaxAgeSeconds = TimeUnit.HOURS.toSeconds(1);

  public static long getCacheMaxAgeSeconds() {
    return cacheMaxAgeSeconds;
  }

  // Overrides the Cache-Control header of every response
  private static final Interceptor offlineCacheInterceptor = new Interceptor() {
    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
      HttpRequest request = chain.request();
      HttpResponse originalResponse = chain.proceed(request);
      return originalResponse
                 .newBuilder()
                 .header("Cache-Control", String.format("max-age=%d, only-if-cached, max-stale=%d", getCacheMaxAgeSeconds(), 0))
                 .build();
    }
  };

  public static synchronized HttpClient getSharedClient(Context context) {
    if (sharedClient == null) {
      File cacheDir = new File(context.getCacheDir(), "obleza.apirequest.cache");

      ResponseCache cache = new ResponseCache(cacheDir, 5 * 1024 * 1024);
      sharedClient = new HttpClient();
      sharedClient.cache(cache);
      sharedClient.interceptors().add(offlineCacheInterceptor);
      sharedClient.setConnectTimeout(30, TimeUnit.SECONDS);
      sharedClient.setReadTimeout(30, TimeUnit.SECONDS);

    }

    return sharedClient;
  }

}
