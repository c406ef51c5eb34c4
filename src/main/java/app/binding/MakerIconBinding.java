/*
 * Holds the twenty MakerImageView children of condition_maker_icon under a LinearLayout root. Both
 * inflate overloads create the layout and funnel into bind. bind looks up each child by a
 * condition_maker_*_makerimageview id in declaration order and calls the private constructor only
 * once all twenty are found. A missing child aborts bind with a NullPointerException naming its
 * id, so a partly bound instance never exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.MakerImageView;

/**
 * Binding class for <code>condition_maker_icon.xml</code> layout.
 */
public final class MakerIconBinding implements ViewBinding {
  /**
   * Same object bind received, cast to LinearLayout; getRoot returns it directly.
   */
  private final LinearLayout rootView;

  public final MakerImageView audi;

  public final MakerImageView benz;

  public final MakerImageView bmw;

  public final MakerImageView daihatsu;

  public final MakerImageView domestic;

  public final MakerImageView honda;

  /**
   * Found under R.id.condition_maker_import_makerimageview, and landRover likewise comes from
   * R.id.condition_maker_landrover_makerimageview, so field names are not a direct transform of
   * the ids.
   */
  public final MakerImageView importCar;

  public final MakerImageView landRover;

  public final MakerImageView lexus;

  public final MakerImageView mazda;

  public final MakerImageView mini;

  public final MakerImageView mitsubishi;

  public final MakerImageView nissan;

  public final MakerImageView peugeot;

  public final MakerImageView porsche;

  public final MakerImageView subaru;

  public final MakerImageView suzuki;

  public final MakerImageView toyota;

  public final MakerImageView volvo;

  public final MakerImageView vw;

  /**
   * Parameter order must match the argument order in bind's return statement. All twenty share the
   * MakerImageView type, so swapping two arguments still compiles but binds fields to the wrong
   * views.
   */
  private MakerIconBinding(LinearLayout rootView, MakerImageView audi,
      MakerImageView benz, MakerImageView bmw, MakerImageView daihatsu,
      MakerImageView domestic, MakerImageView honda, MakerImageView importCar,
      MakerImageView landRover, MakerImageView lexus, MakerImageView mazda,
      MakerImageView mini, MakerImageView mitsubishi, MakerImageView nissan,
      MakerImageView peugeot, MakerImageView porsche, MakerImageView subaru,
      MakerImageView suzuki, MakerImageView toyota, MakerImageView volvo,
      MakerImageView vw) {
    this.rootView = rootView;
    this.audi = audi;
    this.benz = benz;
    this.bmw = bmw;
    this.daihatsu = daihatsu;
    this.domestic = domestic;
    this.honda = honda;
    this.importCar = importCar;
    this.landRover = landRover;
    this.lexus = lexus;
    this.mazda = mazda;
    this.mini = mini;
    this.mitsubishi = mitsubishi;
    this.nissan = nissan;
    this.peugeot = peugeot;
    this.porsche = porsche;
    this.subaru = subaru;
    this.suzuki = suzuki;
    this.toyota = toyota;
    this.volvo = volvo;
    this.vw = vw;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MakerIconBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root is left detached and the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  public static MakerIconBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than the parent;
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.condition_maker_icon, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static MakerIconBinding bind(View rootView) {
    int id;
    // Each break leaves the block for the error lines after it. If honda is missing, the lookups
    // for audi through domestic succeed, the sixth sets id to honda's id and breaks, and the
    // remaining fourteen are never checked.
    missingId: {
      id = R.id.condition_maker_audi_makerimageview;
      // findChildViewById searches the root's descendants, not the root, and its generic result is
      // assigned to MakerImageView, so a view of another class under this id throws
      // ClassCastException.
      MakerImageView audi = ViewBindings.findChildViewById(rootView, id);
      if (audi == null) {
        break missingId;
      }

      id = R.id.condition_maker_benz_makerimageview;
      MakerImageView benz = ViewBindings.findChildViewById(rootView, id);
      if (benz == null) {
        break missingId;
      }

      id = R.id.condition_maker_bmw_makerimageview;
      MakerImageView bmw = ViewBindings.findChildViewById(rootView, id);
      if (bmw == null) {
        break missingId;
      }

      id = R.id.condition_maker_daihatsu_makerimageview;
      MakerImageView daihatsu = ViewBindings.findChildViewById(rootView, id);
      if (daihatsu == null) {
        break missingId;
      }

      id = R.id.condition_maker_domestic_makerimageview;
      MakerImageView domestic = ViewBindings.findChildViewById(rootView, id);
      if (domestic == null) {
        break missingId;
      }

      id = R.id.condition_maker_honda_makerimageview;
      MakerImageView honda = ViewBindings.findChildViewById(rootView, id);
      if (honda == null) {
        break missingId;
      }

      id = R.id.condition_maker_import_makerimageview;
      MakerImageView importCar = ViewBindings.findChildViewById(rootView, id);
      if (importCar == null) {
        break missingId;
      }

      id = R.id.condition_maker_landrover_makerimageview;
      MakerImageView landRover = ViewBindings.findChildViewById(rootView, id);
      if (landRover == null) {
        break missingId;
      }

      id = R.id.condition_maker_lexus_makerimageview;
      MakerImageView lexus = ViewBindings.findChildViewById(rootView, id);
      if (lexus == null) {
        break missingId;
      }

      id = R.id.condition_maker_mazda_makerimageview;
      MakerImageView mazda = ViewBindings.findChildViewById(rootView, id);
      if (mazda == null) {
        break missingId;
      }

      id = R.id.condition_maker_mini_makerimageview;
      MakerImageView mini = ViewBindings.findChildViewById(rootView, id);
      if (mini == null) {
        break missingId;
      }

      id = R.id.condition_maker_mitsubishi_makerimageview;
      MakerImageView mitsubishi = ViewBindings.findChildViewById(rootView, id);
      if (mitsubishi == null) {
        break missingId;
      }

      id = R.id.condition_maker_nissan_makerimageview;
      MakerImageView nissan = ViewBindings.findChildViewById(rootView, id);
      if (nissan == null) {
        break missingId;
      }

      id = R.id.condition_maker_peugeot_makerimageview;
      MakerImageView peugeot = ViewBindings.findChildViewById(rootView, id);
      if (peugeot == null) {
        break missingId;
      }

      id = R.id.condition_maker_porsche_makerimageview;
      MakerImageView porsche = ViewBindings.findChildViewById(rootView, id);
      if (porsche == null) {
        break missingId;
      }

      id = R.id.condition_maker_subaru_makerimageview;
      MakerImageView subaru = ViewBindings.findChildViewById(rootView, id);
      if (subaru == null) {
        break missingId;
      }

      id = R.id.condition_maker_suzuki_makerimageview;
      MakerImageView suzuki = ViewBindings.findChildViewById(rootView, id);
      if (suzuki == null) {
        break missingId;
      }

      id = R.id.condition_maker_toyota_makerimageview;
      MakerImageView toyota = ViewBindings.findChildViewById(rootView, id);
      if (toyota == null) {
        break missingId;
      }

      id = R.id.condition_maker_volvo_makerimageview;
      MakerImageView volvo = ViewBindings.findChildViewById(rootView, id);
      if (volvo == null) {
        break missingId;
      }

      id = R.id.condition_maker_vw_makerimageview;
      MakerImageView vw = ViewBindings.findChildViewById(rootView, id);
      if (vw == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException.
      return new MakerIconBinding((LinearLayout) rootView, audi, benz, bmw, daihatsu, domestic, honda,
          importCar, landRover, lexus, mazda, mini, mitsubishi, nissan, peugeot, porsche, subaru,
          suzuki, toyota, volvo, vw);
    }
    // Converts the failing numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
