/*
 * Supplies horizontal item offsets for a RecyclerView. The first item gets startMargin on its
 * left. The last item gets startMargin on its right, and every other item gets endMargin on its
 * right. The nested factory reads both values, in pixels, from dimension resources.
 */
package net.obleza.cssroid.fragment.top;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.obleza.cssroid.R;

public final class MarginItemDecoration extends RecyclerView.ItemDecoration {

	private final int startMargin;
	private final int endMargin;

	public MarginItemDecoration(int startMargin, int endMargin) {
		this.startMargin = startMargin;
		this.endMargin = endMargin;
	}

	/**
	 * アイテムのマージンを計算 最後のアイテムだけ右側に開始マージンを設定する
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		int pos = parent.getChildAdapterPosition(view);
		// Views that have no adapter position yet, or no longer have one, keep the offsets that
		// super left in outRect.
		if (pos == RecyclerView.NO_POSITION) {
			return;
		}

		// This is the item count, not an index. The else-if pre-decrements it so that pos is
		// compared with count - 1; with 5 items, position 4 gets startMargin on its right.
		int lastIndex = state.getItemCount();
		// A single item is first and last, so it gets startMargin on both sides.
		if (pos == 0) {
			outRect.left = startMargin;
			outRect.right = (lastIndex == 1) ? startMargin : endMargin;
		} else if (lastIndex > 0 && pos == --lastIndex) {
			outRect.right = startMargin;
		} else {
			outRect.right = endMargin;
		}
	}

	// region クラス生成用のファクトリ

	public static final MarginItemDecorationFactory factory = new MarginItemDecorationFactory();

	public static final class MarginItemDecorationFactory {
		private MarginItemDecorationFactory() {
		}

		public MarginItemDecoration create(final Context context) {
			// margin_s becomes the outer edge margin and margin_l the gap after each other item.
			int startMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_s);
			int endMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_l);

			return new MarginItemDecoration(startMargin, endMargin);
		}
	}

	// endregion
}
