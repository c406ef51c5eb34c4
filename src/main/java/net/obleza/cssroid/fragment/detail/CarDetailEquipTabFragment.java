/*
 * Equipment tab of the car detail screen. setupViews builds three view holders over the inflated
 * layout, and onCarDetailLoaded fills them the first time detail data arrives. The isChildTopTab
 * argument changes the layout. As a child top tab it embeds the loan payment fragment and skips
 * the inquiry field and bottom campaign banner. Otherwise it adds the inquiry field and may show
 * the banner. The fragment registers for inquiry-complete callbacks to rebuild the inquiry field,
 * and scroll changes drive area-shown tracking for that field and the banner. Header taps toggle
 * sections in the equipment list, and feature-row taps pass a fixed key to notifyHostTab.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentContainerView;

import app.detail.equip.CatalogSectionHolder;
import app.detail.equip.PlanViewHolder;
import app.detail.equip.UsedCarEquipViewHolder;

import inquiry.InquiryCompleteManager.InquiryCompleteListener;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;

import viewmode.ViewFlagFactory;

public class CarDetailEquipTabFragment extends BaseCarDetailTabFragment implements InquiryCompleteListener {
    private UsedCarEquipViewHolder equipList;//装備一覧のViewHolder
    private PlanViewHolder equipFooter;//プラン一覧のViewHolder
    /**
     * Bound from the same detail as the other two holders, and only on the first load.
     */
    private CatalogSectionHolder equipExtras;
    /**
     * Left as the layout sets it unless updateLoanSection finds a loan price to show.
     */
    private FragmentContainerView loanFragmentContainer;//ローンのFragmentをハメる場所
    /**
     * Both views are looked up in setupViews and checked on every scroll change for impression
     * tracking.
     */
    View inquiryField;//問合せフィールド
    ImageView campaignBanner;

    public CarDetailEquipTabFragment() {}

    /**
     * The Boolean is unboxed by putBoolean, so passing null throws there.
     */
    public static CarDetailEquipTabFragment newInstance(Boolean isChildTopTab) {
        CarDetailEquipTabFragment fragment = new CarDetailEquipTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChildTopTab", isChildTopTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs from onViewCreated. Each holder looks up its own views under the given root, and the
     * inherited scrollView is assigned here too.
     */
    @Override
    protected void setupViews(final View view) {
        super.setupViews(view);
        equipList = new UsedCarEquipViewHolder(view);
        equipFooter = new PlanViewHolder(view);
        equipExtras = new CatalogSectionHolder(view);
        scrollView = view.findViewById(R.id.detail_carditail_equip_scrollview);
        loanFragmentContainer = view.findViewById(R.id.new_detail_cardetail_loan_payment_reference);

        // The loan fragment is added before any detail arrives; it receives its data later in
        // updateLoanSection.
        addLoanPaymentFragment();

        inquiryField = view.findViewById(R.id.detail_inquiry_equip_field);
        bindCampaignBanner(view);
    }
    private void addLoanPaymentFragment() {
        if (isChildTopTab) {
            addFragment(
                    R.id.new_detail_cardetail_loan_payment_reference,
                    CarDetailLoanPaymentReferenceFragment.newInstance(),
                    CarDetailLoanPaymentReferenceFragment.TAG
            );
        }
    }

    private void bindCampaignBanner(View view) {
        campaignBanner =
                view.findViewById(R.id.detail_equip_bottom_campaign_banner);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // isChildTopTab is read here, before onViewCreated calls setupViews, which depends on it.
        // Without arguments it keeps its inherited value.
        super.onCreateView(inflater, container, savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            isChildTopTab = args.getBoolean("isChildTopTab");
        }

        return inflater.inflate(R.layout.fragment_car_detail_equip_tab, container, false);
    }

    @Override
    public void onDestroy() {
        // Pairs with the addListener call in bindEquipItemClicks, so the manager no longer calls
        // back into this fragment.
        equipList = null;
        equipFooter = null;
        equipExtras = null;

        viewModel.inquiryCompleteManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onCarDetailLoaded(final Usedcar4DetailDto detailDto) {
        // Only the first delivery binds views. A later call with a new dto just replaces the
        // stored detailDto, and the views keep showing the first one's data.
        if (this.detailDto == null) {
            equipList.bindEquip(detailDto);//装備一覧をはめる
            equipList.bindDescription(detailDto, this.isChildTopTab);
            equipFooter.bindPlans(detailDto);//プラン一覧をはめる
            bindOtherPlanButton();
            equipExtras.bind(detailDto);
            // This first load passes withImpression true; onInquiryComplete rebuilds the field
            // with false.
            loadInquiryField(detailDto, true);
            updateLoanSection(detailDto);

            updateCampaignBannerVisibility(detailDto);
            var detailFlags = ViewFlagFactory.getDetailFlags(requireContext());
            // Taller banners need the layout flag on, an inquiry-type car and the nova banner not
            // yet closed; if any one fails, false is passed.
            updateBannerHeights(detailFlags.isBannerLayoutEnabled() && isInquiryDto(detailDto) && !isNovaBannerClosed());
        }
        this.detailDto = detailDto;
    }

    private void updateCampaignBannerVisibility(
            Usedcar4DetailDto detailDto
    ) {
        var flags = ViewFlagFactory.getDetailFlags(requireContext());
        // For example, with the flag on and an inquiry-type car but isChildTopTab true, the banner
        // is set to GONE.
        boolean shouldShow =
                flags.isBottomBannerEnabled()
                        && isInquiryDto(detailDto)
                        && !isChildTopTab;

        campaignBanner.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    private void bindOtherPlanButton() {
        View otherPlanButton = equipFooter.getOtherPlanButton();
        // The holder may return null, and then no listener is set.
        if (otherPlanButton != null) {
            otherPlanButton.setOnClickListener(v -> onOtherPlanClick(v));
        }
    }

    private void onOtherPlanClick(View v) {
        // The event name depends on which tab hosts this fragment; after sending it, the host is
        // asked to go back.
        if (isChildTopTab) {
            AnalyticsTracker.getInstance(getApplicationOrNull()).sendCarDetailTopInquiryOtherPlanTap();
        } else {
            AnalyticsTracker.getInstance(getApplicationOrNull()).sendCarDetailEquipInquiryOtherPlanTap();
        }
        if (host != null) {
            host.onBackClicked();
        }
    }

    private void updateLoanSection(
            Usedcar4DetailDto detailDto
    ) {
        // Three conditions must hold: this is the child top tab, the car has loan data, and at
        // least one of the normal or residual-value loan prices is marked as shown.
        if (isChildTopTab
                && detailDto.getLoan() != null
                && (detailDto.getLoan().isShowNormalLoanPrice()
                || detailDto.getLoan().isShowResidualValueLoanPrice())
        ) {
            loanFragmentContainer.setVisibility(View.VISIBLE);

            // The tag lookup finds the fragment added in addLoanPaymentFragment and returns null
            // if it is not present.
            if(getLoanPaymentFragment() != null) {
                getLoanPaymentFragment().setLoanData(
                        detailDto.getLoan(),
                        getLoanDisplayType2(detailDto)
                );
            }
        }
    }

    private CarDetailLoanPaymentReferenceFragment getLoanPaymentFragment() {
        return (CarDetailLoanPaymentReferenceFragment) findFragmentByTag(
                CarDetailLoanPaymentReferenceFragment.TAG
        );
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);

        // The method reference is the tracker call the base helper makes once the view counts as
        // shown.
        trackAreaShown(inquiryField, AnalyticsTracker::sendCarDetailEquipTabActionAreaShown);

        trackBannerShown(campaignBanner, AnalyticsTracker::sendDetailBottomBannerShown);
    }

    private void loadInquiryField(
            Usedcar4DetailDto detailDto,
            boolean withImpression
    ) {
        // A child top tab has no inquiry field, so nothing is added.
        if (isChildTopTab) {
            return;
        }
        addInquiryField(
                detailDto,
                withImpression,
                R.id.detail_inquiry_equip_field,
                "InquiryPlacementTypeEquip",
                "inquiryEquipField"
        );
    }

    @Override
    public void onInquiryComplete() {
        // Rebuilds the field from the stored detailDto without an impression event.
        loadInquiryField(detailDto, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);//変数とか詰めてく
        bindEquipItemClicks(view);//クリックイベントをハメてく
    }

    private void bindEquipItemClicks(View view) {
        super.setupScrollListener();
        View equipScroll = view.findViewById(R.id.detail_carditail_equip_layout);

        // Each feature row found under the equip layout passes its own fixed key to notifyHostTab.
        equipScroll.findViewById(R.id.detail_cardetail_equip_tv_textview)
                .setOnClickListener(v -> onTvClick(v));
        equipScroll.findViewById(R.id.detail_cardetail_equip_abs_textview)
                .setOnClickListener(v -> onAbsClick(v));
        equipScroll.findViewById(R.id.detail_cardetail_equip_esc_textview)
                .setOnClickListener(v -> onEscClick(v));
        equipScroll.findViewById(R.id.detail_cardetail_equip_headlight_textview)
                .setOnClickListener(v -> onHeadlightClick(v));
        equipScroll.findViewById(R.id.detail_cardetail_equip_sun_roof_textview)
                .setOnClickListener(v -> onSunRoofClick(v));
        equipScroll.findViewById(R.id.detail_cardetail_equip_support_car_textview)
                .setOnClickListener(v -> onSupportCarClick(v));
        equipScroll.findViewById(R.id.detail_cardetail_equip_pcs_system_textview)
                .setOnClickListener(v -> onPcsClick(v));
        equipScroll.findViewById(R.id.detail_cardetail_equip_cruise_control_textview)
                .setOnClickListener(v -> onCruiseControlClick(v));
        equipScroll.findViewById(R.id.detail_cardetail_equip_lane_keep_assist_textview)
                .setOnClickListener(v -> onLaneKeepClick(v));
        equipScroll.findViewById(R.id.detail_cardetail_equip_parking_assist_textview)
                .setOnClickListener(v -> onParkingAssistClick(v));
        equipScroll.findViewById(R.id.detail_cardetail_equip_accelerator_pre_step_textview)
                .setOnClickListener(v -> onStarterInhibitorClick(v));
        equipScroll.findViewById(R.id.detail_cardetail_equip_etc_textview)
                .setOnClickListener(v -> onEtcClick(v));
        equipScroll.findViewById(R.id.detail_cardetail_equip_air_suspension_textview)
                .setOnClickListener(v -> onAirSuspensionClick(v));
        equipScroll.findViewById(R.id.detail_cardetail_equip_disp_audio_textview)
                .setOnClickListener(v -> onDisplayAudioClick(v));
        // The section headers are looked up in the whole view, and each one toggles its section in
        // equipList.
        view.findViewById(R.id.detail_cardetail_equip_camping_car_header_text_view)
                .setOnClickListener(v -> onCampingCarHeaderClick(v));
        view.findViewById(R.id.detail_cardetail_equip_van_truck_header_text_view)
                .setOnClickListener(v -> onVanTruckHeaderClick(v));
        view.findViewById(R.id.detail_cardetail_equip_welfare_vehicle_header_text_view)
                .setOnClickListener(v -> onWelfareHeaderClick(v));
        view.findViewById(R.id.detail_cardetail_equip_safety_header_text_view)
                .setOnClickListener(v -> onSafetyHeaderClick(v));
        view.findViewById(R.id.detail_cardetail_equip_comfort_header_text_view)
                .setOnClickListener(v -> onComfortHeaderClick(v));
        view.findViewById(R.id.detail_cardetail_equip_interior_header_text_view)
                .setOnClickListener(v -> onInteriorHeaderClick(v));
        view.findViewById(R.id.detail_cardetail_equip_exterior_header_text_view)
                .setOnClickListener(v -> onExteriorHeaderClick(v));

        // メール
        view.findViewById(R.id.detail_cardetail_send_mail_button)
                .setOnClickListener(v -> onSendMailClick(v));

        // LINE
        view.findViewById(R.id.detail_cardetail_send_line_button)
                .setOnClickListener(v -> onSendLineClick(v));

        // Registered only after the views and holders exist. onDestroy unregisters it.
        viewModel.inquiryCompleteManager.addListener(this);

        // campaignBanner was found in setupViews, which runs before this method.
        campaignBanner.setOnClickListener(v -> onCampaignBannerClick(v));
    }

    private void onCampaignBannerClick(View v) {
        // Banner taps here always pass true.
        onNovaBannerClick(true);
    }

    private void onExteriorHeaderClick(View v) {
        // equipList is nulled in onDestroy, so these toggles rely on the view being alive.
        equipList.toggleExteriorSection();
    }

    private void onInteriorHeaderClick(View v) {
        equipList.toggleInteriorSection();
    }

    private void onComfortHeaderClick(View v) {
        equipList.toggleComfortSection();
    }

    private void onSafetyHeaderClick(View v) {
        equipList.toggleSafetySection();
    }

    private void onWelfareHeaderClick(View v) {
        equipList.toggleWelfareSection();
    }

    private void onVanTruckHeaderClick(View v) {
        equipList.toggleVanTruckSection();
    }

    private void onCampingCarHeaderClick(View v) {
        equipList.toggleCampingCarSection();
    }

    private void onDisplayAudioClick(View v) {
        this.notifyHostTab("displayaudio");
    }

    private void onAirSuspensionClick(View v) {
        this.notifyHostTab("airsus");
    }

    private void onEtcClick(View v) {
        this.notifyHostTab("etc");
    }

    private void onStarterInhibitorClick(View v) {
        // The key strings are passed to the host exactly as written.
        this.notifyHostTab("starterinhitor");
    }

    private void onAbsClick(View v) {
        this.notifyHostTab("abs");
    }

    private void onTvClick(View v) {
        this.notifyHostTab("tv");
    }

    private void onEscClick(View v) {
        this.notifyHostTab("esc");
    }

    private void onHeadlightClick(View v) {
        this.notifyHostTab("dlamp");
    }

    private void onSunRoofClick(View v) {
        this.notifyHostTab("sgroof");
    }

    private void onSupportCarClick(View v) {
        this.notifyHostTab("safetysupport");
    }

    private void onPcsClick(View v) {
        this.notifyHostTab("aebs");
    }

    private void onCruiseControlClick(View v) {
        this.notifyHostTab("acc");
    }

    private void onLaneKeepClick(View v) {
        this.notifyHostTab("LKAS");
    }

    private void onParkingAssistClick(View v) {
        this.notifyHostTab("ipa");
    }

    private void onSendMailClick(View v) {
        // The mail and LINE buttons start inquiry flows provided by the base tab fragment.
        this.startMailInquiry();
    }

    private void onSendLineClick(View v) {
        this.startLineInquiry();
    }
}
