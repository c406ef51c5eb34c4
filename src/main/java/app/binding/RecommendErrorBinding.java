/*
 * Holds the title and message text views of a recommendation error view whose root is a
 * LinearLayout. bind finds both by id, fails with a NullPointerException naming the first one
 * missing, and is the only way to build an instance.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.obleza.cssroid.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecommendErrorBinding implements ViewBinding {

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView errorTitle;

    @NonNull
    private final LinearLayout rootView;

    /**
     * The first TextView argument becomes errorText and the second errorTitle, the order in which
     * bind finds them. Both share a type, so swapping them would still compile.
     */
    private RecommendErrorBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.errorText = textView;
        this.errorTitle = textView2;
    }

    @NonNull
    public static RecommendErrorBinding bind(@NonNull View view) {
        // errorText is looked up first; if it is missing, the title lookup never runs.
        int id = R.id.recommend_error_text;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.recommend_error_title;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                return new RecommendErrorBinding((LinearLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
