/*
 * Animates a collapsible section. Clicking the header toggles an expanded flag and icon, and a
 * background thread eases the content view's height between zero and the height it had at
 * construction over 400 ms. The thread writes each frame's height into a shared field and posts a
 * main-thread runnable that applies it as layout params. The click handler, the thread and
 * collapse() share the expanded flag and startTime, so a click mid-animation reverses direction
 * and restarts the timing inside the running thread. release() detaches the header and makes later
 * posted updates do nothing.
 */
package net.obleza.cssroid.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.obleza.cssroid.R;

public class ExpandableSection {

    private LinearLayout headerView;
    private LinearLayout contentView;
    private Thread animThread;
    private float currentHeight = 0;
    private boolean expanded = false;
    private final Handler handler;
    private final float expandedHeight;
    private final ImageView iconView;
    private int startTime;
    private final DecelerateInterpolator interpolator;

    public ExpandableSection(LinearLayout sectionHeaderView,
                             LinearLayout sectionContentView,
                             ImageView sectionIconView) {

        this.headerView = sectionHeaderView;
        this.contentView = sectionContentView;
        handler = new Handler(Looper.getMainLooper());
        // Captured once, before the height is forced to zero below, and every expansion animates
        // toward it; a view not yet laid out reports 0 here.
        expandedHeight = sectionContentView.getHeight();
        iconView = sectionIconView;
        interpolator = new DecelerateInterpolator();
        // Starts collapsed with the content at zero height.
        contentView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 0));

        sectionHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both this and the thread truncate currentTimeMillis to int the same way, so
                // their int difference still yields elapsed milliseconds across wraparound.
                startTime = (int) System.currentTimeMillis();
                if (expanded) {
                    expanded = false;
                    iconView.setBackgroundResource(R.drawable.ic_plus_gray);
                } else {
                    expanded = true;
                    iconView.setBackgroundResource(R.drawable.ic_minus_gray);
                }

                // A thread that is still running picks up the new direction and startTime on its
                // next pass, so only an idle or finished thread is replaced.
                if (animThread == null || !animThread.isAlive()) {
                    animThread = null;
                    prepareAnimation();
                    animThread.start();
                }
            }
        });
    }

    private void createAnimThread() {
        animThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass maps elapsed time to a 0..1 fraction and eases it. With expandedHeight
                // 200 at 200 ms, the fraction 0.5 becomes 0.75 under the default decelerate curve,
                // giving 150 when expanding and 50 when collapsing.
                while (400 > (int) System.currentTimeMillis()
                        - startTime) {

                    int timePast =
                            (int) System.currentTimeMillis() - startTime;
                    if (expanded) {
                        currentHeight = expandedHeight
                                * interpolator.getInterpolation((float) timePast
                                / 400);
                    } else {
                        currentHeight = expandedHeight
                                - expandedHeight
                                * interpolator.getInterpolation((float) timePast
                                / 400);
                    }

                    updateLayoutHeight();
                }
                // Snaps to the exact end height, since the last loop pass stops short of the full
                // 400 ms.
                currentHeight = expanded ? expandedHeight : 0;
                updateLayoutHeight();
            }
        });
    }

    private void postLayoutHeight() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // release() may have cleared the view before this queued update runs;
                // currentHeight is read when the runnable runs, not when it was posted.
                if (contentView == null) return;
                contentView
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, (int) currentHeight));

            }
        });

        // Pauses the animation thread about 1 ms per frame, spacing out the posts its loop queues.
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
        }
    }

    private void prepareAnimation() {
        createAnimThread();
    }

    /**
     * Collapses at once, without animation and without touching any running thread; does nothing
     * when already collapsed.
     */
    public void collapse() {
        if (!expanded) return;

        expanded = false;
        iconView.setBackgroundResource(R.drawable.ic_plus_gray);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * Detaches the click listener and drops both view references, so pending height updates are
     * skipped.
     */
    public void release() {
        if (headerView != null) {
            headerView.setOnClickListener(null);
            headerView = null;
        }
        contentView = null;
    }

    private void updateLayoutHeight() {
        postLayoutHeight();
    }

}
