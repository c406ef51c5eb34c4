/*
 * Gives the pager a fixed page height, computed once from an inflated expanded-page layout and
 * then forced on every measure pass with an EXACTLY spec.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.util.ScreenSize;

public class ShopTopViewPager extends LockViewPager {

    private int pageHeight = 0;
    private View expandedView;
    private Context context;

    private boolean captionVisible;

    public ShopTopViewPager(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent only so it can be measured; it is not attached to this pager.
        expandedView = inflater.inflate(R.layout.shopnavi_shop_image_expand_view_page, null);
    }

    public ShopTopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        expandedView = inflater.inflate(R.layout.shopnavi_shop_image_expand_view_page, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is computed once and later passes reuse pageHeight, so
        // setShopCaptionVisibleFlg has an effect only before the first measure.
        if (pageHeight == 0 && expandedView != null) {
            expandedView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pageHeight = expandedView.getMeasuredHeight();
            int size = ScreenSize.getScreenWidth(context);
            // When the screen is wider than the measured page, the height becomes three quarters
            // of the screen width in integer math; for example 1080 gives 810, and 1081 also gives
            // 810.
            if (size > pageHeight) {
				final int width = size / 4 * 3;
				final TextView textView = (TextView) expandedView.findViewById(R.id.view_pager_text);
				if (captionVisible) {
					// The caption margins and measured height are read right after the measure
					// above, so the new pageHeight applies to the current pass.
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
					pageHeight = width + (lp.topMargin + textView.getMeasuredHeight() + lp.bottomMargin);
				} else {
					// Without a caption, the text view is hidden and the page height is just the
					// width-derived value.
					textView.setVisibility(GONE);
					pageHeight = width;
				}
			}
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
    }

	public void setShopCaptionVisibleFlg(boolean shopCaptionVisibleFlg) {
		this.captionVisible = shopCaptionVisibleFlg;
	}
}
