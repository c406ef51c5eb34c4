/*
 * Inflates the mail step layout and groups its views: the address field, separate error texts for
 * a blank and a malformed address, the mail magazine row, the save option row and the step
 * counter. Every view is looked up by id once in the constructor; the save option pair lives in
 * its own nested holder built from the same root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import net.obleza.cssroid.R;

/**
 * Binding for <code>detail_inquiry_half_modal_mail_input_fragment.xml</code>: the mail address
 * field of the mail step, its error texts, the mail answer row, the save option row and the step
 * counter.
 */
public final class MailInputBinding implements ViewBinding {
    private final View rootView;

    public final View mailAddressLayout;

    /**
     * An AutoCompleteTextView, so callers can attach a suggestion adapter to the address field.
     */
    public final AutoCompleteTextView mailAddressEdit;

    public final TextView mailBlankError;

    public final TextView mailIllegalError;

    public final View mailMagazineRow;

    public final CheckBox mailMagazineCheck;

    public final OptionLayout optionLayout;

    public final TextView stepCurrentText;

    public final TextView stepMaxText;

    /** The "save my input" option row, hidden until the fragment shows it. */
    public static final class OptionLayout {
        public final View optionRow;

        public final CheckBox optionCheck;

        /**
         * Package-private, so only the binding creates it, from the same root view as the outer
         * binding.
         */
        OptionLayout(View rootView) {
            this.optionRow = rootView.findViewById(R.id.inquiry_save_option_row);
            this.optionCheck = rootView.findViewById(R.id.inquiry_info_save_checkbox);
        }
    }

    private MailInputBinding(View rootView) {
        this.rootView = rootView;
        this.mailAddressLayout = rootView.findViewById(R.id.mail_address_edit_title);
        this.mailAddressEdit = rootView.findViewById(R.id.mail_address_edit);
        this.mailBlankError = rootView.findViewById(R.id.error_mail_text);
        this.mailIllegalError = rootView.findViewById(R.id.error_mail_format_text);
        this.mailMagazineRow = rootView.findViewById(R.id.mail_magazine_checkbox_layout);
        this.mailMagazineCheck = rootView.findViewById(R.id.mail_magazine_checkbox);
        this.optionLayout = new OptionLayout(rootView);
        this.stepCurrentText = rootView.findViewById(R.id.input_step);
        this.stepMaxText = rootView.findViewById(R.id.input_step_max);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching and adds the view to the parent only when attachToParent is true,
     * so the parent must be non-null in that case.
     */
    public static MailInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_inquiry_half_modal_mail_input_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MailInputBinding(root);
    }
}
