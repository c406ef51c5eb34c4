/*
 * Sends GET, form, multipart and JSON requests asynchronously over an HttpClient. Each send
 * returns a new RequestTag, attached to the request so cancelRequest can find the call later.
 * Every send builds its request through buildRequest, which picks a cache policy from the
 * cacheable flag and current connectivity, and then hands it to enqueueRequest. enqueueRequest
 * reports each outcome through one Callback method. Before reporting an unsuccessful response it
 * copies that response's body into responseBody, which holds only the latest such body and is not
 * cleared on success.
 */
package app.api.core;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.api.params.Pair;
import app.upload.FormBodyBuilder;
import app.upload.HttpClient;
import app.upload.HttpRequest;
import app.upload.HttpResponse;
import app.upload.MultipartBuilder;
import app.upload.NetworkCallback;
import app.upload.UploadBody;
import okhttp3.CacheControl;
import okhttp3.MediaType;

import net.obleza.cssroid.util.NetworkUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

public class ApiClient {
  private final HttpClient client;
  private Context context;

  /**
   * Public so an error handler can parse the failing body after onResponseFailure; it is written
   * just before that callback runs.
   */
  public String responseBody;

  /**
   * enqueueRequest routes each outcome here: a transport failure to onRequestFailure, a response
   * whose isSuccessful() is false to onResponseFailure, and any other response to onResponse.
   */
  public interface Callback {
    void onRequestFailure(HttpRequest httpRequest, Throwable e);
    void onResponseFailure(HttpResponse httpResponse, Throwable e);
    void onResponse(HttpResponse httpResponse);
  }

  public ApiClient(Context context) {
    this.context = context;
    this.client = HttpClientFactory.getSharedClient(context);
  }

  public ApiClient(Context context, HttpClient client) {
    this.context = context;
    this.client = client;
  }

  private void enqueueRequest(final HttpRequest request, final Callback callback) {
    client.newCall(request).enqueue(new NetworkCallback() {
      @Override
      public void onResponse(HttpResponse response) throws UnsupportedEncodingException {
        if (response.isSuccessful()) {
          callback.onResponse(response);
        } else {
          // Read before the callback so both the exception message and responseBody carry the
          // server's text, e.g. "Failed : not successful, status : 404, body : ..." for a 404.
          responseBody = response.body().string();
          callback.onResponseFailure(response, new IOException("Failed : not successful, status : " + response.code() + ", body : " + responseBody));
        }
      }

      @Override
      public void onFailure(HttpRequest failedRequest, IOException e) {
        callback.onRequestFailure(failedRequest, e);
      }
    });
  }

  public void cancelRequest(final RequestTag tag) {
    Executor executor = client.dispatcher().executorService();
    // On the main thread the cancel is handed to the dispatcher's executor instead of running
    // inline; on any other thread it runs directly.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      client.cancel(tag);
    } else {

      executor.execute(new Runnable() {
        @Override
        public void run() {
          client.cancel(tag);
        }
      });
    }
  }

  public RequestTag get(String url, Callback callback, boolean cacheable) {
    RequestTag tag = new RequestTag(url);
    HttpRequest.Builder builder = buildRequest(url, tag, cacheable);
    builder.get();
    HttpRequest request = builder.build();
    enqueueRequest(request, callback);

    return tag;
  }

  public RequestTag getWithHeaders(String url, Callback callback, boolean cacheable, List<Pair<String, String>> headers) {
    RequestTag tag = new RequestTag(url);
    HttpRequest.Builder builder = buildRequest(url, tag, cacheable);
    builder.get();
    for (Pair<String, String> header : headers) {
      builder.addHeader(header.key, header.value);
    }

    HttpRequest request = builder.build();
    enqueueRequest(request, callback);

    return tag;
  }

  public RequestTag postForm(String url, List<Pair<String, String>> params, Callback callback, boolean cacheable) {
    RequestTag tag = new RequestTag(url);

    FormBodyBuilder formBuilder = new FormBodyBuilder();
    // Pairs become form fields in list order via getKeyString and getValueString; a null list
    // throws before anything is sent.
    for (Pair<String, String> param : params) {
      formBuilder.add(param.getKeyString(), param.getValueString());
    }
    UploadBody formBody = formBuilder.build();

    HttpRequest.Builder builder = buildRequest(url, tag, cacheable);
    builder.post(formBody);
    HttpRequest request = builder.build();
    enqueueRequest(request, callback);

    return tag;
  }

  /**
   * String fields are added before file parts, and each file is sent under its own name with media
   * type image/jpg whatever its contents. Multipart posts are never cacheable, so buildRequest
   * gets false.
   */
  public RequestTag postMultipart(String url, List<Pair<String, File>> binaryParams, List<Pair<String, String>> stringParams, Callback callback) {
    RequestTag tag = new RequestTag(url);

    MultipartBuilder builder = new MultipartBuilder();
    builder.setType(MultipartBuilder.FORM);

    for (Pair<String, String> param : stringParams) {
      builder.addFormDataPart(param.getKeyString(), param.getValueString());
    }

    for (Pair<String, File> param : binaryParams) {
      File file = param.value;
      builder.addFormDataPart(param.getKeyString(), file.getName(),
          UploadBody.createFromFile(MediaType.parse("image/jpg"), file));
    }

    UploadBody body = builder.build();
    HttpRequest.Builder requestBuilder = buildRequest(url, tag, false);
    requestBuilder.post(body);
    HttpRequest request = requestBuilder.build();

    enqueueRequest(request, callback);

    return tag;
  }

  /**
   * mehod is the body's media type, not an HTTP verb, and the request is always a POST with the
   * given headers. Parameters become one flat JSON object: e.g. ("ids", "[1,2]") and ("name", "a")
   * give {"ids":[1,2],"name":"a"}.
   */
  public RequestTag postJson(String url, String mehod, List<Pair<String, String>> stringParams, List<Pair<String, String>> headers, Callback callback, boolean cacheable) {
    RequestTag tag = new RequestTag(url);

    JsonObject jsonObject = new JsonObject();

    for (Pair<String, String> param : stringParams) {
      // Values written as a JSON array are added as parsed JSON, all others as plain properties
      if (param.value.startsWith("[") && param.value.endsWith("]")) {
        Gson serializer = new Gson();
        // A bracketed value that is not valid JSON makes fromJson throw, and the exception leaves
        // postJson before anything is enqueued.
        JsonElement json = serializer.fromJson(param.value, JsonElement.class);
        jsonObject.add(param.key, json);
      } else {
        jsonObject.addProperty(param.key, param.value);
      }
    }

    UploadBody body = UploadBody.createFromString(MediaType.parse(mehod), jsonObject.toString());

    HttpRequest.Builder requestBuilder = buildRequest(url, tag, cacheable);
    requestBuilder.post(body);
    for (Pair<String, String> header : headers) {
      requestBuilder.addHeader(header.key, header.value);
    }
    HttpRequest request = requestBuilder.build();

    enqueueRequest(request, callback);

    return tag;
  }

  /**
   * Chooses one of three cache modes. Cacheable and online accepts cached entries up to the max
   * age; cacheable and offline adds only-if-cached so only the cache may answer; not cacheable
   * sends no-cache. getCacheMaxAgeSeconds is 3600, so the int cast loses nothing.
   */
  public HttpRequest.Builder buildRequest(String url, RequestTag tag, boolean cacheable) {
    HttpRequest.Builder builder = new HttpRequest.Builder()
                                          .url(url)
                                          .tag(tag);

    if (cacheable) {
      if (NetworkUtils.isNetworkAvailable(context)) {
      builder.cacheControl(new CacheControl.Builder()
                                           .maxAge((int) HttpClientFactory.getCacheMaxAgeSeconds(), TimeUnit.SECONDS)
                                           .build());
      } else {
        builder.cacheControl(new CacheControl.Builder()
            .onlyIfCached()
            .maxAge((int) HttpClientFactory.getCacheMaxAgeSeconds(), TimeUnit.SECONDS)
            .build());
      }
    } else {
      builder.cacheControl(new CacheControl.Builder()
          .noCache()
          .build());
    }

    return builder;
  }
}
