/*
 * A thin wrapper over okhttp3's MultipartBody.Builder; the built body is adapted to UploadBody
 * through FormBodyBuilder.wrap.
 */
package app.upload;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * Builds a multipart body; parts keep the order they are added in.
 */
public final class MultipartBuilder {
  public static final MediaType FORM = MultipartBody.FORM;

  private final MultipartBody.Builder builder = new MultipartBody.Builder();

  public MultipartBuilder setType(MediaType type) {
    // okhttp3 defaults to multipart/mixed, so FORM must be set here for form uploads.
    builder.setType(type);
    return this;
  }

  public MultipartBuilder addFormDataPart(String name, String value) {
    builder.addFormDataPart(name, value);
    return this;
  }

  public MultipartBuilder addFormDataPart(String name, String filename, UploadBody body) {
    builder.addFormDataPart(name, filename, body);
    return this;
  }

  /**
   * okhttp3 refuses to build a multipart body with no parts.
   */
  public UploadBody build() {
    return FormBodyBuilder.wrap(builder.build());
  }
}
