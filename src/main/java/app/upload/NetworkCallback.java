package app.upload;

import java.io.IOException;

/**
 * Receives the outcome of an enqueued HttpClient call on a network thread.
 */
public interface NetworkCallback {
  void onFailure(HttpRequest request, IOException e);

  void onResponse(HttpResponse response) throws IOException;
}
