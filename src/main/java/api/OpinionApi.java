package api;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import config.SdsConfig;
import http.HttpClient;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * The support SDK server's feedback API: one stored feedback a call.
 */
public final class OpinionApi {
  /** Posts the form to {SdsConfig.url}/opinion with the query parameters in the URL. */
  public Response request(Map<String, String> query, Map<String, String> form) throws IOException {
    FormBody.Builder body = new FormBody.Builder();
    for (Map.Entry<String, String> entry : form.entrySet()) {
      body.add(entry.getKey(), entry.getValue());
    }
    return HttpClient.execute(HttpClient.buildRequest(SdsConfig.url, "/opinion", query, null, HttpClient.HttpMethod.POST, body.build()));
  }

  /** {@link #request} with no query parameters when bit 1 of mask is set. */
  public static Response request$default(OpinionApi api, Map<String, String> query, Map<String, String> form, int mask, Object marker) throws IOException {
    return api.request((mask & 1) != 0 ? Collections.<String, String>emptyMap() : query, form);
  }
}
