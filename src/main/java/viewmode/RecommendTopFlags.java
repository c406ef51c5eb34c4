/*
 * Top flags that ViewFlagFactory returns for the first variant of the top and top recommend flags.
 */
package viewmode;

/**
 * isSecondary のみ true を返す
 */
public final class RecommendTopFlags implements TopViewFlags {
    @Override
    public boolean isPrimary() {
        return false;
    }

    @Override
    public boolean isSecondary() {
        return true;
    }
}
