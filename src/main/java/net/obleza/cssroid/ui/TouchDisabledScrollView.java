/*
 * A ScrollView whose performClick runs any click listener but returns true whether or not one was
 * set.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public final class TouchDisabledScrollView extends ScrollView {
	public TouchDisabledScrollView(Context context) {
		this(context, null);
	}

	public TouchDisabledScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchDisabledScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean performClick() {
		super.performClick();
		return true;
	}
}
