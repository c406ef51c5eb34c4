/*
 * A FeatureFlag whose isEnabled always returns false; the constructor only rejects a null context
 * and keeps nothing.
 */
package app.feature;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * 機能無効化フラグ.
 */
public final class DisabledFeatureFlag implements FeatureFlag {
    public DisabledFeatureFlag(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }
    @Override
    public boolean isEnabled() {
        return false;
    }
}
