/*
 * Gives typed access to the shop image expand layout: an image pager, badge views, name, address,
 * map button, sub photo, hours and holiday rows with dividers, and the corporate name, under a
 * LinearLayout root. bind looks up sixteen ids from a table in one loop and hands the filled array
 * to the constructor, which unpacks it by position. inflate creates the tree detached and
 * optionally attaches it before calling bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.ui.ShopTopViewPager;

/**
 * Binds layout shopnavi_shop_image_expand_fragment with a LinearLayout root. Every child view
 * must be present or bind throws.
 */
public final class ShopnaviShopImageExpandFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View afterWarrantyLayout;

  @NonNull
  public final ShopTopViewPager shopImagePager;

  @NonNull
  public final View memberBadgeLayout;

  @NonNull
  public final View authorizationBadge;

  @NonNull
  public final View afterWarrantyBadge;

  @NonNull
  public final TextView shopNameText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final View mapButton;

  @NonNull
  public final LoadingImageView subPhotoImage;

  @NonNull
  public final View shopHoursTitle;

  @NonNull
  public final TextView shopHoursText;

  @NonNull
  public final View shopHoursDivider;

  @NonNull
  public final View holidayTitle;

  @NonNull
  public final TextView holidayText;

  @NonNull
  public final View holidayDivider;

  @NonNull
  public final TextView corporateNameText;

  /**
   * Each index must match the position of its id in the ids table in bind; reordering either side
   * assigns the wrong view and can throw ClassCastException on the typed casts. The array must
   * hold at least sixteen entries.
   */
  private ShopnaviShopImageExpandFragmentBinding(@NonNull LinearLayout rootView, View[] views) {
    this.rootView = rootView;
    this.afterWarrantyLayout = views[0];
    this.shopImagePager = (ShopTopViewPager) views[1];
    this.memberBadgeLayout = views[2];
    this.authorizationBadge = views[3];
    this.afterWarrantyBadge = views[4];
    this.shopNameText = (TextView) views[5];
    this.addressText = (TextView) views[6];
    this.mapButton = views[7];
    this.subPhotoImage = (LoadingImageView) views[8];
    this.shopHoursTitle = views[9];
    this.shopHoursText = (TextView) views[10];
    this.shopHoursDivider = views[11];
    this.holidayTitle = views[12];
    this.holidayText = (TextView) views[13];
    this.holidayDivider = views[14];
    this.corporateNameText = (TextView) views[15];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopnaviShopImageExpandFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than parent; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.shopnavi_shop_image_expand_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopnaviShopImageExpandFragmentBinding bind(@NonNull View rootView) {
    // Order defines the array positions the constructor reads; a new child needs an id appended
    // here and a matching index there.
    int[] ids = {
        R.id.shopnavi_afterwarranty_parts_text,
        R.id.shopnavi_shop_image_pager,
        R.id.shopnavi_shop_member_badge_layout,
        R.id.shopnavi_shop_authorization_badge,
        R.id.shopnavi_shop_after_warranty_badge,
        R.id.shopnavi_shop_name_text,
        R.id.shopnavi_shop_attribute_address_textview,
        R.id.shopnavi_shop_attribute_map_button,
        R.id.shopnavi_shop_sub_photo_image,
        R.id.shopnavi_shop_attribute_open_title,
        R.id.shopnavi_shop_attribute_open_textview,
        R.id.shopnavi_shop_attribute_open_divider,
        R.id.shopnavi_shop_attribute_holiday_title,
        R.id.shopnavi_shop_attribute_holiday_textview,
        R.id.shopnavi_shop_attribute_holiday_divider,
        R.id.shopnavi_shop_attribute_corporate_name_textview,
    };
    View[] views = new View[ids.length];
    // Stops at the first missing view. Example: if the authorization badge is absent, entries 0 to
    // 2 are filled, i is 3, and the message names shopnavi_shop_authorization_badge.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // views has no null entries here, since the loop throws on any; the root cast happens only
    // after all sixteen lookups.
    return new ShopnaviShopImageExpandFragmentBinding((LinearLayout) rootView, views);
  }
}
