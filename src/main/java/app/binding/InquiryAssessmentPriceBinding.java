/*
 * Wraps one Button, found by id, under a LinearLayout root. With a single view, bind checks it
 * inline and throws at once instead of using a labelled block.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.obleza.cssroid.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InquiryAssessmentPriceBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button assessmentPriceButton;

    private InquiryAssessmentPriceBinding(LinearLayout rootView, Button assessmentPriceButton) {
        this.rootView = rootView;
        this.assessmentPriceButton = assessmentPriceButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static InquiryAssessmentPriceBinding bind(View rootView) {
        int id = R.id.inquiry_assessment_price;
        Button assessmentPriceButton = ViewBindings.findChildViewById(rootView, id);
        // Null means no view with this id sits below rootView. The exception text carries the
        // resource name from getResourceName.
        if (assessmentPriceButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the root is not a LinearLayout.
        return new InquiryAssessmentPriceBinding((LinearLayout) rootView, assessmentPriceButton);
    }
}
