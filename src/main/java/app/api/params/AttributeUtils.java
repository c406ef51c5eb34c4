/*
 * Reads typed values from XML attributes that may hold either a resource reference or a literal.
 * Each getter first asks for a resource id, using 0 to mean "not a reference". If the id is 0, it
 * parses the literal with the caller's default; otherwise it resolves the reference through
 * Resources.
 */
package app.api.params;

import android.content.res.Resources;
import android.util.AttributeSet;

/** Utility methods for working with XML attributes. */
public class AttributeUtils
{
  public static boolean getBooleanAttribute(Resources resources, AttributeSet attrs, String namespace, String key, boolean defaultValue)
  {
    final int resId = attrs.getAttributeResourceValue(namespace, key, 0);
    // A zero id means the attribute is missing or literal, so the raw value is parsed, and the
    // default applies when the attribute is missing.
    if (resId == 0) {
      return attrs.getAttributeBooleanValue(namespace, key, defaultValue);
    }
    return resources.getBoolean(resId);
  }
  
  public static int getColorAttribute(Resources resources, AttributeSet attrs, String namespace, String key, int defaultValue)
  {
    final int resId = attrs.getAttributeResourceValue(namespace, key, 0);
    if (resId == 0) {
      return attrs.getAttributeIntValue(namespace, key, defaultValue);
    }
    return resources.getColor(resId);
  }
  
  public static float getFloatAttribute(Resources resources, AttributeSet attrs, String namespace, String key, float defaultValue)
  {
    final int resId = attrs.getAttributeResourceValue(namespace, key, 0);
    if (resId == 0) {
      return attrs.getAttributeFloatValue(namespace, key, defaultValue);
    }
    // A referenced float is read as a dimension, so it comes back scaled by the display metrics,
    // unlike a literal float.
    return resources.getDimension(resId);
  }
  
  public static int getIntAttribute(Resources resources, AttributeSet attrs, String namespace, String key, int defaultValue)
  {
    final int resId = attrs.getAttributeResourceValue(namespace, key, 0);
    if (resId == 0) {
      return attrs.getAttributeIntValue(namespace, key, defaultValue);
    }
    return resources.getInteger(resId);
  }
  
  public static String getStringAttribute(Resources resources, AttributeSet attrs, String namespace, String key)
  {
    final int resId = attrs.getAttributeResourceValue(namespace, key, 0);
    if (resId == 0) {
      // There is no default here, so a missing attribute yields null.
      return attrs.getAttributeValue(namespace, key);
    }
    return resources.getString(resId);
  }
}
