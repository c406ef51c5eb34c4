/*
 * Check box that ignores rapid repeated taps. The change listener is wrapped so the box stops
 * being clickable for 100 ms each time its checked state changes, and then the original listener
 * runs. A main-thread Handler always restores clickability, so a box made unclickable elsewhere
 * during that window becomes clickable again when the timer fires.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

public class BarrageGuardCheckBox extends AppCompatCheckBox {

    public BarrageGuardCheckBox(Context context) {
        super(context);
    }

    public BarrageGuardCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageGuardCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener listener) {

        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton button, boolean isChecked) {
                // With a null listener no lockout happens at all.
                if (listener == null) {
                    return;
                }

                // setClickable blocks taps but not programmatic setChecked, so the listener still
                // fires for changes made in code.
                button.setClickable(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        button.setClickable(true);
                    }
                }, 100);
                listener.onCheckedChanged(button, isChecked);

            }
        });
    }
}
