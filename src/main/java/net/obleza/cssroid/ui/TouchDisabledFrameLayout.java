/*
 * A FrameLayout that is shown or hidden by switching its visibility, and whose hide runs its
 * callback at once once the view is GONE.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ハーフモーダルの背景。タップを下の画面に通さない。
 */
public final class TouchDisabledFrameLayout extends FrameLayout {
	public TouchDisabledFrameLayout(@NonNull Context context) {
		// Chains to the three-argument constructor, with default style 0.
		this(context, null);
	}

	public TouchDisabledFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchDisabledFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean performClick() {
		super.performClick();
		// Always reports the click as handled, whatever the superclass returned.
		return true;
	}

	/** ハーフモーダルを表示する。 */
	public void show() {
		setVisibility(VISIBLE);
	}

	/** ハーフモーダルを隠し、隠し終えたら onHidden を呼ぶ。 */
	public void hide(Runnable onHidden) {
		setVisibility(GONE);
		// A null callback is allowed; the view is hidden anyway.
		if (onHidden != null) {
			onHidden.run();
		}
	}
}
