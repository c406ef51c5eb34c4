/*
 * A single-method contract reporting whether one feature is switched on.
 */
package app.feature;

/**
 * 機能の有効・無効を返すフラグ.
 */
public interface FeatureFlag {
    boolean isEnabled();
}
