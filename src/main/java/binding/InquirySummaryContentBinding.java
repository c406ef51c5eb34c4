/*
 * Gives typed access to the car summary views of the included content layout; unlike the other
 * inquiry bindings it never inflates and is made only by bind on a view that already exists, such
 * as the include found by InquirySummaryBinding.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.LoadingImageView;

/**
 * Binding for <code>detail_inquiry_summary_content.xml</code>: photo, title, price, year, mileage
 * and address of the car.
 */
public final class InquirySummaryContentBinding implements ViewBinding {
    private final View rootView;

    public final LoadingImageView photo;

    public final TextView titleText;

    public final TextView priceText;

    public final TextView yearText;

    public final TextView mileageText;

    public final TextView addressText;

    private InquirySummaryContentBinding(View rootView) {
        this.rootView = rootView;
        // The field's type is LoadingImageView, so the view with this id must be that widget or a
        // subclass of it.
        this.photo = rootView.findViewById(R.id.inquiry_summary_photo);
        this.titleText = rootView.findViewById(R.id.inquiry_summary_title);
        this.priceText = rootView.findViewById(R.id.inquiry_summary_price);
        this.yearText = rootView.findViewById(R.id.inquiry_summary_year);
        this.mileageText = rootView.findViewById(R.id.inquiry_summary_mileage);
        this.addressText = rootView.findViewById(R.id.inquiry_summary_address);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * No check is made here: any missing id leaves the matching field null.
     */
    public static InquirySummaryContentBinding bind(View rootView) {
        return new InquirySummaryContentBinding(rootView);
    }
}
