package app.api.params;

import java.util.Collection;
import java.util.Iterator;

public class StringUtils
{
  @Deprecated
  public static final boolean isEmpty(CharSequence cs) {
    return cs == null || cs.length() == 0;
  }

  public static boolean isNotEmpty(CharSequence cs) {
    return !isEmpty(cs);
  }

  public static String defaultIfEmpty(String str, String defaultStr) {
    return isEmpty(str) ? defaultStr : str;
  }

  /**
   * <p>Checks if a CharSequence is whitespace, empty ("") or null.</p>
   *
   * <pre>
   * StringUtils.isBlank(null)      = true
   * StringUtils.isBlank("")        = true
   * StringUtils.isBlank(" ")       = true
   * StringUtils.isBlank("bob")     = false
   * StringUtils.isBlank("  bob  ") = false
   * </pre>
   *
   * @param cs  the CharSequence to check, may be null
   * @return <code>true</code> if the CharSequence is null, empty or whitespace
   */
  public static boolean isBlank(final CharSequence cs) {
    int strLen;
    if (cs == null || (strLen = cs.length()) == 0) {
      return true;
    }
    for (int i = 0; i < strLen; i++) {
      if (Character.isWhitespace(cs.charAt(i)) == false) {
        return false;
      }
    }
    return true;
  }

  public static boolean isNotBlank(final CharSequence cs) {
    return !isBlank(cs);
  }

  public static String joinCollection(Collection<?> collection, String separator) {
    return (collection == null ? null : joinIterator(collection.iterator(), separator));
  }

  public static String joinIterator(Iterator<?> iterator, String separator) {
    if (iterator == null) return null;
    if (!iterator.hasNext()) return "";

    Object first = iterator.next();
    if (!iterator.hasNext()) {
      /*
       * Optimization for when there's only one object in the iterator. we don't
       * want to create a StringBuilder for a single item that's a String.
       */
      return first == null ? "" : first.toString();
    }

    StringBuilder sb = new StringBuilder(256); // StringBuilder is faster than StringBuffer - it's not synchronised
    if (first != null) sb.append(first);

    while (iterator.hasNext()) {
      if (separator != null) sb.append(separator);
      Object obj = iterator.next();
      if (obj != null) sb.append(obj);
    }
    return sb.toString();
  }

  public static String joinArray(Object[] array, String separator) {
    return (null == array ? null : joinArrayRange(array, separator, 0, array.length));    
  }

  public static String joinArrayRange(Object[] array, String separator, int first, int end) {
    if (array == null) return null;
    if (separator == null) separator = "";
    int n = end - first;
    if (n <= 0) return "";

    Object e = array[first];
    int approxElemLageth = e == null ? 16 : e.toString().length();
    int bufferCapacity = n * (separator.length() + approxElemLageth);
    StringBuilder sb = new StringBuilder(bufferCapacity);
    for (int i = first; i < end; i++) {
      if (i > first) sb.append(separator);
      e = array[i];
      if (e != null) sb.append(e);
    }
    return sb.toString();
  }

  /**
   * Normalises whitespace in a string. Runs of two or more whitespace
   * characters are replaced by a single blank, and any leading or trailing
   * whitespace is trimmed.
   * 
   * @param s string to normalise, may be null
   * @return Normalised string
   */
  public static String normalizeSpaces(String s)
  {
    if (s == null) return s;
    s = s.replaceAll("\\s{2,}", " ").trim();
    return s;
  }
}
