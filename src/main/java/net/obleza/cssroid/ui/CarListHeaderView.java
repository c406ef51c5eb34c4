/*
 * Builds the header shown above a car list by inflating one layout and filling three parts of it
 * in order: the applied-filter strip, a "previous search" panel and an unfinished-inquiry banner.
 * The panel compares the current condition with a copy of the origin condition, and offers one
 * checkbox for each of area, price and year that the current condition adds. Ticking or unticking
 * a box copies those fields into the copy and asks for a new hit count, which arrives through the
 * ResultListener callbacks and is written onto the panel's button. The banner's callbacks show or
 * hide a spacer through updateHeaderPadding. release() cancels the pending count request and the
 * banner load.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.api.request.ApiRequestFactory;

import app.api.core.SingleRequestTask;

import java.util.Locale;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.ListSourceType;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.InquiryUnCompleteCardHelper;
import net.obleza.cssroid.util.NavigationIntents;

public class CarListHeaderView extends FrameLayout implements CheckBox.OnCheckedChangeListener, SingleRequestTask.ResultListener<UsedcarListDto> {
    private final FragmentActivity activity;
    private final Context context;
    /**
     * Not copied, so it is shared with the caller. bindPrevSearch calls checkSameValue and
     * checkMinYearValue on this object before it reads the price and year values.
     */
    private final FilterConditionDto currentCondition;
    /**
     * Object returned by originCondition.dtoClone(). applyCheckedConditions writes the ticked
     * fields into it, and it is the condition whose hit count is fetched.
     */
    private final FilterConditionDto prevSearchCondition;
    private final String filterText;
    private final boolean showPrevSearch;
    private final boolean showInquiryBanner;
    private View filterArea;
    /**
     * The three checkboxes stay null unless that condition is offered. A null box makes
     * applyCheckedConditions leave the matching fields of the target untouched.
     */
    private CheckBox areaCheckBox;
    private CheckBox priceCheckBox;
    private CheckBox yearCheckBox;
    private View prevSearchView;
    private Button prevSearchButton;
    /**
     * The one outstanding count request. loadPrevSearchCount cancels it before starting the next,
     * so only the latest request can write the count.
     */
    private SingleRequestTask<UsedcarListDto> dataLoader;
    private final OnClickListener searchClickListener;
    private final InquiryUnCompleteCardHelper inquiryBanner = new InquiryUnCompleteCardHelper();

    public CarListHeaderView(FragmentActivity activity, FilterConditionDto originCondition, FilterConditionDto currentCondition,
                             String filterText, OnClickListener searchClickListener, boolean showPrevSearch, boolean showInquiryBanner) {
        // The FrameLayout itself gets the application context. The child views are inflated in
        // initView with the activity held in context.
        super(activity.getApplicationContext(), null, 0);
        this.activity = activity;
        this.context = activity;
        this.prevSearchCondition = (FilterConditionDto) originCondition.dtoClone();
        this.currentCondition = currentCondition;
        this.filterText = filterText;
        this.searchClickListener = searchClickListener;
        this.showPrevSearch = showPrevSearch;
        this.showInquiryBanner = showInquiryBanner;
        // Runs last because the bind methods read every field set above.
        initView();
    }

    private void bindFilterArea(View parent) {
        filterArea = parent.findViewById(R.id.list_carlist_filter_area);
        // filterText must be non-null. An empty string hides the whole strip.
        if (filterText.length() > 0) {
            // 適用中のフィルタを表示
            TextView feature = (TextView) parent.findViewById(R.id.list_carlist_filter_textview);
            feature.setText(filterText);
            feature.setVisibility(VISIBLE);

            // 拡張文言は非表示
            TextView featureTitleExpand = (TextView) parent.findViewById(R.id.list_carlist_filter_textview_expand);
            // The expanded text gets the same string but stays hidden. Only the single-line view
            // is shown.
            featureTitleExpand.setText(filterText);
            featureTitleExpand.setVisibility(GONE);
            filterArea.setVisibility(VISIBLE);
            // Tapping the strip calls the same listener as the previous-search button.
            filterArea.setOnClickListener(searchClickListener);
        } else {
            // フィルタ未設定の場合は表示しない
            filterArea.setVisibility(GONE);
        }
    }

    private void refreshUnCompleteCard(final View parent) {
        // When the banner is disabled nothing is loaded and the spacer keeps its inflated
        // visibility.
        if (!showInquiryBanner) {
            return;
        }
        LinearLayout msgCard = parent.findViewById(R.id.inquiry_un_complete);
        inquiryBanner.load(new InquiryUnCompleteCardHelper.UnCompleteCallback() {
            @Override
            public void onResult(boolean hasUnCompleteInquiry) {
                // The result depends on prevSearchView, which initView sets in bindPrevSearch
                // before this method runs.
                updateHeaderPadding(parent, hasUnCompleteInquiry);
                if (hasUnCompleteInquiry) {
                    AnalyticsTracker.getInstance(activity.getApplication()).sendRegistInquiryUnCompleteShown();
                }
            }

            @Override
            public void onRemoveClicked(View view) {
                AnalyticsTracker.getInstance(activity.getApplication()).sendCarListInquiryUnCompleteDelete();
                // Removing the card recomputes the spacer as if no card were shown.
                updateHeaderPadding(parent, false);
            }

            @Override
            public void onInquireClicked(View view, Usedcar4ListDto cassetteViewEntity) {
                NavigationIntents.openInquiryDetail(activity, cassetteViewEntity, ListSourceType.CAR_LIST_UNCOMPLETE_BANNER);
                AnalyticsTracker.getInstance(activity.getApplication()).sendCarListInquiryUnCompleteTap();
            }
        }, msgCard, activity, R.layout.car_list_top_recommend_expand_image_add_cv_icon);
    }

    private void bindPrevSearch(View parent) {
        if (!showPrevSearch) {
            // 条件によっては表示しない
            return;
        }
        prevSearchView = parent.findViewById(R.id.list_carlist_prev_search);
        // Becomes true if at least one of the three checks below offers a checkbox.
        boolean showSearchButton = false;

        // 地域条件から絞り込んで戻ってきたかの判定
        if (currentCondition.getAreaName() != null && prevSearchCondition.getAreaName() == null) {
            showSearchButton = true;
            areaCheckBox = parent.findViewById(R.id.prev_search_area_checkbox);
            areaCheckBox.setOnCheckedChangeListener(this);
            areaCheckBox.setText(getAreaConditionText());
            areaCheckBox.setVisibility(VISIBLE);
        }

        // 価格条件から絞り込んで戻ってきたかの判定
        currentCondition.checkSameValue(true);
        // Offered when the current condition has either price bound and the origin had neither. If
        // the origin already had a minimum, no box is offered even if the current bounds differ.
        if ((currentCondition.getPriceMin() != null || currentCondition.getPriceMax() != null)
                && prevSearchCondition.getPriceMin() == null && prevSearchCondition.getPriceMax() == null) {
            showSearchButton = true;
            priceCheckBox = parent.findViewById(R.id.prev_search_price_checkbox);
            priceCheckBox.setOnCheckedChangeListener(this);
            priceCheckBox.setText(getPriceConditionText());
            priceCheckBox.setVisibility(VISIBLE);
        }

        // 年式条件から絞り込んで戻ってきたかの判定
        currentCondition.checkMinYearValue();
        // Same rule as price, applied to the year bounds.
        if ((currentCondition.getYearMin() != null || currentCondition.getYearMax() != null)
                && prevSearchCondition.getYearMin() == null && prevSearchCondition.getYearMax() == null) {
            showSearchButton = true;
            yearCheckBox = parent.findViewById(R.id.prev_search_year_checkbox);
            yearCheckBox.setOnCheckedChangeListener(this);
            yearCheckBox.setText(getYearConditionText());
            yearCheckBox.setVisibility(VISIBLE);
        }

        // With nothing offered, the panel keeps its inflated visibility and prevSearchButton stays
        // null, so setCountToPrevSearchButton does nothing.
        if (showSearchButton) {
            prevSearchButton = parent.findViewById(R.id.prev_search_button);
            prevSearchButton.setOnClickListener(searchClickListener);
            prevSearchView.setVisibility(VISIBLE);

            // リストを再度表示したい条件の生成
            applyCheckedConditions(prevSearchCondition);

            // 件数の取得
            loadPrevSearchCount(prevSearchCondition);
        }
    }

    private String getAreaConditionText() {
        String label = getStringOrEmpty(R.string.label_list_condition_area);
        // Area names are joined with "、", and the label is placed in front.
        String names = TextUtils.join("、", currentCondition.getAreaName());
        return label + names;
    }

    private String getPriceConditionText() {
        // Builds "label + min ～ max", using the no_min or no_max string for a missing bound. For
        // example, an empty min and a max name X give label + no_min + " ～ " + X.
        StringBuilder stamp = new StringBuilder(getStringOrEmpty(R.string.label_list_condition_price));
        // Emptiness is tested on the raw value, but the display uses the matching name.
        if (TextUtils.isEmpty(currentCondition.getPriceMin())) {
            stamp.append(getStringOrEmpty(R.string.no_min));
        } else {
            stamp.append(currentCondition.getPriceMinName());
        }
        stamp.append(" ～ ");
        if (TextUtils.isEmpty(currentCondition.getPriceMax())) {
            stamp.append(getStringOrEmpty(R.string.no_max));
        } else {
            stamp.append(currentCondition.getPriceMaxName());
        }
        return stamp.toString();
    }

    private String getYearConditionText() {
        StringBuilder stamp = new StringBuilder(getStringOrEmpty(R.string.label_list_condition_year));
        String minVal = currentCondition.getYearMin();
        if (TextUtils.isEmpty(minVal)) {
            stamp.append(getStringOrEmpty(R.string.no_min));
        } else {
            // Year values are parsed as int before formatting, so a non-numeric value throws
            // NumberFormatException.
            stamp.append(CarTextSpans.formatModelYear(Integer.parseInt(minVal)));
        }
        stamp.append(" ～ ");
        String maxVal = currentCondition.getYearMax();
        if (TextUtils.isEmpty(maxVal)) {
            stamp.append(getStringOrEmpty(R.string.no_max));
        } else {
            stamp.append(CarTextSpans.formatModelYear(Integer.parseInt(maxVal)));
        }
        return stamp.toString();
    }

    private void loadPrevSearchCount(FilterConditionDto cnd) {
        if (dataLoader != null) {
            dataLoader.cancel();
        }
        // The placeholder is set after cancel, so it is what the button shows while the new
        // request runs.
        setCountToPrevSearchButton(getStringOrEmpty(R.string.form_to_sign));
        dataLoader = ApiRequestFactory.fetchUsedcarCount(activity, this, cnd, false);
    }

    private String getStringOrEmpty(int resId) {
        // Returns "" when context is null.
        if (context != null) {
            return context.getString(resId);
        } else {
            return "";
        }
    }

    private void initView() {
        // Stops one multi-touch gesture from being split across several children of this view.
        setMotionEventSplittingEnabled(false);
        // Inflated with no root and then added by addView. The XML root's layout_* attributes are
        // not applied, and it gets FrameLayout's default match-parent params.
        View parent = LayoutInflater.from(context).inflate(R.layout.list_carlist_header, null, false);
        bindFilterArea(parent);
        bindPrevSearch(parent);
        refreshUnCompleteCard(parent);
        addView(parent);
    }

    /**
     * The spacer is shown only when the filter strip is hidden and either the panel is visible or
     * a card is shown. For example, no filter text with a visible panel gives VISIBLE, while any
     * filter text gives GONE.
     */
    private void updateHeaderPadding(View parent, boolean hasUnCompleteCard) {
        View gap = parent.findViewById(R.id.list_carlist_header_padding);
        if (((prevSearchView != null && prevSearchView.getVisibility() == VISIBLE) || hasUnCompleteCard) && filterArea.getVisibility() != VISIBLE) {
            gap.setVisibility(VISIBLE);
        } else {
            gap.setVisibility(GONE);
        }
    }

    private void setCountToPrevSearchButton(String hitsCount) {
        if (prevSearchButton != null) {
            // The placeholder passes through unchanged. Any other value goes through
            // Integer.valueOf and is grouped, so "12345" becomes "12,345".
            if (!TextUtils.equals(hitsCount, getStringOrEmpty(R.string.form_to_sign))) {
                hitsCount = String.format(Locale.JAPANESE, "%,d", Integer.valueOf(hitsCount));
            }
            // The count is inserted into the label_list_last_condition_button format string.
            prevSearchButton.setText(context.getString(R.string.label_list_last_condition_button, hitsCount));
        }
    }

    /**
     * For each offered box, a ticked box copies the current condition's values and an unticked box
     * sets them to null. Area copies two fields, price four and year two.
     */
    public void applyCheckedConditions(FilterConditionDto targetCondition) {
        // 現在戻ろうとしている条件に、チェックした結果を実際に反映
        if (areaCheckBox != null) {
            boolean isChecked = areaCheckBox.isChecked();
            targetCondition.setAreaCd(isChecked ? currentCondition.getAreaCd() : null);
            targetCondition.setAreaName(isChecked ? currentCondition.getAreaName() : null);
        }
        if (priceCheckBox != null) {
            boolean isChecked = priceCheckBox.isChecked();
            targetCondition.setPriceMax(isChecked ? currentCondition.getPriceMax() : null);
            targetCondition.setPriceMaxName(isChecked ? currentCondition.getPriceMaxName() : null);
            targetCondition.setPriceMin(isChecked ? currentCondition.getPriceMin() : null);
            targetCondition.setPriceMinName(isChecked ? currentCondition.getPriceMinName() : null);
        }
        if (yearCheckBox != null) {
            boolean isChecked = yearCheckBox.isChecked();
            targetCondition.setYearMax(isChecked ? currentCondition.getYearMax() : null);
            targetCondition.setYearMin(isChecked ? currentCondition.getYearMin() : null);
        }
    }

    public void release() {
        if (dataLoader != null) {
            dataLoader.cancel();
            dataLoader = null;
        }
        // The banner helper is final and set at declaration, so this check always passes.
        if (inquiryBanner != null) {
            inquiryBanner.cancel();
        }
    }

    @Override
    public void onSuccess(UsedcarListDto usedcarListDto) {
        // The total number of results is used as the button's count text.
        setCountToPrevSearchButton(usedcarListDto.getResultsAvailable().toString());
    }

    public void removePrevSearchView() {
        // Hides the panel only. It neither cancels a pending count nor updates the spacer.
        if (prevSearchView != null)
            prevSearchView.setVisibility(GONE);
    }

    @Override
    public void onCancelled() {
        // A cancelled or failed request writes "-" to the button.
        setCountToPrevSearchButton("-");
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // チェック状態の変化時には、該当項目の条件を表示している文字列はそのまま条件のON/OFFにするので操作はせず、
        // 該当条件を反映した場合の件数のみ再取得する
        applyCheckedConditions(prevSearchCondition);
        // Every toggle starts a new request, and loadPrevSearchCount cancels the previous one.
        loadPrevSearchCount(prevSearchCondition);
    }

    @Override
    public void onError(int i) {
        setCountToPrevSearchButton("-");
    }

    public void refreshInquiryBanner(View v) {
        // The given view is used as the parent, so it must contain the banner container and the
        // spacer ids.
        refreshUnCompleteCard(v);
    }

    public void setDividerVisibility(int visibility) {
        // Searches this view's hierarchy and does nothing when no divider is found.
        View view = findViewById(R.id.listview_divider);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

}
