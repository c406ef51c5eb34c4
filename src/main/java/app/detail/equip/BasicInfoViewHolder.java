/*
 * Fills the basic-information section of a used-car detail screen from a Usedcar4DetailDto: year,
 * mileage, inspection and warranty text, and a grid of yes/no status cells built with circleText
 * and circleFlag. The fields look up their views once, when the holder is built, on the rootView
 * inherited from DetailSectionBinder. The constructor also finds the inquiry buttons and installs
 * a one-shot layout listener that picks the after-service button label. bindBasicInfo is the
 * single public entry point. It writes every text cell first and sets button visibility last.
 */
package app.detail.equip;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.ArrKihonInfoDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.ViewUtils;

public class BasicInfoViewHolder extends DetailSectionBinder {

	private Button warrantyHelpButton = null;
	private Button afterServiceButton = null;
	/**
	 * Field initializers run after super(rootView) returns, so the inherited rootView is already
	 * set when these lookups execute.
	 */
	private final TextView yearText = rootView.findViewById(R.id.detail_cardetail_basic_year_textview);
	private final TextView yearTitleText = rootView.findViewById(R.id.detail_cardetail_basic_year_title_textview);
	private final TextView mileageText = rootView.findViewById(R.id.detail_cardetail_basic_mileage_textview);
	private final TextView inspectionText = rootView.findViewById(R.id.detail_cardetail_basic_a_inspection_textview);
	private final TextView warrantyText = rootView.findViewById(R.id.detail_cardetail_basic_warranty_textview);
	private final TextView syakenText = rootView.findViewById(R.id.detail_cardetail_status_syaken_textview);
	private final TextView oneOwnerText = rootView.findViewById(R.id.detail_cardetail_status_one_owner_textview);
	private final TextView dealerCarText = rootView.findViewById(R.id.detail_cardetail_basic_dealer_car_textview);
	private final TextView noSmokingText = rootView.findViewById(R.id.detail_cardetail_status_no_smoking_textview);
	private final TextView welfareText = rootView.findViewById(R.id.detail_cardetail_basic_fukushi_textview);
	private final TextView repairText = rootView.findViewById(R.id.detail_cardetail_status_repair_textview);
	private final TextView recycleText = rootView.findViewById(R.id.detail_cardetail_status_recycle_textview);
	private final TextView shakenKbnText = rootView.findViewById(R.id.detail_cardetail_status_shaken_kbn_textview);
	private final TextView recordListText = rootView.findViewById(R.id.detail_cardetail_status_record_list_textview);
	private final TextView registeredUnusedText = rootView.findViewById(R.id.detail_cardetail_status_registered_unused_textview);
	private final TextView ecoCarText = rootView.findViewById(R.id.detail_cardetail_basic_tb_for_eco_car_textview);
	private final TextView testCarText = rootView.findViewById(R.id.detail_cardetail_basic_test_car_textview);
	private final TextView rentUpText = rootView.findViewById(R.id.detail_cardetail_basic_rent_up_textview);
	private final TextView campingCarText = rootView.findViewById(R.id.detail_cardetail_basic_camping_car_textview);
	/**
	 * Assigned in the constructor rather than inline, but it is found in the same view tree as the
	 * inline fields.
	 */
	private final Button scratchButton;

	public BasicInfoViewHolder(View rootView){
		super(rootView);
		scratchButton = rootView.findViewById(R.id.detail_inquiry_scratch);
		warrantyHelpButton = rootView.findViewById(R.id.detail_inquiry_warranty_help);
		// Must run in the constructor so that the listener is registered before the button's first
		// layout pass.
		initAfterServiceButton();
	}

	/**
	 * The main inspection value and its comment are always joined by a line break. The joined text
	 * then goes through convertBrToNewline before orPlaceholder, so the placeholder check sees the
	 * converted text.
	 */
	private String buildInspectionText(Usedcar4DetailDto usedcar4DetailDto){
		String inspectionText = usedcar4DetailDto.getInspection() + "\n" + usedcar4DetailDto.getInspectionComment();
		return orPlaceholder(convertBrToNewline(inspectionText));
	}

	/**
	 * Up to six warranty parts are appended in a fixed display order, and appendIfPresent decides
	 * which ones are included. When none are present the builder stays empty, and that empty text
	 * is what orPlaceholder receives.
	 */
	private String buildWarrantyText(Usedcar4DetailDto usedcar4DetailDto){
		ArrKihonInfoDto arrKihonInfoDto = usedcar4DetailDto.getArrKihonInfo();

		StringBuilder warrantyBuilder = new StringBuilder();
		DetailFormatUtil.appendIfPresent(warrantyBuilder, arrKihonInfoDto.getInfoWarrantyAnnotation1());
		DetailFormatUtil.appendIfPresent(warrantyBuilder, arrKihonInfoDto.getInfoWarrantyCost());
		DetailFormatUtil.appendIfPresent(warrantyBuilder, arrKihonInfoDto.getInfoWarrantyKikan());
		DetailFormatUtil.appendIfPresent(warrantyBuilder, arrKihonInfoDto.getInfoWarrantyDistance());
		DetailFormatUtil.appendIfPresent(warrantyBuilder, arrKihonInfoDto.getInfoWarrantyNaiyo());
		DetailFormatUtil.appendIfPresent(warrantyBuilder, arrKihonInfoDto.getInfoWarrantyComment());
		return orPlaceholder(convertBrToNewline(warrantyBuilder.toString()));
	}

	private SpannableString yearWithSuffix(String yearDisp){
		// The year label resource is appended before orPlaceholder runs, so the placeholder check
		// applies to the combined string, not to yearDisp alone.
		String baseYearText = orPlaceholder(yearDisp + resources().getString(R.string.label_year));
		// The span is split at the "年" marker, which is expected to come from the appended label.
		return CarTextSpans.buildHighlightAfter(baseYearText, "年");
	}

	private String yearLabel(Usedcar4DetailDto usedcar4DetailDto){
		// Parallel imports, both used and new, get the manufacture-year caption. Every other car
		// gets the registration-year caption.
		if(usedcar4DetailDto.isUsedParallelImport() || usedcar4DetailDto.isNewParallelImport()){
			return resources().getString(R.string.label_new_detail_year_manifacture);
		}
		return resources().getString(R.string.label_new_detail_year_registragion);
	}

	private void initAfterServiceButton(){
		afterServiceButton = rootView.findViewById(R.id.detail_inquiry_after_service_button);
		fitAfterServiceLabel();
	}

	// Once laid out, switches to the line-break label if the normal label would wrap
	private void fitAfterServiceLabel(){
		afterServiceButton.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener is removed first because a global layout listener fires on
						// every layout pass. Without the removal, the setText calls below would
						// trigger another pass and the measurement would run again.
						afterServiceButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

						String label = rootView.getContext().getString( R.string.label_detail_add_new_inquiry_after_service );
						TextPaint paint = afterServiceButton.getPaint();
						// The width is only known after layout, which is why the measuring happens
						// inside the listener and not in the constructor.
						int maxWidth = afterServiceButton.getWidth();
						// The label is wrapped at the button width using the button's own paint,
						// so the line count matches what the button itself would draw.
						StaticLayout layout = StaticLayout.Builder.obtain( label, 0, label.length(), paint, maxWidth ).build();

						// A count above one means the normal label would wrap. In that case the
						// variant with an explicit line break is shown, so the break falls at a
						// chosen point.
						if ( layout.getLineCount() > 1 ) {
							afterServiceButton.setText(
									rootView.getContext().getString( R.string.label_detail_add_new_inquiry_after_service_line_break )
							);
						}
						else {
							afterServiceButton.setText( label );
						}
					}
			    }
		);
	}

	/**
	 * Views are only ever switched to visible here, never hidden. A non-inquiry listing keeps
	 * whatever visibility the layout gave these buttons.
	 */
	private void bindInquiryVisibility(Usedcar4DetailDto usedcar4DetailDto){
		if(usedcar4DetailDto.isInquiryType()){
			scratchButton.setVisibility(View.VISIBLE);
			// The help button appears only when the first warranty annotation is not exactly
			// "保証無". Whenever it appears, the warranty text loses its bottom margin.
			if (!usedcar4DetailDto.getArrKihonInfo().getInfoWarrantyAnnotation1().equals("保証無")) {
				warrantyHelpButton.setVisibility(View.VISIBLE);
				ViewUtils.setBottomMarginDp(warrantyText, 0);
			}
		}
	}

	private void bindAfterServiceVisibility(Usedcar4DetailDto usedcar4DetailDto){
		// Unlike bindInquiryVisibility, this both shows and hides, so the after-service button
		// follows isInquiryType on every bind.
		ViewUtils.setVisibleOrGone(afterServiceButton, usedcar4DetailDto.isInquiryType());
	}

	public void bindBasicInfo(Usedcar4DetailDto usedcar4DetailDto){
		// The status cells below read getEquip repeatedly, so a missing equip block skips the
		// whole section instead of filling it partially.
		if(usedcar4DetailDto == null || usedcar4DetailDto.getEquip() == null){
			return;
		}

		String YEAR_DISP_UNKNOWN = resources().getString(R.string.label_detail_year_unknown);
		// When the year is the "unknown" resource text, it is shown as-is in the extra-small size
		// with no highlight span. Any other value gets the suffix and the span.
		if (TextUtils.equals(usedcar4DetailDto.getYearDisp(), YEAR_DISP_UNKNOWN)) {
			yearText.setText(usedcar4DetailDto.getYearDisp());
			float detailYearUnknownTextSize = appContext().getResources().getDimension(R.dimen.text_size_xs);
			// getDimension returns pixels, so COMPLEX_UNIT_PX prevents the size from being scaled
			// a second time.
			yearText.setTextSize(COMPLEX_UNIT_PX, detailYearUnknownTextSize);
		} else {
			SpannableString baseText = yearWithSuffix(usedcar4DetailDto.getYearDisp());
			yearText.setText(baseText);
		}

		yearTitleText.setText(yearLabel(usedcar4DetailDto));

		String mileageDispKM = resources().getString(R.string.mileage_km);
		String mileageDisp10000KM = resources().getString(R.string.mileage_man_km);
		String usedCarOldMileage = usedcar4DetailDto.getMileageDisp();

		// The ten-thousand-unit suffix is tested before the plain unit. If the plain suffix is a
		// tail of the larger one, a value in the larger unit is still split at the larger unit.
		if (!TextUtils.isEmpty(usedCarOldMileage) && usedCarOldMileage.endsWith(mileageDisp10000KM)) {
			SpannableString mileageSpan = CarTextSpans.buildHighlightAfter(orPlaceholder(usedcar4DetailDto.getMileageDisp()), mileageDisp10000KM);
			mileageText.setText(mileageSpan);
		} else if (!TextUtils.isEmpty(usedCarOldMileage) && usedCarOldMileage.endsWith(mileageDispKM)) {
			SpannableString mileageSpan = CarTextSpans.buildHighlightAfter(orPlaceholder(usedcar4DetailDto.getMileageDisp()), mileageDispKM);
			mileageText.setText(mileageSpan);
		} else {
			float detailMileageTextSize = appContext().getResources().getDimension(R.dimen.text_size_xs);
			mileageText.setTextSize(COMPLEX_UNIT_PX, detailMileageTextSize);
			mileageText.setText(orPlaceholder(usedcar4DetailDto.getMileageDisp()));
		}

		inspectionText.setText(buildInspectionText(usedcar4DetailDto));
		warrantyText.setText(buildWarrantyText(usedcar4DetailDto));
		syakenText.setText(orPlaceholder(usedcar4DetailDto.getSyakenDisp()));
		repairText.setText(orPlaceholder(usedcar4DetailDto.getRepair()));
		oneOwnerText.setText(circleText(usedcar4DetailDto.getEquip().getOneOwner()));
		dealerCarText.setText(circleText(usedcar4DetailDto.getEquip().getDealerCar()));
		noSmokingText.setText(circleText(usedcar4DetailDto.getEquip().getNoSmoking()));
		welfareText.setText(circleText(usedcar4DetailDto.getEquip().getWelfare()));
		recycleText.setText(orPlaceholder(usedcar4DetailDto.getRecycle()));
		// The flag is true only for the exact string "3". A null value or any other code produces
		// the "off" form.
		shakenKbnText.setText(circleFlag("3".equals(usedcar4DetailDto.getEquip().getShakenKbn())));
		recordListText.setText(circleText(usedcar4DetailDto.getEquip().getRecordList()));
		registeredUnusedText.setText(circleText(usedcar4DetailDto.getRegisteredUnused()));
		ecoCarText.setText(circleText(usedcar4DetailDto.getEquip().getTbForEcoCar()));
		testCarText.setText(circleFlag(usedcar4DetailDto.getEquip().isTestCarFlg()));
		rentUpText.setText(circleFlag(usedcar4DetailDto.getEquip().isRentUpFlg()));
		campingCarText.setText(circleText(usedcar4DetailDto.getEquip().getCampingCar()));

		// Visibility binding runs after all text has been set. Its warranty check reads the same
		// ArrKihonInfo block that buildWarrantyText used.
		bindInquiryVisibility(usedcar4DetailDto);
		bindAfterServiceVisibility(usedcar4DetailDto);
	}
}
