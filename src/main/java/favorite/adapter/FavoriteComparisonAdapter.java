/*
 * Binds favorite used-car entries into comparison cards in a RecyclerView list, picking a plain
 * card or a checkbox card from comparison flags read each time a holder is created. Each bind
 * takes the car from the favorite, fills basic info and prices, masks the card by listing status,
 * sets the inquiry state, and wires callbacks that pass the favorite and its bind-time position to
 * listeners set on the adapter. Heights set by the host (basic info, price rows) and the vertical
 * scroll offset are adapter fields shared by all holders, so cards line up and the host can read
 * the latest offset. A one-time scroll analytics event is sent when the first card's holder is
 * recycled, guarded by a flag kept on the application object.
 */
package favorite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.marketing.mobile.MobileCore;

import app.comparison.ComparisonFlagsProvider;

import app.api.params.StringUtils;

import java.util.Objects;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.Shop4ListDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.HeaderFooterAdapter;
import net.obleza.cssroid.util.ViewUtils;

/**
 * Overrides the item hooks of HeaderFooterAdapter to supply the two holder kinds; the holders read
 * the shared settings and listeners held here.
 */
public class FavoriteComparisonAdapter extends HeaderFooterAdapter<FavoriteDto, FavoriteComparisonAdapter.ComparisonViewHolder> {
    /**
     * Used by the holders for string resources, login state, comparison flags and dp conversion.
     */
    private final Context context;
    /**
     * Built once from the constructor's context and reused for every holder inflation.
     */
    private final LayoutInflater inflater;
    /**
     * Receives both delete-layout clicks and mask close-button releases; while null, those taps do
     * nothing.
     */
    private ItemClickListener itemClickListener = null;
    private InquiryClickListener inquiryClickListener = null;
    private DetailClickListener detailClickListener = null;
    private CheckChangeListener checkChangeListener = null;
    private ScrollListener scrollListener = null;
    /**
     * Pixel height forced onto each plain card's basic-info block; the mask is one dp taller and
     * the mask text is placed from half of it. A new value reaches only cards bound after it is
     * set.
     */
    private int basicInfoHeight = 225;
    /**
     * Last vertical offset reported by any card's scroll view, written through setScrollY by the
     * scroll listeners, so all cards share one value.
     */
    private int scrollY; // スクロール値
    /**
     * Rewritten on every createItemViewHolder call; if either flag is true, the checkbox layout is
     * used.
     */
    private boolean useBcLayoutA = false;
    private boolean useBcLayoutB = false;
    /**
     * Must be true for onViewRecycled to send the scroll analytics event; false by default.
     */
    private boolean sendScrollEvent;
    /**
     * Pixel heights applied to the checkbox layout's total-price and price rows in its
     * updateInquiryState; the plain layout never reads them.
     */
    private int totalPriceHeight = 43;
    private int priceHeight = 43;

    /**
     * Keeps the context for later binds; the inflater is derived from it once here.
     */
    public FavoriteComparisonAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    // スクロールの位置を取得
    public int getScrollY() {
        // Returns the offset last written by setScrollY, which every card's scroll listener calls;
        // it stays 0 until a scroll or an explicit set.
        return scrollY;
    }

    @Override
    protected void bindItemViewHolder(ComparisonViewHolder viewHolder, int position) {
        // bind is overridden, so a CheckboxViewHolder runs its own bind rather than the base one.
        viewHolder.bind(getItem(position), position);
    }

    @Override
    protected ComparisonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Flags are rebuilt for each new holder, so a flag change affects only holders created
        // afterwards; existing holders keep the layout they were inflated with.
        useBcLayoutA = ComparisonFlagsProvider.createFlags(context).useBcLayoutA();
        useBcLayoutB = ComparisonFlagsProvider.createFlags(context).useBcLayoutB();
        ComparisonViewHolder comparisonViewHolder;
        // Both BC variants share the same checkbox holder and layout; the two flags are not told
        // apart here.
        if (useBcLayoutA || useBcLayoutB) { // BCレイアウト
            comparisonViewHolder = new FavoriteComparisonAdapter.CheckboxViewHolder(inflater.inflate(R.layout.favorite_comparison_item_bc, parent, false));
        } else { // Aレイアウト
            comparisonViewHolder = new ComparisonViewHolder(inflater.inflate(R.layout.favorite_comparison_item, parent, false));
        }
        return comparisonViewHolder;
    }

    /**
     * Only cards bound after this call pick up the new height; already bound cards keep theirs
     * until rebound.
     */
    public void setBasicInfoHeight(int basicInfoHeight) {
        this.basicInfoHeight = basicInfoHeight;
    }

    public void setSendScrollEvent(boolean sendScrollEvent) {
        this.sendScrollEvent = sendScrollEvent;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCheckChangeListener(CheckChangeListener itemSelectedListener) {
        this.checkChangeListener = itemSelectedListener;
    }

    public void setInquiryClickListener(InquiryClickListener inquiryListener) {
        this.inquiryClickListener = inquiryListener;
    }

    public void setDetailClickListener(DetailClickListener detailListener) {
        this.detailClickListener = detailListener;
    }

    /**
     * Each card's scroll callback first stores the offset through setScrollY and then hands it to
     * this listener.
     */
    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setPriceHeight(int priceHeight) {
        this.priceHeight = priceHeight;
    }

    /**
     * Public so the host can set the shared offset; the scroll callbacks write it too.
     */
    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public void setTotalPriceHeight(int totalPriceHeight) {
        this.totalPriceHeight = totalPriceHeight;
    }

    /**
     * 最初の項目でスクロールイベントを一度だけ送信する
     *
     * @param holder ViewHolder
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The flag lives on the application object, so it is shared by every adapter instance for
        // as long as that object lives; once it is set, no later recycle sends the event.
        if (((ObleZaApplication) MobileCore.getApplication()).isFavoriteComparisonScrollSent) { // イベント送信済みの場合
            return;
        }
        // リストの最初が表示されていて、sendScrollEventがtrueの場合
        if (holder.getAdapterPosition() == 0 && sendScrollEvent) {
            // Sent only when holder.getAdapterPosition() returns 0 and sendScrollEvent is true. The flag is set
            // after sending, so any later call returns at the check above.
            AnalyticsTracker.getInstance(MobileCore.getApplication()).sendFavoriteComparisonScroll();
            ((ObleZaApplication) MobileCore.getApplication()).isFavoriteComparisonScrollSent = true;
        }
    }

    /**
     * 削除ボタンを押したときの処理
     */
    public interface ItemClickListener {
        /**
         * position is the adapter position captured at bind time; view is either the delete layout
         * or the mask close button.
         */
        void onItemClick(View view, int position, FavoriteDto favorite);
    }

    /**
     * アイテムのチェックを変更したときの処理
     */
    public interface CheckChangeListener {
        /**
         * view is the checkbox even when the tap landed on the surrounding push area, so its
         * isChecked gives the new state.
         */
        void onCheckChanged(View v, int position, FavoriteDto favorite);
    }

    /**
     * お問い合わせボタンを押したときの処理
     */
    public interface InquiryClickListener {
        /**
         * Receives only the car; the favorite and position are not passed.
         */
        void onInquiryClick(Usedcar4ListDto usedcar);
    }

    /**
     * 詳細ボタンを押したときの処理
     */
    public interface DetailClickListener {
        /**
         * Fired from the basic-info block, and only for cards whose listing status is "1".
         */
        void onDetailClick(View inquiry, int position, FavoriteDto favorite);
    }

    /**
     * スクロールされている際の処理
     */
    public interface ScrollListener {
        /**
         * scrollY is the inner NestedScrollView offset of whichever card scrolled.
         */
        void onScrolled(int scrollY);
    }

    /**
     * 車の項目を設定する
     */
    class ComparisonViewHolder extends RecyclerView.ViewHolder {
        /**
         * Its height is forced to basicInfoHeight on each plain-layout bind.
         */
        protected final RelativeLayout basicInfoLayout;
        protected final CommonTextView newLabel;
        protected final LinearLayout deleteLayout;
        protected final LoadingImageView carImage;
        private final CommonTextView makerNameText;
        protected final CommonTextView shashuNameText;
        protected final CommonTextView priceText;
        protected final CommonTextView totalPriceText;
        protected final CommonTextView totalPriceChangeText;
        protected final CommonTextView priceChangeText;
        protected final NestedScrollView scrollView;
        private final CommonTextView variousInfoText;
        protected final CommonTextView modelYearText;
        protected final CommonTextView mileageText;
        protected final CommonTextView displacementText;
        protected final CommonTextView inspectionText;
        protected final CommonTextView repairHistoryText;
        private final CommonTextView warrantyText;
        private final CommonTextView maintenanceText;
        protected final CommonTextView addressText;
        private final CommonTextView carNavigationText;
        private final CommonTextView etcText;
        private final CommonTextView oneOwnerText;
        private final CommonTextView ridingCapacityText;
        private final CommonTextView fullAeroText;
        private final CommonTextView lowDownText;
        private final CommonTextView sunRoofText;
        protected final Button inquiryButton;
        protected final CommonTextView inquiryStatusText;
        /**
         * Overlay over the basic-info block; hidden only when the listing status is "1".
         */
        protected final RelativeLayout maskLayout;
        protected final RelativeLayout scrollViewMask;
        private final RelativeLayout maskTextLayout;
        protected final CommonTextView maskTermText;
        protected final CommonTextView maskTermDescriptionText;
        protected final ImageButton maskCloseButton;

        /**
         * The checkbox holder runs this constructor too, so these ids are looked up in both
         * layouts; findViewById returns null for any id the inflated layout lacks.
         */
        ComparisonViewHolder(@NonNull View itemView) {
            super(itemView);
            basicInfoLayout = itemView.findViewById(R.id.favorite_comparison_basic_info);
            newLabel = itemView.findViewById(R.id.favorite_comparison_item_new_textview);
            deleteLayout = itemView.findViewById(R.id.favorite_comparison_item_delete_button_layout);
            carImage = itemView.findViewById(R.id.favorite_comparison_item_car_image);
            makerNameText = itemView.findViewById(R.id.favorite_comparison_item_maker_name_text_view);
            shashuNameText = itemView.findViewById(R.id.favorite_comparison_item_shashu_name_text_view);
            priceText = itemView.findViewById(R.id.favorite_comparison_item_price_text_view);
            totalPriceText = itemView.findViewById(R.id.favorite_comparison_item_total_price_text_view);
            totalPriceChangeText = itemView.findViewById(R.id.favorite_comparison_item_total_price_change_text_view);
            priceChangeText = itemView.findViewById(R.id.favorite_comparison_item_price_change_text_view);
            scrollView = itemView.findViewById(R.id.favorite_comparison_item_scroll_view);
            variousInfoText = itemView.findViewById(R.id.favorite_comparison_item_various_info_and_other_info_textview);
            modelYearText = itemView.findViewById(R.id.favorite_comparison_item_model_year_textview);
            mileageText = itemView.findViewById(R.id.favorite_comparison_item_mileage_textview);
            displacementText = itemView.findViewById(R.id.favorite_comparison_item_displacement_textview);
            inspectionText = itemView.findViewById(R.id.favorite_comparison_item_vehicle_inspection_textview);
            repairHistoryText = itemView.findViewById(R.id.favorite_comparison_item_repair_history_textview);
            warrantyText = itemView.findViewById(R.id.favorite_comparison_item_warranty_textview);
            maintenanceText = itemView.findViewById(R.id.favorite_comparison_item_maintenance_textview);
            addressText = itemView.findViewById(R.id.favorite_comparison_item_address_textview);
            carNavigationText = itemView.findViewById(R.id.favorite_comparison_item_car_navigation_textview);
            etcText = itemView.findViewById(R.id.favorite_comparison_item_etc_textview);
            oneOwnerText = itemView.findViewById(R.id.favorite_comparison_item_one_owner_textview);
            ridingCapacityText = itemView.findViewById(R.id.favorite_comparison_item_riding_capacity_textview);
            fullAeroText = itemView.findViewById(R.id.favorite_comparison_item_full_aero_textview);
            lowDownText = itemView.findViewById(R.id.favorite_comparison_item_lowdown_textview);
            sunRoofText = itemView.findViewById(R.id.favorite_comparison_item_sun_roof_and_glass_roof_textview);
            inquiryButton = itemView.findViewById(R.id.favorite_comparison_item_inquiry_button);
            inquiryStatusText = itemView.findViewById(R.id.favorite_comparison_item_inquiry_status);
            maskLayout = itemView.findViewById(R.id.favorite_comparison_item_mask_layout);
            scrollViewMask = itemView.findViewById(R.id.favorite_comparison_item_scroll_view_mask);
            maskTextLayout = itemView.findViewById(R.id.favorite_comparison_item_mask_text_layout);
            maskTermText = itemView.findViewById(R.id.favorite_comparison_item_mask_term_textview);
            maskTermDescriptionText = itemView.findViewById(R.id.favorite_comparison_item_mask_term_description_textview);
            maskCloseButton = itemView.findViewById(R.id.favorite_comparison_item_mask_close_button);
        }

        /**
         * 問い合わせボタンの状態を設定する
         *
         * @param usedcar     車情報
         * @param favorite    お気に入り情報
         */
        private void updateInquiryState(Usedcar4ListDto usedcar, FavoriteDto favorite) {
            // Updates prices first; because bind calls this after bindBasicInfo, the last-price
            // labels set here replace the plain prices bindBasicInfo wrote.
            updatePrice(usedcar);
            // isInquiryType decides whether the car can be inquired about at all; inquiryEndFlg
            // only changes the outcome when it is true.
            boolean requestType = usedcar.isInquiryType();
            boolean inquiryEndFlg;

            // Logged-in users take the inquiry-done state from the car record; guests use the
            // q-flag stored on the favorite.
            if (LoginManager.isLoggedIn(context)) {
                inquiryEndFlg = usedcar.isInquiryEndFlg();
            } else {
                inquiryEndFlg = favorite.getQFlg() == FavoriteDto.QFLG_INQUIRY_END;
            }
            // Three outcomes: inquirable and already inquired shows the done label with no button;
            // inquirable and not yet inquired shows the button; anything else shows the
            // not-inquirable label.
            if (requestType && inquiryEndFlg) { // お問い合わせ対象かつ、お問い合わせをしている場合
                inquiryButton.setVisibility(View.GONE);
                inquiryStatusText.setVisibility(View.VISIBLE);
                inquiryStatusText.setText(context.getString(R.string.label_favorite_inquiry_end));
                return;
            }
            if (requestType) { // お問い合わせ対象でまだお問い合わせしていない場合
                inquiryStatusText.setVisibility(View.GONE);
                // The car is stored as the button's tag so it can be read back from the view.
                inquiryButton.setTag(usedcar);
                inquiryButton.setVisibility(View.VISIBLE);
                return;
            }

            // お問い合わせ対象でない場合
            inquiryButton.setVisibility(View.GONE);
            inquiryStatusText.setVisibility(View.VISIBLE);
            inquiryStatusText.setText(R.string.label_favorite_comparison_not_inquiry);
        }

        /**
         * 詳細ボタン押下時の処理
         *
         * @param favorite  お気に入り情報
         * @param position  位置
         * @param isEnabled 有効な場合 true、無効な場合 false
         */
        private void bindDetailClick(FavoriteDto favorite, int position, boolean isEnabled) {
            // The enabled state is set on every bind so a recycled card does not keep an earlier
            // car's state; a disabled view does not fire its click listener.
            basicInfoLayout.setEnabled(isEnabled);
            if (!isEnabled) {
                // Returns without replacing the listener, so an earlier one may stay attached, but
                // it cannot fire while the view is disabled.
                return;
            }
            // The listener captures favorite and position from this bind; the next bind replaces
            // it.
            basicInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detailClickListener != null) {
                        detailClickListener.onDetailClick(view, position, favorite);
                    }
                }
            });
        }

        /**
         * 削除ボタン項目を設定する
         *
         * @param favorite お気に入り情報
         * @param position 位置
         */
        private void bindDeleteClick(FavoriteDto favorite, int position) {
            // Not gated by listing status here; updateMask decides whether it can be tapped, since
            // an INVISIBLE view receives no touches.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position, favorite);
                    }
                }
            });
        }

        /**
         * 車の基本情報を設定する
         *
         * @param usedcar 車情報
         */
        private void bindBasicInfo(Usedcar4ListDto usedcar) {
            // The shop must be non-null; its prefecture and city form the address below.
            Shop4ListDto shop4 = usedcar.getShop4List();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) basicInfoLayout.getLayoutParams();
            // Forces the shared height so the basic-info rows of all cards line up.
            params.height = basicInfoHeight;
            basicInfoLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams) maskLayout.getLayoutParams();
            // One dp taller than the block it covers; for example 225 px at density 3 gives 225 +
            // 3 = 228 px.
            maskParams.height = basicInfoHeight + ViewUtils.dpToPx(context, 1);
            maskLayout.setLayoutParams(maskParams);

            // NEWがある場合
            if (usedcar.isNewFlg()) {
                newLabel.setVisibility(View.VISIBLE);
            } else {
                newLabel.setVisibility(View.GONE);
            }

            // Aレイアウトのバージョン
            carImage.setImageUrl(usedcar.getPhotoFileName());
            makerNameText.setText(usedcar.getMakerName());
            shashuNameText.setText(usedcar.getShashuName());
            String priceDisp = usedcar.getPriceDisp();

            // 価格が応談の場合
            if (CarTextSpans.isNegotiable(priceDisp)) {
                totalPriceText.setText(CarTextSpans.buildPriceLabel("応談", false));
                priceText.setText(CarTextSpans.buildPriceLabel("", false));
            } else {
                String totalPriceDisp = usedcar.getTotalPrice();
                totalPriceText.setText(CarTextSpans.buildPriceLabel(totalPriceDisp, false));
                priceText.setText(CarTextSpans.buildPriceLabel(priceDisp, false));
            }

            // Collects warranty, certification and plan lines; the first two are each followed by
            // a newline.
            String variousAndOtherText = "";
            String warranty = usedcar.getWarrantyType();

            // 保証がある場合
            if (!TextUtils.isEmpty(warranty)) {
                variousAndOtherText = variousAndOtherText + warranty + "\n";
            }

            // 認定がある場合
            if (usedcar.isEvaluation()) {
                variousAndOtherText = variousAndOtherText + context.getString(R.string.label_list_item_nintei) + "\n";
            }

            // プランがある場合
            if (usedcar.isHasPlan()) {
                variousAndOtherText = variousAndOtherText + context.getString(R.string.label_list_item_plan);
            }

            // 空の場合は'-'を設定し、前後の改行を削除する
            String trimmedText = TextUtils.isEmpty(variousAndOtherText) ? "-" : variousAndOtherText;
            variousAndOtherText = trimmedText.trim();
            variousInfoText.setText(variousAndOtherText);

            modelYearText.setText(usedcar.getYearShortDisp());
            mileageText.setText(usedcar.getMileageDisp());
            displacementText.setText(usedcar.getDisplacementWithCC());
            inspectionText.setText(usedcar.getSyakenShortDisp());
            repairHistoryText.setText(StringUtils.defaultIfEmpty(usedcar.getRepairShortDisp(), ""));
            warrantyText.setText(StringUtils.defaultIfEmpty(usedcar.getWarrantyShortDisp(), ""));
            maintenanceText.setText(usedcar.getInspection());
            // Objects.toString turns a null part into an empty string, so a missing city leaves
            // just the prefecture.
            String address = Objects.toString(shop4.getPrefectureName(), "") + Objects.toString(shop4.getCity(), "");
            addressText.setText(StringUtils.defaultIfEmpty(address, ""));
            // Option rows pass "-" as the default to defaultIfEmpty, while repair, warranty and
            // address pass an empty string.
            carNavigationText.setText(StringUtils.defaultIfEmpty(usedcar.getCarNaviValue(context), "-"));
            etcText.setText(StringUtils.defaultIfEmpty(usedcar.getEtcDisplayString(context), "-"));
            oneOwnerText.setText(StringUtils.defaultIfEmpty(usedcar.getOneOwnerDisplayString(context), "-"));
            ridingCapacityText.setText(usedcar.getRidingCapacity());
            fullAeroText.setText(StringUtils.defaultIfEmpty(usedcar.getFullAeroDisplayString(context), "-"));
            lowDownText.setText(StringUtils.defaultIfEmpty(usedcar.getLowDownDisplayString(context), "-"));
            sunRoofText.setText(StringUtils.defaultIfEmpty(usedcar.getSunRoofDisplayString(context), "-"));
        }

        /**
         * 問い合わせボタン押下時の処理
         *
         * @param usedcar     車情報
         * @param enabled     有効な場合 true、無効な場合 false
         */
        private void bindInquiryClick(Usedcar4ListDto usedcar, boolean enabled) {
            // Clickability is reset on every bind so a recycled button does not keep an earlier
            // car's state.
            inquiryButton.setClickable(enabled);
            if (!enabled) {
                return;
            }
            // setOnClickListener makes a view clickable again, so it is only reached when enabled;
            // this keeps a disabled button non-clickable.
            inquiryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (inquiryClickListener != null) {
                        inquiryClickListener.onInquiryClick(usedcar);
                    }
                }
            });
        }

        /**
         * マスクの閉じるボタン押下時の処理
         *
         * @param favorite お気に入り情報
         * @param position 位置
         */
        private void bindCloseTouch(FavoriteDto favorite, int position) {
            // A touch listener fires on ACTION_UP and returns false, so the button's own press and
            // click handling still runs.
            maskCloseButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP && itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, favorite);
                    }
                    return false;
                }
            });
        }

        /**
         * 項目クリック時の処理
         *
         * @param favorite  お気に入り情報
         * @param position  位置
         * @param usedcar   車情報
         */
        private void bindClicks(FavoriteDto favorite, int position, Usedcar4ListDto usedcar) {
            // Listing status "1" is the only value treated as available; any other status disables
            // detail and inquiry taps.
            boolean isAvailable = TextUtils.equals(usedcar.getKeisaiStatus(), "1");

            bindDetailClick(favorite, position, isAvailable);
            bindDeleteClick(favorite, position);
            bindInquiryClick(usedcar, isAvailable);
            bindCloseTouch(favorite, position);
        }

        /**
         * 値段を更新する
         *
         * @param usedcar 車の状態
         */
        private void updatePrice(Usedcar4ListDto usedcar) {
            // When the base price changed, priceText shows the last price with buildPriceLabel's
            // flag set to true and priceChangeText shows the current price; otherwise priceText
            // keeps the text bindBasicInfo set.
            if (usedcar.isPriceChange()) {
                // 値段が変わっていたら、以前の値段
                priceText.setText(CarTextSpans.buildPriceLabel(usedcar.getLastPrice(), true));
                priceChangeText.setText(CarTextSpans.buildPriceLabel(usedcar.getPriceDisp(), false));
                priceText.setVisibility(View.VISIBLE);
                priceChangeText.setVisibility(View.VISIBLE);
            } else {
                priceText.setVisibility(View.VISIBLE);
                priceChangeText.setVisibility(View.GONE);
            }
            // The total price follows the same pattern; when it is unchanged only the change label
            // is hidden and totalPriceText visibility is left as it was.
            if (usedcar.isTotalPriceChange()) {
                totalPriceText.setText(CarTextSpans.buildPriceLabel(usedcar.getLastTotalPrice(), true));
                totalPriceChangeText.setText(CarTextSpans.buildPriceLabel(usedcar.getTotalPrice(), false));
                totalPriceText.setVisibility(View.VISIBLE);
                totalPriceChangeText.setVisibility(View.VISIBLE);
            } else {
                totalPriceChangeText.setVisibility(View.GONE);
            }
        }

        /**
         * ViewHolderに車の情報を設定する
         *
         * @param favorite お気に入り情報
         * @param position 位置
         */
        void bind(FavoriteDto favorite, int position) {
            // A favorite without a car is skipped entirely, so the recycled views keep whatever an
            // earlier bind put in them.
            Usedcar4ListDto usedcar = favorite.getUsedcar();

            if (usedcar == null) {
                return;
            }

            // Order matters: basic info first, then the mask, then the inquiry state, whose price
            // update overwrites the prices written here.
            bindBasicInfo(usedcar);
            updateMask(usedcar);

            // マスク文字の上マージンを基本情報の高さに合わせて設定する
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) maskTextLayout.getLayoutParams();
            // Places the mask text around the middle of the basic-info block, raised by 16 dp; for
            // example 225 px at density 3 gives 225 / 2 = 112, and 112 - 48 = 64 px. Integer
            // division drops the half pixel.
            params.topMargin = (basicInfoHeight / 2) - ViewUtils.dpToPx(context, 16);
            maskTextLayout.setLayoutParams(params);

            updateInquiryState(usedcar, favorite);
            bindClicks(favorite, position, usedcar);
            // A new listener is set on every bind; it writes the shared scrollY and then forwards
            // it, so every card reports to the same two places.
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    setScrollY(scrollY);
                    scrollListener.onScrolled(scrollY);
                }
            });
        }

        /**
         * 掲載状態のマスクを更新する
         *
         * @param usedcar 車情報
         */
        public void updateMask(Usedcar4ListDto usedcar) {
            // keisaiStatus must be non-null, because a switch on a null String throws
            // NullPointerException.
            String keisaiStatus = usedcar.getKeisaiStatus();
            switch (keisaiStatus) {
                // "1" shows the delete control and removes both masks.
                case "1": {
                    deleteLayout.setVisibility(View.VISIBLE);
                    maskLayout.setVisibility(View.GONE);
                    scrollViewMask.setVisibility(View.GONE);
                    break;
                }
                // "2" and "3" hide the delete control with INVISIBLE, which keeps its space, and
                // show both masks with their own title and description.
                case "2": {
                    deleteLayout.setVisibility(View.INVISIBLE);
                    maskLayout.setVisibility(View.VISIBLE);
                    scrollViewMask.setVisibility(View.VISIBLE);
                    maskTermText.setText(R.string.label_list_sold_out);
                    maskTermDescriptionText.setText(R.string.label_list_sold_out_description);
                    break;
                }
                case "3": {
                    deleteLayout.setVisibility(View.INVISIBLE);
                    maskLayout.setVisibility(View.VISIBLE);
                    scrollViewMask.setVisibility(View.VISIBLE);
                    maskTermText.setText(R.string.label_list_posted_exit);
                    maskTermDescriptionText.setText(R.string.label_list_posted_exit_comment);
                    break;
                }
                // Any other value shows both masks without setting their texts or the delete
                // control.
                default: {
                    maskLayout.setVisibility(View.VISIBLE);
                    scrollViewMask.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * BCレイアウトの項目を設定する
     */
    class CheckboxViewHolder extends ComparisonViewHolder {
        /**
         * checkBox and checkBoxTouch are looked up by the same id, so both fields name the same
         * view.
         */
        private final CheckBox checkBox;
        private final TextView inquiryEndText;
        private final CheckBox checkBoxTouch;
        private final LinearLayout pushLayout;
        private final ImageView priceChangeIcon;
        private final ImageView totalPriceChangeIcon;
        private final LinearLayout priceLayout;
        private final LinearLayout totalPriceLayout;
        private final RelativeLayout checkBoxMask;
        private final RelativeLayout checkBoxLineMask;

        CheckboxViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.favorite_comparison_item_checkbox);
            inquiryEndText = itemView.findViewById(R.id.favorite_comparison_item_inquiry_end);
            checkBoxTouch = itemView.findViewById(R.id.favorite_comparison_item_checkbox);
            pushLayout = itemView.findViewById(R.id.favorite_comparison_item_push_layout);
            priceChangeIcon = itemView.findViewById(R.id.favorite_comparison_item_price_change_icon);
            totalPriceChangeIcon = itemView.findViewById(R.id.favorite_comparison_item_total_price_change_icon);
            priceLayout = itemView.findViewById(R.id.favorite_comparison_item_price_layout);
            totalPriceLayout = itemView.findViewById(R.id.favorite_comparison_item_total_price_layout);
            checkBoxMask = itemView.findViewById(R.id.favorite_comparison_item_checkbox_mask);
            checkBoxLineMask = itemView.findViewById(R.id.favorite_comparison_item_checkbox_line_mask);
        }

        /**
         * お問い合わせ項目を更新する
         *
         * @param usedcar  車情報
         * @param favorite お気に入り情報
         */
        private void updateInquiryState(Usedcar4ListDto usedcar, FavoriteDto favorite) {

            // Forces the price rows to the adapter-wide heights before they are filled, so the
            // rows line up across cards.
            ViewGroup.LayoutParams priceLayoutParams = priceLayout.getLayoutParams();
            priceLayoutParams.height = priceHeight;
            priceLayout.setLayoutParams(priceLayoutParams);

            ViewGroup.LayoutParams totalPriceLayoutParams = totalPriceLayout.getLayoutParams();
            totalPriceLayoutParams.height = totalPriceHeight;
            totalPriceLayout.setLayoutParams(totalPriceLayoutParams);

            boolean requestType = usedcar.isInquiryType();
            boolean inquiryEndFlg;
            if (LoginManager.isLoggedIn(context)) {
                inquiryEndFlg = usedcar.isInquiryEndFlg();
            } else {
                inquiryEndFlg = (favorite.getQFlg() == FavoriteDto.QFLG_INQUIRY_END);
            }

            // Unlike the plain layout, the inquired case keeps the button visible next to the done
            // label.
            if (requestType && inquiryEndFlg) { // お問い合わせ対象かつ、お問い合わせをしている場合
                inquiryButton.setVisibility(View.VISIBLE);
                inquiryStatusText.setVisibility(View.VISIBLE);
                inquiryStatusText.setText(context.getString(R.string.label_favorite_inquiry_end));

            } else if (requestType) { // お問い合わせ対象でまだお問い合わせしていない場合
                inquiryStatusText.setVisibility(View.GONE);
                inquiryButton.setTag(usedcar);
                inquiryButton.setVisibility(View.VISIBLE);

            } else { // お問い合わせ対象でない場合
                inquiryButton.setVisibility(View.GONE);
                inquiryStatusText.setVisibility(View.VISIBLE);
                inquiryStatusText.setText(R.string.label_favorite_comparison_not_inquiry);
            }

            // The checkbox follows the same inquiry decision computed above, plus the favorite's
            // selection.
            updateCheckBox(requestType, inquiryEndFlg, favorite.isSelected());
        }

        /**
         * 車の基本情報を設定する
         *
         * @param usedcar 車情報
         */
        private void bindBasicInfo(Usedcar4ListDto usedcar) {
            // Fills fewer fields than the plain layout; maker, various-info and option rows are
            // not set here.
            Shop4ListDto shop4 = usedcar.getShop4List();

            // NEWがある場合
            if (usedcar.isNewFlg()) {
                newLabel.setVisibility(View.VISIBLE);
            } else {
                newLabel.setVisibility(View.GONE);
            }

            carImage.setImageUrl(usedcar.getPhotoFileName());

            // Car name and grade are joined with a full-width space.
            String shashuName = usedcar.getShashuName() + "　" + usedcar.getSiGradeName();
            shashuNameText.setText(shashuName);
            String priceDisp = usedcar.getPriceDisp();

            // 価格が応談の場合
            if (CarTextSpans.isNegotiable(priceDisp)) {
                // Uses buildPriceText with the text_size_n dimension; the last argument is false
                // here and true only for last prices in updatePrice.
                totalPriceText.setText(CarTextSpans.buildPriceText(context, "応談", R.dimen.text_size_n, false));
                priceText.setText(CarTextSpans.buildPriceText(context, "", R.dimen.text_size_n, false));
            } else {
                String totalPriceDisp = usedcar.getTotalPrice();
                totalPriceText.setText(CarTextSpans.buildPriceText(context, totalPriceDisp, R.dimen.text_size_n, false));
                priceText.setText(CarTextSpans.buildPriceText(context, priceDisp, R.dimen.text_size_n, false));
            }

            modelYearText.setText(usedcar.getYearShortDisp());

            // Replaces that exact mileage display value with a longer label; any other value is
            // shown as is.
            if ("交換車".equals(usedcar.getMileageDisp())) {
                mileageText.setText("メーター交換車");
            } else {
                mileageText.setText(usedcar.getMileageDisp());
            }

            displacementText.setText(usedcar.getDisplacementWithCC());
            inspectionText.setText(usedcar.getSyakenShortDisp());
            repairHistoryText.setText(StringUtils.defaultIfEmpty(usedcar.getRepairShortDisp(), ""));
            String address = Objects.toString(shop4.getPrefectureName(), "") + Objects.toString(shop4.getCity(), "");
            addressText.setText(StringUtils.defaultIfEmpty(address, ""));
        }

        /**
         * 押下時の処理
         *
         * @param favorite お気に入り情報
         * @param position 位置
         * @param usedcar  車情報
         */
        private void bindClicks(FavoriteDto favorite, int position, Usedcar4ListDto usedcar) {
            // Only listing status "1" enables the info block, checkbox and scroll view and
            // attaches the detail listener.
            if (!TextUtils.equals(usedcar.getKeisaiStatus(), "1")) {
                basicInfoLayout.setEnabled(false);
                checkBox.setEnabled(false);
                scrollView.setEnabled(false);

            } else {
                basicInfoLayout.setEnabled(true);
                checkBox.setEnabled(true);
                scrollView.setEnabled(true);

                basicInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (detailClickListener != null) {
                            detailClickListener.onDetailClick(view, position, favorite);
                        }
                    }
                });
            }

            // checkBox Clicked
            checkBoxTouch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A CheckBox toggles itself before its click listener runs, so the host
                    // already sees the new checked state.
                    if (checkChangeListener != null) {
                        checkChangeListener.onCheckChanged(view, position, favorite);
                    }
                }
            });
            // pushLayout Onclicked
            pushLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkChangeListener != null) {
                        // Toggles the checkbox first and reports the checkbox as the view, so the
                        // host sees the same new state as after a direct tap.
                        checkBoxTouch.setChecked(!checkBoxTouch.isChecked());
                        checkChangeListener.onCheckChanged(checkBoxTouch, position, favorite);

                    }

                }
            });
            // 削除ボタンOnclicked
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Same delete callback as the plain layout, with the position captured at
                        // bind time.
                        itemClickListener.onItemClick(view, position, favorite);
                    }
                }
            });

            // Checks the same status as above to decide whether the inquiry button is clickable.
            if (!TextUtils.equals(usedcar.getKeisaiStatus(), "1")) {
                inquiryButton.setClickable(false);
            } else {
                inquiryButton.setClickable(true);

                inquiryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (inquiryClickListener != null) {
                            inquiryClickListener.onInquiryClick(usedcar);
                        }
                    }
                });
            }

            // マスクの閉じるボタン
            maskCloseButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Same release-triggered delete callback as the plain layout; returning false
                    // leaves the button's normal handling in place.
                    if (event.getAction() == MotionEvent.ACTION_UP && itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, favorite);
                    }
                    return false;
                }
            });

        }

        /**
         * 値段を更新する
         *
         * @param usedcar 車の情報
         */
        private void updatePrice(Usedcar4ListDto usedcar) {
            // Same before/after pattern as the plain layout, plus change icons shown only for a
            // changed price; both base price texts are set visible in every case.
            if (usedcar.isPriceChange()) {
                // 値段が変わっていたら、以前の値段
                priceText.setText(CarTextSpans.buildPriceText(context, usedcar.getLastPrice(), R.dimen.text_size_n, true));
                priceChangeText.setText(CarTextSpans.buildPriceText(context, usedcar.getPriceDisp(), R.dimen.text_size_n, false));
                priceText.setVisibility(View.VISIBLE);
                priceChangeIcon.setVisibility(View.VISIBLE);
                priceChangeText.setVisibility(View.VISIBLE);

            } else {
                priceText.setVisibility(View.VISIBLE);
                priceChangeIcon.setVisibility(View.GONE);
                priceChangeText.setVisibility(View.GONE);
            }

            if (usedcar.isTotalPriceChange()) {
                totalPriceText.setText(CarTextSpans.buildPriceText(context, usedcar.getLastTotalPrice(), R.dimen.text_size_n, true));
                totalPriceChangeText.setText(CarTextSpans.buildPriceText(context, usedcar.getTotalPrice(), R.dimen.text_size_n, false));
                totalPriceText.setVisibility(View.VISIBLE);
                totalPriceChangeIcon.setVisibility(View.VISIBLE);
                totalPriceChangeText.setVisibility(View.VISIBLE);

            } else {
                totalPriceText.setVisibility(View.VISIBLE);
                totalPriceChangeIcon.setVisibility(View.GONE);
                totalPriceChangeText.setVisibility(View.GONE);
            }
        }

        /**
         * チェック項目を更新する
         *
         * @param requestType   問い合わせタイプの有無
         * @param inquiryEndFlg 問い合わせ済みかどうか
         * @param selected      選択されたかの有無
         */
        private void updateCheckBox(boolean requestType, boolean inquiryEndFlg, boolean selected) {
            // An inquired car takes precedence: the checkbox is hidden and cleared and the done
            // label shown, even when requestType is false.
            if (inquiryEndFlg) {
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(false);
                inquiryEndText.setVisibility(View.VISIBLE);
            } else if (requestType) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(selected);
                inquiryEndText.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(false);
                inquiryEndText.setVisibility(View.GONE);
            }
        }

        /**
         * ViewHolderに車の情報を設定する
         *
         * @param favorite お気に入り情報
         * @param position 位置
         */
        @Override
        void bind(FavoriteDto favorite, int position) {
            Usedcar4ListDto usedcar = favorite.getUsedcar();
            if (usedcar == null) {
                return;
            }
            // Inquiry state runs first here; updatePrice runs after bindBasicInfo so changed
            // prices overwrite the plain ones.
            updateInquiryState(usedcar, favorite);
            bindBasicInfo(usedcar);
            updateMask(usedcar);
            updatePrice(usedcar);
            bindClicks(favorite, position, usedcar);

            // Same shared scroll handling as the plain layout: store the offset, then forward it.
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    setScrollY(scrollY);
                    scrollListener.onScrolled(scrollY);
                }
            });
        }

        /**
         * 掲載状態のマスクを更新する
         *
         * @param usedcar 車情報
         */
        @Override
        public void updateMask(Usedcar4ListDto usedcar) {
            // keisaiStatus must be non-null here as well, since a switch on a null String throws
            // NullPointerException.
            String keisaiStatus = usedcar.getKeisaiStatus();

            switch (keisaiStatus) {
                // Same status cases as the base version, and the checkbox mask and its line mask
                // are also shown for every status except "1".
                case "1": {
                    deleteLayout.setVisibility(View.VISIBLE);
                    maskLayout.setVisibility(View.GONE);
                    scrollViewMask.setVisibility(View.GONE);
                    checkBoxMask.setVisibility(View.GONE);
                    checkBoxLineMask.setVisibility(View.GONE);
                    break;
                }
                case "2": {
                    deleteLayout.setVisibility(View.INVISIBLE);
                    maskLayout.setVisibility(View.VISIBLE);
                    scrollViewMask.setVisibility(View.VISIBLE);
                    checkBoxMask.setVisibility(View.VISIBLE);
                    checkBoxLineMask.setVisibility(View.VISIBLE);
                    maskTermText.setText(R.string.label_list_sold_out);
                    maskTermDescriptionText.setText(R.string.label_list_sold_out_description);
                    break;
                }
                case "3": {
                    deleteLayout.setVisibility(View.INVISIBLE);
                    maskLayout.setVisibility(View.VISIBLE);
                    scrollViewMask.setVisibility(View.VISIBLE);
                    checkBoxMask.setVisibility(View.VISIBLE);
                    checkBoxLineMask.setVisibility(View.VISIBLE);
                    maskTermText.setText(R.string.label_list_posted_exit);
                    maskTermDescriptionText.setText(R.string.label_list_posted_exit_comment);
                    break;
                }
                default: {
                    maskLayout.setVisibility(View.VISIBLE);
                    scrollViewMask.setVisibility(View.VISIBLE);
                    checkBoxMask.setVisibility(View.VISIBLE);
                    checkBoxLineMask.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }
}
