/*
 * One finished queue step: raw body, parsed value and the request that produced it; only the value
 * is readable.
 */
package app.api.core;

public class QueueResult {
  private String body;
  private Object value;
  private QueueRequest<?> request;

  public Object getValue() {
    return value;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public void setRequest(QueueRequest<?> request) {
    this.request = request;
  }
}
