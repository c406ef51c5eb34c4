/*
 * Adds per-row spacing to a RecyclerView based on view type. Only rows of the item view type get
 * offsets. A row right after a header gets a narrower top gap, and the last row gets an extra
 * bottom gap. Sizes are held in dp units and passed through ViewUtils.dpToPx with the parent's
 * context when offsets are computed.
 */
package usedcar.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import net.obleza.cssroid.util.ViewUtils;

/**
 * RecyclerView の各アイテムに上部スペースを追加する ItemDecoration。
 * - 中古車アイテム: 上部 8dp
 * - ヘッダーの直後のアイテム: 上部 4dp
 * - リスト最終アイテム: 下部 24dp
 */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int headerViewType;
    private final int itemViewType;
    private final int itemTopSpacing;
    private final int lastItemBottomSpacing;
    private final int afterHeaderTopSpacing;

    // defaultsMask で指定された引数には既定値を使う
    public ItemSpacingDecoration(int headerViewType, int itemViewType, int itemTopSpacing, int lastItemBottomSpacing, int afterHeaderTopSpacing, int defaultsMask, DefaultConstructorMarker marker) {
        this(headerViewType, itemViewType,
                (defaultsMask & 4) != 0 ? 8 : itemTopSpacing,
                (defaultsMask & 8) != 0 ? 24 : lastItemBottomSpacing,
                (defaultsMask & 0x10) != 0 ? 4 : afterHeaderTopSpacing);
    }

    public ItemSpacingDecoration(int headerViewType, int itemViewType, int itemTopSpacing, int lastItemBottomSpacing, int afterHeaderTopSpacing) {
        super();
        this.headerViewType = headerViewType;
        this.itemViewType = itemViewType;
        this.itemTopSpacing = itemTopSpacing;
        this.lastItemBottomSpacing = lastItemBottomSpacing;
        this.afterHeaderTopSpacing = afterHeaderTopSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Without an adapter no view types can be read, so outRect is left as it is.
        if (adapter == null) return;

        int itemCount = adapter.getItemCount();
        int viewType = adapter.getItemViewType(position);

        Context context = parent.getContext();

        // Rows of any other type, such as headers, get no offsets from this decoration.
        if (viewType == this.itemViewType) {
            // 中古車アイテム: 上部スペースを追加
            outRect.top = ViewUtils.dpToPx(context, this.itemTopSpacing);

            // ヘッダーの直後: 上部スペースを狭くする
            if (position > 0) {
                int previousViewType = adapter.getItemViewType(position - 1);
                if (previousViewType == this.headerViewType) {
                    outRect.top = ViewUtils.dpToPx(context, this.afterHeaderTopSpacing);
                }
            }

            // 最終アイテム: 下部スペースを追加
            if (position == itemCount - 1) {
                outRect.bottom = ViewUtils.dpToPx(context, this.lastItemBottomSpacing);
            }
        }
    }
}
