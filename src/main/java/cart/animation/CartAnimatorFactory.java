/*
 * Chooses the cart animator for a context: a sliding one when the DETAIL_ADD_CART feature flag
 * reports enabled, otherwise one that does nothing.
 */
package cart.animation;

import android.content.Context;

import androidx.annotation.NonNull;

import feature.FeatureFlag;

public final class CartAnimatorFactory {
    public static final CartAnimatorFactory INSTANCE = new CartAnimatorFactory();

    private CartAnimatorFactory() {}

    @NonNull
    public static CartAnimator create(@NonNull Context context) {
        // The flag is read on every call, and no animator is cached.
        return FeatureFlag.DETAIL_ADD_CART.isEnabled(context)
                ? new SlideCartAnimator()
                : new NoAnimationCartAnimator();
    }
}
