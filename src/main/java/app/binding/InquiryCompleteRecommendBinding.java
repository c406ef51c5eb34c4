/*
 * Binds a recommendation section under a ConstraintLayout root: a header with a triangle icon,
 * plus two parallel same-shashu and similar-shashu blocks, each made of a Group, a list container
 * and an included footer. bind looks up these ids in a fixed order and binds each footer through
 * InquiryConfirmFooterBinding.bind as soon as it is found. It throws with the name of the first id
 * that is absent. inflate creates the layout, optionally adds it to a parent and ends in the same
 * bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;

public final class InquiryCompleteRecommendBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final LinearLayout sectionHeader;

    public final ImageView sectionHeaderTriangle;

    /**
     * Wraps an included layout. The footer's own children are bound by
     * InquiryConfirmFooterBinding, not by this class.
     */
    public final InquiryConfirmFooterBinding sameShashuFooter;

    public final Group sameShashuGroup;

    public final LinearLayout sameShashuListContainer;

    public final InquiryConfirmFooterBinding similarShashuFooter;

    public final Group similarShashuGroup;

    public final LinearLayout similarShashuListContainer;

    /**
     * Two arguments share the type InquiryConfirmFooterBinding, two share Group and three share
     * LinearLayout. Only the position of each argument decides which block a view lands in.
     */
    private InquiryCompleteRecommendBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout, ImageView imageView, InquiryConfirmFooterBinding footerBinding, Group group, LinearLayout linearLayout2, InquiryConfirmFooterBinding footerBinding2, Group group2, LinearLayout linearLayout3) {
        this.rootView = constraintLayout;
        this.sectionHeader = linearLayout;
        this.sectionHeaderTriangle = imageView;
        this.sameShashuFooter = footerBinding;
        this.sameShashuGroup = group;
        this.sameShashuListContainer = linearLayout2;
        this.similarShashuFooter = footerBinding2;
        this.similarShashuGroup = group2;
        this.similarShashuListContainer = linearLayout3;
    }

    public static InquiryCompleteRecommendBinding bind(View view) {
        int i = R.id.inquiry_complete_recommend_section_header;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.inquiry_complete_recommend_section_header);
        if (linearLayout != null) {
            i = R.id.inquiry_complete_recommend_section_header_triangle;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.inquiry_complete_recommend_section_header_triangle);
            if (imageView != null) {
                i = R.id.recommend_same_shashu_footer;
                // The footer is fetched as a plain View because it is handed to the footer binding
                // rather than stored directly.
                View findChildViewById = ViewBindings.findChildViewById(view, R.id.recommend_same_shashu_footer);
                if (findChildViewById != null) {
                    // This runs before the remaining lookups. If the footer's own bind throws,
                    // that exception leaves this method and later ids, such as the group, are
                    // never checked.
                    InquiryConfirmFooterBinding bind = InquiryConfirmFooterBinding.bind(findChildViewById);
                    i = R.id.recommend_same_shashu_group;
                    Group group = (Group) ViewBindings.findChildViewById(view, R.id.recommend_same_shashu_group);
                    if (group != null) {
                        i = R.id.recommend_same_shashu_list_container;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.recommend_same_shashu_list_container);
                        if (linearLayout2 != null) {
                            i = R.id.recommend_similar_shashu_footer;
                            View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.recommend_similar_shashu_footer);
                            if (findChildViewById2 != null) {
                                InquiryConfirmFooterBinding bind2 = InquiryConfirmFooterBinding.bind(findChildViewById2);
                                i = R.id.recommend_similar_shashu_group;
                                Group group2 = (Group) ViewBindings.findChildViewById(view, R.id.recommend_similar_shashu_group);
                                if (group2 != null) {
                                    i = R.id.recommend_similar_shashu_list_container;
                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.recommend_similar_shashu_list_container);
                                    if (linearLayout3 != null) {
                                        // The root is cast to ConstraintLayout only here, after
                                        // all eight lookups succeed, so a root of another type
                                        // fails with ClassCastException.
                                        return new InquiryCompleteRecommendBinding((ConstraintLayout) view, linearLayout, imageView, bind, group, linearLayout2, bind2, group2, linearLayout3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i holds the id of the lookup that returned null, for example recommend_same_shashu_group
        // when that Group is absent. getResourceName turns it into a readable name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with attachToRoot false so the inflated root is returned rather than the parent.
     * viewGroup still supplies layout params. When attachToParent is true, viewGroup must be non-null.
     */
    public static InquiryCompleteRecommendBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_inquiry_complete_recommend, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after any addView, so a layout missing a required child is already in
        // viewGroup when the exception is thrown.
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
