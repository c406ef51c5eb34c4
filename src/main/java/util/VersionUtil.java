package util;

/**
 * Compares dotted version names ("8.0.0") part by part as numbers; a missing part counts as 0 and a
 * part that is no number as 0.
 */
public final class VersionUtil {
  private VersionUtil() {
  }

  /** Positive when other is a newer version than base, negative when older, 0 when the same. */
  public static int compare(String base, String other) {
    String[] a = base == null ? new String[0] : base.split("\\.");
    String[] b = other == null ? new String[0] : other.split("\\.");
    for (int i = 0; i < Math.max(a.length, b.length); i++) {
      int diff = Integer.compare(part(b, i), part(a, i));
      if (diff != 0) {
        return diff;
      }
    }
    return 0;
  }

  private static int part(String[] parts, int index) {
    try {
      return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
