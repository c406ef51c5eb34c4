package api;

import java.io.IOException;
import java.util.Map;

import config.SdsConfig;
import http.HttpClient;
import okhttp3.Response;

/**
 * The support SDK server's application API: the app's released versions and its notices.
 */
public final class ApplicationApi {
  /** Gets {SdsConfig.url}/application with the query parameters. */
  public Response request(Map<String, String> query) throws IOException {
    return HttpClient.execute(HttpClient.buildRequest(SdsConfig.url, "/application", query, null, HttpClient.HttpMethod.GET, null));
  }
}
