/*
 * Button that blocks rapid repeated taps. Each click listener is wrapped so the button disables
 * itself, runs the listener, and re-enables after 500 ms on the main thread. updatingEnabled holds
 * the state to restore, and setUpdatingEnabled changes it, so a state set during the lockout
 * survives when the timer fires.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

public class BarrageGuardButton extends AppCompatButton {
    /**
     * Enabled state to apply when the 500 ms lockout ends.
     */
    private boolean updatingEnabled;

    public BarrageGuardButton(Context context) {
        super(context);
        updatingEnabled = true;
    }

    public BarrageGuardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updatingEnabled = true;
    }

    public BarrageGuardButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updatingEnabled = true;
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {

        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (listener == null) {
                    return;
                }
                // Captured before disabling, so the timer restores the earlier state rather than
                // forcing the button on.
                updatingEnabled = view.isEnabled();
                view.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(updatingEnabled);
                    }
                }, 500);
                // The listener runs after disabling, so if it calls setUpdatingEnabled(false) the
                // timer keeps the button off.
                listener.onClick(view);

            }
        });
    }

    /**
     * Use this instead of setEnabled when a change must outlast a pending lockout, because a plain
     * setEnabled made within the 500 ms is overwritten by the timer.
     */
    public void setUpdatingEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updatingEnabled = enabled;
    }
}
