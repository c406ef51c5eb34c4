/*
 * Shows a summary of one used car, with photo, title, price, year, mileage and shop address, above
 * the same four inquiry buttons, and forwards taps to analytics and the host. The factory stores
 * the placement type and an optional parcelable detail DTO in the arguments. onCreateView reads
 * both and calls bindViews, which fills the summary only when a DTO was given and then wires the
 * buttons. bindDetail is public, so a host can also fill the summary later from its own DTO. Each
 * tap goes through notifySelection, which builds the selection flags, tracks the tap and calls the
 * listener set in onAttach.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import component.InquiryActionListener;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Shop4ListDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.CarTextSpans;

import app.api.params.StringUtils;

import binding.InquirySummaryBinding;
import binding.InquirySummaryContentBinding;

public final class CarDetailInquirySummaryFragment extends BaseFragment {

    public static final CarDetailSummaryFragmentFactory FACTORY =
            new CarDetailSummaryFragmentFactory();

    private InquirySummaryBinding binding;
    private InquiryActionListener listener;
    private String placementType;
    /**
     * Null when the fragment was created through newInstance without detail; the summary views
     * then keep their layout defaults until bindDetail is called.
     */
    private Usedcar4DetailDto detailDto;

    private InquirySummaryBinding getBinding() {
        return binding;
    }

    private void attachListener(Context context) {
        listener = context instanceof InquiryActionListener ? (InquiryActionListener) context : null;
    }

    private void bindViews() {
        // bindDetail reads the binding, so bindViews must run after inflation, as onCreateView
        // does.
        if (detailDto != null) {
            bindDetail(detailDto);
        }

        InquirySummaryBinding currentBinding = getBinding();
        currentBinding.visitButton.setOnClickListener(this::onVisitClicked);
        currentBinding.stockButton.setOnClickListener(this::onStockClicked);
        currentBinding.conditionButton.setOnClickListener(this::onConditionClicked);
        currentBinding.otherButton.setOnClickListener(this::onOtherClicked);
    }

    private void onVisitClicked(View view) {
        notifySelection(0);
    }

    private void onStockClicked(View view) {
        notifySelection(1);
    }

    private void onConditionClicked(View view) {
        notifySelection(2);
    }

    private void onOtherClicked(View view) {
        notifySelection(3);
    }

    public static CarDetailInquirySummaryFragment newInstance(String inquiryPlacementType) {
        return FACTORY.newInstance(inquiryPlacementType);
    }

    public static CarDetailInquirySummaryFragment newInstanceWithDetail(
            String inquiryPlacementType,
            Usedcar4DetailDto detailDto) {
        return FACTORY.newInstanceWithDetail(inquiryPlacementType, detailDto);
    }

    public void bindDetail(@NonNull Usedcar4DetailDto detailDto) {
        // Returns quietly while detached, because the label builders below call requireContext,
        // which would throw.
        if (getContext() == null) {
            return;
        }

        InquirySummaryContentBinding contentBinding = getBinding().content;
        // Shows the first photo, so the photo list must hold at least one entry.
        contentBinding.photo.setImageUrl(detailDto.getPhotoList().get(0).getUrl());
        contentBinding.titleText.setText(buildTitleText(detailDto));
        contentBinding.priceText.setText(buildPriceText(detailDto));
        contentBinding.yearText.setText(CarTextSpans.buildYearLabel(
                requireContext(),
                detailDto.getYear()));
        contentBinding.mileageText.setText(CarTextSpans.buildMileageLabel(
                requireContext(),
                detailDto.getMileageDisp()));
        // The address spans are passed as the single format argument of the address string
        // resource.
        contentBinding.addressText.setText(requireContext().getString(
                R.string.label_inquiry_summary_address,
                buildAddressText(detailDto)));
    }

    // 0: visit, 1: stock, 2: condition, 3: other
    private void notifySelection(int action) {
        // A fresh selection is built for each tap, so flags from earlier taps never carry over.
        InquirySelectionStateDto selection = new InquirySelectionStateDto();
        AnalyticsTracker tracker =
                AnalyticsTracker.getInstance(requireActivity().getApplication());

        switch (action) {
            case 0:
                selection.setVisit(true);
                tracker.sendCarDetailInquiryVisitButtonTap(placementType);
                break;
            case 1:
                // The stock button sets two flags, quotation and stock.
                selection.setQuotation(true);
                selection.setStock(true);
                tracker.sendCarDetailInquiryAskStockButtonTap(placementType);
                break;
            case 2:
                selection.setCondition(true);
                tracker.sendCarDetailInquiryCheckStateButtonTap(placementType);
                break;
            case 3:
                selection.setOther(true);
                tracker.sendCarDetailInquiryOtherButtonTap(placementType);
                break;
            // Codes outside 0 to 3 return before any tracking or listener call.
            default:
                return;
        }

        if (listener != null) {
            listener.onInquirySelected(selection, placementType);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        attachListener(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = InquirySummaryBinding.inflate(inflater, container, false);
        Bundle args = getArguments();
        if (args != null) {
            placementType = args.getString("InquiryPlacementType");
            // The DTO may be absent; getParcelable then gives null and bindViews skips the
            // summary.
            detailDto = args.getParcelable("InquiryDetailDto");
        }
        bindViews();
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public static final class CarDetailSummaryFragmentFactory {

        private CarDetailSummaryFragmentFactory() {
        }

        public CarDetailInquirySummaryFragment newInstance(@NonNull String inquiryPlacementType) {
            // Delegates with a null detail, so both entry points write the same two keys.
            return newInstanceWithDetail(inquiryPlacementType, null);
        }

        public CarDetailInquirySummaryFragment newInstanceWithDetail(
                @NonNull String inquiryPlacementType,
                @Nullable Usedcar4DetailDto detailDto) {
            CarDetailInquirySummaryFragment fragment = new CarDetailInquirySummaryFragment();
            Bundle args = new Bundle();
            args.putString("InquiryPlacementType", inquiryPlacementType);
            args.putParcelable("InquiryDetailDto", detailDto);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Null maker and shashu names become empty strings and are joined with one space. Example:
     * maker "A" and a null shashu give "A ". The dash default applies when the joined text is blank.
     */
    private static String buildTitleText(@NonNull Usedcar4DetailDto detailDto) {
        // The space is always added, which is why trim is checked below: two empty names give a
        // single space, which trims to empty and so falls back to the dash.
        String title = StringUtils.defaultIfEmpty(detailDto.getMakerName(), "") +
                " " + StringUtils.defaultIfEmpty(detailDto.getShashuName(), "");
        return StringUtils.defaultIfEmpty(TextUtils.isEmpty(title.trim()) ? "" : title, "-");
    }

    private SpannableStringBuilder buildPriceText(Usedcar4DetailDto detailDto) {
        SpannableStringBuilder panelText = new SpannableStringBuilder();
        // The label and the price are appended into one builder, label first.
        String priceStr = getString(R.string.label_inquiry_summary_total_price);
        SpannableString spannableTitle = buildTotalPriceLabel(priceStr);
        panelText.append(spannableTitle);

        CharSequence priceText;
        // The branch depends on the display price: when it is empty, a fixed text is passed to the
        // coloring helper in place of the total price.
        if (TextUtils.isEmpty(detailDto.getPriceDisp())) {
            priceText = CarTextSpans.buildPriceWithColor("応談", requireContext());
        } else {
            priceText = CarTextSpans.buildPriceWithColor(detailDto.getTotalPrice(),
                    requireContext());
        }
        panelText.append(priceText);

        return panelText;
    }

    private SpannableString buildTotalPriceLabel(String priceStr) {
        SpannableString spannableTitle = new SpannableString(priceStr);
        // Both spans run from index 0 to the label length, so the color and the smaller size apply
        // only to the label and not to the price appended after it.
        CarTextSpans.setForegroundColor(spannableTitle,
                0, spannableTitle.length(),
                requireContext().getColor(R.color.text_primary));
        CarTextSpans.setRelativeSize(spannableTitle,
                0, spannableTitle.length(),
                CarTextSpans.scaleSmall);

        return spannableTitle;
    }

    private static SpannableStringBuilder buildAddressText(@NonNull Usedcar4DetailDto detailDto) {
        // The shop detail must not be null; prefecture and city are joined with no separator, e.g.
        // prefecture P and city C give PC, and two empty parts give an empty builder.
        Shop4ListDto shop = detailDto.getShopDetail();
        SpannableStringBuilder addressBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(shop.getPrefectureName())) {
            addressBuilder.append(shop.getPrefectureName());
        }
        if (!TextUtils.isEmpty(shop.getCity())) {
            addressBuilder.append(shop.getCity());
        }

        return addressBuilder;
    }
}
