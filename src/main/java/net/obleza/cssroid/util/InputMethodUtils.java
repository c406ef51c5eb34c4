/*
 * Wraps InputMethodManager calls that hide the soft keyboard for a view's window and move focus,
 * plus a pass-through that sets an activity window's soft input mode.
 */
package net.obleza.cssroid.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

    public static void hideKeyboard(final Context context, final View view) {
        // A null view makes this a no-op; flag 0 requests hiding unconditionally.
        if (null != view) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder windowToken = view.getWindowToken();
            imm.hideSoftInputFromWindow(windowToken, 0);
            view.clearFocus();
        }
    }

    public static void showKeyboard(Context context, final View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns early when the service is unavailable, so focus is not requested either.
        if (null == inputMethodManager) {
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        view.requestFocus();
    }

    public static void setSoftInputMode2(Activity activity, int softInputMode) {
        activity.getWindow().setSoftInputMode(softInputMode);
    }
}
