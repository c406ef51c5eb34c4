/*
 * Inflates the prefecture step layout and exposes its spinner, error text, title view and step
 * counter as fields found by id in the constructor. getRoot returns the inflated view whether or
 * not it was attached.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import net.obleza.cssroid.R;

/**
 * Binding for <code>detail_inquiry_half_modal_prefecture_input_fragment.xml</code>: the prefecture
 * spinner of the prefecture step, its error text and the step counter.
 */
public final class PrefectureInputBinding implements ViewBinding {
    private final View rootView;

    public final View prefectureContainer;

    public final Spinner prefectureSpinner;

    public final TextView prefectureError;

    public final TextView stepCurrentText;

    public final TextView stepMaxText;

    private PrefectureInputBinding(View rootView) {
        this.rootView = rootView;
        // prefectureContainer is the view with id pref_input_title, typed as a plain View.
        this.prefectureContainer = rootView.findViewById(R.id.pref_input_title);
        this.prefectureSpinner = rootView.findViewById(R.id.pref_spinner);
        this.prefectureError = rootView.findViewById(R.id.error_address_pref_text);
        this.stepCurrentText = rootView.findViewById(R.id.input_step);
        this.stepMaxText = rootView.findViewById(R.id.input_step_max);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * A null parent works only with attachToParent false; with true the view is added as the
     * parent's last child.
     */
    public static PrefectureInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_inquiry_half_modal_prefecture_input_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PrefectureInputBinding(root);
    }
}
