/*
 * Builds, in code, a centered row holding a small indeterminate spinner and a 13 dp label over a
 * solid background, for use as a loading placeholder. The two setText overloads change the label
 * and hide it when it has no text, so the spinner alone stays centered.
 */
package calvizo.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.obleza.cssroid.util.ViewUtils;

public class LoadingView extends RelativeLayout {
	
	/**
	 * Label beside the spinner; it is visible but empty until setText is called.
	 */
	private TextView textView;
	
	public LoadingView(Context context) {
		super(context);
		initView(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		// Colors are raw attribute strings passed to Color.parseColor. A missing value, or one that
		// is no color literal (such as a resource reference), falls back to the gray default.
		String bgColor = attrs==null ? "#98989C" : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background");
		setBackgroundColor(Color.parseColor(bgColor == null || !bgColor.startsWith("#") ? "#98989C" : bgColor));
		// Centers the row, which is added as wrap_content, within this view.
		setGravity(Gravity.CENTER);
		
		LinearLayout loadingLay = new LinearLayout(context);
		loadingLay.setOrientation(LinearLayout.HORIZONTAL);
		loadingLay.setGravity(Gravity.CENTER_VERTICAL);
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setIndeterminate(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingLay.addView(progressBar, params);
		
		String textColor = attrs==null ? "#2F343C" : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor");
		textView = new TextView(context);
		textView.setTextColor(Color.parseColor(textColor == null || !textColor.startsWith("#") ? "#2F343C" : textColor));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		// Draws a 1 px white shadow just below each glyph.
		textView.setShadowLayer(1f, 0f, 1f, 0xFFFFFFFF);
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Leaves a 2 dp gap between the spinner and the label.
		params.leftMargin = ViewUtils.dpToPx(context, 2);
		loadingLay.addView(textView, params);
		
		addView(loadingLay, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setText(int text) {
		if (text==0) {
			// 0 is no string resource, so clear the text instead of resolving it
			textView.setText(null);
			textView.setVisibility(GONE);
		} else {
			textView.setText(text);
			textView.setVisibility(VISIBLE);
		}
	}
	
	public void setText(CharSequence text) {
		textView.setText(text);
		// Null or empty text collapses the label with GONE, so it takes no space and the spinner
		// is centered alone.
		if (text==null || text.length()<=0) {
			textView.setVisibility(GONE);
		} else {
			textView.setVisibility(VISIBLE);
		}
	}
	
}
