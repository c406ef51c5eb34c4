/*
 * Holds what the tasks need to send one request: URL, method, query or form parameters, headers,
 * response parser, the tag ApiClient returned and a cancel flag. Defaults are a cacheable GET with
 * an empty header list and null parameters.
 */
package app.api.core;

import java.util.ArrayList;
import java.util.List;

import app.api.params.Pair;

public class BaseRequest<T> {
  /**
   * Never null, since setHeaders ignores null, so it can be iterated directly when headers are
   * sent.
   */
  protected List<Pair<String, String>> headers = new ArrayList<>();
  protected List<Pair<String, String>> queryParams;
  protected String url;
  protected RequestTag tag;
  protected BaseTask.ResponseParser<T> parser;
  /**
   * Set by a task's cancel and read in its callbacks to turn a late result into a cancel.
   */
  protected boolean canceled = false;
  protected boolean cacheable = true;
  protected String method = "GET";

  public List<Pair<String, String>> getHeaders() {
    return headers;
  }

  public String getMethod() {
    return method;
  }

  public List<Pair<String, String>> getQueryParams() {
    return queryParams;
  }

  public BaseTask.ResponseParser<T> getParser() {
    return parser;
  }

  public RequestTag getTag() {
    return tag;
  }

  public String getUrl() {
    return url;
  }

  public boolean isCacheable() {
    return cacheable;
  }

  public boolean isCanceled() {
    return canceled;
  }

  public void setCacheable(boolean cacheable) {
    this.cacheable = cacheable;
  }

  public void setCanceled(boolean canceled) {
    this.canceled = canceled;
  }

  public void setHeaders(List<Pair<String, String>> headers) {
    if (headers != null) {
      this.headers = headers;
    }
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public void setQueryParams(List<Pair<String, String>> queryParams) {
    this.queryParams = queryParams;
  }

  public void setParser(BaseTask.ResponseParser<T> parser) {
    this.parser = parser;
  }

  public void setTag(RequestTag tag) {
    this.tag = tag;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
