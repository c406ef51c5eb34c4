/*
 * Collects form fields in an okhttp3 FormBody builder and returns the built body as an UploadBody;
 * the static wrap adapter is also used by MultipartBuilder.
 */
package app.upload;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okio.BufferedSink;

/**
 * Builds an application/x-www-form-urlencoded body in the order the fields are added.
 */
public final class FormBodyBuilder {
  private final FormBody.Builder builder = new FormBody.Builder();

  public FormBodyBuilder add(String name, String value) {
    builder.add(name, value);
    return this;
  }

  public UploadBody build() {
    return wrap(builder.build());
  }

  /**
   * Every UploadBody call is delegated to the wrapped okhttp3 body.
   */
  static UploadBody wrap(okhttp3.RequestBody body) {
    return new UploadBody() {
      @Override
      public MediaType contentType() {
        return body.contentType();
      }

      @Override
      public long contentLength() {
        try {
          return body.contentLength();
        } catch (IOException e) {
          // A failure to compute the length is reported as -1, which okhttp3 treats as an unknown
          // length.
          return -1;
        }
      }

      @Override
      public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
      }
    };
  }
}
