/*
 * Inflates a layout with an icon and a CheckedTextView and implements Checkable by delegating
 * every check call to that text view, so the check state lives only there.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.obleza.cssroid.R;

public class ColorCheckedTextView extends LinearLayout implements Checkable {
    private CheckedTextView text;
    private ImageView icon;

    public ColorCheckedTextView(Context context) {
        // Passes null attributes, so the inflated layout's own defaults apply.
        this(context,null);
    }

    public ColorCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_color_checked_text, this, true);
        icon = (ImageView)findViewById(R.id.color_icon);
        text = (CheckedTextView)findViewById(R.id.color_text);
    }

    /**
     * Reads from the inner text view, so changes made directly on it are reflected here too.
     */
    public boolean isChecked() {
        return text.isChecked();
    }

    public void setChecked(boolean checked) {
        text.setChecked(checked);
    }

    /**
     * Replaces only the icon image; the text and the check state are left as they are.
     */
    public void setImageDrawable(Drawable resid) {
        icon.setImageDrawable(resid);
    }

    public void setImageResource(int resid) {
        icon.setImageResource(resid);
    }

    public void setText(String resid) {
        text.setText(resid);
    }

    public void toggle() {
        text.toggle();
    }
}
