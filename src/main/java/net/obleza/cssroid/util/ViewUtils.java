package net.obleza.cssroid.util;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import net.obleza.cssroid.R;

/**
 * View関連のヘルパーメソッド群。
 *
 * <h2>主な提供機能</h2>
 * <ul>
 *   <li>座標・レイアウト操作（マージン、高さ、パディング）</li>
 *   <li>ビジビリティ操作（表示・非表示）</li>
 *   <li>画面サイズ計算</li>
 *   <li>ビューの重なり・可視範囲の判定</li>
 *   <li>背景への無効状態色の適用</li>
 *   <li>ViewPager2 タッチ遮断の回避</li>
 * </ul>
 */
public class ViewUtils {

    /** 次の onGlobalLayout で一度だけ listener を呼び出し、その後登録を解除する。 */
    public static void runOnceOnGlobalLayout(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // The wrapper removes itself after delegating, so each call runs the listener at most
        // once; calling this twice registers two separate wrappers.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener runs before the wrapper is removed, so an exception thrown
                        // here leaves the wrapper registered.
                        listener.onGlobalLayout();
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * The view's drawing rect is in its own coordinates, including its scroll offset, and is
     * translated into group's coordinates. The view must be a descendant of group.
     */
    public static Rect getRectInGroup(ViewGroup group, View view) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        group.offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }

    /**
     * Rounds to the nearest pixel. For example, 1.5 dp at density 2.625 gives 3.9375, which
     * becomes 4 px.
     */
    private static int dpToPxFloat(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Truncates instead of rounding, so the result can be one pixel smaller than dpToPxFloat. For
     * example, 3 dp at density 2.625 gives 7.875, which is 7 px here and 8 px there.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    // =========================================================================
    // UI / 座標ヘルパー
    // =========================================================================

    /**
     * 親を遡り、親の親が ViewPager2 である親に対してタッチイベントの横取りを禁止する。
     */
    public static void requestDisallowInterceptForViewPager(View view) {
        // Walks up until the grandparent is a ViewPager2, then disallows interception on
        // ViewPager2's direct child. The default ViewGroup implementation passes the request on to
        // ViewPager2 as well. If a non-ViewGroup parent is reached first, nothing happens.
        ViewParent parent = view.getParent();
        if (parent.getParent() instanceof ViewPager2) {
            parent.requestDisallowInterceptTouchEvent(true);
        } else if (parent instanceof ViewGroup) {
            requestDisallowInterceptForViewPager((View) parent);
        }
    }

    // =========================================================================
    // 画面サイズ計算
    // =========================================================================

    /** View.generateViewId のラッパー。 */
    public static int createViewId() {
        return View.generateViewId();
    }

    /**
     * 画面幅から固定幅分を引いた利用可能幅を返す。
     *
     * @param context     コンテキスト
     * @param rightWidthDp 画面幅から差し引く固定幅（dp）
     * @return 利用可能幅（px、0以上）
     */
    public static int getAvailableWidth(Context context, int rightWidthDp) {
        // widthPixels follows the current orientation. Example: a 1080 px screen at density 3
        // minus 208 dp (624 px) leaves 456 px.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, screenWidth - ViewUtils.dpToPxFloat(context, rightWidthDp));
    }

    /**
     * 画面幅から 208dp を引いた幅を、128dp 以上 166dp 以下に収めて返す。
     *
     * @return 計算した幅（px）
     */
    public static int getClampedPanelWidth(Context context) {
        // Example at density 2 with a 480 px screen: 480 − 416 = 64 px, raised to the 128 dp
        // minimum, so 256 px. At density 3 with 1080 px: 456 px, which is within 384..498 and
        // stays unchanged.
        int availableWidth = getAvailableWidth(context, 208);
        int maxWidth = dpToPxFloat(context, 166);
        return Math.min(Math.max(availableWidth, dpToPxFloat(context, 128)), maxWidth);
    }

    // =========================================================================
    // ビューの位置判定
    // =========================================================================

    /**
     * Y 座標が指定 View の可視範囲内にあるかを返す。
     *
     * @param view 判定対象の View（null の場合は false）
     * @param y    判定する Y 座標（px、画面上端基準）
     * @return View が表示中かつ {@code top <= y <= bottom} のとき true
     */
    private static boolean isYWithinVisibleRect(View view, int y) {
        // Both ends are inclusive, so a y equal to rect.bottom, which Rect treats as exclusive,
        // still counts as inside.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Rect rect = new Rect();
            return view.getGlobalVisibleRect(rect) && rect.top <= y && y <= rect.bottom;
        }
        return false;
    }

    /**
     * 指定した矩形が View の可視範囲と縦方向に重なっているかを返す。
     *
     * @param view 判定対象の View（null の場合は false）
     * @param rect 重なり判定に使う画面座標矩形
     * @return View が表示中かつ縦方向に重なるとき true
     */
    private static boolean isOverlappingVertically(View view, Rect rect) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Rect rect1 = new Rect();
            // The comparisons are strict, so rects that only touch (bottom == top) do not overlap.
            // Horizontal position is ignored.
            return view.getGlobalVisibleRect(rect1)
                    && rect.bottom > rect1.top
                    && rect.top < rect1.bottom;
        }
        return false;
    }

    /**
     * View の下端まで表示されているかを返す。
     *
     * @param view 判定対象の View（null の場合は false）
     * @return View が表示中かつ可視範囲の下端が高さ以上のとき true
     */
    public static boolean isFullyVisibleVertically(View view) {
        if (view == null) return false;
        Rect rect = new Rect();
        // The local visible rect is in the view's own coordinates, so bottom >= height means the
        // bottom edge is not clipped. The top may still be clipped.
        return view.getLocalVisibleRect(rect) && view.isShown() && rect.bottom >= view.getHeight();
    }

    /**
     * {@code targetView} の下端が {@code scrollView} の範囲内にあり、かつ {@code coveredView} に隠れていないかを返す。
     *
     * @param scrollView     対象のスクロールビュー
     * @param targetView     判定対象の View
     * @param coveredView    targetView の上に重なる可能性のある View（null の場合は重なりなしとみなす）
     * @return 範囲内かつ重なりなしのとき true
     */
    public static boolean isInScrollAndNotCovered(
            ScrollView scrollView, View targetView, View coveredView) {
        int[] scrollLocation = new int[2];
        scrollView.getLocationInWindow(scrollLocation);
        Rect scrollHitRect = new Rect(scrollLocation[0], scrollLocation[1],
                scrollLocation[0] + scrollView.getWidth(), scrollLocation[1] + scrollView.getHeight());
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        int top = location[1];
        int bottom = top + targetView.getHeight();
        // Only the bottom edge is tested; the top of targetView may be scrolled out and the check
        // still passes.
        boolean inScroll = bottom >= scrollHitRect.top && bottom <= scrollHitRect.bottom;
        Rect targetRect = new Rect(location[0], top, location[0] + targetView.getWidth(), bottom);
        // Only vertical overlap counts; a coveredView beside the target still makes it covered.
        boolean covered = isOverlappingVertically(coveredView, targetRect);
        return inScroll && !covered;
    }

    /**
     * {@code view} が画面上に表示されており、その上端が {@code coveredView} に隠れていないかを返す。
     *
     * @param view        判定対象の View
     * @param coveredView view の上に重なる可能性のある View（null の場合は重なりなしとみなす）
     * @return view の可視範囲が高さを持ち、上端が coveredView の可視範囲外のとき true
     */
    public static boolean isTopEdgeUncovered(View view, View coveredView) {
        Rect rect = new Rect();
        // A zero-height visible rect counts as not shown.
        if (view != null && view.getGlobalVisibleRect(rect) && view.isShown()
                && rect.bottom - rect.top > 0) {
            // Only the top edge y is tested; coveredView may hide the rest of the view.
            return !isYWithinVisibleRect(coveredView, rect.top);
        }
        return false;
    }

    /**
     * {@code scrollView} のヒットレクトを使って {@code child} の getLocalVisibleRect の結果を返す。
     * child が null の場合は false を返す。
     *
     * @param scrollView 対象のスクロールビュー
     * @param child      判定対象の View（null の場合は false）
     * @return child が可視のとき true
     */
    public static boolean isLocalVisibleInScroll(ScrollView scrollView, View child) {
        if (child == null) return false;
        Rect scrollHitRect = new Rect();
        scrollView.getHitRect(scrollHitRect);
        return child.getLocalVisibleRect(scrollHitRect);
    }

    /**
     * {@code view} が完全に表示されており、かつ {@code coveredView} に隠れていないかを返す。
     *
     * @param view        判定対象の View
     * @param coveredView view の上に重なる可能性のある View（null の場合は重なりなしとみなす）
     * @return view の高さ全体が可視かつ coveredView に縦方向に重なっていないとき true
     */
    public static boolean isFullyVisibleNotCovered(View view, View coveredView) {
        Rect rect = new Rect();
        // The visible height must equal the full height, so any clipping fails. Any vertical
        // overlap with coveredView also fails.
        return view.getGlobalVisibleRect(rect)
                && view.isShown()
                && rect.bottom - rect.top >= view.getHeight()
                && !isOverlappingVertically(coveredView, rect);
    }

    /**
     * {@code view} の可視範囲から {@code coveredView} と重なる下側を除いても、表示領域が残っているかを返す。
     *
     * @param view        判定対象の View
     * @param coveredView view の上に重なる可能性のある View（null の場合は重なりなしとみなす）
     * @return view が表示中かつ残りの可視範囲が高さを持つとき true
     */
    public static boolean hasVisibleArea(View view, View coveredView) {
        if (view != null && view.isShown()) {
            Rect rect = new Rect();
            if (view.getGlobalVisibleRect(rect)) {
                Rect rect1 = new Rect();
                if (coveredView != null && coveredView.getGlobalVisibleRect(rect1)) {
                    // The overlap cuts the visible rect at coveredView's top. Example: view
                    // 100..400 with coveredView 300..500 becomes 100..300, height 200, so true. If
                    // coveredView starts above the view (50..500), bottom becomes 50, height is
                    // negative, so false.
                    if (rect.bottom > rect1.top && rect.top < rect1.bottom) {
                        rect.bottom = rect1.top;
                    }
                }
                return rect.height() > 0;
            }
        }
        return false;
    }

    // =========================================================================
    // View 操作
    // =========================================================================

    /**
     * タグで指定した View を {@code container} から削除する。該当 View がなければ何もしない。
     *
     * @param container 検索対象の親 ViewGroup
     * @param viewTag   削除したい View に設定されているタグ
     */
    public static void removeViewByTag(ViewGroup container, String viewTag) {
        // Only the first view found with the tag is removed.
        View view = container.findViewWithTag(viewTag);
        if (view != null) {
            container.removeView(view);
        }
    }

    /**
     * MarginLayoutParams を取得して bottomMargin を dp で設定する。
     *
     * @param view       対象 View
     * @param marginInPx dp 値
     */
    public static void setBottomMarginDp(View view, int marginInPx) {
        // Throws ClassCastException unless the layout params are MarginLayoutParams.
        // setLayoutParams is needed to trigger a relayout.
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.bottomMargin = ViewUtils.dpToPx(view.getContext(), marginInPx);
        view.setLayoutParams(lp);
    }

    /**
     * View の背景に disabled 色を適用する。
     *
     * @param context Android Context
     * @param view    対象 View
     */
    public static void applyDisabledOverlay(Context context, View view) {
        // The view must have a background. Both branches apply the same color with SRC_OVER; on
        // API 29+ the BlendMode form replaces the deprecated PorterDuff overload.
        Drawable background = view.getBackground();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            background.setColorFilter(
                    ColorFilters.createBlendModeFilter(
                            ContextCompat.getColor(context, R.color.alpha_disabled),
                            BlendMode.SRC_OVER));
        } else {
            background.setColorFilter(
                    ContextCompat.getColor(context, R.color.alpha_disabled),
                    PorterDuff.Mode.SRC_OVER);
        }
    }

    /**
     * ボタンの有効・無効を設定する。無効のボタンには disabled 色を重ねる。
     */
    public static void setupButton(View button, boolean enabled) {
        button.setEnabled(enabled);
        if (!enabled) {
            applyDisabledOverlay(button.getContext(), button);
        } else if (button.getBackground() != null) {
            button.getBackground().clearColorFilter();
        }
    }

    /**
     * MarginLayoutParams を取得して marginEnd を dp で設定する。
     *
     * @param view       対象 View
     * @param marginInPx dp 値
     */
    public static void setEndMarginDp(View view, int marginInPx) {
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMarginEnd(dpToPx(view.getContext(), marginInPx));
        view.setLayoutParams(lp);
    }

    /**
     * dp 値で左右の水平パディングを一括設定する。
     *
     * @param view  対象 View
     * @param startInPx 左パディングの dp 値
     * @param endInPx   右パディングの dp 値
     */
    public static void setHorizontalPaddingDp(View view, int startInPx, int endInPx) {
        // setPadding takes left and right, so the values are not mirrored in right-to-left
        // layouts. Top and bottom padding are kept.
        view.setPadding(dpToPx(view.getContext(), startInPx), view.getPaddingTop(),
                dpToPx(view.getContext(), endInPx), view.getPaddingBottom());
    }

    /**
     * View の高さ（px）を設定する。
     *
     * @param view   対象 View
     * @param heightPx ピクセル値
     */
    public static void setLayoutHeight(View view, int heightPx) {
        // heightPx is applied without conversion; MATCH_PARENT and WRAP_CONTENT are also accepted.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = heightPx;
        view.setLayoutParams(lp);
    }

    /**
     * {@code visible} が true なら VISIBLE、false なら GONE に設定する。
     *
     * @param view    対象 View
     * @param visible true → VISIBLE、false → GONE
     */
    public static void setVisibleOrGone(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
