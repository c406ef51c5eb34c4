/*
 * A checkable row view that inflates a layout holding an inner checkable layout, a check box and a
 * label, and keeps its own checked flag mirrored into both child widgets. Clicks arrive on the
 * inner layout, flip the flag through setChecked and then notify the registered listener. Calls to
 * setChecked and toggle from code update the children and the drawable state without notifying.
 * The layout-taking constructor lets subclasses swap the layout, which must still contain the same
 * three view IDs.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;


import net.obleza.cssroid.R;

public class CheckableTableLayout extends LinearLayout implements Checkable, View.OnClickListener {

    public interface CheckableTableChangedListener {
        /**
         * Called only from onClick, after the new state is applied, and it receives this outer
         * view rather than the clicked child.
         */
        void onCheckedChanged2(boolean isChecked, View view);
    }

    /**
     * Source of truth for isChecked; the child widgets only receive copies of it.
     */
    private boolean checked;
    private final CheckableLinearLayout checkableLayout;
    private final CheckBox checkBox;

    private CheckableTableChangedListener checkableTableChangedListener;

    /**
     * Merged into the drawable state while checked, so selectors can react to state_checked.
     */
    private static final int[] checkedStateSet = {
            android.R.attr.state_checked
    };

    public CheckableTableLayout(Context context) {
        this(context, null);
    }

    public CheckableTableLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CheckableTableLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        // Attaches the inflated children to this view, so the findViewById calls below search
        // them.
        LayoutInflater.from(context).inflate(R.layout.common_checkable_table, this, true);

        this.checkableLayout = (CheckableLinearLayout) findViewById(R.id.condition_filter_checkable_layout);
        // Clicks are taken from the inner layout, not from this view itself.
        checkableLayout.setOnClickListener(this);

        this.checkBox = (CheckBox) findViewById(R.id.condition_filter_checkable_checkbox);

        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CheckableTableLayout);
        TextView text = (TextView) findViewById(R.id.condition_filter_table_text);
        // Index 0 is the first attribute of the CheckableTableLayout styleable; with no value,
        // getString gives null and the label shows empty.
        text.setText(a.getString(0));
        a.recycle();
    }

    /**
     * Same setup as the three-argument constructor but with a caller-chosen layout, which must
     * define the three IDs looked up here.
     */
    public CheckableTableLayout(int resid, Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        LayoutInflater.from(context).inflate(resid, this, true);

        this.checkableLayout = (CheckableLinearLayout)findViewById(R.id.condition_filter_checkable_layout);
        checkableLayout.setOnClickListener(this);

        this.checkBox = (CheckBox) findViewById(R.id.condition_filter_checkable_checkbox);

        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CheckableTableLayout);
        TextView text = (TextView) findViewById(R.id.condition_filter_table_text);
        text.setText(a.getString(0));
        a.recycle();
    }

    public String getText() {
        // Label text with every newline removed, e.g. "Two\nlines" becomes "Twolines".
        return ((TextView) this.findViewById(R.id.condition_filter_table_text)).getText().toString().replaceAll("\n", "");
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void onClick(View v) {
        setChecked(!isChecked());
        if (this.checkableTableChangedListener != null) {
            this.checkableTableChangedListener.onCheckedChanged2(isChecked(), this);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that merging the single checked state fits in the array.
        int drawableState[] = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }

        return drawableState;
    }

    public void setCheckableTableChangedListener(CheckableTableChangedListener checkableTableChangedListener) {
        this.checkableTableChangedListener = checkableTableChangedListener;
    }

    public void setChecked(boolean checked) {
        // Skips repeat calls, so the children and the drawable state are only touched on a real
        // change.
        if (this.checked != checked) {
            this.checked = checked;
            this.checkableLayout.setChecked(checked);
            this.checkBox.setChecked(checked);
            // Makes onCreateDrawableState run again, so the checked state is added or dropped.
            refreshDrawableState();
        }
    }

    public void toggle() {
        setChecked(!isChecked());
    }
}
