/*
 * Base activity for the inquiry input form. It sets the input layout and holds the state its
 * subclasses share: the target car, the favorites, the entered request and the issue key.
 * applyUserInfo copies member data into the form's fields, selects the member's prefecture and
 * starts a request for that prefecture's city list. When the list arrives, setCityAdapter selects
 * the remembered city and sets confirmRequested from autoSubmit. Any user touch or key press sets
 * confirmBlocked, and the header and status bar heights are measured each time the window gains
 * focus.
 */
package net.obleza.cssroid.activity.inquiry;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.api.core.LoadingDialogHelper;
import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;

import java.util.Arrays;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.CityMstDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.login.UserInfoDto;
import net.obleza.cssroid.fragment.dialog.TelDialogFragment;

/**
 * 問い合わせ入力フォーム画面の基底クラス.
 *
 * 入力レイアウトを設定し, 問い合わせ対象・問い合わせ項目・市区町村リクエストの状態を持つ.
 * 会員情報の反映 (applyUserInfo) では, 都道府県の市区町村一覧を取得してから
 * 会員の市区町村を選ぶ. 自動送信が要求されていれば, 一覧の取得後に CityListCallback が確認画面へ進める.
 */
public abstract class ObleZaBaseActivity extends BaseFragmentActivity {

    /** 問い合わせ対象の物件 (お気に入り一括問い合わせでは null) */
    protected Usedcar4ListDto usedcar;
    /** 一緒に問い合わせるお気に入り */
    protected FavoriteListDto favoriteList;
    /** 入力内容 */
    protected InquiryRequestDto inquiryRequest;
    /** 問い合わせ項目 (二重送信防止キー) */
    protected InquiryResultIssueDto inquiryResultIssue;
    /** 入力内容が揃っていれば確認画面へ自動で進む */
    protected boolean autoSubmit;
    /** 入力状態からの復帰か */
    protected boolean isTransitionInputForm;

    /**
     * Its onCreate value is also the default for bottomAnchor.
     */
    protected ScrollView scrollView;
    /** 画面内に表示されている範囲の判定に使うビュー */
    View bottomAnchor;

    protected SingleRequestTask<InquiryResultIssueDto> issueRequest;
    /**
     * Kept so that applyUserInfo can cancel a city request that is still running before it starts
     * the next one.
     */
    protected SingleRequestTask<List<CityMstDto>> cityRequest;

    /** 復元した都道府県の市区町村一覧を取得中か (取得後に municipalityName を選ぶ) */
    protected boolean isPrefectureRestored;
    /** 一覧の取得後に選ぶ市区町村名 */
    protected String municipalityName;
    /** 市区町村一覧を反映するフォーム */
    protected InquiryFormController formController;

    /** 市区町村一覧の取得中 */
    boolean cityLoading;
    /** 市区町村一覧の取得後に確認画面へ進む */
    boolean confirmRequested;
    /** 利用者が入力を始めたので自動では進まない */
    boolean confirmBlocked;

    protected final int[] locationInWindow = new int[2];
    protected int headerHeight;
    protected int statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_inquiry_inquiryinput);
        scrollView = findViewById(R.id.inquiry_input_scroll);
        // bottomAnchor starts as the scroll view itself until something else assigns it.
        bottomAnchor = scrollView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Views have been laid out by the time focus arrives, so getHeight returns real sizes
        // here. Before the first call both heights stay 0.
        super.onWindowFocusChanged(hasFocus);
        // エラー箇所へのスクロール量に使うヘッダとステータスバーの高さ
        View toolbar = findViewById(R.id.tool_bar);
        // Both views are looked up with a null check, so a layout without a toolbar or status bar
        // keeps that height at 0.
        if (toolbar != null) {
            headerHeight = toolbar.getHeight();
        }
        View statusBar = findViewById(R.id.status_bar);
        if (statusBar != null) {
            statusBarHeight = statusBar.getHeight();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Fires for every touch or key press, so any input from the user marks the form as started
        // by hand.
        confirmBlocked = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The && short-circuits: when shouldShowMenu returns false, super is never called and
        // false means no menu is shown. Subclasses override shouldShowMenu to hide the menu.
        return shouldShowMenu() && super.onCreateOptionsMenu(menu);
    }

    protected boolean shouldShowMenu() {
        return true;
    }

    /** 戻る矢印で前の画面へ戻る */
    protected void setupDefaultNavigation() {
        enableHomeAsUp();
    }

    /** 通信中ダイアログが残っていれば閉じる */
    protected void hideLoading() {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(LoadingDialogHelper.TAG);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /** 販売店へ電話する確認ダイアログ */
    protected void callShopTel(Usedcar4ListDto car, int processType) {
        TelDialogFragment.newDialogFromList(getApplication(), getSupportFragmentManager(), car, processType);
    }

    /**
     * 市区町村一覧を受け取ったので, 保持していた市区町村を選ぶ. 自動送信が残っていれば確認画面へ進む.
     */
    void setCityAdapter(ArrayAdapter<String> adapter) {
        // This is read before isPrefectureRestored is cleared below. It is true only for a list
        // that applyUserInfo requested while autoSubmit was set.
        confirmRequested = autoSubmit && isPrefectureRestored;
        if (isPrefectureRestored && !TextUtils.isEmpty(municipalityName)) {
            int position = adapter.getPosition(municipalityName);
            // getPosition returns -1 when the name is missing from the adapter. The test also
            // skips index 0, so only a match at position 1 or later is selected.
            if (position > 0 && formController != null) {
                formController.citySpinner.setSelection(position);
            }
        }
        // Both are cleared even when no city matched, so a later list for a prefecture the user
        // picked by hand does not reselect the member's city.
        isPrefectureRestored = false;
        municipalityName = null;
    }

    /**
     * 会員情報をフォームに反映する. 住所は都道府県を選び, 市区町村一覧の取得後に市区町村を選ぶ.
     */
    protected void applyUserInfo(UserInfoDto info, InquiryFormController controller) {
        if (info == null) {
            return;
        }
        controller.nameEdit.setText(join(info.sei, info.mei));
        controller.kanaEdit.setText(join(info.seiKana, info.meiKana));
        // The mail field is written only when the member has an address, so any text already in it
        // is kept otherwise.
        if (!TextUtils.isEmpty(info.email)) {
            controller.mailAddressEdit.setText(info.email);
        }
        if (!TextUtils.isEmpty(info.zipParent) || !TextUtils.isEmpty(info.zipBranch)) {
            // The zip is written when either part is present. For example, join("123", null) gives
            // "123".
            controller.zipCodeEdit.setText(join(info.zipParent, info.zipBranch));
        }
        int index = TextUtils.isEmpty(info.areaCd) ? -1
                : Arrays.asList(getResources().getStringArray(R.array.prefecture_key)).indexOf(info.areaCd);
        // An empty areaCd or a code missing from prefecture_key leaves both spinners unchanged and
        // starts no city request.
        if (index < 0) {
            return;
        }
        // 先頭は未選択の行
        controller.prefectureSpinner.setSelection(index + 1, false);
        // The old city choices are cleared before the new list is requested.
        controller.resetCitySpinner();
        municipalityName = info.cityName;
        // These three fields are set before the request starts so that setCityAdapter can find
        // them when the list arrives.
        isPrefectureRestored = true;
        formController = controller;
        if (cityRequest != null) {
            cityRequest.cancel();
        }
        cityLoading = true;
        // The callback is given this activity and the city spinner. cityLoading stays true while
        // the request is in flight.
        cityRequest = ApiRequestFactory.fetchCityMst(this, new CityListCallback(this, controller.citySpinner, true), info.areaCd);
    }

    private static String join(String first, String second) {
        // Each null part becomes empty. For example, join("山田", null) gives "山田" and join(null,
        // null) gives "".
        return (first == null ? "" : first) + (second == null ? "" : second);
    }
}
