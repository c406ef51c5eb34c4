package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.BarrageGuardImageButton;

/**
 * A view binding class for the layout {@code fragment_detail_fv_add_cv_section.xml}.
 */
public final class DetailFvAddCvSectionBinding implements ViewBinding {
  /**
   * getRoot returns this same ConstraintLayout, cast in bind. A root of another type fails there
   * with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A view for the detail condition button.
   */
  @NonNull
  public final BarrageGuardImageButton detailConditionButton;

  /**
   * A view for the detail stock button.
   */
  @NonNull
  public final BarrageGuardImageButton detailStockButton;

  /**
   * A view for the detail visit button.
   */
  @NonNull
  public final BarrageGuardImageButton detailVisitButton;

  private DetailFvAddCvSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarrageGuardImageButton detailConditionButton,
      @NonNull BarrageGuardImageButton detailStockButton,
      @NonNull BarrageGuardImageButton detailVisitButton) {
    this.rootView = rootView;
    this.detailConditionButton = detailConditionButton;
    this.detailStockButton = detailStockButton;
    this.detailVisitButton = detailVisitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link DetailFvAddCvSectionBinding} by {@link LayoutInflater }
   * @param inflater The {@link LayoutInflater} associated with the parent.
   * @param parent An optional {@link ViewGroup} associated with the parent.
   * @param attachToRoot If true, root will be included in the hierarchy.
   * @return A new instance of {@link DetailFvAddCvSectionBinding}
   */
  @NonNull
  public static DetailFvAddCvSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflating with attach true would return parent instead of this layout's root. Attaching
    // through addView keeps bind working on the layout root, and parent must then be non-null.
    final View root = inflater.inflate(R.layout.fragment_detail_fv_add_cv_section, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Creates a view binding class ({@link DetailFvAddCvSectionBinding}) for the given view
   * @param rootView The root view of the layout.
   * @return A new instance of {@link DetailFvAddCvSectionBinding}
   */
  @NonNull
  public static DetailFvAddCvSectionBinding bind(@NonNull View rootView) {
    int id;
    // The three buttons are checked in order. id tracks the current lookup so the exception names
    // the first one not found.
    missingId: {
      id = R.id.detail_condition_button;
      BarrageGuardImageButton detailConditionButton = ViewBindings.findChildViewById(rootView, id);
      if (detailConditionButton == null) {
        break missingId;
      }

      id = R.id.detail_stock_button;
      BarrageGuardImageButton detailStockButton = ViewBindings.findChildViewById(rootView, id);
      if (detailStockButton == null) {
        break missingId;
      }

      id = R.id.detail_visit_button;
      BarrageGuardImageButton detailVisitButton = ViewBindings.findChildViewById(rootView, id);
      if (detailVisitButton == null) {
        break missingId;
      }

      return new DetailFvAddCvSectionBinding((ConstraintLayout) rootView, detailConditionButton,
          detailStockButton, detailVisitButton);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
