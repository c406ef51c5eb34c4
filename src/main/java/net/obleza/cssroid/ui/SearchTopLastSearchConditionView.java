/*
 * Fills a vertical list with up to five rows for saved search conditions, showing the first and
 * putting the rest in extraItems so the base class can show or hide them. Each row is tagged with
 * its FilterConditionDto and gets the base class's clickListener. The open and closed heights are
 * derived from the first row's height.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;

public class SearchTopLastSearchConditionView extends TopOpenCloseMoreBaseView {

	public SearchTopLastSearchConditionView(final Context context) {
		super(context);
	}

	public SearchTopLastSearchConditionView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchTopLastSearchConditionView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	private void bindItem(final FilterConditionDto item, final View v) {
		v.setTag(item);
		// The listener is copied when the row is bound, so setListener must run before
		// setConditions.
		v.setOnClickListener(clickListener);
		final TextView textView = (TextView) v.findViewById(R.id.last_history_text_view);
		if (item != null && textView != null) {
			textView.setText(item.toWord(getContext()));
		}
	}

	public void setConditions(final Context context, final List<FilterConditionDto> history) {
		setOrientation(VERTICAL);
		final LayoutInflater inflater = LayoutInflater.from(context);
		setMotionEventSplittingEnabled(false);
		if (history == null || history.isEmpty()) {
			return;
		}

		// The limit is checked against getChildCount, so children already present count toward the
		// five; with eight conditions, rows are added until there are five children.
		final int threshold = history.size() < 5 ? history.size() : 5;
		for (final FilterConditionDto item : history) {
			if (getChildCount() == threshold) {
				return;
			}
			final View convertView = inflater.inflate(R.layout.search_top_search_history_item, this, false);
			bindItem(item, convertView);
			// Only the first row added stays visible; later rows start GONE.
			if (getChildCount() > 0) {
				convertView.setVisibility(View.GONE);
				extraItems.add(convertView);
			}
			addView(convertView);
		}
	}

	public int getCloseHeight() {
		// Assumes every row is as tall as the first, and getChildAt(0) is null with no rows; for
		// example height 300, a 60 px row and 4 extras give 60 closed and 540 open.
		return getHeight() - getChildAt(0).getHeight() * extraItems.size();
	}

	public int getOpenHeight() {
		return getHeight() + getChildAt(0).getHeight() * extraItems.size();
	}

}
