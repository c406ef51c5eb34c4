/*
 * Top flags that ViewFlagFactory returns for the second variant of the top and top recommend
 * flags.
 */
package viewmode;

/**
 * どちらのフラグも true を返す
 */
public final class FullTopFlags implements TopViewFlags {
    @Override
    public boolean isPrimary() {
        return true;
    }

    @Override
    public boolean isSecondary() {
        return true;
    }
}
