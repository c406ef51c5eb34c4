package net.obleza.cssroid.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import net.obleza.cssroid.R;

/**
 * View Animation utilities
 */
public class ViewAnimations {

    /**
     * Animate the height of a view from one value to another.
     *
     * @param view      target view
     * @param fromPx    initial height in pixels
     * @param toPx      final height in pixels
     * @param durationMs animation duration in milliseconds
     * @param onEnd     callback to run when animation ends (nullable)
     */
    public static void animateHeight(final View view,
                                     int fromPx,
                                     int toPx,
                                     long durationMs,
                                     @Nullable final Runnable onEnd) {
        // Both heights are pixels. The animated value is written straight into the view's own
        // LayoutParams, so the parent must honour an explicit height.
        ValueAnimator animator = ValueAnimator.ofInt(fromPx, toPx);
        animator.setDuration(durationMs);
        animator.addUpdateListener(valueAnimator -> {
            // This edits the existing params in place, so the view must already have LayoutParams
            // (getLayoutParams is null before any are set).
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = (int) valueAnimator.getAnimatedValue();
            // Changing lp.height does not trigger a layout pass, so one is requested on every
            // frame for the new height to show.
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after a cancel, so onEnd runs on cancel
                // too.
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    /**
     * Fades in the view
     *
     * @param view     View to fade in
     * @param duration animation duration in msec
     */
    public static void fadeIn(final View view, int duration) {
        // Skipped when the view is already VISIBLE or running another view animation, so repeated
        // calls do not restart the fade.
        if (view.getVisibility() != View.VISIBLE && view.getAnimation() == null) {
            Animation animation = new AlphaAnimation(0, 1);
            animation.setDuration(duration);
            // Sets the final visibility once the animation duration has passed
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing first makes getAnimation() null again, so the next fadeIn/fadeOut
                    // guard lets a call through.
                    view.clearAnimation();
                    view.setVisibility(View.VISIBLE);
                }
            }, animation.getDuration());
            view.startAnimation(animation);
        }
    }

    /**
     * Fade in the view with alpha animation.
     *
     * @param view     View to fade in
     * @param duration animation duration in msec
     */
    public static void fadeInAlpha(final View view, int duration, AnimatorListenerAdapter listener) {
        // The early return needs both conditions. A VISIBLE view at partial alpha is restarted
        // from 0.
        if (view.getVisibility() == View.VISIBLE && view.getAlpha() == 1.0f) {
            // Nothing to do when the view is already visible
            return;
        }
        // Alpha goes to 0 before VISIBLE so the view does not appear at full opacity for a frame.
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(valueAnimator -> view.setAlpha((float) valueAnimator.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
            }
        });
        // Added after the internal listener, so the caller is notified after visibility has been
        // set.
        if (listener != null) {
            animator.addListener(listener);
        }
        // When duration is 0 or less, end() jumps straight to alpha 1. Update and end listeners
        // still fire, so the caller's listener runs either way.
        if (duration > 0) {
            animator.setDuration(duration);
            animator.start();
        } else {
            animator.end();
        }
    }

    /**
     * Fades out the view
     *
     * @param view     View to fade out
     * @param duration animation duration in msec
     */
    public static void fadeOut(final View view, int duration) {
        // Mirrors fadeIn: nothing happens if the view is already GONE or has a view animation
        // attached.
        if (view.getVisibility() != View.GONE && view.getAnimation() == null) {
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(duration);
            // Sets the final visibility once the animation duration has passed
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.clearAnimation();
                    view.setVisibility(View.GONE);
                }
            }, animation.getDuration());
            view.startAnimation(animation);
        }
    }

    /**
     * Fade out the view with alpha animation.
     *
     * @param view     View to fade out
     * @param duration animation duration in msec
     */
    public static void fadeOutAlpha(final View view, int duration, AnimatorListenerAdapter listener) {
        // A GONE view still at alpha 1 passes this check. The fade runs unseen and the view ends
        // GONE at alpha 0.
        if (view.getVisibility() == View.GONE && view.getAlpha() == 0.0f) {
            // Nothing to do when the view is already gone
            return;
        }
        // The fade always restarts from opaque, even if a previous fade was midway.
        view.setAlpha(1.0f);
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(valueAnimator -> {
            view.setAlpha((float) valueAnimator.getAnimatedValue());
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        // When duration is 0 or less, end() applies alpha 0 and GONE at once and still fires the
        // caller's listener.
        if (duration > 0) {
            animator.setDuration(duration);
            animator.start();
        } else {
            animator.end();
        }
    }

    /**
     * Slides out the view from top to bottom (using slide_out_down anim)
     *
     * @param view     View to slide out
     * @param duration animation duration in msec
     */
    public static void slideOutDown(final View view, int duration, final Runnable onEnd) {
        if (view.getVisibility() != View.GONE && view.getAnimation() == null) {
            Context context = view.getContext();
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_down);
            // This duration overrides the one declared in the slide_out_down resource.
            animation.setDuration(duration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                // Makes onEnd and the visibility change run at most once per animation, even if
                // the end callback arrives more than once.
                private boolean ended = false;

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!ended) {
                        ended = true;
                        view.clearAnimation();
                        view.setVisibility(View.GONE);
                        if (null != onEnd) {
                            onEnd.run();
                        }
                    }
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * Slides in the view from bottom to top (using slide_in_up anim)
     *
     * @param view     View to slide in
     * @param duration animation duration in ms sec
     */
    public static void slideInUp(final View view, int duration, final Runnable onEnd) {
        if (view.getVisibility() != View.VISIBLE && view.getAnimation() == null) {
            Context context = view.getContext();
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
            animation.setDuration(duration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                private boolean ended = false;

                @Override
                public void onAnimationStart(Animation animation) {
                    // VISIBLE is set only when the animation starts, so the view is not drawn
                    // before the slide begins.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!ended) {
                        ended = true;
                        view.clearAnimation();
                        view.setVisibility(View.VISIBLE);
                        if (null != onEnd) {
                            onEnd.run();
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * Fade out animation for view. And change visibility to GONE.
     *
     * @param view     View to fade out
     * @param duration animation duration in ms sec
     */
    public static void fadeOutAndHide(final View view, int duration) {
        // Unlike fadeOut, GONE is applied from the animation's end callback rather than a timer. A
        // view that already has an animation is left untouched.
        if (view.getVisibility() != View.GONE) {
            if (view.getAnimation() == null) {
                Animation animation = new AlphaAnimation(1, 0);
                animation.setDuration(duration);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.clearAnimation();
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(animation);
            }
        }
    }
}
