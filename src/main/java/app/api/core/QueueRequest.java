/*
 * Adds the optional RequestChainer that QueueTask uses to rewrite the following request from this
 * one's result.
 */
package app.api.core;

public class QueueRequest<T> extends BaseRequest<T> {
  private QueueTask.RequestChainer transformer;

  public QueueTask.RequestChainer getTransformer() {
    return transformer;
  }

  public void setTransformer(QueueTask.RequestChainer transformer) {
    this.transformer = transformer;
  }
}
