/*
 * Checkable button whose only override, getLayoutResourceId, supplies common_checkable_button.
 * Everything else it does is inherited from BaseCheckableButtonLayout.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import net.obleza.cssroid.R;

public class CheckableButtonLayout extends BaseCheckableButtonLayout implements Checkable, View.OnClickListener {
    public CheckableButtonLayout(Context context) {
        this(context, null);
    }

    public CheckableButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    int getLayoutResourceId() {
        return R.layout.common_checkable_button;
    }

    /**
     * Callback that receives only the new checked state, without the view that changed.
     */
    public interface OnCheckChangeListener {
        /**
         * チェック状態の変更を通知します。
         * @param checked チェック状態
         */
        void onCheckChanged(boolean checked);
    }
}
