/*
 * Checkable button variant that inflates common_checkable_button_for_change_form_bc and overrides
 * setChecked. The override keeps the inner views in step with the checked flag inherited from
 * BaseCheckableButtonLayout.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import net.obleza.cssroid.R;

public class CheckableButtonLayoutForChangeFormBC extends BaseCheckableButtonLayout implements Checkable, View.OnClickListener {
    public CheckableButtonLayoutForChangeFormBC(Context context) {
        this(context, null);
    }

    public CheckableButtonLayoutForChangeFormBC(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableButtonLayoutForChangeFormBC(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setChecked(boolean checked) {
        // Acts only on a real change. It mirrors the new state into the inner checkable layout and
        // checkbox, then refreshes the drawable state.
        if (this.checked != checked) {
            this.checked = checked;
            checkableLayout.setChecked(checked);
            checkBox.setChecked(checked);
            refreshDrawableState();
        }
    }

    @Override
    int getLayoutResourceId() {
        return R.layout.common_checkable_button_for_change_form_bc;
    }
}
