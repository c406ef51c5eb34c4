/*
 * Spinner that reports a selection even when the chosen position equals the current one, a case
 * the stock Spinner does not report. Both setSelection overloads compare positions before
 * delegating and then call the item-selected listener directly, reading the selected view and item
 * id after the update.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * onItemSelectedListenerを同ポジションタップでも呼び出す拡張Spinner
 *
 */
public class CSSamePositionSpinner extends AppCompatSpinner {

    /**
     * コンストラクタ
     *
     */
    public CSSamePositionSpinner(Context context) {
        super(context);


    }

    public CSSamePositionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSSamePositionSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setSelection(int position, boolean animate) {
        // Must be compared before super.setSelection, because afterwards the positions always
        // match.
        boolean same = (position == getSelectedItemPosition());
        super.setSelection(position, animate);
        // A different position is left to the normal listener path, so the listener is not called
        // twice.
        if (same && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        boolean same = (position == getSelectedItemPosition());
        super.setSelection(position);
        if (same && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
