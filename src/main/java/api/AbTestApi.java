package api;

import java.io.IOException;
import java.util.Map;

import config.SdsConfig;
import http.HttpClient;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * The support SDK server's A/B test API: the running tests go in the form, the check times in the query.
 */
public final class AbTestApi {
  /** Posts the form to {SdsConfig.url}/abtest with the query parameters in the URL. */
  public Response request(Map<String, String> query, Map<String, String> form) throws IOException {
    FormBody.Builder body = new FormBody.Builder();
    for (Map.Entry<String, String> entry : form.entrySet()) {
      body.add(entry.getKey(), entry.getValue());
    }
    return HttpClient.execute(HttpClient.buildRequest(SdsConfig.url, "/abtest", query, null, HttpClient.HttpMethod.POST, body.build()));
  }
}
