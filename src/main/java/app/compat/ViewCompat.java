/*
 * Forwards postOnAnimation to ViewCompatImpl, which posts the runnable for the view's next
 * animation frame.
 */
package app.compat;

import android.view.View;

public class ViewCompat {
    public static void postOnAnimation(View view, Runnable runnable){
        ViewCompatImpl.postOnAnimation(view, runnable);
    }
}
