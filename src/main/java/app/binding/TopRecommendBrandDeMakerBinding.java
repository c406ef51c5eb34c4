/*
 * Binds twenty MakerImageView fields and four LinearLayout fields found under a LinearLayout root,
 * one field per view. inflate builds the tree from top_top_recommend_brand_de_maker and passes the
 * root to bind. bind resolves all twenty-four ids in alphabetical order of their resource names,
 * so the four LinearLayout ids, which share the top_top_recommend_brand prefix, are looked up
 * between the fifteenth and sixteenth image views. The first id it cannot find ends the lookup,
 * and bind throws a NullPointerException that names that id.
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

public final class TopRecommendBrandDeMakerBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot; bind does not look it up by id.
   */
  private final LinearLayout rootView;

  public final MakerImageView audiMaker;

  public final MakerImageView benzMaker;

  public final MakerImageView bmwMaker;

  public final MakerImageView daihatsuMaker;

  /**
   * Looked up under top_top_domestic_makerimageview with the same type and checks as the other
   * image fields.
   */
  public final MakerImageView domesticMaker;

  public final MakerImageView hondaMaker;

  /**
   * Looked up under top_top_import_makerimageview; bind checks it no differently from any other
   * image field.
   */
  public final MakerImageView importMaker;

  public final MakerImageView landroverMaker;

  public final MakerImageView lexusMaker;

  public final MakerImageView mazdaMaker;

  public final MakerImageView miniMaker;

  public final MakerImageView mitsubishiMaker;

  public final MakerImageView nissanMaker;

  public final MakerImageView peugeotMaker;

  public final MakerImageView porscheMaker;

  /**
   * First of four plain LinearLayout fields. Their ids sort after the fifteenth image id, so they
   * are resolved in the middle of the image lookups.
   */
  public final LinearLayout importCarLayout1;

  public final LinearLayout importCarLayout2;

  public final LinearLayout japaneseCarLayout1;

  /**
   * Last of the four LinearLayout fields, resolved just before the image lookups resume.
   */
  public final LinearLayout japaneseCarLayout2;

  public final MakerImageView subaruMaker;

  public final MakerImageView suzukiMaker;

  public final MakerImageView toyotaMaker;

  public final MakerImageView volvoMaker;

  public final MakerImageView vwMaker;

  /**
   * Takes the root followed by the twenty-four children in the order bind finds them. Most
   * arguments share the MakerImageView type, so swapping two would still compile but would bind
   * the wrong views to those fields.
   */
  private TopRecommendBrandDeMakerBinding(LinearLayout rootView, MakerImageView audiMaker,
      MakerImageView benzMaker, MakerImageView bmwMaker, MakerImageView daihatsuMaker,
      MakerImageView domesticMaker, MakerImageView hondaMaker, MakerImageView importMaker,
      MakerImageView landroverMaker, MakerImageView lexusMaker, MakerImageView mazdaMaker,
      MakerImageView miniMaker, MakerImageView mitsubishiMaker, MakerImageView nissanMaker,
      MakerImageView peugeotMaker, MakerImageView porscheMaker, LinearLayout importCarLayout1,
      LinearLayout importCarLayout2, LinearLayout japaneseCarLayout1,
      LinearLayout japaneseCarLayout2, MakerImageView subaruMaker, MakerImageView suzukiMaker,
      MakerImageView toyotaMaker, MakerImageView volvoMaker, MakerImageView vwMaker) {
    this.rootView = rootView;
    this.audiMaker = audiMaker;
    this.benzMaker = benzMaker;
    this.bmwMaker = bmwMaker;
    this.daihatsuMaker = daihatsuMaker;
    this.domesticMaker = domesticMaker;
    this.hondaMaker = hondaMaker;
    this.importMaker = importMaker;
    this.landroverMaker = landroverMaker;
    this.lexusMaker = lexusMaker;
    this.mazdaMaker = mazdaMaker;
    this.miniMaker = miniMaker;
    this.mitsubishiMaker = mitsubishiMaker;
    this.nissanMaker = nissanMaker;
    this.peugeotMaker = peugeotMaker;
    this.porscheMaker = porscheMaker;
    this.importCarLayout1 = importCarLayout1;
    this.importCarLayout2 = importCarLayout2;
    this.japaneseCarLayout1 = japaneseCarLayout1;
    this.japaneseCarLayout2 = japaneseCarLayout2;
    this.subaruMaker = subaruMaker;
    this.suzukiMaker = suzukiMaker;
    this.toyotaMaker = toyotaMaker;
    this.volvoMaker = volvoMaker;
    this.vwMaker = vwMaker;
  }

  @Override
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received after casting; no new view is created here.
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached nor given parent layout
   * parameters; the caller must place it.
   */
  public static TopRecommendBrandDeMakerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TopRecommendBrandDeMakerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent supplies layout parameters while
    // adding stays under the control of the lines below.
    View root = inflater.inflate(R.layout.top_top_recommend_brand_de_maker, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs twenty-four lookups, each searching rootView's children and their descendants. Every
   * step assigns id before searching, so a break leaves the failing id behind for the message.
   */
  public static TopRecommendBrandDeMakerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.top_top_audi_makerimageview;
      // If the view under an id has an incompatible class, the implicit cast at this assignment
      // throws ClassCastException instead of taking the missing-id path.
      MakerImageView audiMaker = ViewBindings.findChildViewById(rootView, id);
      if (audiMaker == null) {
        break missingId;
      }
      id = R.id.top_top_benz_makerimageview;
      MakerImageView benzMaker = ViewBindings.findChildViewById(rootView, id);
      if (benzMaker == null) {
        break missingId;
      }
      id = R.id.top_top_bmw_makerimageview;
      MakerImageView bmwMaker = ViewBindings.findChildViewById(rootView, id);
      if (bmwMaker == null) {
        break missingId;
      }
      id = R.id.top_top_daihatsu_makerimageview;
      MakerImageView daihatsuMaker = ViewBindings.findChildViewById(rootView, id);
      if (daihatsuMaker == null) {
        break missingId;
      }
      id = R.id.top_top_domestic_makerimageview;
      MakerImageView domesticMaker = ViewBindings.findChildViewById(rootView, id);
      if (domesticMaker == null) {
        break missingId;
      }
      id = R.id.top_top_honda_makerimageview;
      MakerImageView hondaMaker = ViewBindings.findChildViewById(rootView, id);
      if (hondaMaker == null) {
        break missingId;
      }
      id = R.id.top_top_import_makerimageview;
      MakerImageView importMaker = ViewBindings.findChildViewById(rootView, id);
      if (importMaker == null) {
        break missingId;
      }
      id = R.id.top_top_landrover_makerimageview;
      MakerImageView landroverMaker = ViewBindings.findChildViewById(rootView, id);
      if (landroverMaker == null) {
        break missingId;
      }
      id = R.id.top_top_lexus_makerimageview;
      MakerImageView lexusMaker = ViewBindings.findChildViewById(rootView, id);
      if (lexusMaker == null) {
        break missingId;
      }
      id = R.id.top_top_mazda_makerimageview;
      MakerImageView mazdaMaker = ViewBindings.findChildViewById(rootView, id);
      if (mazdaMaker == null) {
        break missingId;
      }
      id = R.id.top_top_mini_makerimageview;
      MakerImageView miniMaker = ViewBindings.findChildViewById(rootView, id);
      if (miniMaker == null) {
        break missingId;
      }
      id = R.id.top_top_mitsubishi_makerimageview;
      MakerImageView mitsubishiMaker = ViewBindings.findChildViewById(rootView, id);
      if (mitsubishiMaker == null) {
        break missingId;
      }
      id = R.id.top_top_nissan_makerimageview;
      MakerImageView nissanMaker = ViewBindings.findChildViewById(rootView, id);
      if (nissanMaker == null) {
        break missingId;
      }
      id = R.id.top_top_peugeot_makerimageview;
      MakerImageView peugeotMaker = ViewBindings.findChildViewById(rootView, id);
      if (peugeotMaker == null) {
        break missingId;
      }
      id = R.id.top_top_porsche_makerimageview;
      MakerImageView porscheMaker = ViewBindings.findChildViewById(rootView, id);
      if (porscheMaker == null) {
        break missingId;
      }
      // The first row layout is looked up only after all fifteen earlier image views are found. A
      // layout lacking only this id reports top_top_recommend_brand_import_car_linear1.
      id = R.id.top_top_recommend_brand_import_car_linear1;
      LinearLayout importCarLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (importCarLayout1 == null) {
        break missingId;
      }
      id = R.id.top_top_recommend_brand_import_car_linear2;
      LinearLayout importCarLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (importCarLayout2 == null) {
        break missingId;
      }
      id = R.id.top_top_recommend_brand_japanese_car_linear1;
      LinearLayout japaneseCarLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (japaneseCarLayout1 == null) {
        break missingId;
      }
      id = R.id.top_top_recommend_brand_japanese_car_linear2;
      LinearLayout japaneseCarLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (japaneseCarLayout2 == null) {
        break missingId;
      }
      // Image lookups resume after the four row layouts. For example, if only the last image id is
      // absent, twenty-three lookups succeed and the exception names that last id.
      id = R.id.top_top_subaru_makerimageview;
      MakerImageView subaruMaker = ViewBindings.findChildViewById(rootView, id);
      if (subaruMaker == null) {
        break missingId;
      }
      id = R.id.top_top_suzuki_makerimageview;
      MakerImageView suzukiMaker = ViewBindings.findChildViewById(rootView, id);
      if (suzukiMaker == null) {
        break missingId;
      }
      id = R.id.top_top_toyota_makerimageview;
      MakerImageView toyotaMaker = ViewBindings.findChildViewById(rootView, id);
      if (toyotaMaker == null) {
        break missingId;
      }
      id = R.id.top_top_volvo_makerimageview;
      MakerImageView volvoMaker = ViewBindings.findChildViewById(rootView, id);
      if (volvoMaker == null) {
        break missingId;
      }
      id = R.id.top_top_vw_makerimageview;
      MakerImageView vwMaker = ViewBindings.findChildViewById(rootView, id);
      if (vwMaker == null) {
        break missingId;
      }
      // The LinearLayout cast happens only after all children are found, so a wrongly typed root
      // with absent children still reports the absent id rather than a ClassCastException.
      return new TopRecommendBrandDeMakerBinding((LinearLayout) rootView, audiMaker, benzMaker,
          bmwMaker, daihatsuMaker, domesticMaker, hondaMaker, importMaker, landroverMaker,
          lexusMaker, mazdaMaker, miniMaker, mitsubishiMaker, nissanMaker, peugeotMaker,
          porscheMaker, importCarLayout1, importCarLayout2, japaneseCarLayout1, japaneseCarLayout2,
          subaruMaker, suzukiMaker, toyotaMaker, volvoMaker, vwMaker);
    }
    // getResourceName reads the name from rootView's resources; an id those resources do not know
    // makes it throw Resources.NotFoundException before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
