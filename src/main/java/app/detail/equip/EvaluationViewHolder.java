/*
 * Binds the certification/evaluation part of a used-car detail screen, which has two regions: a
 * detailed block filled by bindNintei and a compact top summary filled by bindNinteiArea. Both
 * entry points build a star-drawable map from R.array.nintei_rating_star and switch on
 * getEvaluationType. There is one CS variant and four maker variants: T_VALUE, V_CON, NISSAN and
 * MAZDA. Each variant fills its own views and hides the layout used by the others, for example CS
 * hides the maker layout and the maker variants hide the CS layout. clearRatingImages drops the
 * drawables set by the CS paths from the five image views that receive them.
 */
package app.detail.equip;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.params.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.AuthorizationDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.evaluation.MazdaEvaluationDto;
import net.obleza.cssroid.dto.evaluation.NissanEvaluationDto;
import net.obleza.cssroid.dto.evaluation.TValueEvaluationDto;
import net.obleza.cssroid.dto.evaluation.VconEvaluationDto;
import net.obleza.cssroid.util.ArrayResolver;

public class EvaluationViewHolder extends DetailSectionBinder {

	/**
	 * The two repair flag values are mapped by localizeRepair to the two display labels that
	 * follow. RATING_ON is the only rating string that starResource treats as an enabled star.
	 */
	private static final String REPAIR_FLAG_NONE = "無";
	private static final String REPAIR_FLAG_EXIST = "有";
	private static final String REPAIR_LABEL_NONE = "なし";
	private static final String REPAIR_LABEL_EXIST = "あり";
	private static final String RATING_ON = "1";

	private final View ninteiLayout = rootView.findViewById(R.id.detail_carditail_nintei_layout);
	private final View ninteiArea = rootView.findViewById(R.id.ninteiAreaTop);
	private final TextView totalRatingTop = rootView.findViewById(R.id.nintei_total_rating_top);
	private final ImageView interiorRatingTop = rootView.findViewById(R.id.nintei_interior_rating_top);
	private final ImageView exteriorRatingTop = rootView.findViewById(R.id.nintei_exterior_rating_top);
	private final View warrantyEvaluationArea = rootView.findViewById(R.id.csa_warranty_evaluation_area);
	private final TextView certifiedCarLabel = rootView.findViewById(R.id.certified_car_label);
	private final TextView catalogComment = rootView.findViewById(R.id.detail_cardetail_catalog_comment);
	private final TextView examinationDateText = rootView.findViewById(R.id.detail_cardetail_nintei_nintei_examination_date_textview);
	private final View csInfoLayout = rootView.findViewById(R.id.cs_evaluation_detail_info_layout);
	private final TextView totalRating = rootView.findViewById(R.id.nintei_total_rating);
	private final TextView totalComment = rootView.findViewById(R.id.detail_cardetail_nintei_nintei_total_comment_textview);
	private final TextView interiorComment = rootView.findViewById(R.id.detail_cardetail_nintei_nintei_interior_comment_textview);
	private final TextView exteriorComment = rootView.findViewById(R.id.detail_cardetail_nintei_nintei_exterior_comment_textview);
	private final TextView repairText = rootView.findViewById(R.id.detail_cardetail_nintei_nintei_repair_textview);
	private final TextView engineText = rootView.findViewById(R.id.detail_cardetail_nintei_nintei_engine_textview);
	private final ImageView interiorRatingImage = rootView.findViewById(R.id.nintei_interior_rating_imageview);
	private final ImageView exteriorRatingImage = rootView.findViewById(R.id.nintei_exterior_rating_imageview);
	private final ImageView totalPointImage = rootView.findViewById(R.id.total_point_image);
	private final View makerInfoLayout = rootView.findViewById(R.id.maker_evaluation_detail_info_layout);
	private final View makerContent = rootView.findViewById(R.id.maker_evaluation_content);
	private final View makerOtherRatingLayout = rootView.findViewById(R.id.maker_evaluation_other_rating_layout);
	private final TextView makerTotalRating = rootView.findViewById(R.id.maker_certified_total_rating);
	private final TextView makerInteriorRatingText = rootView.findViewById(R.id.maker_certified_interior_rating_text);
	private final ImageView makerInteriorRatingImage = rootView.findViewById(R.id.maker_certified_interior_rating_image);
	private final TextView makerExteriorRatingText = rootView.findViewById(R.id.maker_certified_exterior_rating_text);
	private final ImageView makerExteriorRatingImage = rootView.findViewById(R.id.maker_certified_exterior_rating_image);
	private final View makerRepairLayout = rootView.findViewById(R.id.detail_maker_certified_repair);
	private final TextView makerRepairText = rootView.findViewById(R.id.detail_maker_certified_repair_text);
	private final TextView makerTotalComment = rootView.findViewById(R.id.detail_maker_certified_total_comment);

	public EvaluationViewHolder(View rootView){
		super(rootView);
	}

	private int starResource(String rating){
		// TextUtils.equals accepts null, so a null rating gives the disabled star rather than an
		// exception.
		return TextUtils.equals(RATING_ON, rating) ? R.drawable.icon_star : R.drawable.icon_star_disabled;
	}

	/**
	 * Only the two known flags are translated to labels. Any other value, including null, is
	 * returned unchanged and left to the caller's orPlaceholder.
	 */
	private String localizeRepair(String repair){
		if(TextUtils.equals(REPAIR_FLAG_NONE, repair)){
			return REPAIR_LABEL_NONE;
		}
		if(TextUtils.equals(REPAIR_FLAG_EXIST, repair)){
			return REPAIR_LABEL_EXIST;
		}
		return repair;
	}

	// Reformats the raw date for display; an unparsable date yields an empty string
	private String formatExaminationDate(String rawDate){
		Resources resources = resources();
		// A null or empty date returns early, which skips building both SimpleDateFormat
		// instances.
		if(TextUtils.isEmpty(rawDate)){
			return "";
		}
		String formatted = "";
		try {
			// Both patterns come from string resources and use the default locale. A
			// ParseException leaves formatted at its empty initial value.
			Date parsed = new SimpleDateFormat(resources.getString(R.string.format_parse_ymd), Locale.getDefault()).parse(rawDate);
			Object[] args = new Object[1];
			args[0] = new SimpleDateFormat(resources.getString(R.string.format_format_ymd), Locale.getDefault()).format(parsed);
			// The reformatted date is passed as the only argument to the examination-date
			// template.
			formatted = resources().getString(R.string.format_examination_date, args);
		}
		catch(ParseException e){
		}
		return StringUtils.defaultIfEmpty(formatted, "");
	}

	/**
	 * Like the maker binders, this method returns early when authorizationDto is null. The star
	 * drawables are looked up by the raw rating string. A rating that is
	 * not a key in the map gives null, which leaves the image empty.
	 */
	private void bindCsEvaluation(AuthorizationDto authorizationDto, Map<String, Drawable> resourceMap){
		if(authorizationDto == null){
			return;
		}
		// The CS variant uses the CS info layout, so the maker block is hidden.
		makerInfoLayout.setVisibility(View.GONE);
		catalogComment.setText(appContext().getString(R.string.label_detail_nintei_cs_info_label));
		totalRating.setText(StringUtils.defaultIfEmpty(authorizationDto.getTotalRating(), ""));
		totalComment.setText(orPlaceholder(authorizationDto.getTotalComment()));
		Drawable interiorRatingDrawable = resourceMap.get(authorizationDto.getInteriorRating());
		interiorRatingImage.setImageDrawable(interiorRatingDrawable);
		interiorComment.setText(orPlaceholder(authorizationDto.getInteriorComment()));
		Drawable exteriorRatingDrawable = resourceMap.get(authorizationDto.getExteriorRating());
		exteriorRatingImage.setImageDrawable(exteriorRatingDrawable);
		exteriorComment.setText(orPlaceholder(authorizationDto.getExteriorComment()));
		repairText.setText(orPlaceholder(localizeRepair(authorizationDto.getRepair())));
		engineText.setText(orPlaceholder(authorizationDto.getEngine()));
		examinationDateText.setText(formatExaminationDate(authorizationDto.getExaminationDate()));
		// Total points use a separate map built from R.array.nintei_total_point on every call. Its
		// key is the raw total rating string, the same value shown as text above.
		Map<String, Drawable> resourceMapTotalRating = ArrayResolver.buildRatingMap(appContext(), R.array.nintei_total_point);
		totalPointImage.setImageDrawable(resourceMapTotalRating.get(authorizationDto.getTotalRating()));
	}

	private void bindEvaluationType(Usedcar4DetailDto usedcar4DetailDto, Map<String, Drawable> resourceMap){
		// The switch runs only when setVisibleIf reports the layout as shown for an evaluated car.
		// A type not covered by the cases hides the layout again.
		if(setVisibleIf(ninteiLayout, usedcar4DetailDto.isEvaluation())){
			switch (usedcar4DetailDto.getEvaluationType()) {
				case CS:
					bindCsEvaluation(usedcar4DetailDto.getAuthorization(), resourceMap);
					break;
				case T_VALUE:
					bindTValueEvaluation(usedcar4DetailDto.gettValueEvaluationDto());
					break;
				case V_CON:
					bindVconEvaluation(usedcar4DetailDto.getVconEvaluationDto());
					break;
				case NISSAN:
					bindNissanEvaluation(usedcar4DetailDto.getNissanEvaluationDto());
					break;
				case MAZDA:
					bindMazdaEvaluation(usedcar4DetailDto.getMazdaEvaluationDto());
					break;
				default:
					ninteiLayout.setVisibility(View.GONE);
					break;
			}
		}
	}

	private void bindEvaluationRating(Usedcar4DetailDto usedcar4DetailDto, Map<String, Drawable> resourceMap){
		// This is the compact counterpart of bindEvaluationType. CS fills the top rating text and
		// star images and hides the certified-car label. Each maker type hides the warranty
		// evaluation area and labels the car with its maker name.
		if(setVisibleIf(ninteiArea, usedcar4DetailDto.isEvaluation())) {
			switch (usedcar4DetailDto.getEvaluationType()) {
				case CS:
					certifiedCarLabel.setVisibility(View.GONE);
					AuthorizationDto authorizationDto = usedcar4DetailDto.getAuthorization();
					// With no authorization data the top rating views keep their previous content.
					// Only the label is hidden.
					if(authorizationDto != null){
						totalRatingTop.setText(StringUtils.defaultIfEmpty(authorizationDto.getTotalRating(), ""));
						Drawable interiorRatingDrawable = resourceMap.get(authorizationDto.getInteriorRating());
						interiorRatingTop.setImageDrawable(interiorRatingDrawable);
						Drawable exteriorRatingDrawable = resourceMap.get(authorizationDto.getExteriorRating());
						exteriorRatingTop.setImageDrawable(exteriorRatingDrawable);
					}
					break;
				case T_VALUE:
					warrantyEvaluationArea.setVisibility(View.GONE);
					TValueEvaluationDto tValueDto = usedcar4DetailDto.gettValueEvaluationDto();
					if(tValueDto != null) {
						certifiedCarLabel.setText(appContext().getString(R.string.label_detail_nintei_maker_evalution_label_format, tValueDto.getName()));
					}
					break;
				case V_CON:
					warrantyEvaluationArea.setVisibility(View.GONE);
					VconEvaluationDto vconEvaluationDto = usedcar4DetailDto.getVconEvaluationDto();
					if(vconEvaluationDto != null) {
						certifiedCarLabel.setText(appContext().getString(R.string.label_detail_nintei_maker_evalution_label_format, vconEvaluationDto.getName()));
					}
					break;
				case NISSAN:
					warrantyEvaluationArea.setVisibility(View.GONE);
					NissanEvaluationDto nissanEvaluationDto = usedcar4DetailDto.getNissanEvaluationDto();
					if(nissanEvaluationDto != null) {
						certifiedCarLabel.setText(appContext().getString(R.string.label_detail_nintei_maker_evalution_label_format, nissanEvaluationDto.getName()));
					}
					break;
				case MAZDA:
					warrantyEvaluationArea.setVisibility(View.GONE);
					MazdaEvaluationDto mazdaEvaluationDto = usedcar4DetailDto.getMazdaEvaluationDto();
					if(mazdaEvaluationDto != null) {
						certifiedCarLabel.setText(appContext().getString(R.string.label_detail_nintei_maker_evalution_label_format, mazdaEvaluationDto.getName()));
					}
					break;
				default:
					ninteiArea.setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * Mazda data fills only the name caption and the inspection date. The whole maker content
	 * block is hidden along with the CS layout.
	 */
	private void bindMazdaEvaluation(MazdaEvaluationDto mazdaEvaluationDto){
		if(mazdaEvaluationDto == null){
			return;
		}
		csInfoLayout.setVisibility(View.GONE);
		catalogComment.setText(appContext().getString(R.string.label_detail_nintei_evaluation_info_label_format, mazdaEvaluationDto.getName()));
		examinationDateText.setText(formatExaminationDate(mazdaEvaluationDto.getInspectionDate()));
		makerContent.setVisibility(View.GONE);
	}

	/**
	 * Nissan data supplies a total rating and comment only, so the interior/exterior rating row is
	 * hidden. The examination date is not set on this path.
	 */
	private void bindNissanEvaluation(NissanEvaluationDto nissanEvaluationDto){
		if(nissanEvaluationDto == null){
			return;
		}
		csInfoLayout.setVisibility(View.GONE);
		catalogComment.setText(appContext().getString(R.string.label_detail_nintei_evaluation_info_label_format, nissanEvaluationDto.getName()));
		makerTotalRating.setText(StringUtils.defaultIfEmpty(nissanEvaluationDto.getTotalEvaluation(), ""));
		makerTotalComment.setText(orPlaceholder(nissanEvaluationDto.getComment()));
		makerOtherRatingLayout.setVisibility(View.GONE);
	}

	/**
	 * T-Value ratings are shown as plain text, and the repair row is hidden because this variant
	 * sets no repair value.
	 */
	private void bindTValueEvaluation(TValueEvaluationDto tValueEvaluationDto){
		if(tValueEvaluationDto == null){
			return;
		}
		csInfoLayout.setVisibility(View.GONE);
		catalogComment.setText(appContext().getString(R.string.label_detail_nintei_evaluation_info_label_format, tValueEvaluationDto.getName()));
		makerTotalRating.setText(StringUtils.defaultIfEmpty(tValueEvaluationDto.getTotalEvaluation(), ""));
		makerInteriorRatingText.setText(tValueEvaluationDto.getInteriorEvaluation());
		makerExteriorRatingText.setText(tValueEvaluationDto.getExteriorEvaluation());
		makerTotalComment.setText(orPlaceholder(tValueEvaluationDto.getComment()));
		makerRepairLayout.setVisibility(View.GONE);
	}

	/**
	 * V-Con is the only maker variant that shows interior and exterior as star images. It hides
	 * the text ratings and takes the repair label from a boolean flag rather than from a string
	 * flag.
	 */
	private void bindVconEvaluation(VconEvaluationDto vconEvaluationDto){
		if(vconEvaluationDto == null){
			return;
		}
		csInfoLayout.setVisibility(View.GONE);
		catalogComment.setText(appContext().getString(R.string.label_detail_nintei_evaluation_info_label_format, vconEvaluationDto.getName()));
		makerTotalRating.setText(StringUtils.defaultIfEmpty(vconEvaluationDto.getTotalEvaluation(), ""));
		makerInteriorRatingText.setVisibility(View.GONE);
		makerExteriorRatingText.setVisibility(View.GONE);
		makerInteriorRatingImage.setImageResource(starResource(vconEvaluationDto.getInteriorEvaluation()));
		makerExteriorRatingImage.setImageResource(starResource(vconEvaluationDto.getExteriorEvaluation()));
		makerRepairText.setText(vconEvaluationDto.isRepairHistoryFlag() ? REPAIR_LABEL_EXIST : REPAIR_LABEL_NONE);
		makerTotalComment.setText(orPlaceholder(vconEvaluationDto.getComment()));
		// The date shown for V-Con is its fix date, formatted the same way as the CS examination
		// date.
		examinationDateText.setText(formatExaminationDate(vconEvaluationDto.getFixDate()));
	}

	public void bindNintei(Usedcar4DetailDto usedcar4DetailDto) {
		if(usedcar4DetailDto == null){
			return;
		}
		// A fresh map is built on each call, so the two public entry points do not share
		// drawables.
		Map<String, Drawable> resourceMap = ArrayResolver.buildRatingMap(appContext(), R.array.nintei_rating_star);
		bindEvaluationType(usedcar4DetailDto, resourceMap);
	}

	public void bindNinteiArea(Usedcar4DetailDto usedcar4DetailDto) {
		if(usedcar4DetailDto == null){
			return;
		}

		Map<String, Drawable> resourceMap = ArrayResolver.buildRatingMap(appContext(), R.array.nintei_rating_star);
		bindEvaluationRating(usedcar4DetailDto, resourceMap);
	}

	/**
	 * The null checks cover layouts whose tree lacks one of these ids, because findViewById then
	 * returns null. The maker star images are not cleared here because they are set with
	 * setImageResource.
	 */
	public void clearRatingImages(){
		if(interiorRatingTop != null){
			interiorRatingTop.setImageDrawable(null);
		}

		if(exteriorRatingTop != null){
			exteriorRatingTop.setImageDrawable(null);
		}

		if(interiorRatingImage != null){
			interiorRatingImage.setImageDrawable(null);
		}

		if(exteriorRatingImage != null){
			exteriorRatingImage.setImageDrawable(null);
		}

		if(totalPointImage != null){
			totalPointImage.setImageDrawable(null);
		}
	}
}
