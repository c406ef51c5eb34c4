/*
 * Hosts the vehicle-state tab of the car detail screen. setupViews creates three view holders over
 * the inflated view, and setupClickListeners wires the help links, the inquiry buttons and two
 * banners. On the first car detail DTO, the holders bind their sections, and a maker-certified
 * fragment is added when the car has a certification code and a non-empty detail list. The inquiry
 * field and banner visibility are also set then. Help taps pass a fixed key to notifyHostTab, and
 * inquiry taps send an analytics event chosen by isChildTopTab before calling the host. Listener
 * registration with inquiryCompleteManager is paired between setupClickListeners and onDestroy.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import inquiry.InquiryCompleteManager;

import viewmode.ViewFlagFactory;

import app.detail.equip.AfterWarrantySectionHolder;
import app.detail.equip.BasicInfoViewHolder;
import app.detail.equip.EvaluationViewHolder;

import net.obleza.cssroid.R;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.dto.MakerCertifiedCarInfoDetailDto;
import net.obleza.cssroid.dto.MakerCertifiedCarInfoDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;

/**
 * 【車】詳細のタブ[車両状態]のFragmentです。
 */
public class CarDetailStateTabFragment extends BaseCarDetailTabFragment implements InquiryCompleteManager.InquiryCompleteListener {

    /**
     * Bound to the inquiry field container and tracked for visibility in onScrollChange.
     */
    View fieldView;
    /**
     * The middle banner can appear only in child top-tab mode, and the bottom banner only outside
     * it, so at most one of them is ever visible.
     */
    ImageView middleBanner;
    ImageView bottomBanner;

    private void bindBottomBanner(@NonNull View view) {
        bottomBanner = view.findViewById(R.id.detail_state_bottom_campaign_banner);
    }

    /**
     * Returns early in top-tab mode, so no inquiry field is added on first load or on refresh.
     */
    private void showStateField(Usedcar4DetailDto detailDto, boolean gaLogEnabled) {
        if (isChildTopTab) {
            return;
        }
        addInquiryField(
                detailDto,
                gaLogEnabled,
                R.id.detail_inquiry_state_field,
                "InquiryPlacementTypeState",
                "inquiryStateField");
    }

    /**
     * Adds the fragment rather than replacing one. The detailDto guard in onCarDetailLoaded limits
     * the call to the first DTO.
     */
    private void showMakerCertifiedCars(Usedcar4DetailDto carDetailDto) {
        if (hasMakerCertifiedCars(carDetailDto)) {
            addFragment(
                    R.id.detail_maker_certified_car_detail_container,
                    MakerCertifiedCarDetailInfoFragment.newInstance(carDetailDto.getMakerCertifiedCarInfoDetailDtoList()),
                    null);
        }
    }

    private void bindMiddleBanner(@NonNull View view) {
        middleBanner = view.findViewById(R.id.detail_middle_campaign_banner);
    }

    // ======== Internal Helpers ========

    private boolean hasMakerCertifiedCode(MakerCertifiedCarInfoDto makerCertifiedCarInfoDto) {
        // A null DTO counts as having no code.
        return makerCertifiedCarInfoDto != null && makerCertifiedCarInfoDto.hasMakerCertifiedCd();
    }

    private boolean hasMakerCertifiedCars(@NonNull Usedcar4DetailDto carDetailDto) {
        List<MakerCertifiedCarInfoDetailDto> carInfoDetailList = carDetailDto.getMakerCertifiedCarInfoDetailDtoList();

        // Both parts must hold. For example, a car with a certification code but an empty detail
        // list returns false, and so does one with a list but no code.
        return hasMakerCertifiedCode(carDetailDto.getMakerCertifiedCarInfoDto())
                && carInfoDetailList != null && !carInfoDetailList.isEmpty();
    }

    // ======== Click Callbacks ========

    private void onMileageHelpClick(View view) {
        // Each help handler passes its own fixed key to notifyHostTab. The view-to-handler mapping
        // is set in setupClickListeners, where warranty_help goes to onHoshoHelpClick.
        this.notifyHostTab("soukou");
    }

    private void onInspectionHelpClick(View view) {
        this.notifyHostTab("houtei");
    }

    private void onTestCarHelpClick(View view) {
        this.notifyHostTab("democar");
    }

    private void onRentUpHelpClick(View view) {
        this.notifyHostTab("lentacar");
    }

    private void onCstHelpClick(View view) {
        this.notifyHostTab("cst");
    }

    private void onNinteiExaminationClick(View view) {
        this.openNinteiExamination();
    }

    private void onSendMailClick(final View view) {
        this.startMailInquiry();
    }

    private void onSendLineClick(final View view) {
        this.startLineInquiry();
    }

    private void onScratchClick(final View view) {
        onScratchInquiry();
    }

    private void onWarrantyHelpClick(final View view) {
        onWarrantyHelpInquiry();
    }

    private void onAfterServiceClick(final View view) {
        openAfterService();
    }

    private void onMiddleBannerClick(View view) {
        // Passes false. The bottom banner handler passes true.
        onNovaBannerClick(false);
    }

    private void onHoshoHelpClick(View view) {
        this.notifyHostTab("hosho");
    }

    private void onBottomBannerClick(View view) {
        onNovaBannerClick(true);
    }

    private void onRepareHelpClick(View view) {
        this.notifyHostTab("shuhuku");
    }

    private void onSyakenHelpClick(View view) {
        this.notifyHostTab("shaken");
    }

    private void onRecordListHelpClick(View view) {
        this.notifyHostTab("kirokubo");
    }

    private void onNoSmokingHelpClick(View view) {
        this.notifyHostTab("kinen");
    }

    private void onRecycleHelpClick(View view) {
        this.notifyHostTab("recycle");
    }

    private void onOneOwnerHelpClick(View view) {
        this.notifyHostTab("oneown");
    }

    private void onUnusedHelpClick(View view) {
        this.notifyHostTab("unused");
    }

    /**
     * putBoolean unboxes the argument, so a null Boolean fails here.
     */
    public static CarDetailStateTabFragment newInstance(Boolean isChildTopTab) {
        CarDetailStateTabFragment fragment = new CarDetailStateTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChildTopTab", isChildTopTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void openAfterService() {
        // Passes the tab mode to the host, and does nothing when there is no host.
        if (host != null) {
            host.setFavoriteChecked(isChildTopTab);
        }
    }

    private void onScratchInquiry() {
        // The analytics event is sent before the host check, so it is sent even without a host.
        // The tap then goes to host.onReviewClicked.
        if (isChildTopTab) {
            AnalyticsTracker.getInstance(getApplicationOrNull()).sendCarDetailTopInquiryScratchTap();
        } else {
            AnalyticsTracker.getInstance(getApplicationOrNull()).sendCarDetailStateInquiryScratchTap();
        }
        if (host != null) {
            host.onReviewClicked();
        }
    }

    private void onWarrantyHelpInquiry() {
        // Same pattern as onScratchInquiry, with the tap going to host.onReserveClicked.
        if (isChildTopTab) {
            AnalyticsTracker.getInstance(getApplicationOrNull()).sendCarDetailTopInquiryWarrantyHelpTap();
        } else {
            AnalyticsTracker.getInstance(getApplicationOrNull()).sendCarDetailStateInquiryWarrantyHelpTap();
        }
        if (host != null) {
            host.onReserveClicked();
        }
    }

    private void updateBottomBanner(Usedcar4DetailDto carDetailDto) {
        // For example, with the flag on and an inquiry DTO, the banner is shown outside top-tab
        // mode and hidden inside it.
        if(ViewFlagFactory.getDetailFlags(requireContext()).isBottomBannerEnabled() && isInquiryDto(carDetailDto) && !isChildTopTab){
            bottomBanner.setVisibility(View.VISIBLE);
        } else {
            bottomBanner.setVisibility(View.GONE);
        }
    }

    private void updateMiddleBanner(Usedcar4DetailDto carDetailDto) {
        // Mirrors updateBottomBanner, except that it requires top-tab mode rather than excluding
        // it.
        if(ViewFlagFactory.getDetailFlags(requireContext()).isMiddleBannerEnabled() && isInquiryDto(carDetailDto) && isChildTopTab){
            middleBanner.setVisibility(View.VISIBLE);
        } else {
            middleBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Requires setupViews to have run first, because the banners are used below without null
     * checks. Each id looked up here must exist in this tab's layout.
     */
    private void setupClickListeners(@NonNull View view) {
        super.setupScrollListener();
        view.findViewById(R.id.mileage_help).setOnClickListener(this::onMileageHelpClick);
        view.findViewById(R.id.inspection_help).setOnClickListener(this::onInspectionHelpClick);
        view.findViewById(R.id.warranty_help).setOnClickListener(this::onHoshoHelpClick);
        view.findViewById(R.id.repare_help).setOnClickListener(this::onRepareHelpClick);
        view.findViewById(R.id.syaken_help).setOnClickListener(this::onSyakenHelpClick);
        view.findViewById(R.id.record_list_help).setOnClickListener(this::onRecordListHelpClick);
        view.findViewById(R.id.no_smoking_help).setOnClickListener(this::onNoSmokingHelpClick);
        view.findViewById(R.id.recycle_help).setOnClickListener(this::onRecycleHelpClick);
        view.findViewById(R.id.one_owner_help).setOnClickListener(this::onOneOwnerHelpClick);
        view.findViewById(R.id.registered_unused_help).setOnClickListener(this::onUnusedHelpClick);
        view.findViewById(R.id.test_car_help).setOnClickListener(this::onTestCarHelpClick);
        view.findViewById(R.id.rent_up_help).setOnClickListener(this::onRentUpHelpClick);
        view.findViewById(R.id.cst_help).setOnClickListener(this::onCstHelpClick);
        view.findViewById(R.id.detail_cardetail_nintei_nintei_examination_layout)
                .setOnClickListener(this::onNinteiExaminationClick);
        view.findViewById(R.id.detail_cardetail_send_mail_button)
                .setOnClickListener(this::onSendMailClick);
        view.findViewById(R.id.detail_cardetail_send_line_button)
                .setOnClickListener(this::onSendLineClick);
        view.findViewById(R.id.detail_inquiry_scratch)
                .setOnClickListener(this::onScratchClick);
        view.findViewById(R.id.detail_inquiry_warranty_help)
                .setOnClickListener(this::onWarrantyHelpClick);
        view.findViewById(R.id.detail_inquiry_after_service_button)
                .setOnClickListener(this::onAfterServiceClick);

        // Paired with the removal in onDestroy.
        viewModel.inquiryCompleteManager.addListener(this);

        middleBanner.setOnClickListener(this::onMiddleBannerClick);
        bottomBanner.setOnClickListener(this::onBottomBannerClick);
    }


    /**
     * Created in setupViews and dropped in onDestroy. onCarDetailLoaded uses them without null checks, so
     * they must exist before the first DTO arrives.
     */
    private BasicInfoViewHolder summaryHelper;
    private EvaluationViewHolder inspectionHelper;
    private AfterWarrantySectionHolder recordHelper;

    // ======== Fragment Lifecycle ========

    @Override
    protected void setupViews(View view) {
        // All three holders are built over the same root view, so each of them looks up its own
        // section within it.
        super.setupViews(view);
        summaryHelper = new BasicInfoViewHolder(view);
        inspectionHelper = new EvaluationViewHolder(view);
        recordHelper = new AfterWarrantySectionHolder(view);
        scrollView = view.findViewById(R.id.detail_carditail_state_scrollview);
        fieldView = view.findViewById(R.id.detail_inquiry_state_field);
        bindMiddleBanner(view);
        bindBottomBanner(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned by the superclass is discarded, and the state layout is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            isChildTopTab = arguments.getBoolean("isChildTopTab");
        }
        return inflater.inflate(R.layout.fragment_car_detail_state_tab, container, false);
    }

    @Override
    public void onDestroy() {
        // Dropping the holders means a later onCarDetailLoaded with detailDto still null would
        // fail.
        summaryHelper = null;
        // Rating images are cleared before the holder is dropped. The null check covers an onDestroy that
        // runs without a prior setupViews.
        if (inspectionHelper != null) {
            inspectionHelper.clearRatingImages();
            inspectionHelper = null;
        }
        recordHelper = null;
        // Removes the listener that setupClickListeners added.
        viewModel.inquiryCompleteManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onCarDetailLoaded(@NonNull Usedcar4DetailDto dto) {
        // The holders bind first, then the fragment, inquiry field and banners are set up. All of
        // this happens only while detailDto is null, so later DTOs only replace the stored
        // reference.
        if (detailDto == null) {
            summaryHelper.bindBasicInfo(dto);
            inspectionHelper.bindNintei(dto);
            recordHelper.bind(dto);
            showMakerCertifiedCars(dto);
            showStateField(dto, true);
            updateMiddleBanner(dto);
            updateBottomBanner(dto);
            updateBannerHeights(ViewFlagFactory.getDetailFlags(requireContext()).isNovaBannerEnabled() && isInquiryDto(dto) && !isNovaBannerClosed());
        }
        detailDto = dto;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY);
        // Only the bottom banner is tracked on scroll. The middle banner is not.
        trackAreaShown(fieldView, AnalyticsTracker::sendCarDetailStateTabActionAreaShown);
        trackBannerShown(bottomBanner, AnalyticsTracker::sendDetailBottomBannerShown);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must precede setupClickListeners because the banners and holders are created
        // there.
        this.setupViews(view);
        this.setupClickListeners(view);
        // Notified last, so getParentFragment() receives a view whose holders and listeners are already set.
        if (getParentFragment() instanceof ViewBoundListener) {
            ((ViewBoundListener) getParentFragment()).onViewBound(view);
        }
    }

    @Override
    public void refreshInquiryField() {
        // Redraws the field from the stored DTO with gaLogEnabled false, and does nothing in
        // top-tab mode.
        showStateField(detailDto, false);
    }
}
