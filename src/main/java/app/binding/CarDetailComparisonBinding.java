/*
 * Gives typed, named access to the views of the car comparison layout, whose root is a
 * LinearLayout. The static bind method looks up 22 children by resource id in a fixed order and
 * turns the three included sub-layouts into their own bindings. It then hands everything to the
 * private constructor. The first lookup that returns null ends the search, and bind throws a
 * NullPointerException naming that id rather than returning a partly filled object. After
 * construction nothing changes, because every field is final and holds the view found during bind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.BarrageGuardButton;
import net.obleza.cssroid.ui.CommonTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Callers get instances only through bind, because the constructor is private. They read the
 * public final fields directly, since there are no getters.
 */
public final class CarDetailComparisonBinding implements ViewBinding {
  /**
   * The view given to bind, after the cast to LinearLayout; it is exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTextView addressTitle;

  @NonNull
  public final TextView appealText;

  @NonNull
  public final CommonTextView basicInfoTitle;

  @NonNull
  public final CommonTextView displacementTitle;

  @NonNull
  public final LinearLayout expandedLayout;

  @NonNull
  public final ImageView gradientView;

  @NonNull
  public final BarrageGuardButton inquiryButton;

  @NonNull
  public final CommonTextView inspectionTitle;

  @NonNull
  public final CommonTextView mileageTitle;

  @NonNull
  public final CommonTextView priceTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CommonTextView repairHistoryTitle;

  /**
   * Declared as a plain View, so any view class carrying this id is accepted.
   */
  @NonNull
  public final View tableBottomSpace;

  @NonNull
  public final FrameLayout tableLayout;

  @NonNull
  public final LinearLayout toggleButton;

  @NonNull
  public final CommonTextView toggleButtonIcon;

  @NonNull
  public final CommonTextView toggleButtonText;

  @NonNull
  public final CommonTextView totalPriceTitle;

  @NonNull
  public final TextView viewMoreHistoryButton;

  /**
   * Holds the binding built by RootLayoutBinding.bind from the included view with id
   * comparison_empty_layout, not the raw view itself.
   */
  @NonNull
  public final RootLayoutBinding emptyLayout;

  /**
   * Wraps the included loading view; ComparisonLoadingBinding exposes only its LinearLayout root.
   */
  @NonNull
  public final ComparisonLoadingBinding loadingLayout;

  /**
   * Wraps the included reload view; ComparisonReloadBinding likewise exposes only its LinearLayout
   * root.
   */
  @NonNull
  public final ComparisonReloadBinding reloadLayout;

  /**
   * Stores its arguments without checking them, because all lookups and null checks happen in bind
   * before this runs.
   */
  private CarDetailComparisonBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTextView addressTitle, @NonNull TextView appealText,
      @NonNull CommonTextView basicInfoTitle, @NonNull CommonTextView displacementTitle,
      @NonNull LinearLayout expandedLayout, @NonNull ImageView gradientView,
      @NonNull BarrageGuardButton inquiryButton, @NonNull CommonTextView inspectionTitle,
      @NonNull CommonTextView mileageTitle, @NonNull CommonTextView priceTitle,
      @NonNull RecyclerView recyclerView, @NonNull CommonTextView repairHistoryTitle,
      @NonNull View tableBottomSpace, @NonNull FrameLayout tableLayout,
      @NonNull LinearLayout toggleButton, @NonNull CommonTextView toggleButtonIcon,
      @NonNull CommonTextView toggleButtonText, @NonNull CommonTextView totalPriceTitle,
      @NonNull TextView viewMoreHistoryButton, @NonNull RootLayoutBinding emptyLayout,
      @NonNull ComparisonLoadingBinding loadingLayout,
      @NonNull ComparisonReloadBinding reloadLayout) {
    this.rootView = rootView;
    this.addressTitle = addressTitle;
    this.appealText = appealText;
    this.basicInfoTitle = basicInfoTitle;
    this.displacementTitle = displacementTitle;
    this.expandedLayout = expandedLayout;
    this.gradientView = gradientView;
    this.inquiryButton = inquiryButton;
    this.inspectionTitle = inspectionTitle;
    this.mileageTitle = mileageTitle;
    this.priceTitle = priceTitle;
    this.recyclerView = recyclerView;
    this.repairHistoryTitle = repairHistoryTitle;
    this.tableBottomSpace = tableBottomSpace;
    this.tableLayout = tableLayout;
    this.toggleButton = toggleButton;
    this.toggleButtonIcon = toggleButtonIcon;
    this.toggleButtonText = toggleButtonText;
    this.totalPriceTitle = totalPriceTitle;
    this.viewMoreHistoryButton = viewMoreHistoryButton;
    this.emptyLayout = emptyLayout;
    this.loadingLayout = loadingLayout;
    this.reloadLayout = reloadLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, typed more narrowly than the View that the
    // ViewBinding interface declares.
    return rootView;
  }

  @NonNull
  public static CarDetailComparisonBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a break leaves the block it still names the
    // view that was not found.
    int id;
    // Each break jumps past the return to the throw below. For example, if the expanded layout is
    // absent, the four views before it are found, id is left at
    // cardetail_comparison_expanded_layout, and the 17 lookups after it never run.
    missingId: {
      id = R.id.cardetail_comparison_address_title;
      // The result type is inferred from the variable, so a view that has this id but a different
      // class fails with ClassCastException at this assignment rather than at the null check.
      CommonTextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_appeal_textview;
      TextView appealText = ViewBindings.findChildViewById(rootView, id);
      if (appealText == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_basic_info_title;
      CommonTextView basicInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (basicInfoTitle == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_displacement_title;
      CommonTextView displacementTitle = ViewBindings.findChildViewById(rootView, id);
      if (displacementTitle == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_expanded_layout;
      LinearLayout expandedLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedLayout == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_gradient_view;
      ImageView gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_inquiry_button;
      BarrageGuardButton inquiryButton = ViewBindings.findChildViewById(rootView, id);
      if (inquiryButton == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_inspection_title;
      CommonTextView inspectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (inspectionTitle == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_mileage_title;
      CommonTextView mileageTitle = ViewBindings.findChildViewById(rootView, id);
      if (mileageTitle == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_price_title;
      CommonTextView priceTitle = ViewBindings.findChildViewById(rootView, id);
      if (priceTitle == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_repair_history_title;
      CommonTextView repairHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (repairHistoryTitle == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_table_bottom_space;
      View tableBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (tableBottomSpace == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_table_layout;
      FrameLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_toggle_button;
      LinearLayout toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_toggle_button_icon;
      CommonTextView toggleButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonIcon == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_toggle_button_text;
      CommonTextView toggleButtonText = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonText == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_total_price_title;
      CommonTextView totalPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceTitle == null) {
        break missingId;
      }

      id = R.id.cardetail_comparison_view_more_history_button;
      TextView viewMoreHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreHistoryButton == null) {
        break missingId;
      }

      id = R.id.comparison_empty_layout;
      // Looked up as a plain View and passed to RootLayoutBinding.bind. That call runs before the
      // loading and reload lookups, so an exception it raises is seen ahead of any missing id
      // below.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      RootLayoutBinding binding_emptyLayout = RootLayoutBinding.bind(emptyLayout);

      id = R.id.comparison_loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // ComparisonLoadingBinding.bind casts this view to LinearLayout. Its own null check cannot
      // fire on this path, since the lookup just returned non-null.
      ComparisonLoadingBinding binding_loadingLayout = ComparisonLoadingBinding.bind(loadingLayout);

      id = R.id.comparison_reload_layout;
      View reloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (reloadLayout == null) {
        break missingId;
      }
      // Follows the same pattern as the loading layout: a reload root that is not a LinearLayout
      // throws ClassCastException inside ComparisonReloadBinding.bind.
      ComparisonReloadBinding binding_reloadLayout = ComparisonReloadBinding.bind(reloadLayout);

      // The cast requires the view passed to bind to be a LinearLayout itself, and it is checked
      // only after every child lookup has succeeded.
      return new CarDetailComparisonBinding((LinearLayout) rootView, addressTitle, appealText,
          basicInfoTitle, displacementTitle, expandedLayout, gradientView, inquiryButton,
          inspectionTitle, mileageTitle, priceTitle, recyclerView, repairHistoryTitle,
          tableBottomSpace, tableLayout, toggleButton, toggleButtonIcon, toggleButtonText,
          totalPriceTitle, viewMoreHistoryButton, binding_emptyLayout, binding_loadingLayout,
          binding_reloadLayout);
    }
    // Reached only through a break. getResourceName converts the numeric id into its
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
