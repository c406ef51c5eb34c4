package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CheckableLinearLayout;

/**
 * Holds typed references to the views of the multiple-condition layout. A successful bind fills
 * every field, so none of them is null after construction.
 */
public final class ConditionMultipleBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TopTopItemBinding areaItem;

  public final TopTopItemBinding bodyItem;

  public final TopTopItemBinding brandsHashuItem;

  public final CheckBox csaWarrantyCheckbox;

  public final CheckableLinearLayout csaWarrantyLine;

  public final Button filterButton;

  public final Spinner maxSpinner;

  public final Spinner minSpinner;

  public final Button searchButton;

  private ConditionMultipleBinding(LinearLayout rootView, TopTopItemBinding areaItem,
      TopTopItemBinding bodyItem, TopTopItemBinding brandsHashuItem, CheckBox csaWarrantyCheckbox,
      CheckableLinearLayout csaWarrantyLine, Button filterButton, Spinner maxSpinner,
      Spinner minSpinner, Button searchButton) {
    this.rootView = rootView;
    this.areaItem = areaItem;
    this.bodyItem = bodyItem;
    this.brandsHashuItem = brandsHashuItem;
    this.csaWarrantyCheckbox = csaWarrantyCheckbox;
    this.csaWarrantyLine = csaWarrantyLine;
    this.filterButton = filterButton;
    this.maxSpinner = maxSpinner;
    this.minSpinner = minSpinner;
    this.searchButton = searchButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until someone adds
   * it to one.
   */
  public static ConditionMultipleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConditionMultipleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, so the returned view is the layout root
    // rather than the parent. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.condition_multiple_fragment, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConditionMultipleBinding bind(View rootView) {
    // Set before each lookup so the error below names the first missing id in this order.
    int id;
    missingId: {
      id = R.id.condition_multi_area_item;
      TopTopItemBinding areaItem;
      View areaItem2 = ViewBindings.findChildViewById(rootView, id);
      if (areaItem2 != null) {
        // The three item slots are wrapped in their own bindings. Any exception from the nested
        // bind propagates unchanged and skips the report below.
        areaItem = TopTopItemBinding.bind(areaItem2);
      } else {
        break missingId;
      }
      id = R.id.condition_multi_body_item;
      TopTopItemBinding bodyItem;
      View bodyItem2 = ViewBindings.findChildViewById(rootView, id);
      if (bodyItem2 != null) {
        bodyItem = TopTopItemBinding.bind(bodyItem2);
      } else {
        break missingId;
      }
      id = R.id.condition_multi_brandshashu_item;
      TopTopItemBinding brandsHashuItem;
      View brandsHashuItem2 = ViewBindings.findChildViewById(rootView, id);
      if (brandsHashuItem2 != null) {
        brandsHashuItem = TopTopItemBinding.bind(brandsHashuItem2);
      } else {
        break missingId;
      }
      id = R.id.condition_multi_csa_warranty_checkbox;
      CheckBox csaWarrantyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (csaWarrantyCheckbox == null) {
        break missingId;
      }
      id = R.id.condition_multi_csa_warranty_line;
      CheckableLinearLayout csaWarrantyLine = ViewBindings.findChildViewById(rootView, id);
      if (csaWarrantyLine == null) {
        break missingId;
      }
      id = R.id.condition_multi_filter_button;
      Button filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }
      id = R.id.condition_multi_max_spinner;
      Spinner maxSpinner = ViewBindings.findChildViewById(rootView, id);
      if (maxSpinner == null) {
        break missingId;
      }
      id = R.id.condition_multi_min_spinner;
      Spinner minSpinner = ViewBindings.findChildViewById(rootView, id);
      if (minSpinner == null) {
        break missingId;
      }
      id = R.id.condition_multi_search_button;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }
      // Throws ClassCastException if the layout root is not a LinearLayout, even after every child
      // was found.
      return new ConditionMultipleBinding((LinearLayout) rootView, areaItem, bodyItem,
          brandsHashuItem, csaWarrantyCheckbox, csaWarrantyLine, filterButton, maxSpinner, minSpinner,
          searchButton);
    }
    // Reached only by a break. getResourceName throws NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
