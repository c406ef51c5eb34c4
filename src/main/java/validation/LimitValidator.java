package validation;

/**
 * Limits on counts of the support SDK's data.
 */
public final class LimitValidator {
  private LimitValidator() {
  }

  /** True when a count is given and is above the limit. */
  public static boolean exceeds(Integer count, int limit) {
    return count != null && count > limit;
  }
}
