/*
 * Drives the inquiry input screen for one or several used-car listings: it reads the listing,
 * favorites, earlier request, selection state and flags from the launching intent, fills an
 * InquiryInputForm, and sends the user to InquiryConfirmActivity. When not returning to an
 * existing form, it first fetches the inquiry items; onSuccess then either loads member data for a
 * logged-in user or restores locally saved contact details, and either path can move straight to
 * confirmation. The prefecture spinner triggers a city-list request for the selected prefecture,
 * and name, kana, mail and phone are checked again on each spinner change. Leaving passes form
 * state back to the caller through finishWithResult.
 */
package net.obleza.cssroid.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import adapter.MailDomainAdapter;

import app.api.request.ApiRequestFactory;

import app.api.core.SingleRequestTask;

import app.api.params.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.State;
import net.obleza.cssroid.activity.top.LoginAndMemberRegistrationWebViewActivity;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarDetailDto;
import net.obleza.cssroid.dto.UserInfo;
import net.obleza.cssroid.dto.login.UserDataDto;
import net.obleza.cssroid.dto.login.UserInfoDto;
import net.obleza.cssroid.managers.InquiryUnCompleteManager;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.InquiryDetailView;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.InquiryInputStore;
import net.obleza.cssroid.util.SnackbarUtils;

/**
 * Listens for the agree and shop-phone clicks, the inquiry-item fetch result, both address
 * spinners and the delete buttons on the listing rows.
 */
public class InquiryInputActivity extends ObleZaBaseActivity implements
        View.OnClickListener,
        SingleRequestTask.ResultListener<InquiryResultIssueDto>,
        AdapterView.OnItemSelectedListener,
        InquiryDetailView.OnDeleteClickListener {

    /**
     * Holds every input widget and the validation and request-building logic; it is created in
     * onCreate before the intent extras are read, so most later methods assume it is non-null.
     */
    private InquiryInputForm formViews;

    /**
     * Only ever cancelled and cleared in onDestroy; nothing in this class starts it.
     */
    private SingleRequestTask<UsedcarDetailDto> detailRequest;

    // 問合せで選択された物件コード
    private List<String> bukkenCds;
    // 先頭物件の写真パス
    private String photoPath;
    /**
     * Decides in finishWithResult which extras go back to the caller; when it is null, the screen
     * finishes without setting a result.
     */
    private InquiryInputFormOperationFlagDto operationFlag;
    /**
     * Passed through unchanged to the caller on exit.
     */
    private CityMstListDto cityMstList;

    // プッシュ通知からの遷移かどうか
    private boolean fromNotify;
    /**
     * Both flags are read from the same "from_notify" extra; fromPush is cleared on the first
     * onResume, so only the first resume sends the push-specific event, while fromNotify keeps
     * blocking auto-submit for the whole screen.
     */
    private boolean fromPush;
    // カートからの一括問い合わせか
    private boolean bulkInquiry;
    // カートに追加された物件コード
    private ArrayList<String> cartBukkenCds = new ArrayList<>();

    /**
     * Decides whether restored contact data is complete enough to auto-submit. Name, kana and a
     * mail matching the pattern are always required; the address is accepted either as a zip code
     * of at least 7 characters or, when no zip is stored, as both a prefecture and a municipality.
     * Example: zip "1234567" passes, zip "12345" fails even if a prefecture is stored.
     */
    private boolean isContactValid(UserInfo userinfo) {
        if (TextUtils.isEmpty(userinfo.getName())) {
            return false;
        }
        if (TextUtils.isEmpty(userinfo.getKanaName())) {
            return false;
        }
        if (TextUtils.isEmpty(userinfo.getMailAddress())) {
            return false;
        }
        if (!userinfo.getMailAddress().matches(
                "([a-zA-Z0-9][a-zA-Z0-9_.+\\-]*)@(([a-zA-Z0-9][a-zA-Z0-9_\\-]*\\.)+[a-zA-Z]{2,6})")) {
            return false;
        }
        if (TextUtils.isEmpty(userinfo.getZipCd())) {
            if (TextUtils.isEmpty(userinfo.getPrefectureName())) {
                return false;
            }
            if (TextUtils.isEmpty(userinfo.getMunicipality())) {
                return false;
            }
        } else {
            if (userinfo.getZipCd().length() < 7) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches the code as a string, so an int code such as -101 must first go through
     * String.valueOf to become "-101" before it can match.
     */
    private boolean isErrorCode(String code) {
        return code.equals("SERVER_ERROR")
                || code.equals("UNKNOWN")
                || code.equals("400")
                || code.equals("503")
                || code.equals(String.valueOf(-101))
                || code.equals(String.valueOf(-102))
                || code.equals(String.valueOf(-103))
                || code.equals(String.valueOf(-105));
    }

    /**
     * Bundles form state into the result intent and finishes; it is reached from the back callback
     * and from the leave-confirmation dialog.
     */
    private void finishWithResult() {
        // 自分の結果を保持して、呼び出し元に返す
        Intent result = new Intent();
        if (operationFlag == null) {
            finish();
            return;
        }
        // Only the modal-first flow sends the full form state back. saveSelectionState() must run
        // before getSelectionState() so the returned selection reflects what is currently checked.
        if (!operationFlag.isOpenModalInputFirstOperation()) {
            result.putExtra(InquiryResultIssueDto.class.getName(), inquiryResultIssue);
            result.putExtra(InquiryInputFormOperationFlagDto.class.getName(), operationFlag);
            result.putExtra(CityMstListDto.class.getName(), cityMstList);
        } else {
            // The selection state and the rebuilt request are captured right before returning so
            // the caller can reopen the form with the same inputs.
            formViews.saveSelectionState();
            inquiryRequest = formViews.buildRequest();
            result.putExtra(InquiryResultIssueDto.class.getName(), inquiryResultIssue);
            result.putExtra(InquiryRequestDto.class.getName(), inquiryRequest);
            result.putExtra(InquirySelectionStateDto.class.getName(), formViews.getSelectionState());
            result.putExtra("showQuestionEdit", formViews.isQuestionShown());
            result.putExtra("showZipCodeEdit", formViews.isAddressSectionShown());
            result.putExtra(InquiryInputFormOperationFlagDto.class.getName(), operationFlag);
            result.putExtra(CityMstListDto.class.getName(), cityMstList);
            result.putExtra(FavoriteListDto.class.getName(), favoriteList);
            result.putStringArrayListExtra("cartAddedBukkenCds", cartBukkenCds);
        }


        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * 物件1つの問合せ入力　または　複数物件の詳細表示を初期化.
     */
    private void initBukkenCds() {
        // Three cases: with no single listing, every favorite whose QFlg is selected is shown;
        // with a listing plus a favorite list, the listing comes first and the favorites follow;
        // with a listing alone, only it is shown. With no listing, a favorite list must be
        // supplied, because addFavoriteBukkens iterates it directly.
        if (usedcar == null) {
            addFavoriteBukkens(true);

            // 1物件のみ複数物件表示の場合も1物件表示と同じ処理をする
            if (formViews.detailViews.size() == 1) {
                InquiryDetailView detailView = formViews.detailViews.get(0);
                Usedcar4ListDto usedcar4ListDto = (Usedcar4ListDto) detailView.getTag();
                if (usedcar4ListDto != null) {
                    if (usedcar4ListDto.getShop4List() != null) {
                        formViews.bindShop(usedcar4ListDto.getShop4List());
                    }
                }

            }

            photoPath = null;
            // The first detail row is read only when at least one code was collected, so get(0)
            // cannot run on an empty list.
            if (!bukkenCds.isEmpty()) {
                InquiryDetailView inquiryDetailView = formViews.detailViews.get(0);
                photoPath = ((Usedcar4ListDto) inquiryDetailView.getTag()).getPhotoPath();
            }


        } else if (favoriteList != null) {

            formViews.addUsedCar(usedcar, false);
            formViews.bindShop(usedcar.getShop4List());
            bukkenCds.add(usedcar.getBukkenCd());
            photoPath = usedcar.getPhotoPath();

            // Only the listing's own code goes into bukkenCds here; the favorites added next are
            // shown but not registered as inquiry codes.
            addFavoriteBukkens(false);


        } else {
            formViews.addUsedCar(usedcar, false);
            formViews.bindShop(usedcar.getShop4List());
            bukkenCds.add(usedcar.getBukkenCd());
            photoPath = usedcar.getPhotoPath();
        }

    }

    /**
     * With isInquiryAll true, each selected favorite is added unchecked and its code recorded.
     * Otherwise a favorite starts checked only when its code is already in cartBukkenCds, and the
     * plan buttons are refreshed after each row so they follow the checked state.
     */
    private void addFavoriteBukkens(boolean isInquiryAll) {

        for (FavoriteDto dto : favoriteList.getFavoriteList()) {
            if (dto.getQFlg() == FavoriteDto.QFLG_SELECTED) {

                if (isInquiryAll) {
                    formViews.addUsedCar(dto.getUsedcar(), false);
                    bukkenCds.add(dto.getBukkenCd());
                } else {
                    boolean checked = cartBukkenCds.contains(dto.getBukkenCd());
                    formViews.addUsedCar(dto.getUsedcar(), checked);
                    formViews.updatePlanButtons();
                }
            }
        }
    }

    /**
     * scrollView must be bound before goToConfirm runs, because that method scrolls it to the
     * first error.
     */
    private void bindScrollView() {
        scrollView = findViewById(R.id.inquiry_input_scroll);
        scrollView.setFocusableInTouchMode(true);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // In bulk mode the navigation icon becomes a close button that asks before leaving; this
        // depends on bulkInquiry, so it must be set before setupToolbar runs.
        if (bulkInquiry) {
            toolbar.setNavigationIcon(R.drawable.ic_close_emphasized_orange);
            toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick);
        } else {
            setupDefaultNavigation();
        }
    }

    private void onToolbarNavigationClick(View v) {
        showLeaveConfirmDialog();
    }

    /* 現在の問い合わせ入力内容を保存 */
    private void saveInquiryInfo() {
        // Empty text fields are stored as null rather than "", so a later restore treats them as
        // absent.
        UserInfo info = new UserInfo();
        info.setName(StringUtils.defaultIfEmpty(formViews.nameEdit.getText().toString(), null));
        info.setKanaName(StringUtils.defaultIfEmpty(formViews.kanaEdit.getText().toString(), null));
        // In zip mode only the zip is stored, which leaves the prefecture and municipality null;
        // isContactValid then accepts the record by zip length alone.
        if (formViews.isZipCodeMode()) {
            // 郵便番号入力の場合は郵便番号しか保存しない
            info.setZipCd(StringUtils.defaultIfEmpty(formViews.zipCodeEdit.getText().toString(), null));
        } else {
            String[] prefCdSet = getResources().getStringArray(R.array.prefecture_key);
            // 最初の空の行分を引く
            int selectedItemPosition = formViews.prefectureSpinner.getSelectedItemPosition() - 1;
            // The bounds check skips the blank first row: spinner position 0 becomes -1 and
            // nothing is stored, while position 13 maps to prefCdSet[12].
            if (0 <= selectedItemPosition && selectedItemPosition < prefCdSet.length) {
                info.setPrefectureCd(prefCdSet[selectedItemPosition]);
                info.setPrefectureName(formViews.prefectureSpinner.getSelectedItem().toString());
                // 市区町村が選択されている場合だけ市区町村も保存する
                if (formViews.citySpinner.getSelectedItemPosition() > 0) {
                    info.setMunicipality(formViews.citySpinner.getSelectedItem().toString());
                } else {
                    info.setMunicipality(null);
                }
            }
        }
        info.setMailAddress(StringUtils.defaultIfEmpty(formViews.mailAddressEdit.getText().toString(), null));
        // A checked box is stored as "0" and an unchecked one as "", which restoreSavedInfo reads
        // back as unchecked.
        info.setMailMagazine(formViews.mailMagazineCheckBox.isChecked() ? "0" : "");
        InquiryInputStore.saveUserInfo(this, info);
    }

    /**
     * Builds mail-domain suggestions from a string array and re-filters them after every edit, so
     * the suggestions follow the typed text.
     */
    private void setupMailAutocomplete() {
        String[] domain = getResources().getStringArray(R.array.new_mail_domain_value);
        // インライン入力補助を表示するためのアダプタを作成
        final MailDomainAdapter adapter =
                new MailDomainAdapter(this, R.layout.top_autocomplete_item, domain);

        formViews.mailAddressEdit.setAdapter(adapter);

        formViews.mailAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing.
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });
    }

    /**
     * Refills the form from locally saved contact data for users who are not logged in. The
     * prefecture restore starts an async city request, and the zip restore may open confirmation
     * at once.
     */
    private void restoreSavedInfo() {
        // 名前とメールアドレス、居住エリアを復元する
        UserInfo info = InquiryInputStore.getUserInfo2(this);
        if (info != null) {
            // 復元した情報が正しければ自動送信
            autoSubmit = isContactValid(info) && !fromNotify && !formViews.isAnyInquirySelected(false) && !formViews.isEstimateFlagOn() && !formViews.isStockFlagOn();
            if (!TextUtils.isEmpty(info.getName())) {
                formViews.nameEdit.setText(info.getName());
            }
            if (!TextUtils.isEmpty(info.getKanaName())) {
                formViews.kanaEdit.setText(info.getKanaName());
            }
            if (!TextUtils.isEmpty(info.getMailAddress())) {
                formViews.mailAddressEdit.setText(info.getMailAddress());
            }
            if (info.getMailMagazine() != null) {
                formViews.mailMagazineCheckBox.setChecked(TextUtils.equals(info.getMailMagazine(), "0"));
            }

            if (!TextUtils.isEmpty(info.getPrefectureName())) {
                // Marks the prefecture as restored so the city callback can select the saved
                // municipality instead of leaving the list at its blank row.
                isPrefectureRestored = true;
                // 復元した都道府県のインデックスを取得して都道府県を選択状態に
                ArrayAdapter adapter = (ArrayAdapter) formViews.prefectureSpinner.getAdapter();
                int selectPosition = adapter.getPosition(info.getPrefectureName());
                // Passing false selects the item without animating it into place.
                formViews.prefectureSpinner.setSelection(selectPosition, false);
                // 引数用に市区町村名を保持
                municipalityName = info.getMunicipality();
                formController = formViews;
                formViews.resetCitySpinner();

                // 都道府県から地区一覧を取得
                if (cityRequest != null) {
                    // Any earlier city request is cancelled so an older prefecture's cities cannot
                    // land in the spinner.
                    cityRequest.cancel();
                }
                String[] prefCdSet = getResources().getStringArray(R.array.prefecture_key);
                // 最初の空の行分を引く
                int selectedItemIndex = formViews.prefectureSpinner.getSelectedItemPosition() - 1;
                if (0 <= selectedItemIndex && selectedItemIndex < prefCdSet.length) {
                    cityRequest = ApiRequestFactory.fetchCityMst(
                            this, new CityListCallback(this, formViews.citySpinner, isPrefectureRestored), prefCdSet[selectedItemIndex]);
                }
            }
            if (!TextUtils.isEmpty(info.getZipCd())) {
                // If the form is showing the prefecture and city fields, it is switched to zip
                // mode before the zip is written, and focus is taken off the toggle button.
                if (formViews.isZipCodeMode()) {
                    formViews.zipCodeEdit.setText(info.getZipCd());
                } else {
                    formViews.toggleAddressMode();
                    formViews.addressButton.clearFocus();
                    formViews.zipCodeEdit.setText(info.getZipCd());
                }
                // 自動送信する場合は確認画面へ進む
                if (autoSubmit) {
                    goToConfirm(true);
                }
            }
        }
    }

    private void onShopTelClick() {
        // The phone link works for a single listing or for a multi-listing view that holds exactly
        // one row; with several rows, a tap does nothing.
        if (usedcar == null) {
            // 1物件のみ複数物件表示の場合も1物件表示と同じ処理をする
            if (formViews.detailViews.size() == 1) {
                InquiryDetailView detailView = formViews.detailViews.get(0);
                Usedcar4ListDto usedcar4ListDto = (Usedcar4ListDto) detailView.getTag();

                if (usedcar4ListDto != null) {
                    if (usedcar4ListDto.getShop4List() != null) {
                        callShopTel(usedcar4ListDto, 2);
                    }
                }
            }
        } else {
            callShopTel(usedcar, 2);
        }
    }

    /**
     * The dialog tag doubles as the key that onDialogButtonClicked checks before finishing.
     */
    private void showLeaveConfirmDialog() {
        AlertDialogHelper.createDialogWithTitleMessageTwoButtons(
                R.string.label_inquiry_input_confirm_dialog_title,
                getString(R.string.label_inquiry_input_confirm_dialog_message),
                R.string.label_inquiry_input_confirm_dialog_message,
                R.string.ok,
                R.string.cancel)
                .show(getSupportFragmentManager(), "問い合わせ入力離脱確認ダイアログ");
    }

    private void showDeletedSnackbar() {
        SnackbarUtils.show(
                this,
                findViewById(R.id.snackbar_layout),
                getString(R.string.label_inquiry_info_delete_message));
    }

    @Override
    public void onDialogButtonClicked(String tag, Bundle arguments, int resultCode) {
        // Each tag is handled only on RESULT_OK, so cancelling any of these dialogs leaves the
        // screen as it is.
        if (tag != null) {
            // 入力内容削除確認ダイアログ
            if (tag.equals("inquiryInputInfoDelete") && RESULT_OK == resultCode) {
                // Clearing the saved input also hides the delete link, since nothing is left to
                // delete.
                InquiryInputStore.clearInquiryInput(this);
                formViews.infoDeleteLink.setVisibility(View.GONE);
                // スナックバーの表示
                showDeletedSnackbar();
            }

            // トークンエラー
            if ("err_token".equals(tag) && resultCode == RESULT_OK) {
                ((ObleZaApplication) getApplication()).loginRequested = true;
                Intent intentToLogin = new Intent(getApplicationContext(),
                        LoginAndMemberRegistrationWebViewActivity.class);
                intentToLogin.putExtra("web_load_url",
                        getString(R.string.url_site_member_app_login));
                startActivity(intentToLogin);
            }
            if (tag.equals("問い合わせ入力離脱確認ダイアログ") &&
                    RESULT_OK == resultCode) {
                finishWithResult();
            }
        }
    }

    @Override
    protected void applyUserInfo(final UserInfoDto info, final InquiryFormController controller) {
        super.applyUserInfo(info, controller);

        // ログインユーザー情報 -> 固定項目をプリフィル
        if (!TextUtils.isEmpty(info.tel)) {
            formViews.telHopeEdit.setText(info.tel);
        }
        formViews.mailMagazineCheckBox.setChecked(false);

        if (!formViews.isEstimateFlagOn() && !formViews.isStockFlagOn()) {
            formViews.validateInquiryForm();
        }

        // エリアの取得
        if (!TextUtils.isEmpty(info.areaName)) {
            // エリアが取得できる場合は非表示
            formViews.addressPrefErrorText.setVisibility(View.GONE);
        } else {
            // 取得出来ないのでエラーメッセージを表示
            formViews.addressPrefErrorText.setText(getString(R.string.label_inquiry_error_address_format_new));
            formViews.addressPrefErrorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point for the agree buttons; unlike auto-submit, it lets goToConfirm save or clear the
     * local input.
     */
    public void submitInquiry() {
        goToConfirm(false);
    }

    /**
     * Validates the form, builds the request and opens confirmation with request code 0.
     * skipSaveInfo is true only on the auto-submit path from restoreSavedInfo, where the data just
     * came from the store and is not saved again.
     */
    public void goToConfirm(boolean skipSaveInfo) {
        // Cleared first so an auto-submit fires at most once, even when validation fails.
        autoSubmit = false;

        // 入力チェック
        if (formViews.validateInquiryForm()) {
            // エラー箇所までスクロール
            scrollView.requestFocus();
            // Posted so the error view's window position is read after layout.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (formViews.firstErrorView == null) {
                        return;
                    }
                    formViews.firstErrorView.getLocationInWindow(locationInWindow);
                    // Header and status bar heights are subtracted so the error lands just below
                    // the toolbar, e.g. y=900, header 150, status 60 scrolls by 690.
                    int index = locationInWindow[1] - headerHeight - statusBarHeight;
                    scrollView.scrollBy(0, index);
                }
            });
            // ダイアログ表示
            AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_inquiry_input_message, null).show(getSupportFragmentManager(), "AlertDialog");
            return;
        }

        // 都道府県から地区一覧を取得するリクエストを終了
        if (cityRequest != null) {
            // A pending city lookup is dropped because the form is leaving input.
            cityRequest.cancel();
        }

        // 入力データからリクエストを作成
        inquiryRequest = formViews.buildRequestForMode();

        // Local storage is used only for guests; the app-level save checkbox decides whether the
        // input is saved or the old record is wiped.
        if (!skipSaveInfo && !LoginManager.isLoggedIn(this)) {
            // ログインしていないときだけ入力内容保存
            if (((ObleZaApplication) getApplication()).isInquiryInfoSaveChecked) {
                saveInquiryInfo();
            } else {
                InquiryInputStore.clearInquiryInput(this);
            }
            AnalyticsTracker.getInstance(getApplication()).sendInquiryConfirmButtonTapped("問い合わせ入力",
                    ((ObleZaApplication) getApplication()).isInquiryInfoSaveChecked, null);
        }

        // 確認画面へ遷移
        Intent toConfirmIntent = new Intent(this, InquiryConfirmActivity.class);
        toConfirmIntent.putExtra(InquiryRequestDto.class.getName(), inquiryRequest);
        toConfirmIntent.putExtra(InquiryResultIssueDto.class.getName(), inquiryResultIssue);
        toConfirmIntent.putExtra(Usedcar4ListDto.class.getName(), usedcar);
        toConfirmIntent.putExtra(FavoriteListDto.class.getName(), favoriteList);
        toConfirmIntent.putStringArrayListExtra("cartAddedBukkenCds", cartBukkenCds);
        toConfirmIntent.putExtra("inputZipMode", formViews.isZipCodeMode());
        toConfirmIntent.putExtra("inquiryCompleteBulkInquiry", bulkInquiry);
        // Request code 0 is handled in onActivityResult, where RESULT_OK also ends this screen.
        startActivityForResult(toConfirmIntent, 0);
    }

    @Override
    public void onSuccess(InquiryResultIssueDto issueList) {

        // onDestroy clears issueRequest, so a null here means the screen is already being torn
        // down.
        if (issueRequest == null) {
            // リクエストが既に破棄されている場合は終了
            finish();
            return;
        }

        if ("0".equals(issueList.getStatus())) {
            inquiryResultIssue = issueList;
            findViewById(R.id.inquiry_input_scroll).setVisibility(View.VISIBLE);
        } else {
            // 問い合わせ項目取得失敗したらリクエスト失敗と同じメッセージを表示
            AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_network, null).show(getSupportFragmentManager(), "err_network");
        }

        // ログイン済であれば会員情報を取得して表示
        if (LoginManager.isLoggedIn(getApplicationContext())) {
            // An empty request is created so later member-data code has one to fill.
            if (inquiryRequest == null) {
                inquiryRequest = new InquiryRequestDto();
            }
            // For logged-in users auto-submit is armed unless the estimate or stock flag is on or
            // the screen came from a notification.
            if (!formViews.isEstimateFlagOn() && !formViews.isStockFlagOn()) {
                // 問い合わせ自動送信する
                autoSubmit = !fromNotify;
            }
            String token = LoginManager.getInstance().getToken(getApplicationContext());
            loadUserInfo(token);
        } else {
            // Only guests see the save-input option.
            findViewById(R.id.inquiry_info_save_layout).setVisibility(View.VISIBLE);
            restoreSavedInfo();
        }
    }

    /**
     * Fetches member data with the token and applies it to the form. On error, auto-submit is
     * cancelled; for codes outside isErrorCode's list the save checkbox is shown as for a guest,
     * and returning true lets the error be shown.
     */
    protected void loadUserInfo(String token) {
        LoginManager.getInstance().requestUserData(this, new LoginManager.LoginCallback() {
            @Override
            public boolean shouldShowError(int code) {
                autoSubmit = false;
                // ネットワークエラー以外のエラーは入力フォーム画面を開くようにする
                if (!isErrorCode(String.valueOf(code))) {
                    // 非ログインと同じ表示にする
                    formViews.showSaveInfoCheckbox();
                }
                return true;
            }

            @Override
            public void onUserData(UserDataDto userDataDto) {
                hideLoading();

                // ログイン情報を入力フォームに反映
                applyUserInfo(userDataDto.data, formViews);
            }
        }, token);
    }

    /**
     * Request code 0 is the confirmation screen; code 2 reports resultCode 3 as a network error
     * and otherwise reloads member data when the user is now logged in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // The delete link follows the store, since confirmation may have saved or cleared
                // the input.
                if (InquiryInputStore.hasSavedUserInfo(this)) {
                    formViews.infoDeleteLink.setVisibility(View.VISIBLE);
                } else {
                    formViews.infoDeleteLink.setVisibility(View.GONE);
                }
                if (resultCode == RESULT_OK) {
                    // 確認画面から抜けてきたので問い合わせ入力から抜ける
                    setResult(RESULT_CANCELED, data);
                    finish();
                } else if (resultCode == -12) {
                    // 確認画面から再入力操作として戻ってきた
                    AnalyticsTracker.getInstance(getApplication()).sendInquiryReInputInfo();
                }
                break;
            case 2:
                if (resultCode == 3) {
                    AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_network, null).show(getSupportFragmentManager(), "err_network");
                } else {
                    // ログイン済みならログインユーザー情報を取得する
                    if (LoginManager.isLoggedIn(getApplicationContext())) {
                        // After a login, the guest-only save controls are hidden and the member's
                        // data replaces the form contents.
                        findViewById(R.id.inquiry_info_save_layout).setVisibility(View.GONE);
                        formViews.infoDeleteLink.setVisibility(View.GONE);
                        formViews.mailMagazineCheckBox.setChecked(false);
                        String token = LoginManager.getInstance().getToken(getApplicationContext());
                        loadUserInfo(token);
                    }
                }
                break;
            default:
                break;
        }

        //再描画
        formViews.updatePlanButtons();

    }

    /**
     * A cancelled item fetch leaves no form to show, so the screen closes.
     */
    @Override
    public void onCancelled() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inquiry_agree_button:                  // 同意する
            case R.id.inquiry_agree_inquiry_button:
                // 内容確認画面へ遷移
                submitInquiry();
                break;
            case R.id.inquiry_shop_telno_text:
                onShopTelClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindScrollView();

        formViews = new InquiryInputForm(this);

        Bundle parameters = getIntent().getExtras();
        // Without extras there is nothing to inquire about, so the screen closes at once.
        if (parameters == null) {
            finish();
            return;
        }
        usedcar = parameters.getParcelable(Usedcar4ListDto.class.getName());
        favoriteList = parameters.getParcelable(FavoriteListDto.class.getName());
        inquiryRequest = parameters.getParcelable(InquiryRequestDto.class.getName());
        InquirySelectionStateDto selectionState = parameters.getParcelable(InquirySelectionStateDto.class.getName());
        boolean showQuestionEdit = parameters.getBoolean("showQuestionEdit");
        boolean showZipCodeEdit = parameters.getBoolean("showZipCodeEdit");
        inquiryResultIssue = parameters.getParcelable(InquiryResultIssueDto.class.getName());
        isTransitionInputForm = parameters.getBoolean("isTransitionInputForm");
        boolean fromGalleryOther = parameters.getBoolean("isFromGalleryCheckOtehr");
        boolean fromGalleryCondition = parameters.getBoolean("isFromGalleryCheckCondition");
        operationFlag = parameters.getParcelable(InquiryInputFormOperationFlagDto.class.getName());
        cityMstList = parameters.getParcelable(CityMstListDto.class.getName());

        fromPush = fromNotify = parameters.getBoolean("from_notify");
        bulkInquiry = parameters.getBoolean("inquiryCompleteBulkInquiry", false);
        ArrayList<String> arrayExtra = parameters.getStringArrayList("cartAddedBukkenCds");
        if (arrayExtra != null) {
            cartBukkenCds = arrayExtra;
        }

        setupToolbar();

        // クリックイベントの設定
        formViews.shopTelText.setOnClickListener(this);
        formViews.agreeButton.setOnClickListener(this);
        formViews.agreeInquiryButton.setOnClickListener(this);

        // 都道府県変更イベント
        formViews.prefectureSpinner.setFocusable(false);
        formViews.prefectureSpinner.setOnItemSelectedListener(this);


        // 市区町村変更イベント
        formViews.citySpinner.setFocusable(false);
        formViews.citySpinner.setOnItemSelectedListener(this);

        // メールアドレス入力補助追加
        setupMailAutocomplete();

        // スクロールビューは最初は隠しておく
        findViewById(R.id.inquiry_input_scroll).setVisibility(View.GONE);

        bukkenCds = new ArrayList<>();

        // 物件
        initBukkenCds();

        InquiryUnCompleteManager.getInstance().registerCodes(getApplicationContext(), bukkenCds, photoPath);
        InquiryUnCompleteManager.getInstance().setUnCompleteDisplay(getApplicationContext(), true);

        formViews.setEstimateFlagOn(fromGalleryOther);
        formViews.setStockFlagOn(fromGalleryCondition);

        formViews.setQuestionPrefill(parameters.getString("detailText"));

        // Restored after the listings and gallery flags are set, so the saved checks apply to rows
        // that already exist.
        if (selectionState != null) {
            formViews.restoreSelectionState(selectionState);
            formViews.restoreQuestionChecks(selectionState);
        }

        // 入力状態からの復帰
        if (isTransitionInputForm && inquiryResultIssue != null) {
            formViews.bindUsedcar(usedcar, inquiryRequest, showQuestionEdit, showZipCodeEdit, true);
            // 保存内容があるか確認
            if (InquiryInputStore.hasSavedUserInfo(this)) {
                formViews.infoDeleteLink.setVisibility(View.VISIBLE);
            }
            AnalyticsTracker.getInstance(getApplication()).sendInquiryReInputInfo();
        } else if (bulkInquiry) {
            if (inquiryResultIssue != null) {
                // 取得が終わっているので再表示
                findViewById(R.id.inquiry_input_scroll).setVisibility(View.VISIBLE);
                formViews.bindRequest(inquiryRequest, parameters.getBoolean("inputZipMode", false));
            }

        } else {
            // 問い合わせ項目取得
            issueRequest = ApiRequestFactory.fetchInquiryResultIssue(this, this);
            if (inquiryRequest != null) {
                formViews.bindUsedcar(usedcar, inquiryRequest, showQuestionEdit, showZipCodeEdit, false);
            }
        }

        // The State fragment is added only on first creation, because the fragment manager
        // restores it when the activity is recreated.
        if (savedInstanceState == null) {
            // Stateを追加しとく
            State state = new State();
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            tx.add(state, "State");
            tx.commit();
        }

        // 戻るボタンをコントロールする
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back in bulk mode asks first; otherwise it returns the form state at once.
                if (bulkInquiry) {
                    showLeaveConfirmDialog();
                } else {
                    finishWithResult();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (issueRequest != null) {
            issueRequest.cancel();
        }
        issueRequest = null;

        if (detailRequest != null) {
            detailRequest.cancel();
            detailRequest = null;
        }

        super.onDestroy();
    }

    @Override
    public void onError(int code) {
        // ネットワークエラー
        AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_network, null).show(getSupportFragmentManager(), "err_network");
    }

    /**
     * The first callback after setFocusable(false) only makes the spinner focusable and returns,
     * so only later user-driven selections run the logic below.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!parent.isFocusable()) {
            parent.setFocusable(true);
            return;
        }

        switch (parent.getId()) {
            case R.id.inquiry_address_pref_spinner:
                // 都道府県から地区一覧を取得

                // 市区町村リストをクリア
                formViews.resetCitySpinner();

                // Picking a prefecture clears the city list and replaces any running city request
                // with one for the new prefecture; the blank first row (index -1) starts no
                // request.
                if (cityRequest != null) {
                    // リクエスト取り消し
                    cityRequest.cancel();
                }

                String[] prefCdSet = getResources().getStringArray(R.array.prefecture_key);
                // 最初の空の行分を引く
                int selectedItemIndex = formViews.prefectureSpinner.getSelectedItemPosition() - 1;
                if (0 <= selectedItemIndex && selectedItemIndex < prefCdSet.length) {
                    cityRequest = ApiRequestFactory.fetchCityMst(
                            this, new CityListCallback(this, formViews.citySpinner, isPrefectureRestored), prefCdSet[selectedItemIndex]);
                }

                // Errors are cleared and the other fields checked again; the city is checked only
                // on a city change, since a new prefecture leaves the city list empty.
                formViews.clearErrors();
                formViews.validateName();
                formViews.validateKana();
                formViews.validateMail();
                formViews.validateTelHope();

                break;
            case R.id.inquiry_address_city_spinner:
                formViews.clearErrors();
                formViews.validateName();
                formViews.validateKana();
                formViews.validateMail();
                formViews.validateTelHope();
                formViews.validateCity();
                formViews.updatePlanButtons();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected boolean shouldShowMenu() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push event is sent on the first resume only; later resumes record the normal input
        // event.
        if (fromPush) {
            AnalyticsTracker.getInstance(getApplication()).sendInquiryInputInfoFromPush();
            fromPush = false;
        } else {
            AnalyticsTracker.getInstance(getApplication()).sendInquiryInputInfo();
        }
        trackPageView("問い合わせ入力");
        ((CheckBox) findViewById(R.id.inquiry_info_save_checkbox)).setChecked(((ObleZaApplication) getApplication()).isInquiryInfoSaveChecked);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On re-entry with a single listing, the form is shown once the window gains focus.
        if (hasFocus && isTransitionInputForm) {
            if (usedcar != null) {
                findViewById(R.id.inquiry_input_scroll).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDeleteClick(String bukkenCd) {
        // The code is removed from the form, the favorite list and the cart alike, so a later
        // confirmation or a return to the caller no longer includes it.
        formViews.removeDetail(bukkenCd);
        //一括問合せリストからも削除
        favoriteList.getFavoriteList().removeIf(dto -> bukkenCd.equals(dto.getBukkenCd()));
        cartBukkenCds.remove(bukkenCd);
    }
}
