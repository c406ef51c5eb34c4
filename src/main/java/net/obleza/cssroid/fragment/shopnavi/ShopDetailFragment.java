/*
 * Shows a shop's detail page, built from the ShopDto passed in the "shop" argument: phone button,
 * review scores, information text, digest, coupons, an image child fragment and a horizontal
 * stock-car list. The stock list is fetched once per fragment when the tab becomes visible, or
 * when a view is restored without a saved list, and the single result callback fills or hides the
 * list. pendingRequest marks an outstanding fetch and apiLoaded stops a second one; onPause
 * cancels and clears the request so a late result is dropped. Each applied result also bumps a
 * per-shop view count kept in preferences, and a count of exactly 2 opens a stock dialog. Scroll
 * and layout events drive one-time analytics and touch locking on ShopActivity.
 */
package net.obleza.cssroid.fragment.shopnavi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.StockAdapter;
import app.api.core.SingleRequestTask;
import ui.shopnavi.MarginItemDecoration;
import app.api.request.ApiRequestFactory;
import app.api.params.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.shopnavi.ShopActivity;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.dto.shopnavi.CouponDto2;
import net.obleza.cssroid.dto.shopnavi.ShopCount;
import net.obleza.cssroid.dto.shopnavi.ShopDto;
import net.obleza.cssroid.fragment.dialog.ShopCarListStockDialogFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.PreferenceUtils;
import net.obleza.cssroid.util.ViewUtils;

/**
 * Acts as its own click listener, stock item listener and fetch result listener, so all taps and
 * the fetch outcome come back to the methods below.
 */
public class ShopDetailFragment
        extends BaseShopFragment
        implements View.OnClickListener, StockAdapter.CarItemClickListener,
        SingleRequestTask.ResultListener<UsedcarListDto> {

    private RecyclerView stockListView = null;
    /**
     * Non-null only while a stock fetch is outstanding; onSuccess applies a result only when this
     * is still set, and every callback and onPause clear it.
     */
    private SingleRequestTask<?> pendingRequest = null;
    /**
     * The one item-touch listener attached by attachStockTouchListener, kept so it can be removed
     * before a replacement is added.
     */
    private RecyclerView.OnItemTouchListener stockTouchListener = null;

    private LinearLayout stockRootLayout;
    private StockAdapter stockAdapter;
    private LinearLayout stockTitleLayout;
    private ShopDto shop;
    /**
     * Set in setupStockList to this shop's code and passed to every stock fetch; cleared in
     * onDestroy.
     */
    private FilterConditionDto filterCondition;
    /**
     * Filled by onSuccess or from saved state, then saved in onSaveInstanceState and handed to the
     * stock dialog.
     */
    private List<Usedcar4ListDto> usedCarList;
    /**
     * Per-shop view counts read from and written back to preferences by recordShopView; null until
     * that method runs, and indexOfCurrentShop and isCurrentShopCountTwo read it afterwards.
     */
    private List<ShopCount> topModalShops = null;
    /**
     * Set once a fetch ends in an applied success, an error or a cancel; a success dropped in
     * onSuccess's else branch leaves it false, so the next visible hint fetches again.
     */
    private boolean apiLoaded = false;

    /**
     * Linear scan comparing shop codes with TextUtils.equals, which treats two nulls as equal;
     * topModalShops must already be non-null.
     */
    private boolean containsCurrentShop() {
        for (ShopCount shop : topModalShops) {
            if (TextUtils.equals(shop.getShopCd(), this.shop.getShopCd())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bumps this shop's view count in the stored list and saves the whole list back. A new shop is
     * appended with count 1; a known shop keeps its position and gets a fresh ShopCount with count
     * + 1, so repeat views do not move it toward the newest end.
     */
    private void recordShopView() {
        ShopCount count = new ShopCount();

        // Loads only when the key exists; otherwise the list stays as it was and is created just
        // below.
        if (PreferenceUtils.contains(getContext(), "prefKeyShopDetailTopModalDisplay")) {
            topModalShops = PreferenceUtils.getShopnaviList(getContext(), "prefKeyShopDetailTopModalDisplay");
        }

        if (topModalShops == null) {
            topModalShops = new ArrayList<>();
        }

        if (!containsCurrentShop()) {
            // Eviction removes one entry, at index 0, the oldest append, before adding: 20 entries
            // become 19 and then 20 again.
            if (20 <= topModalShops.size()) {
                //上限を超えている場合、古いものを削除する
                topModalShops.remove(0);
            }
            count.setShopCd(shop.getShopCd());
            count.setCount(1);
            topModalShops.add(count);
        } else {
            // The -1 guard returns without saving, so nothing is written when the scan finds no
            // match.
            int current = indexOfCurrentShop();
            if (current == -1) {
                return;
            }
            count.setShopCd(shop.getShopCd());
            // For example, a stored count of 1 becomes 2 on this view, the value
            // isCurrentShopCountTwo later checks.
            count.setCount(topModalShops.get(current).getCount() + 1);
            topModalShops.set(current, count);
        }

        PreferenceUtils.putShopnaviList(getContext(), "prefKeyShopDetailTopModalDisplay", topModalShops);
    }

    /**
     * Shows the section only when the information text is non-empty; otherwise the whole layout is
     * hidden, so its children's visibility no longer matters.
     */
    private void bindInformation(View rootView) {
        LinearLayout informationLayout = rootView.findViewById(R.id.shopnavi_shop_fragment_information_layout);
        View informationLabel = rootView.findViewById(R.id.shopnavi_shop_fragment_information_label);
        TextView informationText = rootView.findViewById(R.id.shopnavi_shop_fragment_information_text);
        if (!TextUtils.isEmpty(shop.getInformation())) {
            informationLayout.setVisibility(View.VISIBLE);
            informationLabel.setVisibility(View.VISIBLE);
            informationText.setVisibility(View.VISIBLE);
            informationText.setText(shop.getInformation());
        } else {
            informationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one item per coupon and appends it to couponLayout in list order; an empty list
     * hides the coupon layout instead.
     */
    private void bindCoupons(View rootView, LayoutInflater inflater) {
        ViewGroup couponLayout = rootView.findViewById(R.id.shopnavi_shop_fragment_coupon_layout);

        if (!shop.getCouponList().isEmpty()) {
            for (int i = 0; i < shop.getCouponList().size(); i++) {
                CouponDto2 coupon = shop.getCouponList().get(i);

                // Inflated without attaching so the item is added explicitly once every field is
                // filled, at the end of the loop.
                View couponViewItem = inflater.inflate(R.layout.shopnavi_coupon_item,
                        couponLayout, false);
                couponViewItem.setVisibility(View.VISIBLE);

                //一つ目要素の場合上の線を非表示にする
                if (i == 0) couponViewItem.findViewById(R.id.shopnavi_coupon_item_divider).setVisibility(View.GONE);

                //見出し
                TextView catchCopyText = couponViewItem.findViewById(R.id.shopnavi_coupon_item_catchcopy_text);
                // Every inflated item carries the same resource ids, so each child is found by
                // resource id first and then given a generated id, which keeps ids distinct across
                // the repeated items.
                catchCopyText.setId(ViewUtils.createViewId());
                catchCopyText.setText(coupon.getCatchCopy());
                //クーポン画像
                LoadingImageView couponImage = (LoadingImageView) couponViewItem.findViewById(R.id.shopnavi_coupon_item_coupon_image);
                couponImage.getImageView().setAdjustViewBounds(true);
                couponImage.setId(ViewUtils.createViewId());
                // An empty photo path makes the image INVISIBLE rather than GONE, so its space in
                // the item is kept.
                if (!TextUtils.isEmpty(coupon.getPhotoPath())) {
                    couponImage.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
                    couponImage.setImageUrl(coupon.getPhotoPath());
                    couponImage.setVisibility(View.VISIBLE);
                } else {
                    couponImage.setVisibility(View.INVISIBLE);
                }
                //キャプション
                TextView captionText = couponViewItem.findViewById(R.id.shopnavi_coupon_item_caption_text);
                captionText.setId(ViewUtils.createViewId());
                captionText.setText(coupon.getCaption());
                //有効期間
                TextView fromdateText = couponViewItem.findViewById(R.id.shopnavi_coupon_item_fromdate_text);
                fromdateText.setId(ViewUtils.createViewId());
                fromdateText.setText(coupon.getFromDate());
                TextView todateText = couponViewItem.findViewById(R.id.shopnavi_coupon_item_todate_text);
                todateText.setId(ViewUtils.createViewId());
                todateText.setText(coupon.getToDate());
                //条件
                TextView couponTypeLabelText = couponViewItem.findViewById(R.id.shopnavi_coupon_item_typelabel_text);
                couponTypeLabelText.setId(ViewUtils.createViewId());
                TextView couponTypeText = couponViewItem.findViewById(R.id.shopnavi_coupon_item_type_text);
                couponTypeText.setId(ViewUtils.createViewId());

                // Type "1" selects the visit labels; any other value, including null, selects the
                // contract labels.
                if (TextUtils.equals(coupon.getType(), "1")) {
                    couponTypeLabelText.setText(getString(R.string.label_shopnavi_coupontype_visit));
                    couponTypeText.setText(getString(R.string.label_shopnavi_target_visit));
                } else {
                    couponTypeLabelText.setText(getString(R.string.label_shopnavi_coupontype_contract));
                    couponTypeText.setText(getString(R.string.label_shopnavi_target_contract));
                }
                //内容
                TextView contentText = couponViewItem.findViewById(R.id.shopnavi_coupon_item_content_text);
                contentText.setId(ViewUtils.createViewId());
                contentText.setText(coupon.getText());
                //備考
                TextView commentText = couponViewItem.findViewById(R.id.shopnavi_coupon_item_comment_text);
                commentText.setId(ViewUtils.createViewId());
                commentText.setText(coupon.getComment());

                //項目追加
                couponLayout.addView(couponViewItem);
            }
        } else {
            couponLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The number comes from getComsqPpcTelNoAndroid when isPpcComsq is true, otherwise from
     * getTel1. The button is always shown but enabled only when the device has telephony and that
     * number is non-empty; the number text follows telephony alone. Taps go to onClick.
     */
    private void bindTelButton(final View fragmentView) {
        if (shop == null) return;

        boolean isTelPossible = fragmentView.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        // Example: a device without telephony but with a shop number gives isTelPossible false, so
        // the button is disabled and the number text too.
        boolean hasTel = shop.isPpcComsq() ? !TextUtils.isEmpty(shop.getComsqPpcTelNoAndroid()) : !TextUtils.isEmpty(shop.getTel1());
        boolean isTelAvailable = isTelPossible && hasTel;

        TextView telComsqNoTextView = fragmentView.findViewById(R.id.shopnavi_shop_attribute_tel_comsq_no_textview);
        TextView telComsqNoCommentTextView = fragmentView.findViewById(R.id.shopnavi_shop_attribute_tel_comsq_no_comment_textview);
        Button telCallButton = fragmentView.findViewById(R.id.shopnavi_shop_attribute_tel_comsq_no_button);

        telComsqNoTextView.setEnabled(isTelPossible);

        telCallButton.setVisibility(View.VISIBLE);
        telCallButton.setText(R.string.label_detail_tel_call);
        telCallButton.setOnClickListener(this);
        telCallButton.setEnabled(isTelAvailable);

        telComsqNoCommentTextView.setVisibility(View.VISIBLE);

        if (shop.isPpcComsq()) {
            // formatTelNo shows the form_to_sign placeholder when the number is empty.
            telComsqNoTextView.setText(formatTelNo(shop.getComsqPpcTelNoAndroid()));
            // Only this branch replaces the button background; the other keeps the layout's
            // default.
            Drawable freeTelDrawable = ResourcesCompat.getDrawable(getResources(),
                    R.drawable.selector_detail_free_tel_shop_btn, null);
            telCallButton.setBackground(freeTelDrawable);
            telComsqNoCommentTextView.setText(getString(R.string.label_shopnavi_comsq_noting_and_mark));
        } else {
            telComsqNoTextView.setText(formatTelNo(shop.getTel1()));
            telComsqNoCommentTextView.setText(getString(R.string.label_shopnavi_comsq_tenpo_no));
        }
    }

    /**
     * Opens the stock dialog only when the stored count for this shop is exactly 2 and the
     * fragment is added. onSuccess calls it right after recordShopView, so the count already
     * includes this view: the second applied fetch for a shop shows it, the first and third do
     * not.
     */
    private void showCarListStockDialog() {
        if (isCurrentShopCountTwo() && isAdded()) {
            ShopCarListStockDialogFragment frag = new ShopCarListStockDialogFragment();
            Bundle args = new Bundle();
            // Same cast requirement as in onSaveInstanceState: usedCarList must be an ArrayList.
            args.putParcelableArrayList("modal_car_list_stock", (ArrayList<Usedcar4ListDto>) usedCarList);
            frag.setArguments(args);
            frag.show(getParentFragmentManager(), ShopCarListStockDialogFragment.TAG);
            if (hasActivity()) {
                AnalyticsTracker.getInstance(getActivity().getApplication()).sendCarListStockModal();
            }
        }
    }

    /**
     * Returns the index of the first entry whose shop code matches, or -1 when none does.
     */
    private int indexOfCurrentShop() {
        for (int i = 0; i < topModalShops.size(); i++) {
            if (TextUtils.equals(topModalShops.get(i).getShopCd(), shop.getShopCd())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depends on recordShopView having just placed the current shop in topModalShops.
     */
    private boolean isCurrentShopCountTwo() {
        return topModalShops.get(indexOfCurrentShop()).getCount() == 2;
    }

    /**
     * Returns telNo unless it is empty, in which case the form_to_sign resource string is used.
     */
    private String formatTelNo(String telNo) {
        return StringUtils.defaultIfEmpty(telNo, getResources().getString(R.string.form_to_sign));
    }

    /**
     * Fills the review count and the five evaluation texts. The general score is greyed
     * (text_inactive) when it equals the form_to_sign placeholder and emphasized otherwise.
     */
    private void bindReviews(View v) {
        ((TextView) v.findViewById(R.id.shopnavi_review_count_text)).setText(getString(R.string.label_shopnavi_top_shop_review_count, shop.getReviewCount()));
        TextView generalEvaluationText = (TextView) v.findViewById(R.id.shopnavi_review_general_text);

        generalEvaluationText.setText(shop.getGeneralEvaluation());
        if (shop.getGeneralEvaluation().equals(getResources().getString(R.string.form_to_sign))) {
            generalEvaluationText.setTextColor(ContextCompat.getColor(v.getContext(), R.color.text_inactive));
        } else {
            generalEvaluationText.setTextColor(ContextCompat.getColor(v.getContext(), R.color.text_emphasized));
        }

        bindGeneralEvaluationImage(v, shop.getGeneralEvaluation());
        ((TextView) v.findViewById(R.id.shopnavi_review_service_text)).setText(shop.getServiceEvaluation());
        ((TextView) v.findViewById(R.id.shopnavi_review_atmosphere_text)).setText(shop.getAtmosphereEvaluation());
        ((TextView) v.findViewById(R.id.shopnavi_review_afterservice_text)).setText(shop.getAfterEvaluation());
        ((TextView) v.findViewById(R.id.shopnavi_review_quality_text)).setText(shop.getQualityEvaluation());
    }

    /**
     * Turns the general score string into an icon level. The placeholder gives 0; any other value
     * is parsed as a float and rounded half up, so "3.5" gives 4 and "2.4" gives 2. Levels at or
     * below 0 use icon 0, and 1 to 5 use the matching icon.
     */
    private void bindGeneralEvaluationImage(View rootView, String generalEvaluation) {
        int level;
        if (generalEvaluation.equals(getResources().getString(R.string.form_to_sign))) {
            level = 0;
        } else {
            level = Math.round(Float.parseFloat(generalEvaluation));
        }
        ImageView imageView = (ImageView) rootView.findViewById(R.id.shopnavi_review_general_image);
        int drawableId = 0;
        if (level <= 0) {
            drawableId = R.drawable.icon_evaluation_0;
        } else if (1 == level) {
            drawableId = R.drawable.icon_evaluation_1;
        } else if (2 == level) {
            drawableId = R.drawable.icon_evaluation_2;
        } else if (3 == level) {
            drawableId = R.drawable.icon_evaluation_3;
        } else if (4 == level) {
            drawableId = R.drawable.icon_evaluation_4;
        } else if (5 == level) {
            drawableId = R.drawable.icon_evaluation_5;
        }
        imageView.setImageResource(drawableId);
    }

    /**
     * The digest type string is parsed as an int and passed with the list and this fragment to
     * DigestViewBuilder; an empty list only hides the label.
     */
    private void bindDigest(View rootView, LayoutInflater inflater) {
        if (!shop.getDigestList().isEmpty()) {
            rootView.findViewById(R.id.shopnavi_shop_fragment_digest_label).setVisibility(View.VISIBLE);

            DigestViewBuilder.addDigestViews(
                    inflater, (ViewGroup) rootView.findViewById(R.id.shopnavi_shop_fragment_digest_layout),
                    Integer.parseInt(shop.getDigestType()), shop.getDigestList(), this);

        } else {
            rootView.findViewById(R.id.shopnavi_shop_fragment_digest_label).setVisibility(View.GONE);
        }
    }

    /**
     * All binding happens only when arguments exist; without them the bare inflated layout is
     * returned and shop stays null.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shopnavi_shop_fragment, container, false);

        Bundle b = getArguments();
        if (b != null) {
            this.shop = b.getParcelable("shop");

            ScrollView scrollView = rootView.findViewById(R.id.shop_scroll_view);
            // Blocking descendant focus stops any child from taking focus and pulling the scroll
            // position to itself.
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            // Both layout passes and scroll changes re-run the one-time stock visibility check.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                    this::trackVisibleCarList
            );
            scrollView.setOnScrollChangeListener(
                    (View.OnScrollChangeListener) this::onViewScrollChanged
            );

            showImageExpand();

            // setupStockList must run in this pass because it sets filterCondition, which the
            // fetches in setUserVisibleHint and onViewStateRestored use.
            bindTelButton(rootView);
            bindReviews(rootView);
            setupStockList(rootView);
            bindInformation(rootView);
            bindDigest(rootView, inflater);
            bindCoupons(rootView, inflater);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        filterCondition = null;
        pendingRequest = null;
    }

    /**
     * Cancelling and clearing pendingRequest makes any result that still arrives fail onSuccess's
     * check; the field is read once into a local before use.
     */
    @Override
    public void onPause() {
        super.onPause();
        SingleRequestTask<?> request = pendingRequest;
        if (request != null) {
            request.cancel();
            pendingRequest = null;
        }
    }

    /**
     * トラッキングの対象を表示したか判定する。
     */
    private void onViewScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        trackVisibleCarList();
    }


    /**
     * Hosts the image child fragment with the same shop; replace leaves a single fragment in the
     * container when the view is recreated.
     */
    private void showImageExpand() {
        Fragment fragment = new ShopImageExpandFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("shop", shop);
        fragment.setArguments(bundle);

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.shopnavi_shop_image_container, fragment)
                .commit();
    }


    /**
     * Prepares the horizontal stock list and its click target; without an activity it returns
     * before filterCondition is set.
     */
    private void setupStockList(View v) {
        if (getActivity() == null) return;
        stockTitleLayout = v.findViewById(R.id.shopnavi_shop_fragment_stock_title_layout);
        stockRootLayout = v.findViewById(R.id.shopnavi_shop_fragment_stock_root_layout);

        // Both stock sections stay hidden until onSuccess or restored state decides to show them.
        stockTitleLayout.setVisibility(View.GONE);
        stockRootLayout.setVisibility(View.GONE);

        stockListView = v.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        stockListView.setLayoutManager(linearLayoutManager);
        stockListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, so the touch listener is re-evaluated at each new
                // position.
                attachStockTouchListener(recyclerView);
            }
        });

        //在庫車検索条件の設定
        filterCondition = new FilterConditionDto();
        // The stock search is limited to this shop's code. filterCondition must be set before the
        // fetch in setUserVisibleHint or onViewStateRestored is issued.
        filterCondition.setShopCd(shop.getShopCd());

        TextView seeStockView = (TextView) v.findViewById(R.id.shopnavi_shop_fragment_see_stock_car_list_view);
        seeStockView.setOnClickListener(this);
    }


    private void openMap() {
        if (getActivity() == null) return;

        NavigationIntents.openShopMap(getActivity(), shop);
    }

    /**
     * Detects when the list is scrolled to its end: first visible position plus the number of
     * attached children equals the item count. For example, 7 items, first visible 4 and 3
     * children gives 7 == 7. At the end the previous listener is replaced by one that calls
     * setLocked(true) on down or move and setLocked(false) on up or cancel; elsewhere
     * setLocked(false) is called directly.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void attachStockTouchListener(@NonNull RecyclerView recyclerView) {
        int totalItems = recyclerView.getAdapter().getItemCount();
        int stepSize = recyclerView.getChildCount();

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int totalAddedItems = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() + stepSize;

            if (totalItems == totalAddedItems) {
                // Removing the previous listener first keeps at most one of these attached to the
                // list.
                if (stockTouchListener != null) {
                    recyclerView.removeOnItemTouchListener(stockTouchListener);
                }
                stockTouchListener = new RecyclerView.OnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                        int action = e.getAction();

                        if (getActivity() == null) {
                            return false;
                        }

                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_MOVE:
                                ((ShopActivity) getActivity()).setLocked(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                ((ShopActivity) getActivity()).setLocked(false);
                                break;
                        }

                        // Returning false never intercepts, so the RecyclerView still receives and
                        // scrolls with the gesture.
                        return false;
                    }

                    @Override
                    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean b) {

                    }
                };
                recyclerView.addOnItemTouchListener(stockTouchListener);
            } else {
                if (getActivity() != null) {
                    ((ShopActivity) getActivity()).setLocked(false);
                }
            }
        }
    }

    /**
     * Applies the result only when the fragment is active, resumed and the request was not cleared
     * by onPause; otherwise both sections are hidden and apiLoaded stays false. recordShopView
     * runs even for an empty list, and before showCarListStockDialog so the count includes this
     * view.
     */
    @Override
    public void onSuccess(@NonNull UsedcarListDto result) {
        if (isActive() && isResumed() && pendingRequest != null) {
            apiLoaded = true;
            this.usedCarList = result.getUsedcarList();

            //閲覧履歴に追加
            recordShopView();
            if (usedCarList != null && !usedCarList.isEmpty()) {
                stockTitleLayout.setVisibility(View.VISIBLE);
                stockRootLayout.setVisibility(View.VISIBLE);

                this.stockAdapter = new StockAdapter(getActivity(), usedCarList, this);
                stockListView.setAdapter(stockAdapter);
                stockListView.addItemDecoration(MarginItemDecoration.forStockList(getContext()));
                showCarListStockDialog();
            } else {
                stockTitleLayout.setVisibility(View.GONE);
                stockRootLayout.setVisibility(View.GONE);
            }
            pendingRequest = null;
        } else {
            stockTitleLayout.setVisibility(View.GONE);
            stockRootLayout.setVisibility(View.GONE);
            pendingRequest = null;
        }
    }

    /**
     * A failed fetch hides the stock sections and marks loading done, so no fetch is retried for
     * this fragment.
     */
    @Override
    public void onError(int errorCode) {
        stockTitleLayout.setVisibility(View.GONE);
        stockRootLayout.setVisibility(View.GONE);
        pendingRequest = null;
        apiLoaded = true;
    }

    /**
     * Same as onError: hides the stock sections and prevents a new fetch.
     */
    @Override
    public void onCancelled() {
        stockTitleLayout.setVisibility(View.GONE);
        stockRootLayout.setVisibility(View.GONE);
        pendingRequest = null;
        apiLoaded = true;
    }

    /**
     * Dispatches on the view id; the LoadingImageView check runs after the switch regardless of
     * it, parsing the view's tag as an int and using it as the gallery position to open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopnavi_shop_fragment_see_stock_car_list_view:
                if (getActivity() == null) return;
                ((ShopActivity) getActivity()).selectTabById("stock");
                break;
            case R.id.shopnavi_shop_attribute_map_button:
            case R.id.shopnavi_shop_attribute_address_textview:
                openMap();
                break;
            case R.id.shopnavi_shop_attribute_tel_comsq_no_button:
                if (hasActivity()) {
                    ((ShopActivity) getActivity()).sendShop4ListToState(shop, 22);
                }
                break;
        }

        if (v instanceof LoadingImageView) {
            NavigationIntents.openShopGallery(getActivity(), shop, Integer.parseInt(v.getTag().toString()));
        }
    }

    @Override
    public void sendSiteCatalystInfo(@NonNull AnalyticsTracker tracker) {
        // Sends this screen's detail info through the tracker passed in.
        tracker.sendShopnaviDetailInfo();
    }

    /**
     * Sends the scrolled event at most once per activity: only when isReviewTabVisited is false
     * and newState is 0, after which markReviewTabVisited makes later calls skip.
     */
    @Override
    public void onScrollStateChanged(int newState) {

        if (getActivity() instanceof ShopActivity) {
            ShopActivity activity = (ShopActivity) getActivity();

            if (activity != null && !activity.isReviewTabVisited()) {
                if (newState != 0) return;

                Application application = activity.getApplication();
                AnalyticsTracker tracker = AnalyticsTracker.getInstance(application);
                tracker.sendShopTopCarListScrolled();

                activity.markReviewTabVisited();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the message only when active and marked visible, the same condition
        // setUserVisibleHint uses.
        if (isActive() && getUserVisibleHint()) {
            showMessage("\u8ca9\u58f2\u5e97\u30ca\u30d3TOP");
        }
    }

    /**
     * タブが表示されたときに在庫車一覧を読み込む。
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Starts the stock fetch only when it has not yet completed; the returned task is kept in
        // pendingRequest so onPause can cancel it.
        if (isVisibleToUser && isActive()) {
            if (!apiLoaded)
                pendingRequest = ApiRequestFactory.fetchUsedcarListByCondition(getActivity(), this,
                        filterCondition, 1, 7, "10", "0");

            showMessage("\u8ca9\u58f2\u5e97\u30ca\u30d3TOP");
        }
    }

    /**
     * Reports a 1-based position to analytics (list position 0 is sent as 1) with that car's
     * bukkenCd, then opens the car detail.
     */
    @Override
    public void onCarItemClick(Activity activity, int position, Usedcar4ListDto car) {
        if (activity == null) return;
        AnalyticsTracker.getInstance(activity.getApplication())
                .sendShopTopCarListClicked(position + 1, usedCarList.get(position).getBukkenCd());
        NavigationIntents.openCarDetail(activity, car);
    }

    /**
     * Sends the stock-shown event once per activity, guarded by isStockTabVisited and
     * markStockTabVisited, and only when the stock list is fully on screen. A visible rect shorter
     * than the view means it is clipped: height 300 with a visible span of 200 returns. An overlap
     * with the activity's footer also returns, and otherwise the bukkenCd of every car in
     * usedCarList is sent.
     */
    private void trackVisibleCarList() {
        /*
         * 任意の項目が表示されたタイミングの一度のみ発火するトラッキングを出す
         */
        ShopActivity activity = (ShopActivity) getActivity();
        if (activity != null && !activity.isStockTabVisited()) {
            Rect rect = new Rect();
            boolean isVisible = stockListView.getGlobalVisibleRect(rect);
            if (isVisible) {
                int stockListViewHeight = stockListView.getHeight();
                if (rect.bottom - rect.top < stockListViewHeight) {
                    return;
                }
                if (activity.isFooterOverlapping(rect)) {
                    return;
                }
                List<String> bukkenCdList = new ArrayList<>();
                for (Usedcar4ListDto car : usedCarList) {
                    bukkenCdList.add(car.getBukkenCd());
                }
                Application application = activity.getApplication();
                AnalyticsTracker tracker = AnalyticsTracker.getInstance(application);
                tracker.sendShopTopCarListShown(bukkenCdList, false);
                activity.markStockTabVisited();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("key_car_list_stock", (ArrayList<Usedcar4ListDto>) usedCarList);
        outState.putBoolean("key_api_load_flag", apiLoaded);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Without an activity nothing is fetched or restored.
        if (getActivity() == null) return;
        if ((savedInstanceState == null ||
                savedInstanceState.getParcelableArrayList("key_car_list_stock") == null) &&
                getUserVisibleHint() &&
                !apiLoaded) {
            pendingRequest = ApiRequestFactory.fetchUsedcarListByCondition(getActivity(), this,
                    filterCondition, 1, 7, "10", "0");
        } else {
            if (savedInstanceState != null) {
                List<Usedcar4ListDto> cars = savedInstanceState.getParcelableArrayList("key_car_list_stock");
                usedCarList = cars;
                apiLoaded = savedInstanceState.getBoolean("key_api_load_flag");
                if (getContext() != null) {
                    if (cars != null && !cars.isEmpty()) {
                        stockTitleLayout.setVisibility(View.VISIBLE);
                        stockRootLayout.setVisibility(View.VISIBLE);
                        this.stockAdapter = new StockAdapter(getActivity(), cars, this);
                        stockListView.setAdapter(stockAdapter);
                        stockListView.addItemDecoration(MarginItemDecoration.forStockList(getContext()));
                        // Returning here skips the hiding below, which runs for a null or empty
                        // restored list or when there is no context.
                        return;
                    }
                }
                stockTitleLayout.setVisibility(View.GONE);
                stockRootLayout.setVisibility(View.GONE);
            }
        }
    }
}
