/*
 * List flags that ViewFlagFactory returns whenever a list feature flag is not in its first
 * variant.
 */
package viewmode;

/**
 * 常に false を返す
 */
public final class DisabledListFlags implements ListViewFlags {
    @Override
    public boolean isListEnabled() {
        return false;
    }
}
