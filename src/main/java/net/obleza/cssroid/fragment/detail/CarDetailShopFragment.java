/*
 * Fills the shop section of the car detail screen from a ShopDetailDto and a Usedcar4DetailDto
 * that newInstance packs into the argument bundle. onCreateView reads those arguments back, and
 * onViewCreated then finds the views, attaches click listeners and, when shop detail is present,
 * writes the name, opening hours, holiday, address and phone fields. The phone area switches on
 * isPpcComsqFlg between a plain number view and a button with a help link. Taps go to a
 * DetailActionListener taken from the hosting Context in onAttach, and the inquiry button also
 * sends an analytics event chosen by isChildTopTab. When the inquiry button is shown,
 * updateLayoutMargins changes a top margin on a view owned by the parent fragment.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.adobe.marketing.mobile.MobileCore;

import net.obleza.cssroid.R;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.dto.ShopDetailDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.ViewUtils;

import app.detail.equip.DetailActionListener;
import app.detail.equip.DetailFormatUtil;

/**
 * 【車】詳細のタブ[詳細 > 販売店]画面を構成するFragmentです。
 */
public class CarDetailShopFragment extends BaseFragment implements View.OnClickListener {

    /**
     * CarDetailShopTabFragment passes this as the tag when it places this fragment with
     * replaceFragment.
     */
    public static final String TAG = "CarDetailShopFragment";

    private TextView shopNameView;
    private TextView openView;
    private TextView holidayView;
    private TextView addressView;
    private TextView telNoView;
    /**
     * Bound from R.id.ppc_tel_help. It is clickable only while isPpcComsqFlg is set, and onClick
     * then opens the "ppc" URL.
     */
    private View ppcTelHelpView;

    private TextView telNoCommentView;
    private View ppcTelHelpButton;
    private View telComsqNoButton;
    private View telComsqNoCommentView;
    /**
     * Assigned in setupInquiryButton. Only updateLayoutMargins makes it visible, so in every other
     * case it keeps the visibility set in the layout.
     */
    private Button inquiryButton = null;

    /**
     * Stays null when the attaching Context does not implement DetailActionListener. onClick then
     * does nothing, and the inquiry button only sends its analytics event.
     */
    private DetailActionListener listener;
    /**
     * All three are filled from the arguments in onCreateView. carDetail is read without a null
     * check in updateLayoutMargins, which runs only after shopDetail has been checked for null.
     */
    private ShopDetailDto shopDetail;
    private Usedcar4DetailDto carDetail;
    private boolean isChildTopTab;

    /**
     * Has to run before setClickListeners and bindShopData, because both of them use these fields
     * without null checks.
     */
    private void bindViews(@NonNull View view) {
        shopNameView = view.findViewById(R.id.detail_cardetail_shop_name_textview);
        openView = view.findViewById(R.id.detail_cardetail_shop_open_textview);
        holidayView = view.findViewById(R.id.detail_cardetail_shop_holiday_textview);
        addressView = view.findViewById(R.id.detail_cardetail_shop_address_textview);
        telNoView = view.findViewById(R.id.detail_cardetail_shop_tel_no_textview);
        telNoCommentView = view.findViewById(R.id.detail_cardetail_shop_tel_no_comment_textview);
        ppcTelHelpButton = view.findViewById(R.id.detail_cardetail_shop_ppc_tel_help);
        ppcTelHelpView = view.findViewById(R.id.ppc_tel_help);
        telComsqNoButton = view.findViewById(R.id.detail_cardetail_shop_tel_comsq_no_button);
        telComsqNoCommentView = view.findViewById(R.id.detail_cardetail_shop_tel_comsq_no_comment_textview);

        setupInquiryButton(view);
    }

    /**
     * This runs before bindShopData in onViewCreated. setOnClickListener makes ppcTelHelpView clickable, and
     * updateTelVisibility later sets its clickable state from the flag. Swapping the order would
     * leave it clickable in every case.
     */
    private void setClickListeners(@NonNull View view) {
        shopNameView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        view.findViewById(R.id.detail_cardetail_shop_address_layout).setOnClickListener(this);
        view.findViewById(R.id.detail_cardetail_shop_map_button).setOnClickListener(this);
        telNoView.setOnClickListener(this);
        telComsqNoButton.setOnClickListener(this);
        ppcTelHelpView.setOnClickListener(this);
    }

    private void setupInquiryButton(@NonNull View view) {
        inquiryButton = view.findViewById(R.id.detail_inquiry_distant_purchase);
        // Clicks on this button go to a separate handler, because the onClick switch has no case
        // for its id.
        inquiryButton.setOnClickListener((_view) -> onInquiryButtonClick(_view));
    }

    private void onInquiryButtonClick(@NonNull View view) {
        // The analytics event depends on the tab mode and is sent even when there is no listener
        // to forward the tap to.
        if (isChildTopTab) {
            AnalyticsTracker.getInstance(MobileCore.getApplication()).sendCarDetailTopInquiryDistantPurchaseTap();
        } else {
            AnalyticsTracker.getInstance(MobileCore.getApplication()).sendCarDetailShopInquiryDistantPurchaseTap();
        }
        if (listener != null) {
            listener.onShareClicked();
        }
    }

    /**
     * carDetailDto must be non-null because getShopDetail is called on it. Both DTOs are stored
     * under their class names, which are the keys onCreateView reads them back with.
     */
    public static CarDetailShopFragment newInstance(Usedcar4DetailDto carDetailDto, boolean isChildTopTab) {
        // If getShopDetail returns null, the shop entry that onCreateView reads back is null and
        // onViewCreated skips binding.
        ShopDetailDto shopDetail = carDetailDto.getShopDetail();
        CarDetailShopFragment fragment = new CarDetailShopFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ShopDetailDto.class.getName(), shopDetail);
        bundle.putParcelable(Usedcar4DetailDto.class.getName(), carDetailDto);
        // This key must match the string onCreateView reads.
        bundle.putBoolean("isChildTopTab", isChildTopTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs only for an inquiry-type car whose address text is not "-". The button is made visible
     * before the parent check, so it still shows when the parent fragment or its view is missing,
     * and only the margin change is skipped.
     */
    private void updateLayoutMargins() {
        if (carDetail.isInquiryType() && !addressView.getText().equals("-")) {
            inquiryButton.setVisibility(View.VISIBLE);
            if (getParentFragment() == null || getParentFragment().getView() == null) {
                return;
            }
            View parentView = getParentFragment().getView();
            // In top-tab mode the share layout is looked up from the root view, so it can sit
            // outside the parent fragment's own hierarchy. In the other mode the field is looked
            // up inside the parent's view.
            if (isChildTopTab) {
                View shareLayout = parentView.getRootView().findViewById(R.id.detail_cardetail_top_share_layout);
                // The cast requires the share layout's parent to be a LinearLayout. The other
                // branch only needs MarginLayoutParams.
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) shareLayout.getLayoutParams();
                layoutParams.topMargin = ViewUtils.dpToPx(shareLayout.getContext(), 8);
                // The modified params are set back on the view so that the new margin is applied.
                shareLayout.setLayoutParams(layoutParams);
            } else {
                View detailInquiryShopField = parentView.findViewById(R.id.detail_inquiry_shop_field);
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) detailInquiryShopField.getLayoutParams();
                layoutParams.topMargin = ViewUtils.dpToPx(detailInquiryShopField.getContext(), 24);
                detailInquiryShopField.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Both call controls share one enabled state. A disabled view does not receive taps, so the
     * phone cases in onClick cannot fire.
     */
    private void updateTelEnabled() {
        boolean canCall = DetailFormatUtil.canCallShop(requireContext(), shopDetail);
        telComsqNoButton.setEnabled(canCall);
        telNoView.setEnabled(canCall);
    }

    /**
     * The address has to be set before updateLayoutMargins runs, because that method compares the
     * address text with "-".
     */
    private void bindShopData() {
        shopNameView.setText(CarTextSpans.orDash(shopDetail.getShopName()));
        // The dark blue color is set only when the flag is on. Otherwise the name keeps its layout
        // color but still has its click listener.
        if (shopDetail.isShopNaviLinkFlg()) {
            shopNameView.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.dark_blue));
        }
        openView.setText(CarTextSpans.orDash(shopDetail.getOpen()));
        holidayView.setText(CarTextSpans.orDash(shopDetail.getHoliday()));
        addressView.setText(CarTextSpans.orDash(shopDetail.getAddress()));
        updateTelVisibility();
        updateTelEnabled();
        updateLayoutMargins();
    }

    /**
     * With the flag on, the number view, and its comment view, are hidden and left without text,
     * while the comsq comment, help button and comsq button are shown. With the flag off, the
     * reverse holds and the number and its comment text are filled in.
     */
    private void updateTelVisibility() {
        if (shopDetail.isPpcComsqFlg()) {
            telNoView.setVisibility(View.GONE);
        } else {
            telNoView.setVisibility(View.VISIBLE);
            telNoView.setText(CarTextSpans.orDash(shopDetail.getTelNo()));
            telNoCommentView.setText(getResources().getString(R.string.msg_tenpo_no));
        }
        ViewUtils.setVisibleOrGone(telNoCommentView, !shopDetail.isPpcComsqFlg());
        ViewUtils.setVisibleOrGone(telComsqNoCommentView, shopDetail.isPpcComsqFlg());
        ViewUtils.setVisibleOrGone(ppcTelHelpButton, shopDetail.isPpcComsqFlg());
        // This overrides the clickable state that setClickListeners set earlier.
        ppcTelHelpView.setClickable(shopDetail.isPpcComsqFlg());
        ViewUtils.setVisibleOrGone(telComsqNoButton, shopDetail.isPpcComsqFlg());
    }

    // ======== Fragment Lifecycle ========

    @Override
    public void onAttach(@NonNull Context context) {
        // The listener is taken before super.onAttach. If the context does not implement
        // DetailActionListener, the field keeps its previous value.
        if (context instanceof DetailActionListener) {
            listener = (DetailActionListener) context;
        }
        super.onAttach(context);
    }

    /**
     * The layout is inflated without attaching it to the container, because the fragment manager
     * adds the returned view itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_detail_cardetail_shop, container, false);
        // Arguments are read here, before onViewCreated, so the fields are ready when onViewCreated binds. With no
        // arguments, shopDetail stays null and binding is skipped.
        Bundle arguments = getArguments();
        if (arguments != null) {
            shopDetail = arguments.getParcelable(ShopDetailDto.class.getName());
            carDetail = arguments.getParcelable(Usedcar4DetailDto.class.getName());
            isChildTopTab = arguments.getBoolean("isChildTopTab");
        }
        return view;
    }

    /**
     * Several views share one callback. The address text, the address layout and the map button
     * call onCertificateClicked, and the number view and the comsq button call onLoanClicked. Any
     * other id, and any tap while listener is null, is ignored.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            switch (view.getId()) {
                case R.id.detail_cardetail_shop_address_textview:
                case R.id.detail_cardetail_shop_address_layout:
                case R.id.detail_cardetail_shop_map_button:
                    listener.onCertificateClicked();
                    break;
                case R.id.detail_cardetail_shop_tel_no_textview:
                case R.id.detail_cardetail_shop_tel_comsq_no_button:
                    listener.onLoanClicked();
                    break;
                case R.id.detail_cardetail_shop_name_textview:
                    listener.onShopInfoClicked();
                    break;
                case R.id.ppc_tel_help:
                    listener.onUrlClicked("ppc");
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These calls follow the order bind, attach listeners, then fill data, and each step uses
        // fields set by the one before it.
        bindViews(view);
        setClickListeners(view);
        // Without shop detail, or when getContext() is null, the views keep their layout defaults.
        if (shopDetail != null && this.getContext() != null) {
            bindShopData();
        }
    }
}
