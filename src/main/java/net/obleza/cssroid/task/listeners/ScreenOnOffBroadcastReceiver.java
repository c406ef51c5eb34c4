/*
 * Turns the system screen-on and screen-off broadcasts into calls on the one listener given at
 * construction. Screen on calls onScreenOn, and screen off calls onScreenOff then
 * onScreenStateIdle. Both then call onScreenStateChanged, and any other action calls nothing.
 */
package net.obleza.cssroid.task.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 画面の点灯・消灯を入力フォームに知らせる。受け手は使うものだけ実装する。
 */
public class ScreenOnOffBroadcastReceiver extends BroadcastReceiver {

    public interface ScreenOnOffListener {
        default void onScreenOn() {
        }

        default void onScreenOff() {
        }

        /** 点灯・消灯のたびに呼ばれる */
        default void onScreenStateChanged() {
        }

        /** 消灯したとき呼ばれる */
        default void onScreenStateIdle() {
        }
    }

    /**
     * Adds no methods; it is another name for the same callbacks.
     */
    public interface ScreenStateListener extends ScreenOnOffListener {
    }

    public interface OnScreenOnOffListener extends ScreenOnOffListener {
    }

    private final ScreenOnOffListener listener;

    public ScreenOnOffBroadcastReceiver(ScreenOnOffListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            listener.onScreenOff();
            listener.onScreenStateIdle();
        } else {
            // Returning here keeps onScreenStateChanged from firing for any action other than the
            // two screen actions.
            return;
        }
        listener.onScreenStateChanged();
    }
}
