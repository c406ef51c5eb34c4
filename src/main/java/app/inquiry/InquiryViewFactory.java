/*
 * Pairs inflating an inquiry checkbox layout with wrapping that same binding as CheckboxViews;
 * createCheckboxes expects the binding that inflate returned.
 */
package app.inquiry;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import net.obleza.cssroid.fragment.detail.CarDetailInquiryCheckboxFragment;

import androidx.viewbinding.ViewBinding;

public interface InquiryViewFactory {
    ViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup);

    CarDetailInquiryCheckboxFragment.CheckboxViews createCheckboxes(ViewBinding viewBinding);
}
