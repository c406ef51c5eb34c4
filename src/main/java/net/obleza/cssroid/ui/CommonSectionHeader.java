/*
 * Section header that inflates a title layout and applies a title string and a text size taken
 * from XML attributes. All constructors funnel into initViews. When the view is built without an
 * AttributeSet, the attribute step is skipped and the layout's own title and size remain.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;


import net.obleza.cssroid.R;

public class CommonSectionHeader extends LinearLayout {

    private CommonTextView titleView;

    public CommonSectionHeader(Context context) {
        this(context, null);
    }

    public CommonSectionHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSectionHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommonSectionHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_section_header_layout, this, true);
        titleView = findViewById(R.id.title_text_view);
        if (attrs == null) {
            return;
        }
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonSectionHeader);
        // Index 0 of the styleable is the title and index 1 the size; a missing title yields null.
        final String title = a.getString(0);
        // getDimension returns pixels, falling back to the text_size_n dimension when the
        // attribute is absent.
        final float titleTextSize = a.getDimension(1,
                getResources().getDimension(R.dimen.text_size_n));
        a.recycle();

        setHeaderTitleText(title);
        setHeaderTitleTextSize(titleTextSize);
    }

    public void setHeaderTitleText(String text) {
        titleView.setText(text);
    }
    public void setHeaderTitleTextSize(float dimens) {
        // The size is taken as raw pixels so values from getDimension are not scaled a second
        // time; callers must pass pixels, not sp.
        titleView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, dimens);
    }

}
