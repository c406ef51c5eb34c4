/*
 * Inflates the revisit inquiry dialog of pattern C and holds its four inquiry type buttons, the
 * close button and the do-not-show checkbox, each found by id in the constructor. The buttons are
 * typed as plain View, so only View methods such as click listeners are available on them without
 * casting; the checkbox is the one view whose checked state can be read.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.viewbinding.ViewBinding;

import net.obleza.cssroid.R;

/**
 * Binding for <code>re_visit_inquiry_dialog_c_pattern.xml</code>: the revisit modal of pattern C,
 * one button per inquiry type, a close button and the "do not show again" box.
 */
public final class ReVisitInquiryDialogBinding implements ViewBinding {
    private final View rootView;

    public final View visitShopButton;

    public final View askStockButton;

    public final View checkStateButton;

    public final View etcButton;

    public final View closeButton;

    public final CheckBox neverShowCheckBox;

    private ReVisitInquiryDialogBinding(View rootView) {
        this.rootView = rootView;
        this.visitShopButton = rootView.findViewById(R.id.re_visit_inquiry_visit_shop_button);
        this.askStockButton = rootView.findViewById(R.id.re_visit_inquiry_ask_stock_button);
        this.checkStateButton = rootView.findViewById(R.id.re_visit_inquiry_check_state_button);
        this.etcButton = rootView.findViewById(R.id.re_visit_inquiry_etc_button);
        this.closeButton = rootView.findViewById(R.id.re_visit_inquiry_dialog_close_button);
        this.neverShowCheckBox = rootView.findViewById(R.id.do_not_show_checkbox);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * As with the other bindings, the view is inflated against the parent without attaching and
     * added only on request; a dialog can pass a null parent with attachToParent false.
     */
    public static ReVisitInquiryDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.re_visit_inquiry_dialog_c_pattern, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ReVisitInquiryDialogBinding(root);
    }
}
