/*
 * List flags that ViewFlagFactory returns when a list feature flag is in its first variant.
 */
package viewmode;

/**
 * 常に true を返す
 */
public final class EnabledListFlags implements ListViewFlags {
    @Override
    public boolean isListEnabled() {
        return true;
    }
}
