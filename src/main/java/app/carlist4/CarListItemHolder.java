/*
 * Binds one used-car list row to its data: car details, price, warranty labels, the call and
 * inquiry buttons, the sold/ended overlay, coupon text, a "viewed many times" appeal badge, and
 * two nested horizontal lists (similar models and after-viewing recommendations). The constructor
 * looks up every child view once and picks the call-button variant from the layout resource and
 * the telImageMode flag. Callers then invoke bind and the separate bindX methods; each sets both
 * the shown and the hidden state of its views, so a holder can be bound again for another item.
 * Click handlers elsewhere get the bound item or this holder back through view tags.
 */
package app.carlist4;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.carlist5.AfterViewingRecommendAdapter;
import app.carlist5.SimilarShashuAdapter;
import app.carlist.CarListController;
import app.carlist.LoanHolder;
import app.carlist.LoanPriceHolder;
import app.carlist.LoanSpannedHolder;
import app.api.params.StringUtils;
import ui.shopnavi.MarginItemDecoration;
import feature.FeatureFlag;
import carlist.UsedCarListAdapter;

import java.util.List;
import java.util.Objects;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CouponDto;
import net.obleza.cssroid.dto.Shop4ListDto;
import net.obleza.cssroid.dto.Usedcar4CouponListDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.Usedcar4ListWithAppealDto;
import net.obleza.cssroid.ui.BarrageGuardButton;
import net.obleza.cssroid.ui.BarrageGuardImageButton;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.ViewUtils;

/**
 * Views that a given row layout does not contain come back null from findViewById; methods that
 * touch those views unguarded need a layout that has them.
 */
public class CarListItemHolder {
    // sold out カバー
    public final FrameLayout layout;
    public final FrameLayout maskFrame;
    private final TextView maskTerm;
    private final TextView maskTermDescription;

    private final View itemView;
    private final TextView makerName;
    private final TextView shashuName;
    public final BarrageGuardButton favoriteButton;
    private final View newLabel;
    private final View prLabel;
    private final TextView year;
    private final TextView mileage;
    private final TextView syaken;
    private final TextView repair;
    private final TextView warranty;
    private final TextView inspection;
    private final TextView pref;
    private final LoadingImageView photoImage;
    public final View favoriteMaskDelete;
    public final View divider;
    public final View qualityReportButton;
    private final TextView price;
    private final TextView totalPrice;
    private final View planLabel;
    private final View evaluationLabel;
    private final TextView warrantyDetail;
    private final TextView words;
    /**
     * True only for the two add-favorite layouts; together with telImageMode it decides which call
     * button and which loan holder variant this row uses.
     */
    private final boolean addFavoriteLayout;
    private final boolean telImageMode;
    /**
     * Index held for the caller and returned as is by getPosition; this class never reads it
     * itself.
     */
    private int position;
    /**
     * Expansion state held for the caller; no binding here depends on it.
     */
    private boolean expanded;
    /**
     * A LoanSpannedHolder in image-button mode, otherwise a LoanPriceHolder; bind fills it only
     * when isBindLoan is true.
     */
    public final LoanHolder telHelper;
    /**
     * Exactly one of telButton and telImageButton is assigned a looked-up view and the other is
     * null; bindTelButton and updateTelButtonVisibility branch on the same condition so each
     * touches only the assigned one.
     */
    public final View telButton;
    public final BarrageGuardImageButton telImageButton;
    public final View actionButton;

    public View middleCouponLayout;
    public TextView middleCouponTitle;
    public TextView middleCouponMessage;
    public View bottomCouponLayout;
    public TextView bottomCouponTitle;
    public TextView bottomCouponMessage;
    public View actionMiddleCouponContainer;
    public View actionBottomCouponContainer;
    public View appealMultipleTimesLayout;
    public ImageView appealMultipleIcon;
    public CommonTextView appealMultipleTimesText;
    /**
     * The nested-list views start as null and stay null when the inflated layout lacks them, which
     * is why resetAfterViewing checks for null before using them.
     */
    private View similarShashuLayout = null;
    private RecyclerView similarShashuRecycler = null;
    private View closeButton;
    private View afterViewingRecommendLayout = null;
    private RecyclerView afterViewingRecommendRecycler = null;


    public CarListItemHolder(View view, int layoutResId) {
        this(view, layoutResId, false);
    }

    /**
     * Lookup order matters: itemView is assigned first because bindAfterViewing reads its context,
     * and the telephone branch needs addFavoriteLayout and telImageMode set before it runs.
     */
    public CarListItemHolder(View view, int layoutResId, boolean telImageMode){
        itemView = view;
        makerName = (TextView) view.findViewById(R.id.list_carlist_item_makername_textview);
        shashuName = (TextView) view.findViewById(R.id.list_carlist_item_shashuname_textview);
        favoriteButton = view.findViewById(R.id.list_carlist_item_favorite_button);
        if (favoriteButton != null) {
            favoriteButton.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Builds a circular outline with radius half the shorter side, centred 1px
                    // left and 2px up of the view centre; a 40x40 button gets radius 20 centred at
                    // (19, 18), matching the slightly offset drawn button for shadow and clipping.
                    float width = view.getWidth();
                    float height = view.getHeight();
                    Path path = new Path();
                    // お気に入りボタンの位置と表示を微調整
                    float adjustXPx = -1f;
                    float adjustYPx = -2f;
                    path.addCircle(width / 2 + adjustXPx, height / 2 + adjustYPx, Math.min(width, height) / 2, Path.Direction.CW);
                    // Outline.setPath exists only from API 30 (R); older releases fall back to
                    // setConvexPath with the same path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        outline.setPath(path);
                    } else {
                        outline.setConvexPath(path);
                    }
                }
            });
        }
        newLabel = view.findViewById(R.id.list_carlist_item_new_textview);
        prLabel = view.findViewById(R.id.list_carlist_item_pr_textview);
        photoImage = (LoadingImageView) view.findViewById(R.id.list_carlist_item_photo_webimageview);
        if(photoImage != null) {
            // 車画像の幅を設定する
            int width = ViewUtils.getClampedPanelWidth(view.getContext());
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) photoImage.getLayoutParams();
            params.width = width;
            photoImage.setLayoutParams(params);
        }

        price = (TextView) view.findViewById(R.id.list_carlist_item_price_textview);
        totalPrice = (TextView) view.findViewById(R.id.list_carlist_item_totalprice_textview);
        year = (TextView) view.findViewById(R.id.list_carlist_item_year_textview);
        mileage = (TextView) view.findViewById(R.id.list_carlist_item_mileage_textview);
        syaken = (TextView) view.findViewById(R.id.list_carlist_item_syaken_textview);
        repair = (TextView) view.findViewById(R.id.list_carlist_item_repair_textview);
        warranty = (TextView) view.findViewById(R.id.list_carlist_item_warranty_textview);
        inspection = (TextView) view.findViewById(R.id.list_carlist_item_inspection_textview);
        pref = (TextView) view.findViewById(R.id.list_carlist_item_pref_textview);
        planLabel = view.findViewById(R.id.list_carlist_item_plan_textview);
        evaluationLabel = view.findViewById(R.id.list_carlist_item_ninteiflg_textview);
        warrantyDetail = view.findViewById(R.id.list_carlist_item_warranty_detail_textview);
        words = view.findViewById(R.id.list_carlist_item_words_textview);
        layout = (FrameLayout) view.findViewById(R.id.list_carlist_item_layout);

        maskFrame = (FrameLayout) view.findViewById(R.id.list_carlist_item_mask_framelayout);
        maskTerm = (TextView)view.findViewById(R.id.list_carlist_item_mask_term_textview);
        maskTermDescription = (TextView)view.findViewById(R.id.list_carlist_item_mask_term_description_textview);

        favoriteMaskDelete = view.findViewById(R.id.list_carlist_item_favorite_mask_delete_button);
        divider = view.findViewById(R.id.listview_divider);
        qualityReportButton = view.findViewById(R.id.cs_quality_report_button);

        // Compares the inflated layout resource against the two add-favorite layouts; any other
        // id, including the one passed by the two-argument constructor, leaves this false.
        addFavoriteLayout = (R.layout.list_carlist_item_add_favorite == layoutResId || R.layout.list_carlist_item_add_favorite_pr == layoutResId);
        this.telImageMode = telImageMode;
        // Image mode uses an icon button plus spanned loan text; the default mode uses a plain
        // button whose background swaps between toll and free-dial styles.
        if(addFavoriteLayout || telImageMode) {
            telHelper = new LoanSpannedHolder(view);
            telImageButton = (BarrageGuardImageButton) view.findViewById(R.id.list_carlist_item_tel_button);
            telButton = null;
        } else {
            telHelper = new LoanPriceHolder(view);
            telButton = view.findViewById(R.id.list_carlist_item_tel_button);
            telImageButton = null;
        }

        actionButton = view.findViewById(R.id.list_carlist_item_action_button);

        bindSimilarShashu(view);
        bindAfterViewing(view);
        bindCouponViews(view);
        bindAppealViews(view);
    }

    private void bindAppealViews(View view) {
        appealMultipleTimesLayout = view.findViewById(R.id.appeal_multiple_times_layout);
        appealMultipleIcon = view.findViewById(R.id.appeal_multiple_icon);
        appealMultipleTimesText = view.findViewById(R.id.appeal_multiple_times_textview);
    }

    private void bindAfterViewing(View view) {
        afterViewingRecommendLayout = view.findViewById(R.id.after_viewing_recommend_layout);
        afterViewingRecommendRecycler = view.findViewById(R.id.after_viewing_recommend_recycler_view);
        if (null != afterViewingRecommendRecycler) {
            // The margin decoration is added once here; adding it on every bind would stack the
            // spacing.
            MarginItemDecoration marginItemDecoration = MarginItemDecoration.fromResources(itemView.getContext(), R.dimen.margin_l, R.dimen.margin_m);
            afterViewingRecommendRecycler.addItemDecoration(marginItemDecoration);
        }
        closeButton = view.findViewById(R.id.btn_close);
        if (closeButton != null) {
            // Tagging the button with this holder lets a click handler that only receives the
            // button reach the holder, for example to call resetAfterViewing.
            closeButton.setTag(this);
        }
    }

    private void bindCouponViews(View view) {
        middleCouponLayout = view.findViewById(R.id.middle_coupon_layout);
        middleCouponTitle = view.findViewById(R.id.middle_coupon_title);
        middleCouponMessage = view.findViewById(R.id.middle_coupon_message);
        bottomCouponLayout = view.findViewById(R.id.bottom_coupon_layout);
        bottomCouponTitle = view.findViewById(R.id.bottom_coupon_title);
        bottomCouponMessage = view.findViewById(R.id.bottom_coupon_message);
        actionBottomCouponContainer = view.findViewById(R.id.action_bottom_coupon_container);
        actionMiddleCouponContainer = view.findViewById(R.id.action_middle_coupon_container);
    }

    private void bindSimilarShashu(View view) {
        similarShashuLayout = view.findViewById(R.id.similar_shashu_layout);
        similarShashuRecycler = view.findViewById(R.id.similar_shashu_recycler_view);
    }

    private boolean canCallShop(Usedcar4CouponListDto item) {
        // Inquiry-type listings count as contactable without any phone check; otherwise a number
        // must exist (the free-dial number when the shop's PPC flag is set, its normal number
        // otherwise) and the device must report telephony.
        if (item.isInquiryType()) return true;
        final boolean hasTel;
        if (item.getShop4List().isPpcComsqFlg()) {
            hasTel = !TextUtils.isEmpty(item.getShop4List().getComsqPpcTelNoAndroid());
        } else {
            hasTel = !TextUtils.isEmpty(item.getShop4List().getTelNo());
        }
        final boolean hasFeature = itemView.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        return hasTel && hasFeature;
    }

    private SpannableStringBuilder buildDisplayCountText(int num, int resId) {
        // Formats the string resource with num, then finds the number's digits with indexOf (first
        // occurrence) to split the text into prefix, number and suffix.
        String text = itemView.getContext().getString(resId, num);
        int numStart = text.indexOf(String.valueOf(num));
        int numEnd = numStart + String.valueOf(num).length();
        SpannableStringBuilder str = new SpannableStringBuilder(text);
        // Prefix and suffix get 12dp text; the number gets 14dp in the emphasized orange, so for
        // num 230 only "230" stands out.
        str.setSpan(new AbsoluteSizeSpan(12, true), 0, numStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new AbsoluteSizeSpan(14, true), numStart, numEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.emphasized_orange, null)), numStart, numEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new AbsoluteSizeSpan(12, true), numEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    private void bindCouponText(
            Usedcar4CouponListDto item,
            View layoutView,
            TextView descriptionTextView,
            TextView couponTextView) {
        CouponDto couponDto = item.getCouponDto();
        // The coupon line is made visible first because the per-type binders below may only hide
        // it; without this a line hidden on a previous bind would stay hidden.
        couponTextView.setVisibility(View.VISIBLE);
        // 区分け「来店」or「成約」or「来店 or 成約」
        if (couponDto.isTypeContract()) {
            bindContractCoupon(couponDto, layoutView, descriptionTextView, couponTextView);
        } else if (couponDto.isTypeVisit()) {
            bindVisitCoupon(couponDto, layoutView, descriptionTextView, couponTextView);
        } else {
            bindCouponDefault(couponDto, layoutView, descriptionTextView, couponTextView);
        }
    }

    /**
     * Sets every row field from the item; most views get a value in both branches so nothing is
     * left over from an earlier item bound to the same holder.
     */
    private void bindItem(Usedcar4ListDto item, boolean isBindLoan) {
        final Shop4ListDto shop = item.getShop4List();

        layout.setVisibility(View.VISIBLE);

        photoImage.getImageView().setAdjustViewBounds(true);
        photoImage.setImageUrl(item.getPhotoPath());
        makerName.setText(item.getMakerName());
        // NEW is suppressed on PR rows so the PR label shows in that position instead; prLabel is
        // null-checked because not every layout has it.
        ViewUtils.setVisibleOrGone(newLabel, item.isNewFlg() && !item.isRecommendPr());

        if (null != prLabel) {
            ViewUtils.setVisibleOrGone(prLabel, item.isRecommendPr());
        }

        // PRの場合背景色変更
        if (item.isRecommendPr()) {
            // Both branches set the background so a row that was PR before does not keep the PR
            // selector after being bound to a non-PR item.
            itemView.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.selector_list_carlist_pr, null));
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        // 車両本体価格と支払総額を設定、条件により応談と表示する
        String priceDisp = item.getPriceDisp();
        // For a negotiable price the body price is blanked and the total shows 応談 instead of a
        // figure.
        if(CarTextSpans.isNegotiable(priceDisp)) {
            price.setText(CarTextSpans.buildPriceSpan("", false));
            totalPrice.setText(CarTextSpans.buildPriceSpan("応談", false));
        } else {
            price.setText(CarTextSpans.buildPriceSpan(priceDisp, false));
            String totalPriceDisp = item.getTotalPrice();
            totalPrice.setText(CarTextSpans.buildPriceSpan(totalPriceDisp, false));
        }
        year.setText(CarTextSpans.boldBeforeYearKanji(item.getYearShortDisp()));
        mileage.setText(CarTextSpans.buildBoldMileage(item.getMileageDisp()));
        syaken.setText(CarTextSpans.orDash(item.getSyakenShortDisp()));
        repair.setText(StringUtils.defaultIfEmpty(item.getRepairShortDisp(), ""));
        warranty.setText(StringUtils.defaultIfEmpty(item.getWarrantyShortDisp(), ""));
        inspection.setText(StringUtils.defaultIfEmpty(item.getInspection(), ""));

        // Prefecture and city are joined with no separator; a null part contributes an empty
        // string, so a shop with only a prefecture shows just that.
        pref.setText(StringUtils.defaultIfEmpty(Objects.toString(shop.getPrefectureName(), "") + Objects.toString(shop.getCity(), ""),""));

        // プランアイコンを表示するか？
        if(item.isHasPlan()) {
            planLabel.setVisibility(View.VISIBLE);
        } else {
            planLabel.setVisibility(View.GONE);
        }

        // 認定車アイコンを表示するか？
        if(item.isEvaluation()) {
            evaluationLabel.setVisibility(View.VISIBLE);
        } else {
            evaluationLabel.setVisibility(View.GONE);
        }

        // 保証書が有れば
        String warrantyTypeStr = item.getWarrantyType();
        if (TextUtils.isEmpty(warrantyTypeStr)) {
            // 空の場合
            warrantyDetail.setVisibility(View.GONE);
        } else {
            // 空じゃない場合
            warrantyDetail.setText(warrantyTypeStr);
            warrantyDetail.setVisibility(View.VISIBLE);
        }

        //「保証アリ」とは何か の表記
        String warrantyTypeAnnotationStr = item.getWarrantyTypeAnnotation();
        // Normalizing first lets the single isEmpty check below decide whether the annotation view
        // is shown.
        warrantyTypeAnnotationStr = StringUtils.defaultIfEmpty(warrantyTypeAnnotationStr,"");
        if (TextUtils.isEmpty(warrantyTypeAnnotationStr)) {
            // 空の場合
            words.setVisibility(View.GONE);
        } else {
            // 空じゃない場合
            words.setVisibility(View.VISIBLE);
            words.setText(warrantyTypeAnnotationStr);
        }

        if (isBindLoan) {
            // The loan block is bound only on request; otherwise telHelper keeps whatever it
            // showed before.
            telHelper.bind(item.getLoan());
        }

        // 在庫問い合わせ対応
        actionButton.setTag(item);
        if (item.isInquiryType()) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }

        // Runs after the inquiry button so both contact controls reflect the same item.
        bindTelButton(item);

        // 車種名 + グレード名
        shashuName.setText(new StringBuilder().append(item.getShashuName()).append(" ").append(item.getSiGradeName()));

    }

    private void bindTelButton(final Usedcar4ListDto item) {
        final Shop4ListDto shop = item.getShop4List();
        // Enabled means the device reports telephony and the relevant number is non-empty; the
        // free-dial number is used when the shop's PPC flag is set, otherwise the normal one.
        final boolean hasFeature = itemView.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        // Each branch also picks the free-dial or toll artwork, so the icon and the enabled state
        // always follow the same flag.
        if (addFavoriteLayout || telImageMode) {
            telImageButton.setTag(item);
            if (shop.isPpcComsqFlg()) {
                telImageButton.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.selector_car_list_free_tell_btn_add_tel_icon));
                telImageButton.setEnabled(hasFeature && !TextUtils.isEmpty(shop.getComsqPpcTelNoAndroid()));
            } else {
                telImageButton.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.selector_car_list_tell_btn_add_tel_icon));
                telImageButton.setEnabled(hasFeature && !TextUtils.isEmpty(shop.getTelNo()));
            }
        } else {
            telButton.setTag(item);
            if (shop.isPpcComsqFlg()) {
                telButton.setBackgroundResource(R.drawable.selector_car_list_free_tel_btn_h44);
                telButton.setEnabled(hasFeature && !TextUtils.isEmpty(shop.getComsqPpcTelNoAndroid()));
            } else {
                telButton.setBackgroundResource(R.drawable.selector_toll_tel_btn);
                telButton.setEnabled(hasFeature && !TextUtils.isEmpty(shop.getTelNo()));
            }
        }
    }

    public View getCloseButton() {
        return closeButton;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Plain setter; paired with getExpanded further down.
     */
    public void setExpanded(boolean expanded) { this.expanded = expanded; }

    /**
     * Public entry for row binding; coupons, appeal badge, overlay and nested lists need their own
     * calls.
     */
    public void bind(Usedcar4ListDto item, boolean isBindLoan) {
        bindItem(item, isBindLoan);
    }

    /**
     * The feature flag chooses bottom or middle placement and the other coupon layout is hidden;
     * with neither pattern both are hidden and the item's coupon is ignored.
     */
    public void bindCouponSection(Usedcar4CouponListDto item, int couponVisibility) {
        // クーポンの表示パターンの切り替え
        if (FeatureFlag.LIST_ADD_CASSETTE_COUPON.isBottomCouponPattern(itemView.getContext())) {
            // 下部にクーポンを表示
            middleCouponLayout.setVisibility(View.GONE);
            // Visibility is applied before the text binding because the binders' fallback branch
            // may set the layout to GONE and must win over couponVisibility.
            bottomCouponLayout.setVisibility(couponVisibility);
            bindCouponText(item, bottomCouponLayout, bottomCouponTitle, bottomCouponMessage);
        } else if (FeatureFlag.LIST_ADD_CASSETTE_COUPON.isMiddleCouponPattern(itemView.getContext())) {
            // 中部にクーポンを表示
            bottomCouponLayout.setVisibility(View.GONE);
            middleCouponLayout.setVisibility(couponVisibility);
            bindCouponText(item, middleCouponLayout, middleCouponTitle, middleCouponMessage);
        } else {
            // クーポン非表示
            middleCouponLayout.setVisibility(View.GONE);
            bottomCouponLayout.setVisibility(View.GONE);
        }
    }

    public void bindAppealTimes(Usedcar4CouponListDto item) {
        // The badge appears only when the shop can be contacted, because it advertises the count
        // next to a call or inquiry option.
        if (!canCallShop(item)) {
            appealMultipleTimesLayout.setVisibility(View.GONE);
            return;
        }
        // A null count counts as 0 and therefore hides the badge.
        int displayCount = item.getDisplayCount() == null ? 0 : item.getDisplayCount();
        // Counts below 6 hide the badge; 6 to 9 show a fixed 5; 10 to 999 round down to tens (237
        // shows 230); 1000 and above show 999, each with its own wording resource.
        if (displayCount < 6) {
            appealMultipleTimesLayout.setVisibility(View.GONE);
            return;
        }
        SpannableStringBuilder str;
        if (displayCount < 10) {
            str = buildDisplayCountText(5, R.string.label_favorite_inquiry_user_display_count_low);
        } else if (displayCount < 1000) {
            str = buildDisplayCountText((displayCount / 10) * 10, R.string.label_favorite_inquiry_user_display_count_middle);
        } else {
            str = buildDisplayCountText(999, R.string.label_favorite_inquiry_user_display_count_high);
        }
        appealMultipleTimesLayout.setVisibility(View.VISIBLE);
        // The badge background has a PR variant so it matches the PR row background set in
        // bindItem.
        if (item.isRecommendPr()) {
            appealMultipleTimesLayout.setBackgroundResource(R.drawable.shape_appeal_multiple_pr_times_bg);
        } else {
            appealMultipleTimesLayout.setBackgroundResource(R.drawable.shape_appeal_multiple_times_bg);
        }
        appealMultipleTimesText.setText(str);
    }

    /**
     * For a contract-type coupon the catch text is shown only when the contract flag is published;
     * when only the visit flag is published the visit label shows with no catch, and any other
     * flag combination hides the whole coupon layout.
     */
    private void bindContractCoupon(CouponDto couponDto, View layoutView, TextView descriptionTextView, TextView couponTextView) {
        // 隠す
        if(couponDto.getCouponPriorityCatch().isEmpty()) {
            couponTextView.setVisibility(View.GONE);
        }
        if (couponDto.isSeiyakuFlagPublish() && couponDto.isRaitenFlagPublish()) {
            // 成約：有 来店：有
            descriptionTextView.setText(itemView.getContext().getString(R.string.label_list_coupontype_contract));
            couponTextView.setText(couponDto.getCouponPriorityCatch());
        } else if (couponDto.isSeiyakuFlagUnpublish() && couponDto.isRaitenFlagPublish()) {
            // 成約：無 来店：有
            descriptionTextView.setText(itemView.getContext().getString(R.string.label_list_coupontype_visit));
            couponTextView.setVisibility(View.GONE);
        } else if (couponDto.isSeiyakuFlagPublish() && couponDto.isRaitenFlagUnpublish()) {
            // 成約：有 来店：無
            descriptionTextView.setText(itemView.getContext().getString(R.string.label_list_coupontype_contract));
            couponTextView.setText(couponDto.getCouponPriorityCatch());
        } else if (couponDto.isSeiyakuFlagEmpty() && couponDto.isRaitenFlagPublish()) {
            // 成約：空 来店：有
            descriptionTextView.setText(itemView.getContext().getString(R.string.label_list_coupontype_visit));
            couponTextView.setVisibility(View.GONE);
        } else if (couponDto.isSeiyakuFlagPublish() && couponDto.isRaitenFlagEmpty()) {
            // 成約：有 来店：空
            descriptionTextView.setText(itemView.getContext().getString(R.string.label_list_coupontype_contract));
            couponTextView.setText(couponDto.getCouponPriorityCatch());
        } else {
            layoutView.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors bindContractCoupon for visit-type coupons: the catch is shown when the visit flag is
     * published, and a published contract flag alone shows the contract label without a catch.
     */
    private void bindVisitCoupon(CouponDto couponDto, View layoutView, TextView descriptionTextView, TextView couponTextView) {
        // 隠す
        if(couponDto.getCouponPriorityCatch().isEmpty()) {
            couponTextView.setVisibility(View.GONE);
        }
        if (couponDto.isSeiyakuFlagPublish() && couponDto.isRaitenFlagPublish()) {
            // 成約：有 来店：有
            descriptionTextView.setText(itemView.getContext().getString(R.string.label_list_coupontype_visit));
            couponTextView.setText(couponDto.getCouponPriorityCatch());
        } else if (couponDto.isSeiyakuFlagUnpublish() && couponDto.isRaitenFlagPublish()) {
            // 成約：無 来店：有
            descriptionTextView.setText(itemView.getContext().getString(R.string.label_list_coupontype_visit));
            couponTextView.setText(couponDto.getCouponPriorityCatch());
        } else if (couponDto.isSeiyakuFlagPublish() && couponDto.isRaitenFlagUnpublish()) {
            // 成約：有 来店：無
            descriptionTextView.setText(itemView.getContext().getString(R.string.label_list_coupontype_contract));
            couponTextView.setVisibility(View.GONE);
        } else if (couponDto.isSeiyakuFlagEmpty() && couponDto.isRaitenFlagPublish()) {
            // 成約：空 来店：有
            descriptionTextView.setText(itemView.getContext().getString(R.string.label_list_coupontype_visit));
            couponTextView.setText(couponDto.getCouponPriorityCatch());
        } else if (couponDto.isSeiyakuFlagPublish() && couponDto.isRaitenFlagEmpty()) {
            // 成約：有 来店：空
            descriptionTextView.setText(itemView.getContext().getString(R.string.label_list_coupontype_contract));
            couponTextView.setVisibility(View.GONE);
        } else {
            layoutView.setVisibility(View.GONE);
        }
    }

    /**
     * Coupons of neither type show only the label; the catch line is hidden at the start and no
     * branch makes it visible again, so the empty texts below are never seen.
     */
    private void bindCouponDefault(CouponDto couponDto, View layoutView, TextView descriptionTextView, TextView couponTextView) {
        // 隠す
        couponTextView.setVisibility(View.GONE);
        if (couponDto.isSeiyakuFlagPublish() && couponDto.isRaitenFlagPublish()) {
            // 成約：有 来店：有
            descriptionTextView.setText(itemView.getContext().getString(R.string.label_list_coupontype_contract));
            couponTextView.setText("");
        } else if (couponDto.isSeiyakuFlagUnpublish() && couponDto.isRaitenFlagPublish()) {
            // 成約：無 来店：有
            descriptionTextView.setText(itemView.getContext().getString(R.string.label_list_coupontype_visit));
            couponTextView.setText("");
        } else if (couponDto.isSeiyakuFlagPublish() && couponDto.isRaitenFlagUnpublish()) {
            // 成約：有 来店：無
            descriptionTextView.setText(itemView.getContext().getString(R.string.label_list_coupontype_contract));
            couponTextView.setText("");
        } else if (couponDto.isSeiyakuFlagEmpty() && couponDto.isRaitenFlagPublish()) {
            // 成約：空 来店：有
            descriptionTextView.setText(itemView.getContext().getString(R.string.label_list_coupontype_visit));
        } else if (couponDto.isSeiyakuFlagPublish() && couponDto.isRaitenFlagEmpty()) {
            // 成約：有 来店：空
            descriptionTextView.setText(itemView.getContext().getString(R.string.label_list_coupontype_contract));
        } else {
            // Flag combinations outside the five listed cases, such as both unpublished, hide the
            // whole coupon area.
            layoutView.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes bindAfterViewingList: drops the adapter, hides the strip and restores the divider
     * that the strip had replaced.
     */
    public void resetAfterViewing() {
        if (null != afterViewingRecommendRecycler) {
            afterViewingRecommendRecycler.setAdapter(null);
        }
        if (null != afterViewingRecommendLayout) {
            afterViewingRecommendLayout.setVisibility(View.GONE);
        }
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * Requires a layout that has the similar-model views, since neither is null-checked here.
     */
    public void clearSimilarShashu() {
        similarShashuRecycler.setAdapter(null);
        similarShashuLayout.setVisibility(View.GONE);
    }

    public boolean getExpanded() {
        return expanded;
    }

    /**
     * Visibility depends only on whether a number exists, while bindTelButton also needs device
     * telephony to enable the button; on a device without telephony the button can therefore be
     * visible yet disabled.
     */
    public void updateTelButtonVisibility(Usedcar4ListDto item) {
        final Shop4ListDto shop = item.getShop4List();
        boolean noTelNo = false;
        if (shop.isPpcComsqFlg()) {
            noTelNo = TextUtils.isEmpty(shop.getComsqPpcTelNoAndroid());
        } else {
            noTelNo = TextUtils.isEmpty(shop.getTelNo());
        }
        if (addFavoriteLayout || telImageMode) {
            if (noTelNo) {
                telImageButton.setVisibility(View.GONE);
            } else {
                telImageButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (noTelNo) {
                telButton.setVisibility(View.GONE);
            } else {
                telButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Status "1" removes the overlay; "2" shows it as sold out and "3" as posting ended; any other
     * status shows the overlay without changing its text, so it keeps the text last set.
     */
    public void bindSoldOverlay(Usedcar4ListDto item) {
        switch (item.getKeisaiStatus()) {
            case "1":
                maskFrame.setVisibility(View.GONE);
                break;
            case "2":
            case "3": {
                maskFrame.setVisibility(View.VISIBLE);
                if("2".equals(item.getKeisaiStatus())) {
                    // 売約済み
                    maskTerm.setText(R.string.label_list_sold_out);
                    maskTermDescription.setText(R.string.label_list_sold_out_description);
                } else {
                    // 掲載期間終了
                    maskTerm.setText(R.string.label_list_posted_exit);
                    maskTermDescription.setText(R.string.label_list_posted_exit_comment);
                }
                break;
            }
            default:
                maskFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the listener so a recommendation click passes its position and listing to the caller;
     * recycle events are ignored.
     */
    public void bindAfterViewingList(final FragmentActivity activity, List<Usedcar4ListWithAppealDto> list, CarListController.ItemPositionListener listener) {
        AfterViewingRecommendAdapter afterViewingRecommendAdapter
                = new AfterViewingRecommendAdapter(activity, list, new UsedCarListAdapter.UsedCarListener() {
            @Override
            public void onItemClick(int position, Usedcar4ListDto itemDto) {
                listener.onItemPosition(position, itemDto);
            }

            @Override
            public void onItemRecycled(int position) {
                // Do nothing
            }
        });
        afterViewingRecommendRecycler.setAdapter(afterViewingRecommendAdapter);

        afterViewingRecommendLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the divider's space so the row height stays the same
        // while the strip is open.
        divider.setVisibility(View.INVISIBLE);

        // Clearing first keeps listeners from piling up when the same holder is bound again.
        afterViewingRecommendRecycler.clearOnScrollListeners();
        afterViewingRecommendRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                AfterViewingRecommendAdapter adapter = (AfterViewingRecommendAdapter) recyclerView.getAdapter();
                // The layout manager or adapter can be missing, for example after
                // resetAfterViewing set the adapter to null; the method then does nothing.
                if (null == layoutManager || null == adapter) {
                    return;
                }
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
                    // The visible range is reported to markRecommendsShown only while the
                    // recommendation strip is fully on screen and not covered; the casts assume a
                    // LinearLayoutManager and this adapter type.
                    if (ViewUtils.isFullyVisibleNotCovered(afterViewingRecommendLayout, null)) {
                        adapter.markRecommendsShown(firstVisibleItemPosition, lastVisibleItemPosition);
                    }
                }
            }
        });
    }

    public void bindSimilarShashuAdapter(SimilarShashuAdapter similarShashuAdapter, RecyclerView.ItemDecoration similarShashuDecor) {
        similarShashuRecycler.setAdapter(similarShashuAdapter);
        // Removing the decoration before adding it keeps repeated calls with the same decoration
        // object from stacking its spacing.
        similarShashuRecycler.removeItemDecoration(similarShashuDecor);
        similarShashuRecycler.addItemDecoration(similarShashuDecor);
        similarShashuLayout.setVisibility(View.VISIBLE);
    }
}
