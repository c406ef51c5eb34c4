/*
 * Hosts the shop tab of the car detail screen. When the first car detail DTO arrives through
 * onCarDetailLoaded, it places a CarDetailShopFragment and, if the shop has a code, a
 * CarDetailShopReviewFragment. isChildTopTab is read from the arguments in onCreateView. It
 * suppresses the inquiry field and the bottom banner, and it is handed on to the child shop
 * fragment. The fragment registers with inquiryCompleteManager in setupButtons and unregisters in
 * onDestroy. Scroll changes report whether the action area and the banner are visible.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import inquiry.InquiryCompleteManager;

import viewmode.ViewFlagFactory;

import net.obleza.cssroid.R;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.dto.Usedcar4DetailDto;

/**
 * 【車】詳細のタブ[販売店]のFragmentです。
 */
public class CarDetailShopTabFragment extends BaseCarDetailTabFragment implements InquiryCompleteManager.InquiryCompleteListener {

    /**
     * Bound to the same id that showInquiryField fills. onScrollChange uses it for visibility
     * tracking.
     */
    View actionAreaView;
    /**
     * Bound in setupViews, which runs before setupButtons attaches its click listener.
     */
    ImageView campaignBanner;

    private void onCampaignBannerClick(View view) {
        // Passes true, the same value the state tab uses for its bottom banner. Its middle banner
        // passes false.
        onNovaBannerClick(true);
    }

    /**
     * putBoolean unboxes the argument, so a null Boolean fails here.
     */
    public static CarDetailShopTabFragment newInstance(Boolean isChildTopTab) {
        CarDetailShopTabFragment fragment = new CarDetailShopTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChildTopTab", isChildTopTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void updateCampaignBanner(Usedcar4DetailDto carDetailDto) {
        // All three conditions must hold. In child top-tab mode the banner is always GONE, even
        // when the flag is on and the DTO qualifies.
        if(ViewFlagFactory.getDetailFlags(requireContext()).isBottomBannerEnabled() && isInquiryDto(carDetailDto) && !isChildTopTab){
            campaignBanner.setVisibility(View.VISIBLE);
        } else {
            campaignBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Requires setupViews to have run first, because campaignBanner is used below without a null
     * check.
     */
    private void setupButtons(@NonNull View view) {
        super.setupScrollListener();

        view.findViewById(R.id.detail_cardetail_send_mail_button)
                .setOnClickListener(this::onSendMailClick);
        view.findViewById(R.id.detail_cardetail_send_line_button)
                .setOnClickListener(this::onSendLineClick);

        // Added once per view creation and removed in onDestroy, so the two calls stay paired.
        viewModel.inquiryCompleteManager.addListener(this);

        // 案内バナー
        campaignBanner.setOnClickListener(this::onCampaignBannerClick);
    }

    private void bindCampaignBanner(@NonNull View view) {
        campaignBanner = view.findViewById(R.id.detail_shop_bottom_campaign_banner);
    }

    /**
     * In top-tab mode no inquiry field is added. That applies both on first load and on
     * refreshInquiryField.
     */
    private void showInquiryField(Usedcar4DetailDto detailDto, boolean gaLogEnabled) {
        if (isChildTopTab) {
            return;
        }
        addInquiryField(
                detailDto,
                gaLogEnabled,
                R.id.detail_inquiry_shop_field,
                "InquiryPlacementTypeShop",
                "inquiryShopField");
    }

    /**
     * The shop fragment is always placed, even when getShopDetail is null, and in that case it
     * skips its own binding. The review fragment needs both a shop detail and a non-empty shop
     * code.
     */
    private void addShopFragment(Usedcar4DetailDto detailDto) {
        replaceFragment(
                R.id.detail_carditail_shop_layout,
                CarDetailShopFragment.newInstance(detailDto, isChildTopTab),
                CarDetailShopFragment.TAG);
        // 販売店の口コミ（店舗コードがあるときだけ）
        if (detailDto.getShopDetail() != null && !TextUtils.isEmpty(detailDto.getShopDetail().getShopCd())) {
            replaceFragment(R.id.detail_carditail_shop_review_layout,
                    CarDetailShopReviewFragment.newInstance(detailDto.getShopDetail()), "shopReview");
        }
    }

    private void onSendMailClick(final View view) {
        this.startMailInquiry();
    }

    private void onSendLineClick(final View view) {
        this.startLineInquiry();
    }

    // ======== Fragment Lifecycle ========

    @Override
    protected void setupViews(View view) {
        // scrollView is assigned here for the base class's scroll handling, and actionAreaView for
        // the visibility tracking in onScrollChange.
        super.setupViews(view);
        scrollView = view.findViewById(R.id.detail_carditail_shop_scrollview);
        actionAreaView = view.findViewById(R.id.detail_inquiry_shop_field);
        bindCampaignBanner(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned by the superclass is discarded, and this tab's own layout is returned
        // in its place.
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        // Read before onViewCreated so setupButtons and later callbacks see the right mode.
        if (arguments != null) {
            isChildTopTab = arguments.getBoolean("isChildTopTab");
        }
        return inflater.inflate(R.layout.fragment_car_detail_shop_tab, container, false);
    }

    @Override
    public void onDestroy() {
        // Removes the listener that setupButtons added.
        viewModel.inquiryCompleteManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onCarDetailLoaded(@NonNull Usedcar4DetailDto dto) {
        // Only the first DTO builds the child fragments, inquiry field and banners. For example,
        // the first call sees detailDto null and builds everything, while a later call only
        // replaces the stored DTO.
        if (detailDto == null) {
            addShopFragment(dto);
            showInquiryField(dto, true);
            updateCampaignBanner(dto);
            updateBannerHeights(ViewFlagFactory.getDetailFlags(requireContext()).isNovaBannerEnabled() && isInquiryDto(dto) && !isNovaBannerClosed());
        }
        detailDto = dto;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY);
        // Both trackers are passed the view and a method reference, so the analytics call is
        // chosen here and made by the base class.
        trackAreaShown(actionAreaView, AnalyticsTracker::sendCarDetailShopTabActionAreaShown);
        trackBannerShown(campaignBanner, AnalyticsTracker::sendDetailBottomBannerShown);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must come before setupButtons because setupButtons uses the banner that
        // setupViews binds.
        this.setupViews(view);
        this.setupButtons(view);
    }

    @Override
    public void refreshInquiryField() {
        // Uses the stored DTO, which stays null until onCarDetailLoaded has run once.
        showInquiryField(this.detailDto, false);
    }
}
