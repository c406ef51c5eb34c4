/*
 * Declares only the three view constructors, so it inherits the base class's extra-row list, click
 * listener field and show/hide toggling unchanged.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;

public class TopFavoritesView extends TopOpenCloseMoreBaseView {

	public TopFavoritesView(final Context context) {
		super(context);
	}

	public TopFavoritesView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public TopFavoritesView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

}
