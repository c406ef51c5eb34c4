/*
 * Inflates the name step layout and keeps its views as fields, looked up by id once when the
 * binding is built. The step counter uses the same ids as the other input step layouts, so each
 * step's layout shows its own current and maximum step.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import net.obleza.cssroid.R;

/**
 * Binding for <code>detail_inquiry_half_modal_name_input_fragment.xml</code>: the name field of the
 * name step, its error text and the step counter.
 */
public final class NameInputBinding implements ViewBinding {
    private final View rootView;

    public final View nameInputLayout;

    public final EditText nameEdit;

    public final TextView nameBlankError;

    public final TextView stepCurrentText;

    public final TextView stepMaxText;

    private NameInputBinding(View rootView) {
        this.rootView = rootView;
        this.nameInputLayout = rootView.findViewById(R.id.name_title);
        this.nameEdit = rootView.findViewById(R.id.name_edit);
        this.nameBlankError = rootView.findViewById(R.id.error_name_text);
        this.stepCurrentText = rootView.findViewById(R.id.input_step);
        this.stepMaxText = rootView.findViewById(R.id.input_step_max);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The view is inflated against the parent without attaching so it gets matching layout
     * parameters; it is added only when attachToParent is true, which needs a non-null parent.
     */
    public static NameInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_inquiry_half_modal_name_input_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new NameInputBinding(root);
    }
}
