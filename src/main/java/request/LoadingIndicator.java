package request;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A progress circle over the activity's content, shown while a request
 * that was given this indicator runs (the request toggles {@link #getView()}).
 */
public final class LoadingIndicator {

    private final ProgressBar view;

    public LoadingIndicator(Activity activity) {
        ProgressBar progressBar = null;
        if (activity != null) {
            View content = activity.findViewById(android.R.id.content);
            if (content instanceof FrameLayout) {
                progressBar = new ProgressBar(activity);
                progressBar.setVisibility(View.GONE);
                ((FrameLayout) content).addView(progressBar, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
        this.view = progressBar;
    }

    /** The progress view, or null when the activity had no content frame to hold it. */
    public View getView() {
        return view;
    }
}
