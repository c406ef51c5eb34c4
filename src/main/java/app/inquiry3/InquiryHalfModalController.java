/*
 * Runs a half-height inquiry modal over a car detail screen. It places an overlay below the
 * toolbar, fetches the inquiry result issue once and caches it, and may load and filter the user's
 * favorites before sliding the overlay in with the input fragment. The request, operation flag,
 * result issue, city list and favorites live in fields shared by the asynchronous callbacks, and
 * resetState clears the first three. The controller is constructed and then initialized with the
 * menu items, which the animation callbacks need. The fragment then calls submitInquiry to reach
 * the confirmation screen or navigateAfterInput to reach the full input screen.
 */
package app.inquiry3;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.api.request.ApiRequestFactory;
import app.api.request.FavoriteListLoader;

import app.api.core.SingleRequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cart.animation.CartAnimatorFactory;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.inquiry.InquiryConfirmActivity;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UserInfo;
import net.obleza.cssroid.fragment.detail.CarDetailInquiryHalfModalParentFragment;
import net.obleza.cssroid.managers.InquiryUnCompleteManager;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.TouchDisabledFrameLayout;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.InquiryInputStore;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.ScreenSize;
import net.obleza.cssroid.util.ViewUtils;

public class InquiryHalfModalController {

    /**
     * Created lazily by showInquiryFragment or applyInquirerInfo; submitInquiry,
     * navigateAfterInput and hasPrefectureName dereference it directly, so one of those (or
     * setRequest) must run first.
     */
    private InquiryRequestDto request;
    private InquiryInputFormOperationFlagDto operationFlag;
    private InquiryResultIssueDto resultIssue;
    private CityMstListDto cityList;
    /**
     * Held so onSuccess can tell whether the request still matters; setting it to null via
     * setResultTask makes a late response be ignored.
     */
    private SingleRequestTask<InquiryResultIssueDto> resultTask;
    private FavoriteListLoader favoriteLoader;
    /**
     * Filtered favorites handed to the fragment and analytics; stays null when dispatchResult
     * skips the favorites load.
     */
    private FavoriteListDto favoriteList = null;
    private boolean cartMode = false;
    private boolean halfModalShown = false;
    private boolean transitioning = false;
    /**
     * Passed once into the next fragment and then reset to false in showInquiryFragment, so each
     * setPendingSend(true) affects a single fragment creation.
     */
    private boolean pendingSend = false;
    /**
     * 「その他」の問い合わせから開かれたとき真。入力ステップでほかのプランを選べるようにする
     */
    private boolean otherPlan = false;

    /**
     * Both menu items are assigned only in initialize, and the show and hide animation callbacks
     * use them, so initialize must precede any animation.
     */
    private MenuItem inquiryMenuItem;
    private MenuItem cartMenuItem;

    /**
     * Package-visible and replaced again by initialize, so the instance passed there wins over the
     * constructor's.
     */
    AppCompatActivity activity;
    private Toolbar toolbar;
    private TouchDisabledFrameLayout overlayLayout;
    private LinearLayout contentLayout;
    private Usedcar4ListDto usedcarList;
    private Usedcar4DetailDto usedcarDetail;

    /**
     * コンストラクタ
     *
     * @param activity    呼び出し元Activity
     * @param overlay     ハーフモーダルのオーバーレイレイアウト
     * @param contentArea ハーフモーダルのコンテンツ領域
     * @param toolbar     既存ツールバー
     * @param usedcarList 車両情報
     * @param detailDto   詳細情報
     */
    public InquiryHalfModalController(AppCompatActivity activity, TouchDisabledFrameLayout overlay, LinearLayout contentArea, Toolbar toolbar, Usedcar4ListDto usedcarList, Usedcar4DetailDto detailDto) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.overlayLayout = overlay;
        this.contentLayout = contentArea;
        this.usedcarList = usedcarList;
        this.usedcarDetail = detailDto;
    }

    /**
     * 問い合わせ入力フォーム表示への遷移
     *
     * @param isTransitionInputForm 問い合わせ入力フォーム表示に遷移するか
     * @param parentFragment        ハーフモーダルのParentFragment
     * @param favoriteListDto       お気に入り一覧
     */
    public void navigateAfterInput(boolean isTransitionInputForm, CarDetailInquiryHalfModalParentFragment parentFragment, FavoriteListDto favoriteListDto) {
        // Created on demand so the first-operation check below cannot fail on a controller whose
        // modal was never shown.
        if (operationFlag == null) {
            operationFlag = new InquiryInputFormOperationFlagDto();
        }
        if (operationFlag.isOpenHalfModalInputFirstOperation()) {
            // The has-detail argument is true when the request carries detail text, and favorites
            // become null when a visit is selected, matching what the modal itself passes on.
            NavigationIntents.openInquiryInputWithIssueAndFavorites(activity, usedcarList, request, parentFragment.getSelectionState(), !TextUtils.isEmpty(request.getDetailText()), this.halfModalShown, operationFlag, isTransitionInputForm, cityList, resultIssue, favoritesIfNotVisit(parentFragment.getSelectionState(), favoriteListDto));
        } else {
            // Later operations carry only the flags and city list, without the request or
            // selection state.
            NavigationIntents.openInquiryInputWithFlags(activity, usedcarList, operationFlag, cityList);
        }
    }

    /**
     * ハーフモーダルから問い合わせ確認画面への遷移
     *
     * @param carDetailInquiryHalfModalParentFragment ハーフモーダルのParentFragment
     * @param selectionState                          選択されたプラン状態DTO
     */
    public void submitInquiry(CarDetailInquiryHalfModalParentFragment carDetailInquiryHalfModalParentFragment, InquirySelectionStateDto selectionState, FavoriteListDto favoriteListDto) {
        // The fragment may be null; only the selection state is required here.
        if (carDetailInquiryHalfModalParentFragment != null) {
            carDetailInquiryHalfModalParentFragment.setSelectionState(selectionState);
        }

        //リクエストにハーフモーダルの選択状態を保存する
        request.setEstimateFlg(selectionState.isQuotation() ? "1" : "0");
        request.setConditionFlg(selectionState.isCondition() ? "1" : "0");
        request.setStockFlg(selectionState.isStock() ? "1" : "0");
        request.setVisitFlg(selectionState.isVisit() ? "1" : "0");
        request.setOtherFlg(selectionState.isOther() ? "1" : "0");

        // Postal code parts are blanked before confirmation rather than taken from any earlier
        // input.
        request.setZipCd1("");
        request.setZipCd2("");

        // Leaving the modal for the confirmation screen marks it as no longer shown.
        halfModalShown = false;
        Map<String, String> planMap = request.getSelectedPlan();
        // The current car's plan is forced to "0" whatever the modal had stored for it; other
        // cars' entries are kept.
        planMap.put(usedcarList.getBukkenCd(), "0");
        request.setSelectedPlan(planMap);

        // Phone, contact time, trade-in, sex, age and purchase timing are cleared so the
        // confirmation screen starts without them.
        request.setTel("");
        request.setContactTimezone(null);
        request.setTradeIn("");
        request.setTradeComment("");
        request.setSex("");
        request.setAge(null);
        request.setPlannedBuyTime(null);

        Intent intent = new Intent(activity, InquiryConfirmActivity.class);

        intent.putExtra(InquiryRequestDto.class.getName(), request);
        intent.putExtra(InquiryResultIssueDto.class.getName(), resultIssue);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcarList);
        intent.putExtra(InquirySelectionStateDto.class.getName(), selectionState);

        // Confirmation is always told it came through the input-form route from this path.
        intent.putExtra("isTransitionInputForm", true);

        // Null when a visit is selected; the same value feeds both the favorites extra and the
        // list of cart codes.
        FavoriteListDto dto = favoritesIfNotVisit(selectionState, favoriteListDto);
        intent.putExtra(FavoriteListDto.class.getName(), dto);
        intent.putStringArrayListExtra(
                "cartAddedBukkenCds",
                NavigationIntents.collectSelectedBukkenCds(dto));

        // The outcome comes back to the activity's result callback under this request code.
        activity.startActivityForResult(intent, 1004);
    }

    /**
     * ハーフモーダルを初期化する
     *
     * @param activity          同上
     * @param selectionState    問い合わせ内容選択情報
     * @param inquiryMenuItem   既存ツールバーの問い合わせメニュー
     * @param cartMenuItem      既存ツールバーの問い合わせカートメニュー
     */
    public void initialize(AppCompatActivity activity, InquirySelectionStateDto selectionState, MenuItem inquiryMenuItem, MenuItem cartMenuItem) {
        // 初期化
        //    引数の設定
        this.activity = activity;
        this.inquiryMenuItem = inquiryMenuItem;
        this.cartMenuItem = cartMenuItem;

        // モーダルオーバーレイ表示位置の設定
        // 既存ツールバーの高さ分下に離して間に入れる
        // レイアウト幅を画面いっぱいに設定
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Reads the toolbar's current height, which is zero until the toolbar has been laid out,
        // so the overlay begins just beneath it.
        int toolbarHeight = this.toolbar.getHeight();
        layoutParams.topMargin = toolbarHeight;
        this.overlayLayout.setLayoutParams(layoutParams);


        // Either shows the modal at once from the cached issue or starts a network fetch.
        loadResultIssue(selectionState);
    }

    /**
     * 問い合わせの結果情報を取得し、ディスパッチする
     */
    public void loadResultIssue(InquirySelectionStateDto selectionState) {
        // 問い合わせ情報がある場合はそのまま次の処理に進む
        if (resultIssue != null) {
            // Cached path: no request, dispatch runs synchronously.
            dispatchResult(resultIssue, selectionState);
            return;
        }

        // 問い合わせ情報がない場合は通信する
        resultTask = ApiRequestFactory.fetchInquiryResultIssue(
                activity,
                new SingleRequestTask.ResultListener<InquiryResultIssueDto>() {
                    // Runs on the request's completion; the issue is stored only after
                    // dispatching, and the favorites callbacks read the field later rather than
                    // this argument.
                    @Override
                    public void onSuccess(InquiryResultIssueDto result) {
                        // タスクが破棄されていなければ次に進む
                        if (resultTask == null) {
                            return;
                        }

                        dispatchResult(result, selectionState);

                        resultIssue = result;
                    }

                    // A cancelled fetch leaves the modal hidden and shows nothing.
                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onError(int errorType) {
                        // On failure only a network error dialog appears; the overlay is never
                        // made visible and no retry is scheduled.
                        AlertDialogHelper
                                .createDialogWithMessageOk(R.string.msg_err_network, null)
                                .show(
                                        activity.getSupportFragmentManager(), "AlertDialogFinish"
                                );
                    }
                }
        );
    }

    /**
     * 問い合わせの結果情報をもとに次の処理に進む
     */
    public void dispatchResult(InquiryResultIssueDto result, InquirySelectionStateDto selectionState) {
        // Favorites are loaded only when no token error dialog is present and the cart animation
        // is enabled; otherwise the modal opens immediately without favorites.
        if (ApiErrorHelper.isTokenErrorDialogAbsent(activity) && CartAnimatorFactory.create(activity).isEnabled()) {
            startFavoriteLoad(selectionState);
            return;
        }
        showInputWithAnimation(result, selectionState);
    }

    private void startFavoriteLoad(InquirySelectionStateDto selectionState) {
        // Any earlier loader is cancelled first so only the newest callbacks update favoriteList
        // and open the modal.
        if (favoriteLoader != null) {
            favoriteLoader.cancelTask(true);
            favoriteLoader = null;
        }

        favoriteLoader = new FavoriteListLoader(activity, new FavoriteListLoader.FavoriteListCallback() {
            @Override
            public void onFavoritesLoaded(FavoriteListDto _favoriteList, boolean isForceReload) {
                // The loaded list is filtered in place before the modal opens with it.
                favoriteList = sortAndFilterFavorites(_favoriteList, selectionState);
                showInputWithAnimation(resultIssue, selectionState);
            }

            @Override
            public void onError(int errorType) {
                // A favorites failure still opens the modal, keeping whatever favoriteList already
                // held, possibly null.
                showInputWithAnimation(resultIssue, selectionState);
            }

            @Override
            public void onCancelled() {
                // キャンセル時は何もしない
            }
        });

        // Forces a fresh fetch rather than using any cached list.
        favoriteLoader.forceReload(0);
    }

    /**
     * Mutates the given list in place and returns the same object: newest registration first, then
     * unusable entries dropped, then everything dropped for a visit.
     */
    private FavoriteListDto sortAndFilterFavorites(FavoriteListDto favoriteListDto, InquirySelectionStateDto selectionState) {
        // 最新順にソート
        favoriteListDto.getFavoriteList().sort((f1, f2) ->
                f2.getRegisterTime().compareTo(f1.getRegisterTime())
        );

        // Entries whose car has listing status "2" or "3", or whose car is not an inquiry type,
        // are removed.
        favoriteListDto.getFavoriteList().removeIf(o -> {
            Usedcar4ListDto car = o.getUsedcar();
            return car.getKeisaiStatus().equals("2")
                    || car.getKeisaiStatus().equals("3")
                    || !car.isInquiryType();
        });

        // Removes the car this screen shows and cars already marked as inquiry-ended.
        favoriteListDto.getFavoriteList().removeIf(o -> isRemovableFavorite(o));

        // A visit inquiry covers only the current car, so the favorites list is emptied entirely.
        if (selectionState.isVisit()) {
            favoriteListDto.getFavoriteList().clear();
        }

        return favoriteListDto;
    }

    /**
     * True for the car being viewed (matched by its code) or for a favorite whose inquiry flag is
     * the ended value.
     */
    private boolean isRemovableFavorite(FavoriteDto o) {
        return o.getUsedcar().getBukkenCd().equals(usedcarDetail.getBukkenCd())
                || o.getQFlg() == FavoriteDto.QFLG_INQUIRY_END;
    }

    /**
     * 問い合わせ入力フォーム画面を表示する
     */
    public void showInputWithAnimation(InquiryResultIssueDto result, InquirySelectionStateDto selectionState) {
        //アニメーションを開始する前に、アニメーションで使用するViewを表示しておく。
        overlayLayout.setVisibility(View.VISIBLE);
        // Analytics receives the current favorites, which is null when none were loaded.
        AnalyticsTracker.getInstance(activity.getApplication()).sendCarDetailInquiryHalfModal(favoriteList);
        Animation a = AnimationUtils.loadAnimation(
                activity.getApplicationContext(), R.anim.slide_in_up);
        // The fragment is installed when the slide-in starts, so its content moves up with the
        // overlay instead of appearing afterwards.
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (operationFlag == null) {
                    operationFlag = new InquiryInputFormOperationFlagDto();
                }
                showInquiryFragment(result, operationFlag, selectionState);

            }

            // The inquiry menu item reappears only once the animation finishes, and only for a
            // logged-in user.
            @Override
            public void onAnimationEnd(Animation animation) {
                //アニメーションが終わった後にやる処理
                inquiryMenuItem.setVisible(LoginManager.isLoggedIn(activity.getApplicationContext()));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // 何もしない
            }
        });
        //アニメーション実行
        overlayLayout.startAnimation(a);
    }

    /**
     * 問い合わせの入力ステップの画面を表示する
     *
     * @param result         プランや車両の情報
     * @param selectionState 選択されたプラン状態DTO
     */
    private void showInquiryFragment(InquiryResultIssueDto result, InquiryInputFormOperationFlagDto operationFlag, InquirySelectionStateDto selectionState) {
        // A controller shown for the first time gets an empty request here.
        if (request == null) {
            request = new InquiryRequestDto();
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        // Detail text from any earlier session is cleared each time the modal opens.
        if (!TextUtils.isEmpty(request.getDetailText())) {
            request.setDetailText("");
        }
        // Keeps an existing plan for the current car and defaults a missing one to "0"; e.g. a
        // stored "2" stays "2", while no entry becomes "0".
        Map<String, String> planMap = request.getSelectedPlan();
        String plan = planMap.get(usedcarList.getBukkenCd());
        if (plan == null) {
            plan = "0";
        }
        planMap.put(usedcarList.getBukkenCd(), plan);
        request.setSelectedPlan(planMap);

        // The fragment always receives a non-null city list, even before setCityList is called.
        if (cityList == null) {
            cityList = new CityMstListDto();
        }
        // When opened from the "other" inquiry, the selection state is changed in place so the
        // other option is preselected.
        if (otherPlan) {
            selectionState.setOther(true);
        }

        // Each call builds a new fragment from the current fields and replaces whatever fragment
        // the container held.
        CarDetailInquiryHalfModalParentFragment fragment = CarDetailInquiryHalfModalParentFragment.newInstance(request, result, usedcarList, selectionState, operationFlag, cityList, cartMode, halfModalShown, transitioning, usedcarDetail, transitioning, pendingSend, favoriteList, null, false);
        // Consumed by the fragment just created, so the next opening does not inherit it.
        pendingSend = false;
        fragment.setDetailSkipped(false);
        transaction
                .replace(
                        R.id.half_modal_inquiry_input_layout,
                        fragment,
                        CarDetailInquiryHalfModalParentFragment.TAG
                )
        ;
        transaction.commit();
        // Done after the commit so the current car is recorded as an incomplete inquiry whenever
        // the modal opens.
        preloadPhotos();
    }

    /**
     * Registers only the current car's code together with its large photo path, then enables the
     * incomplete-inquiry display.
     */
    private void preloadPhotos() {
        List<String> cassetteCds = new ArrayList<>();
        cassetteCds.add(usedcarList.getBukkenCd());
        InquiryUnCompleteManager.getInstance().registerCodes(activity, cassetteCds, usedcarList.getPhotoPathL());
        InquiryUnCompleteManager.getInstance().setUnCompleteDisplay(activity, true);
    }

    /**
     * モーダルを閉じる
     */
    private void hideWithAnimation() {
        // ハーフモーダル閉じる
        Animation a = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_out_down);
        // The inquiry menu hides at the start of the slide-out; the overlay and cart menu hide
        // only after it ends, so the overlay stays visible during the animation.
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //問い合わせメニュー非表示
                inquiryMenuItem.setVisible(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //アニメーションが終了後に非表示にする
                overlayLayout.setVisibility(View.GONE);
                cartMenuItem.setVisible(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // 何もしない
            }
        });
        overlayLayout.startAnimation(a);
    }


    /**
     * Requires the operation flag to be set; it is created on the first modal display or
     * navigation.
     */
    public boolean isFirstOperationOpen() {
        return operationFlag.isOpenHalfModalInputFirstOperation();
    }

    public void setContentBackground(int resId) {
        contentLayout.setBackgroundResource(resId);
    }

    public void setCityList(CityMstListDto cityList) {
        this.cityList = cityList;
    }

    public CityMstListDto getCityList() { return cityList; }

    public void setFavoriteLoader(FavoriteListLoader loader) {
        this.favoriteLoader = loader;
    }

    /**
     * Tall screens get an 8dp gap and a top-rounded white background; shorter screens get no gap
     * and the content area is hidden.
     */
    public void updateLayoutForScreen() {
        if (ScreenSize.isTallScreen(activity)) {
            setTopMargin(ViewUtils.dpToPx(activity, 8));
            contentLayout.setBackground(
                    ContextCompat.getDrawable(activity, R.drawable.shape_half_modal_top_left_and_right_round_white));
        } else {
            setTopMargin(ViewUtils.dpToPx(activity, 0));
            contentLayout.setVisibility(View.GONE);
            contentLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }
    }

    /**
     * Reads the stored inquirer details; applyInquirerInfo copies them into the request.
     */
    public UserInfo loadInquirerInfo() {
        return InquiryInputStore.getUserInfo2(activity);
    }

    /**
     * Converts density-independent pixels to pixels before applying the margin.
     */
    public void setTopMarginDp(int dp) {
        setTopMargin(ViewUtils.dpToPx(activity, dp));
    }

    /**
     * お客様情報をリクエストに反映する
     */
    public void applyInquirerInfo(UserInfo userInfo) {
        // Only prefecture, municipality, name, kana name, mail address and newsletter choice are
        // copied; other request fields are left untouched.
        if (request == null) {
            request = new InquiryRequestDto();
        }
        request.setPrefectureCd(userInfo.getPrefectureCd());
        request.setPrefectureName(userInfo.getPrefectureName());
        request.setMunicipality(userInfo.getMunicipality());
        request.setName(userInfo.getName());
        request.setKanaName(userInfo.getKanaName());
        request.setMailAddress(userInfo.getMailAddress());
        request.setMailMagazine(userInfo.getMailMagazine());
    }

    /**
     * リクエストの詳細テキストをクリアする
     */
    public void clearDetailText() {
        // Safe to call before any request exists; empty text is left as is.
        if (request != null && !TextUtils.isEmpty(request.getDetailText())) {
            request.setDetailText("");
        }
    }

    public boolean hasPrefectureName() {
        return !TextUtils.isEmpty(request.getPrefectureName());
    }

    /**
     * Clearing these three makes the next loadResultIssue fetch again and the next display build a
     * new request and flag; favorites, city list and mode flags are kept.
     */
    public void resetState() {
        this.request = null;
        this.operationFlag = null;
        this.resultIssue = null;
    }

    /**
     * A visit inquiry is sent without favorites, so null replaces the list.
     */
    private FavoriteListDto favoritesIfNotVisit(InquirySelectionStateDto selectionState, FavoriteListDto _favoriteList) {
        return selectionState.isVisit() ? null : _favoriteList;
    }

    public boolean isCartMode() {
        return cartMode;
    }

    /**
     * Records the tap flag and plays the slide-out animation; if the content has no top gap, an
     * 8dp gap is restored for the next display.
     */
    public void showHalfModal(boolean tap) {
        halfModalShown = tap;
        hideWithAnimation();
        if (((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).topMargin == 0) {
            setTopMargin(ViewUtils.dpToPx(overlayLayout.getContext(), 8));
        }
    }

    public boolean isHalfModalShown() {
        return halfModalShown;
    }

    /**
     * Only the top margin changes; left, right and bottom are reused, and setting the params again
     * makes the view lay out with the new margin.
     */
    public void setTopMargin(int height) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        lp.setMargins(lp.leftMargin, height, lp.rightMargin, lp.bottomMargin);
        contentLayout.setLayoutParams(lp);
    }

    /**
     * Read and reset in showInquiryFragment; setting it after the fragment is built has no effect
     * until the next display.
     */
    public void setPendingSend(boolean pendingSend) {
        this.pendingSend = pendingSend;
    }

    public SingleRequestTask<InquiryResultIssueDto> getResultTask() { return resultTask; }

    public void setResultTask(SingleRequestTask<InquiryResultIssueDto> resultTask) {
        this.resultTask = resultTask;
    }

    public FavoriteListLoader getFavoriteLoader() { return favoriteLoader; }

    public InquiryInputFormOperationFlagDto getOperationFlag() { return operationFlag; }

    public void setOperationFlag(InquiryInputFormOperationFlagDto flag) {
        this.operationFlag = flag;
    }

    public InquiryRequestDto getRequest() { return request; }

    public void setRequest(InquiryRequestDto request) {
        this.request = request;
    }

    /**
     * Also passed to the fragment and to the input screen when navigating after input.
     */
    public void setHalfModalShown(boolean shown) {
        this.halfModalShown = shown;
    }

    public InquiryResultIssueDto getResultIssue() { return resultIssue; }

    public void setResultIssue(InquiryResultIssueDto resultIssue) {
        this.resultIssue = resultIssue;
    }

    public void setCartMode(boolean cartMode) {
        this.cartMode = cartMode;
    }

    /**
     * Takes effect on the next display, where it turns on the "other" choice in the selection
     * state.
     */
    public void setOtherPlan(boolean otherPlan) {
        this.otherPlan = otherPlan;
    }

    public void setTransitioning(boolean transitioning) {
        this.transitioning = transitioning;
    }
}
