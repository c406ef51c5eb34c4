package http;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDKs' blocking HTTP calls (push registration, support SDK), run from their workers over one
 * shared okhttp3 client.
 */
public final class HttpClient {
    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private HttpClient() {
    }

    /**
     * The request for endpoint + path (one slash between them) with the query parameters and
     * headers given; null when the endpoint is no http(s) URL.
     */
    public static Request buildRequest(String endpoint, String path, Map<String, String> query,
            Map<String, String> headers, HttpMethod method, RequestBody body) {
        String base = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
        HttpUrl url = HttpUrl.parse(base + (path.startsWith("/") ? path : "/" + path));
        if (url == null) {
            return null;
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder.method(method.name(), method == HttpMethod.GET ? null : body).build();
    }

    public static Response execute(Request request) throws IOException {
        return CLIENT.newCall(request).execute();
    }
}
