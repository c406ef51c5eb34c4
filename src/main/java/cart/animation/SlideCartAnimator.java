/*
 * Cart animator used when animation is on: it reports that it animates and plays the page
 * transition's enter animation on the cart layout.
 */
package cart.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;

import net.obleza.cssroid.fragment.detail.CarDetailInquiryHalfModalParentFragment;

public final class SlideCartAnimator implements CartAnimator {

    @Override
    public boolean shouldAnimate() {
        return true;
    }

    @Override
    public void animate(@NonNull View cartLayout,
                        @NonNull CarDetailInquiryHalfModalParentFragment.PageTransition slideAnimateType,
                        @NonNull Context context) {
        // A transition flagged as not animated leaves the layout untouched, even though
        // shouldAnimate still returns true.
        if (slideAnimateType.animated) {
            cartLayout.startAnimation(AnimationUtils.loadAnimation(context, slideAnimateType.enterAnim));
        }
    }
}
