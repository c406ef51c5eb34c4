/*
 * A FeatureFlag whose isEnabled always returns true; the constructor only rejects a null context
 * and keeps nothing.
 */
package app.feature;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * 機能有効化フラグ.
 */
public final class EnabledFeatureFlag implements FeatureFlag {

    public EnabledFeatureFlag(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
