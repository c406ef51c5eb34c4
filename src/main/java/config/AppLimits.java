package config;

/**
 * Fixed limits of the search conditions.
 */
public final class AppLimits {
    /** The oldest model year offered and searched; older bounds are cleared or shown as no limit. */
    public static final int MIN_YEAR = 1990;

    private AppLimits() {
    }
}
