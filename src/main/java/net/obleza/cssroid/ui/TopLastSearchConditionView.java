/*
 * Lists up to five last-search conditions vertically, showing the first row and giving the rest to
 * the base class's extraItems for toggling. Row clicks go through dispatchItemClick to this
 * class's own OnItemClickListener. That field is read at click time, so the listener can be set
 * before or after setConditions.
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

public class TopLastSearchConditionView extends TopOpenCloseMoreBaseView {

	private OnItemClickListener listener;

	public TopLastSearchConditionView(final Context context) {
		super(context);
	}

	public TopLastSearchConditionView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public TopLastSearchConditionView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	private void dispatchItemClick(final View view) {
		if (listener != null) {
			listener.onItemClick(view);
		}
	}

	private void bindItem(final FilterConditionDto item, final View v) {
		v.setTag(item);
		v.setOnClickListener(this::dispatchItemClick);
		final TextView textView = (TextView) v.findViewById(R.id.top_top_last_history_text_view);
		if (item != null && textView != null) {
			textView.setText(item.toWord(getContext()));
		}
	}

	public void setConditions(final Context context, final List<FilterConditionDto> history) {
		setOrientation(VERTICAL);
		final LayoutInflater inflater = LayoutInflater.from(context);
		setMotionEventSplittingEnabled(false);
		if (history == null || history.isEmpty()) {
			// With no history a row is inflated and bound with null, but it is not added, so the
			// view ends with no children.
			bindItem(null, inflater.inflate(R.layout.top_top_last_search_history_item, this, false));
			return;
		}

		// Existing children count toward the limit of five, because the check uses getChildCount.
		final int threshold = history.size() < 5 ? history.size() : 5;
		for (final FilterConditionDto item : history) {
			if (getChildCount() == threshold) {
				break;
			}
			final View convertView = inflater.inflate(R.layout.top_top_last_search_history_item, this, false);
			bindItem(item, convertView);
			if (getChildCount() > 0) {
				convertView.setVisibility(View.GONE);
				extraItems.add(convertView);
			}
			addView(convertView);
		}
	}

	/**
	 * Overloads the base class's setListener; the rows of this class do not use the base
	 * clickListener.
	 */
	public void setListener(final OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view);
	}
}
