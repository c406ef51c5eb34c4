/*
 * A text view that shows a maker name with an icon drawn above it, both taken from XML attributes.
 * getName and getCode read the name and code back.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import net.obleza.cssroid.R;

public class MakerImageView extends AppCompatTextView {

    public MakerImageView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public MakerImageView(Context context, AttributeSet set) {
        super(context, set);
        applyAttributes(set);
    }

    public MakerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        Context context = getContext();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MakerImageView);
            // Index 0 is the icon resource (-1 if absent) and index 1 is the maker name.
            int imageId = a.getResourceId(0, -1);
            String maker = a.getString(1);
            a.recycle();

            // The icon is applied only when a name is present.
            if (!TextUtils.isEmpty(maker)) {
                setText(maker);

                if (imageId != -1) {
                    setCompoundDrawablesWithIntrinsicBounds(0, imageId, 0, 0);
                }
            }
        }
    }

    public String getName() {
        // Removes line breaks, so a two-line label such as "A\nB" returns "AB".
        return getText().toString().replaceAll("\n", "");
    }

    public String getCode() {
        // The tag must be set, for example with android:tag in the layout, otherwise toString
        // throws NullPointerException.
        return getTag().toString();
    }

}
