/*
 * Exposes a private static flag through isEnabled, false by default.
 */
package app.api.params;

public class Settings
{
  private static boolean enabled;

  public static boolean isEnabled() {
    return enabled;
  }
}
