/*
 * Binds used-car rows for a list: each row shows the car card, tel or inquiry buttons, a favorite
 * button whose tap is routed by coupon publication state and feature flags, an appeal section and
 * a quality-report badge. One row at a time can expand into a similar-car carousel. The row is
 * chosen from the value given to setPosition. The carousel data may arrive later through
 * setSimilarShashuList, which fills in the remembered expanded holder at once. A row that shows no
 * carousel may show an after-viewing recommendation list instead, and PR impressions are sent once
 * per position until clearImpressions runs.
 */
package app.carlist2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import app.carlist.CarListController;
import app.carlist3.LayoutIdsFactory;
import app.carlist4.CarListItemHolder;
import app.carlist5.SimilarShashuAdapter;
import feature.FeatureFlag;
import app.feature.FeatureFlags;
import app.storage.FavoriteDao;
import carlist.ItemListAdapter;
import ui.shopnavi.MarginItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.Shop4ListDto;
import net.obleza.cssroid.dto.SimilarShashuDto;
import net.obleza.cssroid.dto.Usedcar4CouponListDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.ViewUtils;

// 車両一覧アダプター
// 車両カード表示・類似車種カルーセル・お気に入り／電話／クーポン制御。
public class CarListAdapter extends ArrayAdapter<Usedcar4CouponListDto> {

    protected final LayoutInflater inflater;
    protected final View.OnClickListener clickListener;
    /**
     * With the three-argument constructor all five listener fields hold the same CarListListener
     * object; the two-argument constructor leaves every one of them null.
     */
    protected CarListItemListener itemListener;
    protected CarListController.SimilarShashuListener similarListener;
    protected CarListController.ItemPositionListener telListener;
    protected CarListController.AppealListener favoriteListener;
    protected CarListController.CouponSelectionListener cassetteListener;

    private List<SimilarShashuDto> similarShashuList;
    /**
     * Holder of the row last bound as expanded, kept so setSimilarShashuList can show the carousel
     * without waiting for the next getView; reset sets it to null.
     */
    private CarListItemHolder currentHolder;
    private MarginItemDecoration carouselHelper;
    /**
     * Reference value for carousel placement, set through setPosition and read by tryBindSimilar
     * during getView.
     */
    private int position;
    /**
     * When true, inquiry-type rows also show the tel image button, provided the shop has a number;
     * it is false until setTelVisible is called.
     */
    protected boolean telVisible = false;
    // 類似車種カルーセルの表示済み位置
    private final Map<Integer, Boolean> viewedFlags = new HashMap<>();
    // PRインプレッション送信済み位置
    private final Set<Integer> impressionPositions = new HashSet<>();

    // リスナーなし
    public CarListAdapter(Context context, View.OnClickListener clickListener) {
        super(context, 0);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;
    }

    // リスナー有り
    public CarListAdapter(Context context, View.OnClickListener clickListener,
                          CarListController.CarListListener listener) {
        super(context, 0);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;
        this.itemListener = listener;
        this.similarListener = listener;
        this.telListener = listener;
        this.favoriteListener = listener;
        this.cassetteListener = listener;
    }

    // この行に類似車種カルーセルを表示するかを判定し、表示した場合は true
    private boolean tryBindSimilar(CarListItemHolder holder, int position) {
        // The carousel callbacks read holder.getPosition() when they fire, so they report the row
        // this holder shows at that moment.
        holder.setPosition(position);

        // Worked example: setPosition(5) expands row 4, and setPosition(25) takes the else branch
        // and expands row 19. Every other row is collapsed here, which also clears any carousel
        // left on a recycled view.
        if (this.position < 20) {
            holder.setExpanded(this.position == holder.getPosition() + 1);
        } else {
            holder.setExpanded(20 - 1 == holder.getPosition());
        }

        // The expanded holder is remembered even while the list is still null, so that
        // setSimilarShashuList can fill it in later.
        if (holder.getExpanded()) {
            currentHolder = holder;
        }

        if (holder.getExpanded() && similarShashuList != null) {
            showSimilarShashu(holder);
            return true;
        } else {
            holder.clearSimilarShashu();
            return false;
        }
    }

    private void showSimilarShashu(CarListItemHolder holder) {
        // A new carousel adapter is built over the current list on each bind. carouselHelper is
        // assigned in setSimilarShashuList before any path reaches this method.
        SimilarShashuAdapter adapter = new SimilarShashuAdapter(getContext(), similarShashuList,
                new ItemListAdapter.ItemListener<SimilarShashuDto>() {
                    @Override
                    public void onItemRecycled(int position) {
                        // Only the recycling of carousel item 0 counts, and it marks the 1-based
                        // row number, holder position + 1, as viewed.
                        if (position == 0) {
                            markSimilarViewed(holder.getPosition() + 1);
                        }
                    }

                    @Override
                    public void onItemClick(int position, SimilarShashuDto item) {
                        // The selection goes to the controller, and the tap is tracked with the
                        // same 1-based row number, so row 4 reports 5.
                        similarListener.onShashuSelected(item);
                        trackSimilarTapped(holder.getPosition() + 1);
                    }
                });
        holder.bindSimilarShashuAdapter(adapter, carouselHelper);
    }

    private void markSimilarViewed(int position) {
        // Each position is stored at most once, and the flags stay until reset clears them.
        if (!Boolean.TRUE.equals(viewedFlags.get(position))) {
            viewedFlags.put(position, true);
        }
    }

    private void trackSimilarTapped(int position) {
        getAnalytics().sendCarListSimilarShashuCarouselTapped(position);
    }

    private View bindView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        CarListItemHolder holder;

        if (convertView == null) {
            // LayoutIdsFactory picks the layout per context, and the holder keeps that id.
            // Recycled views reuse the holder from the tag, so a view's layout id never changes.
            int layoutId = LayoutIdsFactory.select(getContext()).getAddFavoriteLayout();
            view = inflater.inflate(layoutId, parent, false);
            holder = new CarListItemHolder(view, layoutId);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CarListItemHolder) view.getTag();
        }

        Usedcar4CouponListDto item = getItem(position);
        // A null item skips the bindings below but still reaches the carousel and after-viewing
        // steps, so a recycled view is still collapsed and cleared.
        if (item != null) {
            holder.bind(item.convertUsedcar4ListDto(), true);

            // アクションボタンのタグ保持
            View actionButton = view.findViewById(R.id.list_carlist_item_action_button);
            // The button carries two tags: the plain tag holds the converted DTO, and the tag
            // keyed by the button's own id holds the row position, for the shared clickListener.
            actionButton.setTag(item.convertUsedcar4ListDto());
            actionButton.setTag(R.id.list_carlist_item_action_button, position);
            actionButton.setOnClickListener(clickListener);

            bindTelButton(holder, item.convertUsedcar4ListDto());
            // The details button reports to itemListener rather than to the shared click listener.
            holder.telHelper.getDetailsButton().setOnClickListener(v -> onActionButtonClick(item, v));

            if (holder.favoriteButton != null) {
                int couponLayoutVisibility = View.GONE;

                // While the first favorites sync is pending, the item's own favorite flag decides
                // the state. Otherwise FavoriteDao is queried by bukkenCd, once for the selection
                // state and once for the coupon section.
                if (ApiErrorHelper.isFirstSyncPending(getContext())) {
                    holder.favoriteButton.setSelected(item.isFavoriteEnd());
                    if (item.isFavoriteEnd()) {
                        couponLayoutVisibility = View.VISIBLE;
                    }
                } else {
                    FavoriteDao favoriteDao = new FavoriteDao(getContext().getContentResolver());
                    holder.favoriteButton.setSelected(favoriteDao.exists(item.getBukkenCd()));
                    if (favoriteDao.exists(item.getBukkenCd())) {
                        couponLayoutVisibility = View.VISIBLE;
                    }
                }

                // PR rows skip the coupon section. For the others it is VISIBLE only when the car
                // is a favorite and GONE otherwise.
                if (!item.isRecommendPr()) {
                    holder.bindCouponSection(item, couponLayoutVisibility);
                }

                // クーポンの公開状態によってお気に入りボタンの動作を振り分け
                if (item.getCouponDto() == null ||
                        (item.getCouponDto().isSeiyakuFlagUnpublish() && item.getCouponDto().isRaitenFlagUnpublish()) ||
                        (item.getCouponDto().isSeiyakuFlagEmpty() && item.getCouponDto().isRaitenFlagEmpty()) ||
                        (item.getCouponDto().isSeiyakuFlagUnpublish() && item.getCouponDto().isRaitenFlagEmpty()) ||
                        (item.getCouponDto().isSeiyakuFlagEmpty() && item.getCouponDto().isRaitenFlagUnpublish())) {
                    // The coupon counts as unavailable when it is null, or when the seiyaku and
                    // raiten flags are each unpublished or empty, in any mix. Such rows use
                    // onInfoClick.
                    holder.favoriteButton.setOnClickListener(v -> onInfoClick(item, holder, v));
                } else if (FeatureFlag.LIST_ADD_CASSETTE_COUPON.isEnabled(getContext())) {
                    // With the primary flag on, the favorite tap works with the bottom coupon
                    // area, and tapping that area selects the coupon. The secondary branch does
                    // the same with the middle area, and the primary check runs first.
                    holder.favoriteButton.setOnClickListener(v -> onAddCassetteClick(item, holder, v));
                    holder.bottomCouponLayout.setOnClickListener(v -> onCassetteButtonClick(item, v));
                } else if (FeatureFlag.LIST_ADD_CASSETTE_COUPON.isEnabledForSecondary(getContext())) {
                    holder.favoriteButton.setOnClickListener(v -> onSecondAddClick(item, holder, v));
                    holder.middleCouponLayout.setOnClickListener(v -> onSecondCassetteClick(item, v));
                } else {
                    // This makes the same listener call as onInfoClick.
                    holder.favoriteButton.setOnClickListener(v -> onLegacyAddClick(item, holder, v));
                }
            }

            // When the flag is off the appeal layout is hidden explicitly, so a recycled view
            // doesn't keep it.
            if (FeatureFlag.LIST_ACTIVE_VIEWER_COUNT.isEnabled(getContext())) {
                holder.bindAppealTimes(item);
            } else {
                holder.appealMultipleTimesLayout.setVisibility(View.GONE);
            }

            // PR表示のインプレッションは位置ごとに1回だけ送信
            if (item.isRecommendPr() && !impressionPositions.contains(position)) {
                // Keys are adapter positions, not items, and they stay in the set until
                // clearImpressions runs.
                getAnalytics().sendRecommendPrListCassetteImp(position, item.convertUsedcar4ListDto());
                impressionPositions.add(position);
            }

            bindNinteiBadge(holder, item.convertUsedcar4ListDto());
        }

        // 類似車種を表示しない場合のみ閲覧後レコメンドを表示
        boolean similarShown = tryBindSimilar(holder, position);
        // The carousel takes priority over the after-viewing list. The cast requires the adapter's
        // context to be a BaseFragmentActivity, otherwise it throws ClassCastException.
        if (item != null && item.getAfterViewingRecommend() != null && !similarShown) {
            holder.bindAfterViewingList((BaseFragmentActivity) getContext(), item.getAfterViewingRecommend().getUsedcar4ListWithAppealDto(),
                    telListener);
        } else {
            holder.resetAfterViewing();
        }

        // The close button is optional in the layout.
        if (holder.getCloseButton() != null) {
            holder.getCloseButton().setOnClickListener(clickListener);
        }

        return view;
    }

    private AnalyticsTracker getAnalytics() {
        return AnalyticsTracker.getInstance((ObleZaApplication)getContext().getApplicationContext());
    }

    private void onActionButtonClick(Usedcar4CouponListDto item, View v) {
        itemListener.onItemSelected(item.convertUsedcar4ListDto());
    }

    private void onInfoClick(Usedcar4CouponListDto item, CarListItemHolder holder, View v) {
        favoriteListener.onRecommendClick(item.convertUsedcar4ListDto(), holder.favoriteButton);
    }

    private void onAddCassetteClick(Usedcar4CouponListDto item, CarListItemHolder holder, View v) {
        favoriteListener.onRecommendButtonClick(item.convertUsedcar4ListDto(), holder.favoriteButton,
                holder.bottomCouponLayout, holder.actionBottomCouponContainer);
    }

    private void onCassetteButtonClick(Usedcar4CouponListDto item, View v) {
        cassetteListener.onCouponSelected(item);
    }

    private void onSecondAddClick(Usedcar4CouponListDto item, CarListItemHolder holder, View v) {
        favoriteListener.onRecommendButtonClick(item.convertUsedcar4ListDto(), holder.favoriteButton,
                holder.middleCouponLayout, holder.actionMiddleCouponContainer);
    }

    private void onSecondCassetteClick(Usedcar4CouponListDto item, View v) {
        cassetteListener.onCouponSelected(item);
    }

    private void onLegacyAddClick(Usedcar4CouponListDto item, CarListItemHolder holder, View v) {
        favoriteListener.onRecommendClick(item.convertUsedcar4ListDto(), holder.favoriteButton);
    }

    protected void bindNinteiBadge(CarListItemHolder holder, Usedcar4ListDto dto) {
        // The badge appears only when checkCSNintei is true and the FeatureFlags check passes;
        // otherwise it is hidden, so recycled rows don't keep it.
        if (dto.checkCSNintei() && FeatureFlags.create(getContext()).isEnabled()) {
            holder.qualityReportButton.setTag(dto);
            holder.qualityReportButton.setVisibility(View.VISIBLE);
            holder.qualityReportButton.setOnClickListener(clickListener);
        } else {
            holder.qualityReportButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    /**
     * 空のアイテムは選択不可
     */
    @Override
    public boolean isEnabled(int position) {
        if (getItem(position) == null) {
            return false;
        }
        return super.isEnabled(position);
    }

    // List<Usedcar4ListDto>をクーポン付きDTOに変換して追加
    public void addListings(List<Usedcar4ListDto> dtoList) {
        // Each DTO is converted and passed to ArrayAdapter.add, which notifies observers after
        // every single item while notifyOnChange is on.
        for (Usedcar4ListDto dto : dtoList) {
            add(dto.convertUsedcar4CouponListDto());
        }
    }

    // 送信済みインプレッションをクリア
    public void clearImpressions() {
        impressionPositions.clear();
    }

    // 類似車種の表示状態をリセット
    public void reset() {
        // Only the carousel state is dropped here; sent impressions remain until clearImpressions.
        // Carousels already on screen stay until their rows are rebound.
        if (similarShashuList != null) {
            similarShashuList = null;
        }
        currentHolder = null;
        viewedFlags.clear();
    }

    public ArrayList<Usedcar4ListDto> getDtoList() {
        int count = getCount();
        ArrayList<Usedcar4ListDto> dtoList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // requireNonNull throws NullPointerException if any row item is null.
            dtoList.add(Objects.requireNonNull(getItem(i)).convertUsedcar4ListDto());
        }
        return dtoList;
    }

    /**
     * 電話ボタンの表示フラグを設定します
     */
    public void setTelVisible(boolean visible) {
        telVisible = visible;
    }

    public void setPosition(int position) {
        // Call this before the rows are rebound, because tryBindSimilar reads the value during
        // getView.
        this.position = position;
    }
    public void setSimilarShashuList(List<SimilarShashuDto> items) {
        similarShashuList = items;
        // The decoration is rebuilt on each call. If a row is already expanded its carousel is
        // bound now; otherwise it appears when that row is next bound.
        carouselHelper = MarginItemDecoration.forStockList(getContext());

        if (currentHolder != null && currentHolder.getExpanded()) {
            showSimilarShashu(currentHolder);
        }
    }

    protected void bindInquiryButton(CarListItemHolder holder, Usedcar4ListDto item) {
        // The tel button shows when telVisible is set or the car is not inquiry type; otherwise
        // the action button shows instead. Exactly one of the two is visible.
        if (telVisible || !item.isInquiryType()) {
            holder.telButton.setVisibility(View.VISIBLE);
            holder.telButton.setOnClickListener(clickListener);
            holder.actionButton.setVisibility(View.GONE);
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setOnClickListener(clickListener);
            holder.telButton.setVisibility(View.GONE);
        }
    }

    // 電話ボタンとアクションボタンをバインド
    protected void bindTelButton(CarListItemHolder holder, Usedcar4ListDto item) {
        Shop4ListDto shop = item.getShop4List();
        // With the PPC flag the Android PPC number is checked, otherwise the shop's regular
        // number; a null or empty string counts as missing.
        boolean isTelEmpty = shop.isPpcComsqFlg() ? TextUtils.isEmpty(shop.getComsqPpcTelNoAndroid())
                : TextUtils.isEmpty(shop.getTelNo());

        if (item.isInquiryType()) {
            // Building the params from ViewGroup.LayoutParams copies only width and height, so a
            // BELOW rule from an earlier bind of a recycled view is gone unless added again below.
            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(holder.actionButton.getLayoutParams());
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setOnClickListener(clickListener);

            // With the tel button hidden, the action button gets 8dp side margins and no top
            // margin.
            if (!telVisible || isTelEmpty) {
                holder.telImageButton.setVisibility(View.GONE);
                lp.setMargins(ViewUtils.dpToPx(getContext(), 8), 0, ViewUtils.dpToPx(getContext(), 8), ViewUtils.dpToPx(getContext(), 0));
                holder.actionButton.setLayoutParams(lp);
            } else {
                // 電話ボタンの下にアクションボタンを配置
                holder.telImageButton.setVisibility(View.VISIBLE);
                holder.telImageButton.setOnClickListener(clickListener);

                // An 8dp top margin and the BELOW rule stack the action button under the tel
                // button.
                lp.setMargins(ViewUtils.dpToPx(getContext(), 8), ViewUtils.dpToPx(getContext(), 8), ViewUtils.dpToPx(getContext(), 8), ViewUtils.dpToPx(getContext(), 0));
                lp.addRule(RelativeLayout.BELOW, R.id.list_carlist_item_tel_button);
                holder.actionButton.setLayoutParams(lp);
            }
        } else {
            // Non-inquiry rows always show the tel image button, whatever telVisible holds.
            holder.actionButton.setVisibility(View.GONE);
            holder.telImageButton.setOnClickListener(clickListener);
            holder.telImageButton.setVisibility(View.VISIBLE);
        }
    }
}
