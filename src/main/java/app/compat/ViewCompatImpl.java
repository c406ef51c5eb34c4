/*
 * Calls View.postOnAnimation directly, so the runnable runs on the view's next animation frame.
 */
package app.compat;

import android.view.View;

public class ViewCompatImpl {
    public static void postOnAnimation(View view, Runnable runnable){
        view.postOnAnimation(runnable);
    }
}
