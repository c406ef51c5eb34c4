/*
 * Gives typed access to the progress bar of a loading view, after bind has checked that the bar
 * exists.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import net.obleza.cssroid.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a LinearLayout root holding one progress bar. getRoot() returns that root.
 */
public final class RecommendLoadingBinding implements ViewBinding {

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    private final LinearLayout rootView;

    private RecommendLoadingBinding(@NonNull LinearLayout linearLayout, @NonNull ProgressBar progressBar) {
        this.rootView = linearLayout;
        this.loadingProgress = progressBar;
    }

    @NonNull
    public static RecommendLoadingBinding bind(@NonNull View view) {
        // A single lookup needs no id variable. The constant is repeated in the message below, so
        // both must change together if the id is renamed.
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.top_top_recommend_loading_progress);
        if (progressBar != null) {
            // The root cast throws ClassCastException if the view passed in is not a LinearLayout,
            // even though the progress bar was found.
            return new RecommendLoadingBinding((LinearLayout) view, progressBar);
        }
        throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(R.id.top_top_recommend_loading_progress)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
