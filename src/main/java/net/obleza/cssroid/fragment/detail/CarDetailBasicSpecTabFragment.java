/*
 * Basic-spec tab of the car detail screen. newInstance stores the child-top-tab flag in the
 * arguments, and onCreateView reads it after the base has registered the view-model observers;
 * onViewCreated then runs setupViews before bindClickListeners. The first detail DTO delivered
 * fills the spec holder, adds the inquiry field, review fragment and campaign banner, and sizes
 * the banner spacers; later DTOs only replace detailDto. Inquiry completions from the shared
 * manager re-add the inquiry field with changes disabled, and scroll changes feed the area and
 * banner tracking.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import viewmode.ViewFlagFactory;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;

import app.detail.equip.BasicSpecSectionHolder;

import inquiry.InquiryCompleteManager;

public class CarDetailBasicSpecTabFragment extends BaseCarDetailTabFragment implements InquiryCompleteManager.InquiryCompleteListener
{
    ImageView campaignBanner;
    View inquiryField;

    private BasicSpecSectionHolder specViewHolder;

    public static CarDetailBasicSpecTabFragment newInstance(final Boolean isChildTopTab)
    {
        final CarDetailBasicSpecTabFragment fragment = new CarDetailBasicSpecTabFragment();

        final Bundle args = new Bundle();
        // Auto-unboxing means a null flag throws NullPointerException here.
        args.putBoolean("isChildTopTab", isChildTopTab);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        final Bundle arg = this.getArguments();
        if (arg != null) {
            // Without arguments the flag keeps its default of false.
            this.isChildTopTab = arg.getBoolean("isChildTopTab");
        }
        return inflater.inflate(R.layout.fragment_car_detail_basic_spec_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupViews(view);
        // setupViews must run first: it finds campaignBanner, which bindClickListeners
        // dereferences.
        this.bindClickListeners(view);
    }

    @Override
    public void onInquiryComplete()
    {
        // Rebuilds the field from the last DTO stored by onCarDetailLoaded, with changes disabled.
        this.addSpecInquiryField(detailDto, false);
    }

    @Override
    protected void setupViews(View view)
    {
        super.setupViews(view);
        this.specViewHolder = new BasicSpecSectionHolder(view);
        this.scrollView = view.findViewById(R.id.detail_carditail_basic_spec_scrollview);
        this.inquiryField = view.findViewById(R.id.detail_inquiry_basic_spec_field);
        this.findCampaignBanner(view);
    }

    @Override
    public void onDestroyView()
    {
        this.specViewHolder = null;
        // Removes this fragment from the activity-scoped manager, which outlives the view;
        // bindClickListeners registers it again for the next view.
        this.viewModel.inquiryCompleteManager.removeListener(this);
        super.onDestroyView();
    }

    @Override
    protected void onCarDetailLoaded(Usedcar4DetailDto loadedDto) {
        // Only the first DTO this instance receives builds the views; later emissions just replace
        // detailDto.
        if (this.detailDto == null) {
            this.specViewHolder.bind(loadedDto);
            this.addSpecInquiryField(loadedDto, true);
            // この車種のクチコミ
            this.replaceFragment(R.id.detail_carditail_car_review_layout, CarDetailCarReviewFragment.newInstance(loadedDto), CarDetailCarReviewFragment.TAG);
            // Shows the bottom banner first. The spacers appear only when the tab-banner flag is
            // on, the DTO is an inquiry type, and the banner was not closed within the last day.
            this.updateCampaignBanner(loadedDto);
            // タブバナーの高さを更新
            this.updateBannerHeights(ViewFlagFactory.getDetailFlags(this.requireContext()).isTabBannerEnabled() && this.isInquiryDto(loadedDto) && !this.isNovaBannerClosed());
        }
        this.detailDto = loadedDto;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The base call forwards the scroll to the activity before tracking runs.
        super.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        this.trackAreaShown(this.inquiryField, AnalyticsTracker::sendCarDetailBasicSpecTabActionAreaShown);
        this.trackBannerShown(this.campaignBanner, AnalyticsTracker::sendDetailBottomBannerShown);
    }

    /**
     * 問合せ欄を追加
     *
     */
    private void addSpecInquiryField(final Usedcar4DetailDto usedcar4DetailDto, final boolean changeEnabled)
    {
        // Child top tabs never get an inquiry field, neither on load nor on inquiry completion.
        if (this.isChildTopTab) {
            return;
        }
        this.addInquiryField(usedcar4DetailDto, changeEnabled, R.id.detail_inquiry_basic_spec_field, "InquiryPlacementTypeBasicSpec", "inquiryBasicSpecField");
    }

    private void onDisplacementHelpClick(final View view) {
        this.notifyUrlClicked("haiki");
    }

    private void onShadaiHelpClick(final View view) {
        this.notifyUrlClicked("shadaino");
    }

    private void onSendMailClick(final View view) {
        this.notifyHistoryClicked();
    }

    private void onSendLineClick(final View view) {
        this.notifyInquiryClicked();
    }

    private void onCampaignBannerClick(final View view)
    {
        // Always reports the campaign flag as true.
        this.onCampaignBannerClick(true);
    }

    private void bindClickListeners(final View view)
    {
        // Needs scrollView, which setupViews assigns.
        super.setupScrollListener();
        //排気量ヘルプのクリックイベント
        view.findViewById(R.id.displacement_help).setOnClickListener(this::onDisplacementHelpClick);
        //車台番号ヘルプのクリックイベント
        view.findViewById(R.id.shadai_help).setOnClickListener(this::onShadaiHelpClick);
        //メールを送信する
        view.findViewById(R.id.detail_cardetail_send_mail_button).setOnClickListener(this::onSendMailClick);
        //LINEで相談する
        view.findViewById(R.id.detail_cardetail_send_line_button).setOnClickListener(this::onSendLineClick);

        // 車両詳細画面の問合せ完了を受け取る
        this.viewModel.inquiryCompleteManager.addListener(this);
        this.campaignBanner.setOnClickListener(this::onCampaignBannerClick);
    }

    private void findCampaignBanner(View view) {
        this.campaignBanner = (ImageView)view.findViewById(R.id.detail_spec_bottom_campaign_banner);
    }

    private void updateCampaignBanner(Usedcar4DetailDto detailDto) {
        // Visible only for non-child tabs when the bottom-banner flag is on and the DTO is an
        // inquiry type.
        if (ViewFlagFactory.getDetailFlags(this.requireContext()).isBottomBannerEnabled() &&
                this.isInquiryDto(detailDto) &&
                !this.isChildTopTab) {
            this.campaignBanner.setVisibility(View.VISIBLE);
        } else {
            this.campaignBanner.setVisibility(View.GONE);
        }
    }
}
