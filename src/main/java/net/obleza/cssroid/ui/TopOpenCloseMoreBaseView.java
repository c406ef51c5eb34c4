/*
 * Base vertical layout that keeps the rows after the first in extraItems, filled by subclasses,
 * and shows or hides them together while relabeling a caller-supplied more button. Both toggles do
 * nothing when there are no extra rows or no button. Each toggle records the flag that isExpanded
 * reports.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;

public class TopOpenCloseMoreBaseView extends LinearLayout {

	/**
	 * Package-private so subclasses in this package can add their hidden rows directly.
	 */
	final List<View> extraItems = new ArrayList<>();
	/**
	 * Set by setListener and attached by subclasses to each row when it is bound.
	 */
	View.OnClickListener clickListener;
	private boolean expanded = false;

	public TopOpenCloseMoreBaseView(final Context context) {
		super(context);
	}

	public TopOpenCloseMoreBaseView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public TopOpenCloseMoreBaseView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

    public boolean isExpanded(){
		return expanded;
	}

	public void setListener(final View.OnClickListener onClickListener) {
		this.clickListener = onClickListener;
	}

	public void setMoreGone(TextView moreButton) {
		if (!extraItems.isEmpty() && moreButton != null) {
			for (View v : extraItems) {
				v.setVisibility(View.GONE);
			}
			moreButton.setText(getContext().getString(R.string.label_view_more));
			moreButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus_orange, 0, 0, 0);
			// setMoreGone stores true here and setMoreVisible stores false, and isExpanded returns
			// this flag.
			expanded = true;
		}
	}

	public void setMoreVisible(TextView moreButton) {
		if (!extraItems.isEmpty() && moreButton != null) {
			for (View v : extraItems) {
				v.setVisibility(View.VISIBLE);
			}
			moreButton.setText(getContext().getString(R.string.close));
			moreButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_minus_orange, 0, 0, 0);
			expanded = false;
		}
	}
}
