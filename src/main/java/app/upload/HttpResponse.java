package app.upload;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.Response;

/**
 * A response of HttpClient: a thin wrapper of an okhttp3 Response.
 */
public final class HttpResponse {
  final Response response;

  HttpResponse(Response response) {
    this.response = response;
  }

  public int code() {
    return response.code();
  }

  public boolean isSuccessful() {
    return response.isSuccessful();
  }

  public HttpRequest request() {
    return new HttpRequest(response.request());
  }

  public Body body() {
    return new Body();
  }

  public Builder newBuilder() {
    return new Builder(response.newBuilder());
  }

  /** The response body, read once as text. A read failure is thrown as UncheckedIOException. */
  public final class Body {
    public String string() {
      try {
        return response.body().string();
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  public static final class Builder {
    private final Response.Builder builder;

    Builder(Response.Builder builder) {
      this.builder = builder;
    }

    public Builder header(String name, String value) {
      builder.header(name, value);
      return this;
    }

    public HttpResponse build() {
      return new HttpResponse(builder.build());
    }
  }
}
