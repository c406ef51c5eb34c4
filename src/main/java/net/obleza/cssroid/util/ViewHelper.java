/*
 * Holds one static helper that switches a TextView's text to the disabled color; only the color
 * changes, not the enabled state.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.obleza.cssroid.R;

/**
 * ボタンの見た目の切り替え
 */
public final class ViewHelper {

    /**
     * Private so the class is only a holder of static methods.
     */
    private ViewHelper() {
    }

    /**
     * 電話できない端末の電話ボタン。文字を無効色にする
     */
    public static void setDisabledTelButtonStyle(Context context, TextView button) {
        button.setTextColor(ContextCompat.getColor(context, R.color.disabled_text));
    }
}
