/*
 * Top flags that ViewFlagFactory returns when neither the first nor the second variant of the top
 * or top recommend flag is active.
 */
package viewmode;

/**
 * どちらのフラグも false を返す
 */
public final class DisabledTopFlags implements TopViewFlags {
    @Override
    public boolean isPrimary() {
        return false;
    }

    @Override
    public boolean isSecondary() {
        return false;
    }
}
