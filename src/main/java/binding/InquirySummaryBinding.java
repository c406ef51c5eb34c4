/*
 * Wraps the summary layout: the car details come through a nested content binding bound to the
 * included view, and the four buttons are looked up by the same ids InquiryButtonBinding uses. All
 * views are resolved once, in the constructor, which only inflate calls.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import net.obleza.cssroid.R;

/**
 * Binding for <code>detail_inquiry_summary.xml</code>: the car summary (an include) above the four
 * inquiry type buttons.
 */
public final class InquirySummaryBinding implements ViewBinding {
    private final View rootView;

    public final InquirySummaryContentBinding content;

    public final View visitButton;

    public final View stockButton;

    public final View conditionButton;

    public final View otherButton;

    private InquirySummaryBinding(View rootView) {
        this.rootView = rootView;
        // The include must carry this id, because the content binding looks up its own views
        // inside the view found here.
        this.content = InquirySummaryContentBinding.bind(rootView.findViewById(R.id.inquiry_summary_content));
        this.visitButton = rootView.findViewById(R.id.inquiry_visit_button);
        this.stockButton = rootView.findViewById(R.id.inquiry_stock_button);
        this.conditionButton = rootView.findViewById(R.id.inquiry_condition_button);
        this.otherButton = rootView.findViewById(R.id.inquiry_other_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static InquirySummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // As in the button binding, the parent supplies layout params here and is added to only
        // when asked, which then needs it non-null.
        View root = inflater.inflate(R.layout.detail_inquiry_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new InquirySummaryBinding(root);
    }
}
