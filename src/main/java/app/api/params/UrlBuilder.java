/*
 * Appends URL-encoded query parameters to a base URL, picking '?' or '&' as the separator and
 * wrapping encoding failures in R2SystemException.
 */
package app.api.params;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import calvizo.core.exception.R2SystemException;

public class UrlBuilder
{
  public static QueryBuilder create(String baseUrl, String encoding)
  {
    return new QueryBuilder(baseUrl, encoding);
  }
  
  public static class QueryBuilder
  {
    private final StringBuilder buffer;
    private final String charset;
    private boolean firstParam;

    public QueryBuilder(String baseUrl, String charset)
    {
      this.buffer = new StringBuilder(baseUrl.length()+100);
      this.buffer.append(baseUrl);
      this.charset = charset;
      // A base URL that already contains '?' continues with '&'. For example, 'a?x=1' plus (y, 2)
      // gives 'a?x=1&y=2', while 'a' gives 'a?y=2'.
      this.firstParam = baseUrl.indexOf('?') < 0;
    }
    
    public QueryBuilder appendParam(String paramName, String value) throws R2SystemException
    {
      try {
        if (firstParam) {
          buffer.append('?');
          // Name and value are encoded separately, so an '=' or '&' inside them cannot break the
          // pair.
          buffer.append(URLEncoder.encode(paramName, charset)).append('=').append(URLEncoder.encode(value, charset));
          firstParam = false;
        } else {
          buffer.append('&');
          buffer.append(URLEncoder.encode(paramName, charset)).append('=').append(URLEncoder.encode(value, charset));
        }
      } catch (UnsupportedEncodingException e) {
        throw new R2SystemException("Unsupported encoding: " + charset, e);
      }      
      return this;
    }
    
    public String build()
    {
      return buffer.toString();
    }
  }
}
