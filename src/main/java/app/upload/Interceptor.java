package app.upload;

import java.io.IOException;

/**
 * Sees each network exchange of an HttpClient and may replace its response.
 */
public interface Interceptor {
  HttpResponse intercept(Chain chain) throws IOException;

  interface Chain {
    HttpRequest request();

    HttpResponse proceed(HttpRequest request) throws IOException;
  }
}
