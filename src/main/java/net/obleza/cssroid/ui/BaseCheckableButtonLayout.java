/*
 * Toggle button built from a layout that the subclass supplies. setChecked keeps a
 * CheckableRelativeLayout, a CheckBox and a text view in step, and also switches the text colour
 * and drawable state. Taps on the layout or the text flip the state through onClick and then
 * notify the registered listener, while setChecked and toggle called from code change state
 * without notifying. The label comes from the first attribute of the CheckableButtonLayout
 * styleable.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import net.obleza.cssroid.R;

public abstract class BaseCheckableButtonLayout extends RelativeLayout implements Checkable, View.OnClickListener{

    public BaseCheckableButtonLayout(Context context) {
        this(context, null);
    }

    public BaseCheckableButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCheckableButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The returned layout must contain the three ids looked up below. getLayoutResourceId runs
        // inside the super constructor chain, before subclass fields are initialised, so it should
        // return a constant.
        int idRes = getLayoutResourceId();

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this makes the inflated children descendants of this view, so the
        // findViewById calls below can find them.
        inflater.inflate(idRes, this, true);

        checkableLayout = findViewById(R.id.condition_filter_checkable_layout);
        checkableLayout.setOnClickListener(this);

        checkBox = findViewById(R.id.condition_filter_checkable_checkbox);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckableButtonLayout);

        textView = findViewById(R.id.condition_filter_table_text);
        // Index 0 is the first attribute of the CheckableButtonLayout styleable. getString returns
        // null when that attribute is not set.
        textView.setText(a.getString(0));
        textView.setOnClickListener(this);

        // The TypedArray is recycled only after every value has been read from it.
        a.recycle();

    }

    /**
     * Package-private and abstract, so subclasses must live in this package.
     */
    abstract int getLayoutResourceId();

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int text) {
        textView.setText(text);
    }

    public String getText() {
        // Line breaks are removed, so a label "Four\nWheel" comes back as "FourWheel".
        return textView.getText().toString().replaceAll("\n","");
    }

    protected final CheckableRelativeLayout checkableLayout;
    protected final CheckBox checkBox;
    protected final CommonTextView textView;

    /**
     * Source of truth for isChecked; the child views only mirror it.
     */
    protected boolean checked;
    protected CheckableButtonLayout.OnCheckChangeListener changeListener;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public void onClick(View v) {
        // The layout and the text view share this handler, so tapping either one flips the state
        // once.
        setChecked(!isChecked());
        if(changeListener!=null){
            changeListener.onCheckChanged(isChecked());
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserving one extra slot makes room for mergeDrawableStates to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public void setCheckableButtonChangedListener(CheckableButtonLayout.OnCheckChangeListener listener){
        changeListener = listener;
    }

    @Override
    public void setChecked(boolean value) {
        // Setting the current value again returns early, so it neither recolours nor refreshes.
        if (checked != value) {
            this.checked = value;

            checkableLayout.setChecked(value);
            checkBox.setChecked(value);

            if (value) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
            }

            // Makes onCreateDrawableState run again so backgrounds pick up the checked state.
            refreshDrawableState();
        }
    }
    static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
}
