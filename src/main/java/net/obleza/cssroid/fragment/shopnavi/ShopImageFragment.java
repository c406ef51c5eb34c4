/*
 * Shows one shop's detail block from a ShopDto read from the fragment arguments under "shop". When
 * arguments exist, onCreateView inflates the binding and runs four bind steps in turn: main photo
 * and name, member badges, sub photo, then hours, holiday and corporate name. Each step reads the
 * shared shop and binding fields and hides any section whose data is missing. Taps on the address
 * or the map button go through onClick to open the map for the same shop.
 */
package net.obleza.cssroid.fragment.shopnavi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.shopnavi.ShopDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.util.Navigator;

import databinding.ShopImageBinding;

public class ShopImageFragment extends BaseFragment implements View.OnClickListener {

    private ShopImageBinding binding;
    /**
     * Kept after binding so that openMap can pass this shop when a tap arrives later; it stays
     * null if the fragment had no arguments.
     */
    private ShopDto shop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = ShopImageBinding.inflate(inflater, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            shop = bundle.getParcelable("shop");
            bindMainPhoto();
            bindMemberBadges();
            bindSubPhoto();
            bindShopInfo();
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment does not hold the destroyed view hierarchy, which also
        // means the bind methods are only valid between onCreateView and this call.
        binding = null;
    }

    /**
     * メイン写真の表示設定
     */
    private void bindMainPhoto() {
        ShopImageBinding v = binding;

        // Only non-members change this area; for members it keeps the visibility it was inflated
        // with.
        if (!shop.isCsAfterWarrantyMember()) {
            v.afterWarrantyArea.setVisibility(View.GONE);
        }

        LoadingImageView mainPhoto = v.mainPhotoImageView;
        if (!TextUtils.isEmpty(shop.getMainPhotoPath())) {
            // FIT_XY stretches the main photo to fill the image view in both directions, ignoring
            // its aspect ratio.
            mainPhoto.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
            mainPhoto.loadImage(shop.getMainPhotoPath());
        } else {
            mainPhoto.setVisibility(View.GONE);
        }

        v.shopNameTextView.setText(shop.getShopName() + " " + shop.getCounterName());

        TextView address = v.addressTextView;
        address.setText(shop.getAddress());
        // The address and the map button share this fragment as listener, and onClick tells them
        // apart by view id.
        address.setOnClickListener(this);
        v.mapButton.setOnClickListener(this);
    }

    /**
     * メンバーバッジ表示設定
     */
    private void bindMemberBadges() {
        // The badge row is hidden only when the shop belongs to neither program; otherwise each
        // badge is made visible by its own flag, so a shop in both shows both.
        if (!shop.isCsAuthorizationMember() && !shop.isCsAfterWarrantyMember()) {
            // 未加盟
            binding.memberBadgeLayout.setVisibility(View.GONE);
        } else {
            binding.memberBadgeLayout.setVisibility(View.VISIBLE);

            View aaaBadge = binding.authorizationBadge;
            View aaaBoxBadge = binding.afterWarrantyBadge;
            if (shop.isCsAuthorizationMember()) {
                // 認定販売店
                aaaBadge.setVisibility(View.VISIBLE);
            }
            if (shop.isCsAfterWarrantyMember()) {
                // あんしん保証加盟
                aaaBoxBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 副写真の表示設定
     */
    private void bindSubPhoto() {
        // The whole frame is dropped only when photo path, catch copy and update date are all
        // empty; any one of them keeps it, and the parts below are then hidden one by one.
        if (TextUtils.isEmpty(shop.getSubPhotoPath())
                && TextUtils.isEmpty(shop.getCatchCopy())
                && TextUtils.isEmpty(shop.getUpdateDate())) {
            // 編集日もキャッチコピーも写真もなし→枠ごと非表示
            binding.subPhotoLayout.setVisibility(View.GONE);
        } else {
            // 表示調整
            LoadingImageView subPhoto = binding.subPhotoImageView;
            subPhoto.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The image view gets full width, wrapped height and top gravity inside its
            // FrameLayout, so the photo scaled by FIT_CENTER is placed against the top of the
            // frame.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP;
            subPhoto.getImageView().setLayoutParams(layoutParams);

            // 副写真
            if (!TextUtils.isEmpty(shop.getSubPhotoPath())) {
                subPhoto.loadImage(shop.getSubPhotoPath());
            } else {
                // 写真なし→非表示
                subPhoto.setVisibility(View.GONE);
            }

            TextView catchCopy = binding.catchCopyTextView;
            catchCopy.setText(shop.getCatchCopy());

            TextView updateDate = binding.updateDateTextView;
            // Visibility is set in both branches, so the date view shows only when there is a
            // date.
            if (shop.getUpdateDate().isEmpty()) {
                updateDate.setVisibility(View.GONE);
            } else {
                updateDate.setVisibility(View.VISIBLE);
                updateDate.setText(shop.getUpdateDate());
            }
        }
    }

    /**
     * 販売店情報の表示設定
     */
    private void bindShopInfo() {
        if (shop.isShopHoursDisplay()) {
            TextView hours = binding.shopHoursTextView;
            // Hours are two parts joined by a newline only when both are non-empty, e.g.
            // "10:00-19:00" and "" give "10:00-19:00", while "" and "Sat 10:00-17:00" give just
            // the second part with no leading break.
            StringBuilder builder = new StringBuilder(shop.getShopHours1());
            if ((0 < builder.length()) && !TextUtils.isEmpty(shop.getShopHours2())) {
                builder.append("\n");
            }
            builder.append(shop.getShopHours2());
            hours.setText(builder.toString());
        } else {
            binding.shopHoursLayout.setVisibility(View.GONE);
        }

        if (shop.isHolidayDisplay()) {
            binding.holidayTextView.setText(shop.getHoliday());
        } else {
            binding.holidayLayout.setVisibility(View.GONE);
        }

        binding.corporateNameTextView.setText(shop.getCorporateName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopnavi_shop_attribute_address_textview:
            case R.id.shopnavi_shop_attribute_map_button:
                openMap();
                break;
        }
    }

    private void openMap() {
        // A tap arriving after the fragment is detached has no activity to open the map from, so
        // it is ignored.
        if (getActivity() == null) {
            return;
        }
        Navigator.showShopMap(getActivity(), shop);
    }
}
