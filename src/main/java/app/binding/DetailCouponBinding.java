/*
 * Holds typed references to the eleven child views of a coupon detail layout whose root is a
 * LinearLayout, so callers read fields instead of repeating id lookups. The static bind method is
 * the only way to build an instance. It searches an already inflated view for each id in a fixed
 * order and passes the results to the private constructor. If any id is absent it throws, so a
 * returned binding has every field non-null.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.LoadingImageView;

public final class DetailCouponBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, returned by getRoot; it is not searched as one of the
   * children.
   */
  private final LinearLayout rootView;

  public final CommonTextView annotation3Text;

  public final LinearLayout annotation3View;

  public final CommonTextView annotation4Text;

  public final LinearLayout annotation4View;

  public final CommonTextView captionText;

  public final CommonTextView contentText;

  public final TextView fromDateText;

  public final LoadingImageView imageView;

  public final TextView targetText;

  public final CommonTextView titleText;

  public final TextView toDateText;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null.
   */
  private DetailCouponBinding(LinearLayout rootView, CommonTextView annotation3Text,
      LinearLayout annotation3View, CommonTextView annotation4Text, LinearLayout annotation4View,
      CommonTextView captionText, CommonTextView contentText, TextView fromDateText,
      LoadingImageView imageView, TextView targetText, CommonTextView titleText,
      TextView toDateText) {
    this.rootView = rootView;
    this.annotation3Text = annotation3Text;
    this.annotation3View = annotation3View;
    this.annotation4Text = annotation4Text;
    this.annotation4View = annotation4View;
    this.captionText = captionText;
    this.contentText = contentText;
    this.fromDateText = fromDateText;
    this.imageView = imageView;
    this.targetText = targetText;
    this.titleText = titleText;
    this.toDateText = toDateText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Requires rootView to already contain the coupon views; each lookup searches rootView's
   * children and their descendants for one id, not rootView itself.
   */
  public static DetailCouponBinding bind(View rootView) {
    // Set before each lookup, so after a break it still holds the first id that was not found.
    int id;
    // A null lookup breaks out of this labeled block to the error path after it; only reaching the
    // end of the block returns a binding.
    missingId: {
      id = R.id.detail_coupon_annotation_3_text;
      CommonTextView annotation3Text = ViewBindings.findChildViewById(rootView, id);
      if (annotation3Text == null) {
        break missingId;
      }
      id = R.id.detail_coupon_annotation_3_view;
      LinearLayout annotation3View = ViewBindings.findChildViewById(rootView, id);
      if (annotation3View == null) {
        break missingId;
      }
      id = R.id.detail_coupon_annotation_4_text;
      CommonTextView annotation4Text = ViewBindings.findChildViewById(rootView, id);
      if (annotation4Text == null) {
        break missingId;
      }
      id = R.id.detail_coupon_annotation_4_view;
      LinearLayout annotation4View = ViewBindings.findChildViewById(rootView, id);
      if (annotation4View == null) {
        break missingId;
      }
      id = R.id.detail_coupon_caption_textview;
      CommonTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }
      id = R.id.detail_coupon_content_text;
      CommonTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }
      id = R.id.detail_coupon_fromdate_text;
      TextView fromDateText = ViewBindings.findChildViewById(rootView, id);
      if (fromDateText == null) {
        break missingId;
      }
      id = R.id.detail_coupon_image_view;
      LoadingImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.detail_coupon_target_text;
      TextView targetText = ViewBindings.findChildViewById(rootView, id);
      if (targetText == null) {
        break missingId;
      }
      id = R.id.detail_coupon_title_textview;
      CommonTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.detail_coupon_todate_text;
      TextView toDateText = ViewBindings.findChildViewById(rootView, id);
      if (toDateText == null) {
        break missingId;
      }
      // The cast runs only after all eleven lookups succeed, so a root of another type fails here
      // with ClassCastException rather than the missing-id message.
      return new DetailCouponBinding((LinearLayout) rootView, annotation3Text, annotation3View,
          annotation4Text, annotation4View, captionText, contentText, fromDateText, imageView,
          targetText, titleText, toDateText);
    }
    // Turns the numeric id into its resource name for the message. For example, if only the
    // caption view is absent, the four annotation lookups succeed, id is left at
    // detail_coupon_caption_textview and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
