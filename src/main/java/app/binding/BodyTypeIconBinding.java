/*
 * Wraps the view tree of the condition_bodytype_icon layout, holding its LinearLayout root and
 * fifteen CarTypeImageView children as final fields. Both inflate overloads build the tree from
 * R.layout.condition_bodytype_icon and pass its root to bind. bind looks up each child by id in a
 * fixed order. The constructor is private, so bind is the only way an instance is made, and it
 * makes one only when every child was found; otherwise it throws, naming the first id it could not
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CarTypeImageView;

/**
 * Binding class for <code>condition_bodytype_icon.xml</code> layout.
 */
public final class BodyTypeIconBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to LinearLayout there, so getRoot returns it without any
   * further lookup.
   */
  private final LinearLayout rootView;

  /**
   * Field names differ from the layout ids: each icon is found under the matching
   * R.id.top_top_body_type_* id, e.g. bodyTypeKei under R.id.top_top_body_type_kei. Renaming an id
   * in the layout therefore means changing the lookup in bind, not this field.
   */
  public final CarTypeImageView bodyTypeBusiness;

  public final CarTypeImageView bodyTypeCamp;

  public final CarTypeImageView bodyTypeCompact;

  public final CarTypeImageView bodyTypeCoupe;

  public final CarTypeImageView bodyTypeHatchback;

  public final CarTypeImageView bodyTypeHybrid;

  public final CarTypeImageView bodyTypeKei;

  public final CarTypeImageView bodyTypeMinivan;

  public final CarTypeImageView bodyTypeOpenCar;

  public final CarTypeImageView bodyTypePickUpTrack;

  public final CarTypeImageView bodyTypeSedan;

  public final CarTypeImageView bodyTypeStationWagon;

  public final CarTypeImageView bodyTypeSuv;

  public final CarTypeImageView bodyTypeTrack;

  public final CarTypeImageView bodyTypeWelfare;

  /**
   * Parameter order must match the argument order in bind's return statement. All fifteen icons
   * share the CarTypeImageView type, so swapping two arguments still compiles but binds fields to
   * the wrong views.
   */
  private BodyTypeIconBinding(LinearLayout rootView, CarTypeImageView bodyTypeBusiness,
      CarTypeImageView bodyTypeCamp, CarTypeImageView bodyTypeCompact,
      CarTypeImageView bodyTypeCoupe, CarTypeImageView bodyTypeHatchback,
      CarTypeImageView bodyTypeHybrid, CarTypeImageView bodyTypeKei,
      CarTypeImageView bodyTypeMinivan, CarTypeImageView bodyTypeOpenCar,
      CarTypeImageView bodyTypePickUpTrack, CarTypeImageView bodyTypeSedan,
      CarTypeImageView bodyTypeStationWagon, CarTypeImageView bodyTypeSuv,
      CarTypeImageView bodyTypeTrack, CarTypeImageView bodyTypeWelfare) {
    this.rootView = rootView;
    this.bodyTypeBusiness = bodyTypeBusiness;
    this.bodyTypeCamp = bodyTypeCamp;
    this.bodyTypeCompact = bodyTypeCompact;
    this.bodyTypeCoupe = bodyTypeCoupe;
    this.bodyTypeHatchback = bodyTypeHatchback;
    this.bodyTypeHybrid = bodyTypeHybrid;
    this.bodyTypeKei = bodyTypeKei;
    this.bodyTypeMinivan = bodyTypeMinivan;
    this.bodyTypeOpenCar = bodyTypeOpenCar;
    this.bodyTypePickUpTrack = bodyTypePickUpTrack;
    this.bodyTypeSedan = bodyTypeSedan;
    this.bodyTypeStationWagon = bodyTypeStationWagon;
    this.bodyTypeSuv = bodyTypeSuv;
    this.bodyTypeTrack = bodyTypeTrack;
    this.bodyTypeWelfare = bodyTypeWelfare;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BodyTypeIconBinding inflate(LayoutInflater inflater) {
    // Form with no parent: the root is inflated without a parent ViewGroup and left detached, so
    // the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  public static BodyTypeIconBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. LayoutInflater.inflate
    // with true would return the parent rather than the layout's own root, and bind needs that
    // root, so the view is added by hand below. A true attachToParent with a null parent fails at
    // parent.addView with a NullPointerException.
    View root = inflater.inflate(R.layout.condition_bodytype_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BodyTypeIconBinding bind(View rootView) {
    // Set before every lookup so that, when a lookup fails, it still holds the id that was being
    // searched for.
    int id;
    // Each break jumps past the return to the error lines after the block. Checks run top to
    // bottom and stop at the first missing view, so a missing camp icon is reported even if later
    // icons are missing too.
    missingId: {
      id = R.id.top_top_body_type_business;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself. Its generic result is assigned to CarTypeImageView, so a view of another
      // class under this id throws ClassCastException here instead of yielding null.
      CarTypeImageView bodyTypeBusiness = ViewBindings.findChildViewById(rootView, id);
      if (bodyTypeBusiness == null) {
        break missingId;
      }

      id = R.id.top_top_body_type_camp;
      CarTypeImageView bodyTypeCamp = ViewBindings.findChildViewById(rootView, id);
      if (bodyTypeCamp == null) {
        break missingId;
      }

      id = R.id.top_top_body_type_compact;
      CarTypeImageView bodyTypeCompact = ViewBindings.findChildViewById(rootView, id);
      if (bodyTypeCompact == null) {
        break missingId;
      }

      id = R.id.top_top_body_type_coupe;
      CarTypeImageView bodyTypeCoupe = ViewBindings.findChildViewById(rootView, id);
      if (bodyTypeCoupe == null) {
        break missingId;
      }

      id = R.id.top_top_body_type_hatchback;
      CarTypeImageView bodyTypeHatchback = ViewBindings.findChildViewById(rootView, id);
      if (bodyTypeHatchback == null) {
        break missingId;
      }

      id = R.id.top_top_body_type_hybrid;
      CarTypeImageView bodyTypeHybrid = ViewBindings.findChildViewById(rootView, id);
      if (bodyTypeHybrid == null) {
        break missingId;
      }

      id = R.id.top_top_body_type_kei;
      CarTypeImageView bodyTypeKei = ViewBindings.findChildViewById(rootView, id);
      if (bodyTypeKei == null) {
        break missingId;
      }

      id = R.id.top_top_body_type_minivan;
      CarTypeImageView bodyTypeMinivan = ViewBindings.findChildViewById(rootView, id);
      if (bodyTypeMinivan == null) {
        break missingId;
      }

      id = R.id.top_top_body_type_open_car;
      CarTypeImageView bodyTypeOpenCar = ViewBindings.findChildViewById(rootView, id);
      if (bodyTypeOpenCar == null) {
        break missingId;
      }

      id = R.id.top_top_body_type_pick_up_track;
      CarTypeImageView bodyTypePickUpTrack = ViewBindings.findChildViewById(rootView, id);
      if (bodyTypePickUpTrack == null) {
        break missingId;
      }

      id = R.id.top_top_body_type_sedan;
      CarTypeImageView bodyTypeSedan = ViewBindings.findChildViewById(rootView, id);
      if (bodyTypeSedan == null) {
        break missingId;
      }

      id = R.id.top_top_body_type_station_wagon;
      CarTypeImageView bodyTypeStationWagon = ViewBindings.findChildViewById(rootView, id);
      if (bodyTypeStationWagon == null) {
        break missingId;
      }

      id = R.id.top_top_body_type_suv;
      CarTypeImageView bodyTypeSuv = ViewBindings.findChildViewById(rootView, id);
      if (bodyTypeSuv == null) {
        break missingId;
      }

      id = R.id.top_top_body_type_track;
      CarTypeImageView bodyTypeTrack = ViewBindings.findChildViewById(rootView, id);
      if (bodyTypeTrack == null) {
        break missingId;
      }

      id = R.id.top_top_body_type_welfare;
      CarTypeImageView bodyTypeWelfare = ViewBindings.findChildViewById(rootView, id);
      if (bodyTypeWelfare == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException.
      return new BodyTypeIconBinding((LinearLayout) rootView, bodyTypeBusiness, bodyTypeCamp,
          bodyTypeCompact, bodyTypeCoupe, bodyTypeHatchback, bodyTypeHybrid, bodyTypeKei,
          bodyTypeMinivan, bodyTypeOpenCar, bodyTypePickUpTrack, bodyTypeSedan, bodyTypeStationWagon,
          bodyTypeSuv, bodyTypeTrack, bodyTypeWelfare);
    }
    // Resources.getResourceName turns the numeric id into its package:type/entry name, so the
    // message names the layout id, e.g. one ending in id/top_top_body_type_welfare when only the
    // last icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
