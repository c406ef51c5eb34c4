/*
 * Picks a FeatureFlag implementation from the current state of
 * feature.FeatureFlag.LIST_ADD_CSNINTEIBUTTON for a given context. The static create delegates to
 * one shared Factory, which rejects a null context and builds a new flag object on each call.
 */
package app.feature;

import android.content.Context;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FeatureFlags {

    public static final Factory factory = new Factory(null);

    /**
     * 現在の設定に応じたフラグを返す.
     */
    public static FeatureFlag create(Context context) {
        return factory.create(context);
    }

    public static final class Factory {

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() { }

        public final FeatureFlag create(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The setting is read once per call, so the returned object keeps that value even if
            // the setting later changes.
            if (feature.FeatureFlag.LIST_ADD_CSNINTEIBUTTON.isEnabled(context)) {
                return new EnabledFeatureFlag(context);
            } else {
                return new DisabledFeatureFlag(context);
            }
        }
    }
}
