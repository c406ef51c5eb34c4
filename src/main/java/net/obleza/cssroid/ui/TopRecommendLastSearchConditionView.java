/*
 * Fills a vertical list of recent search conditions. The newest condition is bound into a fixed
 * item inside a separate header view, and up to four more are inflated as rows of this view. Each
 * row carries its condition as its tag and forwards taps to the listener held by the base class.
 * The header's expandable container becomes the base class's moreContainer and is hidden whenever
 * a non-empty list is bound.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.util.ViewUtils;

/**
 * 最後の検索条件表示エリア
 */
public class TopRecommendLastSearchConditionView extends TopRecommendOpenCloseMoreBaseView {
	public TopRecommendLastSearchConditionView(Context context) { super(context); }
	public TopRecommendLastSearchConditionView(Context context, AttributeSet attrs) { super(context, attrs); }
	public TopRecommendLastSearchConditionView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	/**
	 * Tag and listener are set even when dto is null, leaving the label unchanged, so setListener
	 * must run before the list is built.
	 */
	private void bindHistoryItem(FilterConditionDto dto, View itemRootView) {
		itemRootView.setTag(dto);
		itemRootView.setOnClickListener(clickListener);
		TextView textView = itemRootView.findViewById(R.id.top_top_last_history_text_view);
		if(dto != null && textView != null) {
			textView.setText(dto.toWord(getContext()));
		}
	}

	/**
	 * 最後の検索条件の一覧を構築する
	 */
	public void setupLastSearchList(@NonNull Context context, List<FilterConditionDto> items, @NonNull View headerView) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		View topItem = headerView.findViewById(R.id.top_last_history_item);
		View viewMoreContainer = headerView.findViewById(R.id.view_more_history_container);
		moreContainer = headerView.findViewById(R.id.top_history_list_container);

		// 複数の子ビューへのタッチイベントの分割を無効にする
		setMotionEventSplittingEnabled(false);

		if(items != null && !items.isEmpty()) {
			final int MAX = 5;
			// Caps rows at five in total: with 8 items maxItems is 5, item 0 goes to the header
			// and items 1 to 4 become child rows.
			int maxItems = items.size() < MAX? items.size(): MAX;
			bindHistoryItem(items.get(0), topItem);
			ViewUtils.setVisibleOrGone(viewMoreContainer, maxItems > 1);
			removeAllViews();
			for(int i = 1; i < maxItems; i++) {
				// 子ビューが無限に増え続けないように制約をかけておく
				if(getChildCount() == maxItems) {
					return;
				}
				FilterConditionDto dto = items.get(i);
				View v = inflater.inflate(R.layout.top_top_recommend_search_history_item, this, false);
				bindHistoryItem(dto, v);
				addView(v);
				// Hides the separator on the last row only, so with maxItems 5 the rows for i = 1
				// to 3 show it and i = 4 does not.
				ViewUtils.setVisibleOrGone(v.findViewById(R.id.history_item_separater), i < (maxItems - 1));
			}
			moreContainer.setVisibility(View.GONE);
		}
	}

    public boolean containsChild(@NonNull View target) {
        return indexOfChild(target) != -1;
    }
}
