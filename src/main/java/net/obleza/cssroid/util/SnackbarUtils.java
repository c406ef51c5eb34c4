/*
 * Shows a snackbar that fades in over 500 ms, stays for 4500 ms and then fades out over 500 ms
 * before it is dismissed, about 5 seconds in all. The snackbar is made with indefinite length, so
 * only the delayed fade-out ends it. When that fade finishes, SnackbarAnimationListener hides the
 * view and dismisses the snackbar. show forwards to the single SnackbarPresenter held in
 * Companion.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import net.obleza.cssroid.R;

public final class SnackbarUtils {
    public static final SnackbarPresenter Companion;

    static {
        Companion = new SnackbarPresenter();
    }

    public static final class SnackbarPresenter {
        private SnackbarPresenter() {
            super();
        }

        private final void fadeIn(View view) {
            Animation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(500L);
            // setFillAfter keeps the animation's final alpha after it ends, so the view stays
            // fully visible after the fade-in and transparent after the fade-out until it is
            // hidden.
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }

        private final void fadeOutAndDismiss(Snackbar snackbar) {
            Animation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(500L);
            animation.setFillAfter(true);
            animation.setAnimationListener(new SnackbarAnimationListener(snackbar));
            snackbar.getView().startAnimation(animation);
        }

        private static final void dismissSnackbar(Snackbar snackbar) {
            // This goes through Companion because fadeOutAndDismiss is an instance method and this
            // helper is static.
            SnackbarUtils.Companion.fadeOutAndDismiss(snackbar);
        }

        public final void showMessage(Context context, View view, String message) {
            // LENGTH_INDEFINITE keeps the snackbar until the delayed fade-out below closes it.
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                    .setTextColor(ContextCompat.getColor(context, R.color.white)).setAnimationMode(Snackbar.ANIMATION_MODE_FADE);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            // 14sp text. The padding values below are in pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            snackbar.getView().setBackground(ContextCompat.getDrawable(context, R.drawable.shape_inquiry_info_delete_snackbar));
            snackbar.getView().setPadding(16, 16, 16, 16);
            this.fadeIn(snackbar.getView());
            // 一定時間表示後にフェードアウトして閉じる
            snackbar.getView().postDelayed(() -> dismissSnackbar(snackbar), 4500L);
            snackbar.show();
        }
    }

    public static final void show(Context context, View view, String message) {
        Companion.showMessage(context, view, message);
    }
}
