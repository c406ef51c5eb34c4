/*
 * Identity-compared handle, one per sent call, that ApiClient.cancelRequest passes to the client.
 */
package app.api.core;

public class RequestTag {
  private String url;
  private long createdAt;

  public RequestTag(String url) {
    this.url = url;
    createdAt = System.currentTimeMillis();
  }
}
