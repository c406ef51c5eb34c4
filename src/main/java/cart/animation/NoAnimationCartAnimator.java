/*
 * Cart animator used when animation is off: it reports that it does not animate and ignores every
 * animate call, so callers can invoke it unconditionally.
 */
package cart.animation;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import net.obleza.cssroid.fragment.detail.CarDetailInquiryHalfModalParentFragment;

public final class NoAnimationCartAnimator implements CartAnimator {

    @Override
    public boolean shouldAnimate() {
        // This also makes the inherited isEnabled return false.
        return false;
    }

    @Override
    public void animate(@NonNull View cartLayout,
                        @NonNull CarDetailInquiryHalfModalParentFragment.PageTransition slideAnimateType,
                        @NonNull Context context) {
        // No-op
    }
}
