/*
 * Displays recommended used cars in a RecyclerView and reports which ones the user has seen. The
 * superclass gets only the plain car DTOs, while this class keeps the full list with appeal codes
 * so that bindItem can set the appeal label. Each bind fills the label, image, name and grade,
 * price, year, mileage and address. Label padding is adjusted only after layout, since ellipsizing
 * is not known before then. markRecommendsShown shares the shownBukkenCodes map across calls, so a
 * car reports once per adapter instance.
 */
package app.carlist5;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.util.ArrayMap;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ds.entity.BaseCarEntity;
import net.obleza.cssroid.dto.AppealsCdDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.Usedcar4ListWithAppealDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import carlist.UsedCarListAdapter;

public final class AfterViewingRecommendAdapter extends UsedCarListAdapter<AppealHolder> {
    private final List<Usedcar4ListWithAppealDto> usedCarList;
    /**
     * Entries are never removed. Each bukken code is therefore reported at most once per adapter,
     * even if it sits at two positions or scrolls back into view.
     */
    private final ArrayMap<String, Boolean> shownBukkenCodes = new ArrayMap<>();

    // Tightens the label's side padding once its text turns out to be ellipsized
    private static final void adjustLabelPadding(AppealHolder viewHolder, AfterViewingRecommendAdapter adapter) {
        // getLayout is null until the view has been measured, and only the first line's ellipsis
        // count is checked. When ellipsized, both sides drop to 2dp and the top and bottom padding
        // are kept.
        Layout labelViewLayout = viewHolder.getLabelView().getLayout();
        if (labelViewLayout != null && labelViewLayout.getEllipsisCount(0) > 0) {
            viewHolder.getLabelView().setPadding(ViewUtils.dpToPx(adapter.activity, 2), viewHolder.getLabelView().getPaddingTop(), ViewUtils.dpToPx(adapter.activity, 2), viewHolder.getLabelView().getPaddingBottom());
        }
    }

    /**
     * The text size is rounded up to whole pixels. A negotiable price shows a fixed bold label and
     * returns early. Any other price uses the total price in the normal style, which also undoes a
     * bold face left on a recycled holder.
     */
    private final void bindPrice(AppealHolder viewHolder, Usedcar4ListDto dto) {
        int priceTextSize = (int) Math.ceil(this.activity.getResources().getDimension(R.dimen.text_size_s));
        String priceDisp = dto.getPriceDisp();
        if (CarTextSpans.isNegotiable(priceDisp)) {
            SpannableString spannable = CarTextSpans.buildPriceWithSize("\u5fdc\u8ac7", priceTextSize);
            viewHolder.getTotalPrice().setText(spannable);
            viewHolder.getTotalPrice().setTypeface(Typeface.DEFAULT_BOLD);
            return;
        }
        SpannableString spannable2 = CarTextSpans.buildPriceWithSize(dto.getTotalPrice(), priceTextSize);
        viewHolder.getTotalPrice().setText(spannable2);
        viewHolder.getTotalPrice().setTypeface(Typeface.create(viewHolder.getTotalPrice().getTypeface(), Typeface.NORMAL));
    }

    // Sends the shown event once per bukken for the positions in the given range
    public final void markRecommendsShown(int startPosition, int endPosition) {
        // The range includes both ends. Positions outside the list are skipped, so a caller may
        // pass -1 or an index past the end. The reported position is 1-based, so position 0 is
        // sent as 1.
        for (int position = startPosition; position <= endPosition; position++) {
            if (position >= 0 && position < this.usedCarList.size()) {
                BaseCarEntity used = this.usedCarList.get(position).getUsedcar4ListDto();
                String bukkenCd = used.getBukkenCd();
                // A null code is never reported or recorded. A code already mapped to TRUE is
                // skipped.
                if (bukkenCd != null && !Intrinsics.areEqual(this.shownBukkenCodes.get(bukkenCd), Boolean.TRUE)) {
                    AnalyticsTracker.getInstance(this.activity.getApplication()).sendAfterViewingRecommendShown(position + 1, used.getBukkenCd());
                    this.shownBukkenCodes.put(used.getBukkenCd(), true);
                }
            }
        }
    }

    /**
     * This must be static because it runs inside the super(...) call. It rejects null arguments
     * before the superclass sees them and keeps the same order, so superclass positions match
     * indices in usedCarList.
     */
    private static ArrayList<Usedcar4ListDto> toDtoList(Activity activity, List<Usedcar4ListWithAppealDto> usedCarList, UsedCarListAdapter.UsedCarListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(usedCarList, "usedCar4ListWithAppealList");
        Intrinsics.checkNotNullParameter(listener, "listener");
        ArrayList<Usedcar4ListDto> dtoList = new ArrayList<>(usedCarList.size());
        for (Usedcar4ListWithAppealDto item : usedCarList) {
            dtoList.add(item.getUsedcar4ListDto());
        }
        return dtoList;
    }

    public AfterViewingRecommendAdapter(Activity activity, List<Usedcar4ListWithAppealDto> usedCar4ListWithAppealList, UsedCarListAdapter.UsedCarListener listener) {
        super(activity, toDtoList(activity, usedCar4ListWithAppealList, listener), listener);
        // The caller's list is kept by reference, while the superclass receives the separate list
        // built by toDtoList.
        this.usedCarList = usedCar4ListWithAppealList;
    }

    protected void bindItem(AppealHolder viewHolder, int position) {
        // Positions beyond usedCarList leave the holder unchanged.
        if (position >= this.usedCarList.size()) {
            return;
        }
        Usedcar4ListDto used = this.usedCarList.get(position).getUsedcar4ListDto();
        List<AppealsCdDto> appealCds = this.usedCarList.get(position).getAppeal();
        Intrinsics.checkNotNull(viewHolder);
        viewHolder.getLabelView().setText(viewHolder.findLabel(appealCds));
        AppealHolder appealHolder = viewHolder;
        // The padding check must wait for layout after setText. The listener removes itself on its
        // first callback, so recycled views do not pile up listeners.
        viewHolder.getLabelView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                appealHolder.getLabelView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adjustLabelPadding(appealHolder, AfterViewingRecommendAdapter.this);
            }
        });
        viewHolder.getCarImage().setImageUrl(used.getPhotoPathL());
        viewHolder.getShashuName().setText(used.getShashuName() + " " + used.getGradeName());
        bindPrice(viewHolder, used);
        viewHolder.getYear().setText(used.getYearShortDisp());
        viewHolder.getMileage().setText(used.getMileageDisp());
        // A null prefecture or city becomes empty text, and the two are joined with no separator.
        viewHolder.getAddressView().setText(Objects.toString(used.getShop4List().getPrefectureName(), "") + Objects.toString(used.getShop4List().getCity(), ""));
    }

    @Override
    public void onBindViewHolder(AppealHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // The click listener is bound before the item content, for every position, including ones
        // bindItem skips.
        super.bindClickListener(viewHolder, position);
        bindItem(viewHolder, position);
    }

    @Override
    public AppealHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        return new AppealHolder(this.inflater.inflate(R.layout.list_after_viewing_recommend_item, viewGroup, false));
    }

    @Override
    public void onViewRecycled(AppealHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // When the adapter is not attached, recycleItem is not called for the holder.
        if (!this.attached) {
            return;
        }
        super.recycleItem(holder);
    }
}
