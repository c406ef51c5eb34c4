/*
 * Image button that blocks rapid repeated taps by wrapping the click listener. Each click disables
 * the view, runs the listener, and re-enables it 500 ms later through a main-thread Handler.
 * Unlike BarrageGuardButton it saves no earlier state, so the view is always enabled when the
 * delay ends.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

public class BarrageGuardImageButton extends AppCompatImageButton {

    public BarrageGuardImageButton(Context context) {
        super(context);
    }

    public BarrageGuardImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageGuardImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {

        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The wrapper is installed even for a null listener, so taps then do nothing and
                // start no lockout.
                if (listener == null) {
                    return;
                }

                view.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 500);
                listener.onClick(view);

            }
        });
    }
}
