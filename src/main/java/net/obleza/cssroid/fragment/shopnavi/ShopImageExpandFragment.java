/*
 * Shows a shop's detail page from a ShopDto passed in the arguments under "shop": an image pager,
 * member badges, the sub photo, opening hours, holidays, the corporate name and the address.
 * onCreateView inflates the view binding and, only when arguments exist, fills it through three
 * setup methods that all read the shop field. The pager adapter calls back through ImageListener
 * to step pages, and the first page change sends one analytics event. Taps on the address or the
 * map button open the shop map.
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

import androidx.viewpager.widget.ViewPager;

import adapters.ShopImageAdapter;

import app.binding.ShopnaviShopImageExpandFragmentBinding;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.shopnavi.ShopDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.util.NavigationIntents;

/*
 * 販売店詳細情報
 * 画像表示Fragment
 */
public class ShopImageExpandFragment extends BaseFragment implements View.OnClickListener, ShopImageAdapter.ImageListener {

    /**
     * Cleared in onDestroyView(). Every method here that touches binding needs it non-null, so none of them
     * may run after onDestroyView().
     */
    private ShopnaviShopImageExpandFragmentBinding binding;

    // 詳細画像変更の送信済みフラグ
    private boolean imageChangeSent = false;

    /**
     * Set only in onCreateView. Every setup method and openMap dereference it.
     */
    private ShopDto shop;

    /**
     * (ImageListener) 次の画像へ移動
     */
    @Override
    public void showNextImage() {
        // The adapter calls this. arrowScroll moves the pager one page right, as a keyboard arrow
        // would.
        binding.shopImagePager.arrowScroll(View.FOCUS_RIGHT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ShopnaviShopImageExpandFragmentBinding.inflate(inflater, container, false);

        Bundle args = getArguments();
        // Without arguments the empty layout is returned and the shop field stays unset.
        if (args != null) {
            shop = args.getParcelable("shop");

            // All three methods need the shop assigned just above. Their relative order doesn't
            // matter because each touches different views.
            setupImageViews();
            updateMemberBadges();
            bindShopDetails();
        }

        return binding.getRoot();
    }

    private boolean hasImageContent() {
        // These getters must return non-null, since isEmpty is called on them directly. Any one
        // non-empty source is enough to show the pager.
        if (!shop.getMainLargePhotoPath().isEmpty()) return true;
        if (!shop.getDigestList().isEmpty()) return true;
        return !shop.getCatchCopy().isEmpty();
    }

    private void updateMemberBadges() {
        // If neither membership applies, the whole badge row is removed. Otherwise each badge is
        // toggled on its own.
        if (!shop.isCsAuthorizationMember() && !shop.isCsAfterWarrantyMember()) {
            binding.memberBadgeLayout.setVisibility(View.GONE);
            return;
        }
        if (shop.isCsAuthorizationMember()) {
            binding.authorizationBadge.setVisibility(View.VISIBLE);
        } else {
            binding.authorizationBadge.setVisibility(View.GONE);
        }

        if (shop.isCsAfterWarrantyMember()) {
            binding.afterWarrantyBadge.setVisibility(View.VISIBLE);
        } else {
            binding.afterWarrantyBadge.setVisibility(View.GONE);
        }
    }

    private void bindShopDetails() {
        LoadingImageView logoImage = binding.subPhotoImage;
        if (!TextUtils.isEmpty(shop.getSubPhotoPath())) {
            // The sub photo is scaled to fit inside and pinned to the top, with full width and
            // wrapped height.
            logoImage.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);

            FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            llp.gravity = Gravity.TOP;
            logoImage.getImageView().setLayoutParams(llp);

            logoImage.loadImage(shop.getSubPhotoPath());
        } else {
            logoImage.setVisibility(View.GONE);
        }

        // 営業時間
        if (shop.isShopHoursDisplay()) {
            TextView openText = binding.shopHoursText;
            // The newline is added only when both parts are non-empty. Hours1 "10-18" with an
            // empty hours2 gives "10-18", and an empty hours1 with hours2 "X" gives "X".
            StringBuilder name = new StringBuilder(shop.getShopHours1());

            if (name.length() > 0 && !TextUtils.isEmpty(shop.getShopHours2())) name.append("\n");

            name.append(shop.getShopHours2());
            openText.setText(name.toString());
        } else {
            // The title, text and divider are hidden together, so no empty row is left behind.
            binding.shopHoursTitle.setVisibility(View.GONE);
            binding.shopHoursText.setVisibility(View.GONE);
            binding.shopHoursDivider.setVisibility(View.GONE);
        }

        // 定休日
        if (shop.isHolidayDisplay()) {
            binding.holidayText.setText(shop.getHoliday());
        } else {
            binding.holidayTitle.setVisibility(View.GONE);
            binding.holidayText.setVisibility(View.GONE);
            binding.holidayDivider.setVisibility(View.GONE);
        }

        // 法人
        binding.corporateNameText.setText(shop.getCorporateName());
    }

    private void setupImageViews() {
        if (!shop.isCsAfterWarrantyMember()) {
            binding.afterWarrantyLayout.setVisibility(View.GONE);
        }

        if (hasImageContent()) {
            ShopImageAdapter adapter = new ShopImageAdapter(shop, this);
            // The pager only gets here when hasImageContent is true. So the flag is false only
            // when a main large photo exists and both the catch copy and the digest list are
            // empty.
            binding.shopImagePager.setShopCaptionVisibleFlg(shop.getMainLargePhotoPath().isEmpty() || !
                    shop.getCatchCopy().isEmpty() || !shop.getDigestList().isEmpty());
            binding.shopImagePager.setAdapter(adapter);
            // Fires on every page selection. sendDetailImageChangeOnce filters the later ones out.
            binding.shopImagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    sendDetailImageChangeOnce();
                }
            });
        } else {
            binding.shopImagePager.setVisibility(View.GONE);
        }

        // タイトル
        String title = shop.getShopName() + " " + shop.getCounterName();
        binding.shopNameText.setText(title);

        // 住所
        TextView addr = binding.addressText;
        addr.setText(shop.getAddress());
        // Both the address text and the map button route to onClick, which tells them apart by
        // view id.
        addr.setOnClickListener(this);

        binding.mapButton.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released only after super.onDestroyView(), so super.onDestroyView() still sees the binding.
        binding = null;
    }

    /**
     * (ImageListener) 前の画像へ移動
     */
    @Override
    public void showPreviousImage() {
        // The mirror of showNextImage: the pager moves one page left.
        binding.shopImagePager.arrowScroll(View.FOCUS_LEFT);
    }

    @Override
    public void onClick(View v) {
        // Binding views keep their layout resource ids, so comparing against R.id values works.
        // Any other view id does nothing.
        int id = v.getId();
        if (id == R.id.shopnavi_shop_attribute_address_textview
                || id == R.id.shopnavi_shop_attribute_map_button) {
            openMap();
        }
    }

    /**
     * 地図画面を開きます
     */
    private void openMap() {
        // No map is opened while getActivity() is null. getActivity() is then called again for the call below.
        if (getActivity() == null) {
            return;
        }

        NavigationIntents.openShopMap(getActivity(), shop);
    }

    /**
     * 詳細画像変更を1回のみ送信する
     */
    private void sendDetailImageChangeOnce() {
        // The flag lives on this fragment instance, so only the first page change per instance
        // sends the event. requireActivity throws if the fragment is not attached.
        if (!this.imageChangeSent) {
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendShopnaviDetailImageChange();
            this.imageChangeSent = true;
        }
    }
}
