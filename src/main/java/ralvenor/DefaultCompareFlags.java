package ralvenor;

/**
 * Default implementation where all compare flags are disabled.
 */
public final class DefaultCompareFlags implements CompareFlags {
    /**
     * Returned by the provider when none of the feature-flag checks pass.
     */
    @Override
    public boolean isComparisonEnabled() {
        return false;
    }

    @Override
    public boolean isDetailAddEnabled() {
        return false;
    }

    @Override
    public boolean isAddEnabled() {
        return false;
    }
}
