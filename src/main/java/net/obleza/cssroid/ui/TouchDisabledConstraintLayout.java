/*
 * A ConstraintLayout whose performClick always reports the click as handled; touch and drawing
 * behave as in ConstraintLayout.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class TouchDisabledConstraintLayout extends ConstraintLayout {
	public TouchDisabledConstraintLayout(@NonNull Context context) {
		this(context, null);
	}

	public TouchDisabledConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchDisabledConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean performClick() {
		// Any click listener still runs, but its result is discarded.
		super.performClick();
		return true;
	}
}
