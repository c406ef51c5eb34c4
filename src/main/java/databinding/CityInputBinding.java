/*
 * Inflates the city step layout and holds its views as fields, each looked up by id once in the
 * constructor. inflate always inflates against the parent without attaching, then adds the view
 * itself when asked, so the root still gets layout parameters from the parent.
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
 * Binding for <code>detail_inquiry_half_modal_city_input_fragment.xml</code>: the city spinner of
 * the city step, its error text and the step counter.
 */
public final class CityInputBinding implements ViewBinding {
    private final View rootView;

    public final View cityInputLayout;

    public final Spinner citySpinner;

    public final TextView cityError;

    public final TextView stepCurrentText;

    public final TextView stepMaxText;

    private CityInputBinding(View rootView) {
        this.rootView = rootView;
        // The field is the view with id city_input_title; it is typed as a plain View, so only
        // View methods such as visibility are available on it.
        this.cityInputLayout = rootView.findViewById(R.id.city_input_title);
        this.citySpinner = rootView.findViewById(R.id.city_spinner);
        this.cityError = rootView.findViewById(R.id.error_address_city_text);
        this.stepCurrentText = rootView.findViewById(R.id.input_step);
        this.stepMaxText = rootView.findViewById(R.id.input_step_max);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static CityInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_inquiry_half_modal_city_input_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CityInputBinding(root);
    }
}
