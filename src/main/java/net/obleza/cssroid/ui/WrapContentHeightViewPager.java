/*
 * A pager that fixes its own height, computed once from a detached copy of the page layout and
 * then imposed as an exact measure spec on every measure pass. When the screen is wider than that
 * measured page, the height becomes a 4:3 image box at screen width plus the text view's margins
 * and declared height.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.util.ScreenSize;
import net.obleza.cssroid.util.ViewUtils;

public class WrapContentHeightViewPager extends LockViewPager {

    private final Context context;
    private final View pageView;

    private int cachedHeight = 0;

    public WrapContentHeightViewPager(Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent only so it can be measured; it is never attached here.
        this.pageView =
                LayoutInflater.from(context).inflate(R.layout.new_detail_cardetail_view_page, null);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.pageView =
                LayoutInflater.from(context).inflate(R.layout.new_detail_cardetail_view_page, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Issues ViewUtils' disallow-intercept request for this pager before the normal intercept
        // decision on every event.
        ViewUtils.requestDisallowInterceptForViewPager(this);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Zero means not yet computed, so a measurement that yields 0 is retried on the next pass.
        if (cachedHeight == 0 && pageView != null) {

            // An UNSPECIFIED height lets the page report its natural height at the given width.
            pageView.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            cachedHeight = pageView.getMeasuredHeight();

            int screenWidth = ScreenSize.getScreenWidth(context);

            if (screenWidth > cachedHeight) {
                // Integer division runs first: a 1080 px width gives 270 * 3 = 810.
                int imgHeight = screenWidth / 4 * 3;
                ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) ((TextView) pageView.findViewById(R.id.view_pager_text)).getLayoutParams();
                // Uses the text view's declared layout height, not a measured one.
                int textHeight = textParams.topMargin + textParams.height + textParams.bottomMargin;
                cachedHeight = imgHeight + textHeight;
            }

        }

        // The cached value is forced as an exact height, so later width changes don't update it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(cachedHeight, MeasureSpec.EXACTLY));


    }
}
