package net.obleza.cssroid.util;

import android.view.View;
import android.view.animation.Animation;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarAnimationListener implements Animation.AnimationListener {
    final Snackbar snackbar;

    SnackbarAnimationListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs when the 500 ms fade-out ends. The view is made GONE before the snackbar's own dismiss
        // call.
        this.snackbar.getView().setVisibility(View.GONE);
        this.snackbar.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
