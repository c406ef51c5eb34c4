/*
 * Feeds a list of used-car entries into a RecyclerView page by page and sets the view's height to
 * the full height of its content. setUsedcarList keeps at most 60 entries (20 initial plus two
 * loads of 20) and shows the first 20. The footer's button calls loadNextPage to append up to 20
 * more until every kept entry is shown. After each change, updateListHeight sums the row heights
 * into an explicit layout height. After the next layout it measures again and enlarges the height
 * if the rows grew. The adapter and footer are built in the constructor, which every other method
 * relies on.
 */
package net.obleza.cssroid.fragment.top;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.top.TopRecommendActivity;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.util.ListUtils;
import net.obleza.cssroid.util.ViewUtils;
import net.obleza.cssroid.util.DateUtils;

import kotlin.jvm.internal.Ref;

import app.carlist6.CarListAdapter;

public final class RecommendListManager {
	/**
	 * 初期表示件数
	 */
	private static final int INITIAL_DISPLAY_COUNT = 20;
	/**
	 * さらに表示による追加件数
	 */
	private static final int LOAD_MORE_COUNT = 20;
	/**
	 * 最大表示件数
	 */
	private static final int MAX_TOTAL_COUNT = INITIAL_DISPLAY_COUNT + LOAD_MORE_COUNT * 2;
	/**
	 * 微調整用
	 */
	private static final int FIX_HEIGHT_DP = 2;

	private final Context context;
	private RecyclerView recyclerView;
	private View footerView;
	/**
	 * Every kept entry, including the ones not yet handed to the adapter.
	 */
	private List<Usedcar4ListDto> items;
	private CarListAdapter adapter;
	/**
	 * Number of entries handed to the adapter so far; it never exceeds items.size().
	 */
	private int visibleCount;
	private final RecommendListListener listener;
	private LinearLayoutManager layoutManager;

	public interface OnDrawCompleteListener {
		void onDrawComplete();
	}

	public RecommendListManager(
			final Context context,
			final RecyclerView recyclerView,
			final RecommendListListener listener) {
		this.context = context;
		this.recyclerView = recyclerView;
		this.listener = listener;

		this.items = new ArrayList<>();
		setupRecyclerView();
	}

	/**
	 * Resets both the kept list and the adapter, and removes the footer, so the next
	 * setUsedcarList starts from zero.
	 */
	public void clear() {
		this.items.clear();
		if (this.adapter != null) {
			this.adapter.clearItems();
		}
		this.visibleCount = 0;
		hideFooter();
	}

	public void setUsedcarList(UsedcarListDto usedcarListDto, List<FavoriteDto> favoriteList, OnDrawCompleteListener completeDrawListListener) {
		recyclerView.setVisibility(View.VISIBLE);

		this.items.clear();
		// For example, 75 entries are cut to 60; 20 are shown, and two footer clicks reach 60.
		this.items.addAll(CollectionsKt.take(usedcarListDto.getUsedcarList(), MAX_TOTAL_COUNT));
		this.visibleCount = Math.min(INITIAL_DISPLAY_COUNT, this.items.size());

		adapter.clearItems();
		adapter.addAll(CollectionsKt.take(this.items, visibleCount));
		adapter.setTelMode(DateUtils.formatResponseTime(context, usedcarListDto.getResponseTime()));
		adapter.setFavorites(favoriteList);

		updateFooterVisibility();
		// Passing null makes updateListHeight bind and measure every row itself, because no
		// measured heights exist yet for the new data.
		adapter.notifyDataSetChanged();
		updateListHeight(recyclerView, null);

		if (context instanceof TopRecommendActivity) {
			((TopRecommendActivity) context).vosCode();
		}

		// 引数に渡されたリスナー処理を実行
		// おすすめ画面の描画完了処理
		if (recyclerView != null) {
			// Queued on the view's message queue, so the callback runs after this call returns.
			// completeDrawListListener must not be null.
			recyclerView.post(() -> completeDrawListListener.onDrawComplete());
		}
	}

	private void setupRecyclerView() {
		adapter = new CarListAdapter(context, listener);
		layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		createFooter();
	}

	private void updateFooterVisibility() {
		// The footer stays only while kept entries remain beyond visibleCount.
		if (items.size() > visibleCount) {
			showFooter();
		} else {
			hideFooter();
		}
	}

	private void showFooter() {
		adapter.setFooterView(footerView);
	}

	private void hideFooter() {
		adapter.setFooterView(null);
	}

	private void createFooter() {
		View footerView = LayoutInflater.from(context).inflate(R.layout.top_recommend_list_footer, recyclerView, false);
		footerView.findViewById(R.id.view_more_recommend).setOnClickListener(view -> loadNextPage());
		this.footerView = footerView;
	}

	private void loadNextPage() {
		// currentSize counts the entries already in the adapter, so only the new range is
		// appended. With 45 kept and 20 shown, the first click adds 20..39 and the second adds
		// 40..44.
		int currentSize = adapter.getDataSize();
		visibleCount = Math.min(visibleCount + LOAD_MORE_COUNT, items.size());

		adapter.addAll(ListUtils.safeSubList(items, currentSize, visibleCount));
		updateFooterVisibility();

		// Heights are read before notifyDataSetChanged, while the current holders still carry
		// their measured rows; those rows are then reused instead of being rebound.
		Map<Integer, Integer> itemHeights = collectItemHeights(recyclerView);
		adapter.notifyDataSetChanged();
		updateListHeight(recyclerView, itemHeights);

		if (listener != null) {
			listener.onListUpdated();
		}
	}

	/**
	 * 一覧項目の高さを計算
	 */
	private Map<Integer, Integer> collectItemHeights(RecyclerView recyclerView) {
		// Only positions that currently have a view holder are recorded, so rows without a holder
		// are absent from the map; the footer is skipped.
		Map<Integer, Integer> heights = new LinkedHashMap<>();
		RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
		if (adapter == null) {
			return heights;
		}

		int totalCount = adapter.getItemCount();
		for (int position = 0; position < totalCount; position++) {

			if (((CarListAdapter) adapter).isFooterPosition(position)) {
				continue;
			}

			RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
			if (holder != null && holder.itemView != null) {
				heights.put(position, holder.itemView.getMeasuredHeight());
			}
		}

		return heights;
	}

	/**
	 * 一覧の高さを更新
	 */
	private void updateListHeight(RecyclerView recyclerView, Map<Integer, Integer> itemHeights) {
		RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
		if (adapter == null) {
			return;
		}

		int adapterCount = adapter.getItemCount();
		// Mutable holders let the posted lambda read totals that were computed in the loop.
		Ref.IntRef totalHeight = new Ref.IntRef();
		Ref.IntRef footerHeight = new Ref.IntRef();
		// One scratch holder is created and rebound at each position that has no known height, so
		// measuring adds no extra views.
		RecyclerView.ViewHolder cachedHolder = null;

		for (int position = 0; position < adapterCount; position++) {
			CarListAdapter carListAdapter = (CarListAdapter) adapter;

			if (carListAdapter.isFooterPosition(position)) {
				int measuredFooterHeight = measureHeight(footerView, recyclerView.getWidth());
				footerHeight.element = measuredFooterHeight;
				totalHeight.element += measuredFooterHeight;
				continue;
			}

			if (itemHeights != null && itemHeights.get(position) != null) {
				totalHeight.element += itemHeights.get(position);
				continue;
			}

			if (cachedHolder == null) {
				cachedHolder = carListAdapter.createViewHolder(recyclerView, carListAdapter.getItemViewType(position));
			}
			carListAdapter.onBindViewHolder(cachedHolder, position);
			totalHeight.element += measureHeight(cachedHolder.itemView, recyclerView.getWidth());
		}

		// The explicit height makes the RecyclerView lay out every row at once instead of only the
		// ones that fit.
		ViewUtils.setLayoutHeight(recyclerView, totalHeight.element);
		recyclerView.requestLayout();

		// 高さセット後に再計測し、足りなければ高さを補正する
		Runnable completionCallback = () -> {
			Map<Integer, Integer> updatedItemHeights = collectItemHeights(recyclerView);
			int updatedRecyclerHeight = CollectionsKt.sumOfInt(updatedItemHeights.values()) + footerHeight.element;
			int fixHeightPx = ViewUtils.dpToPx(context, RecommendListManager.FIX_HEIGHT_DP);

			// The height is only ever raised, and only by more than FIX_HEIGHT_DP. For example,
			// with an estimate of 1000 px and a 6 px allowance, a re-measured 1005 keeps 1000,
			// while 1010 sets 1010.
			if ((totalHeight.element + fixHeightPx) < updatedRecyclerHeight) {
				ViewUtils.setLayoutHeight(recyclerView, updatedRecyclerHeight);
				recyclerView.requestLayout();
			}
		};

		recyclerView.post(completionCallback);
	}

	/**
	 * The exact width and unspecified height give the view's natural height at the list width; a
	 * null view counts as 0.
	 */
	private int measureHeight(View view, int width) {
		if (view != null) {
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		}
		return view != null ? view.getMeasuredHeight() : 0;
	}

	public void updateFavorites(List<FavoriteDto> favoriteList) {
		this.adapter.setFavorites(favoriteList);
		// While hidden, the favorites are only stored and take effect at the next bind.
		if (recyclerView.getVisibility() == View.VISIBLE) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 一覧の追加表示を通知するリスナー
	 */
	public interface OnListUpdatedListener {
		void onListUpdated();
	}

	/**
	 * We use this listener to receive the click event of an item in the list.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position, Usedcar4ListDto usedcarListDto, View view);
	}

	/**
	 * We use this listener to receive the events that call action on Usedcar4ListDto item
	 */
	public interface OnItemActionListener {
		void onItemAction(View view, int actionCode, Usedcar4ListDto usedcarListDto);

		void onFavoriteAdd(int position, Usedcar4ListDto usedcarListDto);

		void onFavoriteRemove(int position, Usedcar4ListDto usedcarListDto);
	}

	/**
	 * Listener combination
	 */
	public interface RecommendListListener extends OnListUpdatedListener, OnItemClickListener, OnItemActionListener {
	}

	public static final RecommendListCompanion companion = new RecommendListCompanion();

	public static final class RecommendListCompanion {
		private RecommendListCompanion() {
		}
	}
}
