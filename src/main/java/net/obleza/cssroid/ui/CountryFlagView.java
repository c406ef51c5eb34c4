/*
 * Inflates a flag label and, from XML attributes, sets its text and places an optional drawable
 * above it.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;


import net.obleza.cssroid.R;

public class CountryFlagView extends FrameLayout {

	public CountryFlagView(Context context) {
		this(context, null);
	}

	public CountryFlagView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CountryFlagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.country_flag_view, this, true);

		final TypedArray argArray = context.obtainStyledAttributes(attrs, R.styleable.CountryFlagView);

		TextView flagText = (TextView)findViewById(R.id.condition_maker_country_flg_text);

        // Attribute index 1 holds the label and index 0 the drawable; a missing drawable gives -1.
        final String text = argArray.getString(1);
        final int drawableId = argArray.getResourceId(0, -1);

        // With an empty or missing label nothing is applied, not even the drawable, so the
        // layout's defaults stay.
        if (TextUtils.isEmpty(text) == false) {
            flagText.setText(text);
            // Only positive IDs count as set, which excludes the -1 default; the drawable goes in
            // the top slot.
            if (drawableId > 0) flagText.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        }

        argArray.recycle();
	}
}
