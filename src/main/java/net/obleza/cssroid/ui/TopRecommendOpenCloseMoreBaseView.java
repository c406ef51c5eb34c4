/*
 * Animates the height of an expandable container so extra content can be shown or hidden under a
 * button whose trailing icon switches between plus and minus. Subclasses assign moreContainer and
 * the click listener, and moreContainer must be set before any open or close call passes its
 * guards. Collapsing measures the full height and animates down to zero. Expanding waits for a
 * pre-draw pass, measures, and animates up from zero. Both end at WRAP_CONTENT.
 */
package net.obleza.cssroid.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obleza.cssroid.R;

/**
 * 「もっと見る」の表示範囲のアニメーション表示対応
 */
public class TopRecommendOpenCloseMoreBaseView extends LinearLayout {
	private boolean collapsed = false;
	View moreContainer;
	View.OnClickListener clickListener;

	public TopRecommendOpenCloseMoreBaseView(Context context) { super(context); }
	public TopRecommendOpenCloseMoreBaseView(Context context, AttributeSet attrs) { super(context, attrs); }
	public TopRecommendOpenCloseMoreBaseView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	public boolean isCollapsed() {
		return collapsed;
	}

	public void setListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * 「もっと見る」の表示範囲を閉じる
	 */
	public void setMoreGone(TextView moreButton) {
		if(getChildCount() == 0 || moreButton == null) {
			return;
		}
		moreContainer.setVisibility(View.GONE);
		moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_plus_light_gray, 0);
		collapsed = true;
	}

	public void setMoreGoneAnimation(TextView moreButton) {
		if(getChildCount() == 0 || moreButton == null || moreContainer.getVisibility() == View.GONE) {
			return;
		}
		// Measuring at the current width with an unspecified height yields the content's full
		// natural height, which becomes the start value; each frame of the 300 ms animator then
		// writes the height in pixels.
		moreContainer.measure(View.MeasureSpec.makeMeasureSpec(moreContainer.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		ValueAnimator anim = ValueAnimator.ofInt(moreContainer.getMeasuredHeight(), 0);
		anim.setDuration(300);
		anim.addUpdateListener(animation -> {
			ViewGroup.LayoutParams lp = moreContainer.getLayoutParams();
			int value = (Integer) animation.getAnimatedValue();
			lp.height = value;
			moreContainer.requestLayout();
		});
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				moreContainer.setVisibility(View.GONE);
				// Restores WRAP_CONTENT after hiding, so the next expand measures the content
				// rather than keeping a height of zero.
				moreContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				moreContainer.requestLayout();
			}
		});
		anim.start();
		moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_plus_light_gray, 0);
		collapsed = true;
	}

	/**
	 * 「表示する」
	 */
	public void setMoreVisibleAnimation(TextView moreButton) {
		if(getChildCount() == 0 || moreButton == null) {
			return;
		}
		if(moreContainer.getVisibility() == View.VISIBLE) {
			return;
		}
		// Becomes visible at zero height first, so it takes part in layout and gets a width
		// without flashing at full size.
		moreContainer.setVisibility(View.VISIBLE);
		moreContainer.getLayoutParams().height = 0;
		moreContainer.requestLayout();
		moreContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removing itself first makes the listener run only once; returning true lets the
				// frame draw.
				moreContainer.getViewTreeObserver().removeOnPreDrawListener(this);
				moreContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				moreContainer.requestLayout();

				// The laid-out width with an unspecified height gives the full content height, for
				// example 0 to 480 px. The height is reset to zero before animating so no frame
				// shows the container fully open.
				moreContainer.measure(View.MeasureSpec.makeMeasureSpec(moreContainer.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				int[] values = new int[]{0, moreContainer.getMeasuredHeight()};
				moreContainer.getLayoutParams().height = 0;
				moreContainer.requestLayout();

				ValueAnimator anim = ValueAnimator.ofInt(values);
				anim.setDuration(300);
				anim.addUpdateListener(animation -> {
					ViewGroup.LayoutParams lp = moreContainer.getLayoutParams();
					int value = (Integer) animation.getAnimatedValue();
					lp.height = value;
					moreContainer.requestLayout();
				});
				anim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						moreContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
						moreContainer.requestLayout();
					}
				});
				anim.start();
				moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_light_gray, 0);
				// collapsed turns false only here, so isCollapsed still returns true between the
				// call and the next pre-draw pass.
				collapsed = false;
				return true;
			}
		});
	}
}
