/*
 * Binds the shopnavi_shop_image_expand_view_page layout to typed fields: two text views, an image
 * view and two FrameLayouts under a ConstraintLayout root. inflate creates the tree and passes its
 * root to bind. bind requires all five children in a fixed order and throws with the first unfound
 * id's resource name. Otherwise it returns the binding built by the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.LoadingImageView;

public final class ShopImageExpandViewPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final LoadingImageView imageView;

  @NonNull
  public final FrameLayout nextButton;

  @NonNull
  public final FrameLayout prevButton;

  @NonNull
  public final TextView pagerText;

  private ShopImageExpandViewPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView counterText, @NonNull LoadingImageView imageView,
      @NonNull FrameLayout nextButton, @NonNull FrameLayout prevButton,
      @NonNull TextView pagerText) {
    this.rootView = rootView;
    this.counterText = counterText;
    this.imageView = imageView;
    this.nextButton = nextButton;
    this.prevButton = prevButton;
    this.pagerText = pagerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopImageExpandViewPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the page's root view, which bind then searches; attaching, if
    // requested, happens just after.
    View root = inflater.inflate(R.layout.shopnavi_shop_image_expand_view_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopImageExpandViewPageBinding bind(@NonNull View rootView) {
    int id;
    // Every break below jumps to the throw with id naming the failed lookup.
    missingId: {
      // Lookups stop at the first id not found, so a later absent view is reported only once every
      // earlier one exists.
      id = R.id.view_pager_counter;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.view_pager_image;
      // The generic lookup assigns into a LoadingImageView, so any other view type under this id
      // throws ClassCastException here.
      LoadingImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.view_pager_image_next;
      // The next and previous controls are declared as FrameLayout, which constrains the layout's
      // view type under their ids.
      FrameLayout nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.view_pager_image_prev;
      FrameLayout prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.view_pager_text;
      TextView pagerText = ViewBindings.findChildViewById(rootView, id);
      if (pagerText == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout, or ClassCastException
      // is thrown.
      return new ShopImageExpandViewPageBinding((ConstraintLayout) rootView, counterText, imageView,
          nextButton, prevButton, pagerText);
    }
    // The resource name, not the integer id, is placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
