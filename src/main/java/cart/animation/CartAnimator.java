package cart.animation;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import net.obleza.cssroid.fragment.detail.CarDetailInquiryHalfModalParentFragment;

/**
 * Implementations decide whether the cart view animates when shown. animate may do nothing.
 */
public interface CartAnimator {
    boolean shouldAnimate();

    /**
     * Callers that only ask whether the cart is on read it here.
     */
    default boolean isEnabled() {
        return shouldAnimate();
    }

    void animate(@NonNull View cartLayout,
                 @NonNull CarDetailInquiryHalfModalParentFragment.PageTransition slideAnimateType,
                 @NonNull Context context);
}
