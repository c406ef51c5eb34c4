/*
 * Wraps an okhttp3 Request that is made through the Builder, whose methods pass straight to
 * okhttp3's Request.Builder and return the same builder for chaining.
 */
package app.upload;

import okhttp3.CacheControl;
import okhttp3.Request;

/**
 * A request of HttpClient: a thin wrapper of an okhttp3 Request.
 */
public final class HttpRequest {
  /**
   * Package-private so that HttpClient can pass the okhttp3 request to the client.
   */
  final Request request;

  HttpRequest(Request request) {
    this.request = request;
  }

  public static class Builder {
    private final Request.Builder builder;

    public Builder() {
      this(new Request.Builder());
    }

    private Builder(Request.Builder builder) {
      this.builder = builder;
    }

    public Builder url(String url) {
      builder.url(url);
      return this;
    }

    public Builder tag(Object tag) {
      builder.tag(tag);
      return this;
    }

    public Builder cacheControl(CacheControl cacheControl) {
      builder.cacheControl(cacheControl);
      return this;
    }

    public Builder get() {
      builder.get();
      return this;
    }

    public Builder post(UploadBody body) {
      builder.post(body);
      return this;
    }

    public Builder addHeader(String name, String value) {
      builder.addHeader(name, value);
      return this;
    }

    public HttpRequest build() {
      // okhttp3 throws if no url was set before build.
      return new HttpRequest(builder.build());
    }
  }
}
