/*
 * Edits a used-car search condition and keeps a live count of matching cars on screen. Each input
 * change (spinners, toggles, range seekbars, drive/handle/mission buttons, body colors, maker
 * rows) goes through FilterConditionBinder, which writes the value into the shared criteria
 * object. requestUsedcarList then replaces any pending count request with a new one, and its
 * onSuccess updates the count and the price charts. Body type, maker, area, municipality and grade
 * screens are started for result with request code 1 and return a whole replacement criteria.
 * Committing opens the result list, returns criteria to the caller, or, when the camping-car
 * toggle is on, runs a new-arrival registration dialog flow that onDialogButtonClicked routes by
 * dialog tag.
 */
package net.obleza.cssroid.activity.condition;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.api.core.SingleRequestTask;
import app.api.params.ToastUtil;
import app.api.request.ApiRequestFactory;
import router.ActivityRouter;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.activity.list.NewArrivalListActivity;
import net.obleza.cssroid.dto.FilterChangeFlags;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.SpinnerItem;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.CheckableTableLayout;
import net.obleza.cssroid.ui.RangeSeekbar;
import net.obleza.cssroid.ui.VerticalScrollView;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.NewArrivalNotificationUtil;
import net.obleza.cssroid.util.NewArrivalPrefs;

/** 検索条件（絞り込み画面） */
public class FilterActivity extends BaseFragmentActivity
        implements View.OnClickListener,
                   AdapterView.OnItemSelectedListener,
                   View.OnFocusChangeListener,
                   TextView.OnEditorActionListener,
                   SingleRequestTask.ResultListener<UsedcarListDto>,
                   CompoundButton.OnCheckedChangeListener,
                   AlertDialogFragment.AlertDialogResultListener,
                   RangeSeekbar.OnRangeSeekbarChangeListener,
                   CheckableTableLayout.CheckableTableChangedListener {
    /** 検索条件 */
    private FilterConditionDto criteria;
    /** ひとつ前の検索条件 */
    private FilterConditionDto beforeCriteriaChange;
    /** 中古車一覧リクエスト */
    private SingleRequestTask<UsedcarListDto> usedcarListRequest;
    /** 新着通知登録リクエスト */
    private SingleRequestTask<String> registerRequest;

    /**
     * Reads and writes every view on the screen. It is created in onCreate only when a criteria is
     * available and is set to null in onDestroy. For that reason most handlers return early when
     * it is null.
     */
    private FilterConditionBinder conditionController;
    /** 検索/絞込み画面遷移数 */
    private int filterDisplayCount = 0;
    /**
     * Tells where the screen was opened from; it comes from the intent or the saved state. It is
     * read only in onResume, to pick the search analytics event when the intent action is
     * "search".
     */
    private FromPageDto fromPage;

    /** 中古車一覧取得リクエスト発行＆結果表示更新 */
    private void requestUsedcarList(boolean showProgress) {
        // No binder means onCreate found no criteria or the activity is destroyed; there are no
        // views to read and no count to show.
        if(conditionController == null) return;

        // The commit button text is refreshed right away, before the new count comes back.
        conditionController.updateCommitButtonText();

        // When the flag is true, all widget inputs are copied into criteria first. Callers that
        // have already written their one changed value into criteria pass false to skip the full
        // read.
        if(showProgress) {
            conditionController.applyInputs(criteria);
        }
        // Only one count request is kept. The earlier one is cancelled so that only the response
        // for the latest criteria updates the count; onCancelled does nothing.
        if(usedcarListRequest != null) {
            usedcarListRequest.cancel();
            usedcarListRequest = null;
        }
        // Boolean intent extra, false when absent, passed straight into the count request.
        boolean isKeisaiAll = getIntent().getBooleanExtra("keisai_all", false);
        // The activity is both the context and the listener. Results arrive in onSuccess, and
        // errors go to onError, which ignores them so the previous count stays.
        usedcarListRequest = ApiRequestFactory.fetchUsedcarCount(this, this, criteria, isKeisaiAll);
    }

    /** 画面項目設定 */
    private void setupConditionView() {
        // Spinners and filters are filled from criteria before bindFilterRow attaches this
        // activity for all six listener roles. The first count is requested with false because the
        // views were just built from criteria.
        conditionController.setupSpinners(this, criteria);
        conditionController.setupFilters(criteria);
        conditionController.bindFilterRow(this, this, this, this, this, this);
        requestUsedcarList(false);
    }

    /** ボディタイプ選択画面を開く */
    private void openBodyTypeScreen() {
        if(conditionController == null) return;

        // Widget inputs are flushed into criteria so the body type screen receives exactly what is
        // on screen.
        conditionController.applyInputs(criteria);
        // An empty shop code means the general car list and a non-empty one means a shop's stock
        // list. The same test picks the FromPageDto and the analytics events throughout the class.
        if(TextUtils.isEmpty(criteria.getShopCd())) {
            // The request code 1 passed here is the only one onActivityResult accepts when it
            // applies a returned criteria.
            NavigationIntents.openBodyType(this, "request",
                    criteria,
                    BodyTypeActivity.FilterCallingMode.FILTER, FromPageDto.fromCarList(),
                    1);
        } else {
            NavigationIntents.openBodyType(this, "request",
                    criteria,
                    BodyTypeActivity.FilterCallingMode.FILTER, FromPageDto.fromStockList(),
                    1);
        }
    }

    /** 検索結果一覧画面を開く */
    private void openSearchResult() {
        // Reached only when the intent action is "search"; the edited criteria goes straight to
        // the result list.
        NavigationIntents.openCarList(this, criteria);
    }

    /**
     * 指定した画面をプッシュ
     *
     * @param to 画面クラス
     */
    private void openConditionScreen(Class<?> to) {
        if(conditionController == null) return;

        // Current inputs are copied into criteria before it is put into the intent, so unsaved
        // widget values are not lost on the sub-screen.
        conditionController.applyInputs(criteria);
        Intent intent = new Intent(getApplicationContext(), to);
        // The sub-screen gets action "request" and request code 1, so its RESULT_OK intent with a
        // "criteria" extra is picked up by onActivityResult.
        intent.setAction("request");
        intent.putExtra("criteria", criteria);
        if(TextUtils.isEmpty(criteria.getShopCd())) {
            intent.putExtra(FromPageDto.class.getCanonicalName(), FromPageDto.fromCarList());
        } else {
            intent.putExtra(FromPageDto.class.getCanonicalName(), FromPageDto.fromStockList());
        }
        startActivityForResult(intent, 1);
    }

    /**
     * 指定した画面をプッシュ
     *
     * @param to 画面クラス
     * @param interestedScreenIdx メーカー選択画面のインデックス
     */
    private void openIndexedConditionScreen(Class<?> to, int interestedScreenIdx) {
        if(conditionController == null) return;

        conditionController.applyInputs(criteria);
        Intent intent = new Intent(getApplicationContext(), to);
        intent.setAction("request");
        intent.putExtra("criteria", criteria);
        // The index picks which maker slot the maker screen edits. onClick passes a row number
        // from 0 to 9 to edit an existing row, or the current maker count to add after the last
        // row.
        intent.putExtra("index", interestedScreenIdx);
        if(TextUtils.isEmpty(criteria.getShopCd())) {
            intent.putExtra(FromPageDto.class.getCanonicalName(), FromPageDto.fromCarList());
        } else {
            intent.putExtra(FromPageDto.class.getCanonicalName(), FromPageDto.fromStockList());
        }
        startActivityForResult(intent, 1);
    }

    /** 検索条件リセットの確認ダイアログ表示 */
    private void showClearConfirmDialog() {
        // The tag lookup stops a second dialog from opening on a quick double tap. The answer
        // comes back to onDialogButtonClicked with the tag "clearDialog".
        if(((AlertDialogFragment)getSupportFragmentManager().findFragmentByTag("clearDialog")) == null) {
            // クリア確認ダイアログ
            AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
            builder.setMessageName(getString(R.string.message_clear_confirm));
            builder.setNegativeName(getString(R.string.cancel));
            builder.setPositiveName(getString(R.string.ok));
            builder.build().show(getSupportFragmentManager(), "clearDialog");
        }
    }

    /** 条件確定 */
    private void commitCondition() {
        if(conditionController == null) return;

        // While the registration confirm dialog is showing, commit is ignored. This keeps the flow
        // from starting twice and the screen from closing under the dialog.
        if(getSupportFragmentManager().findFragmentByTag("NewArrivalRegisterConfirm") != null) {
            return;
        }
        FilterChangeFlags changeFlags = new FilterChangeFlags();
        // The free word is applied and the keyboard hidden before applyInputs, so typed text is
        // already in criteria when changes are detected.
        conditionController.applyFreeword(criteria);
        conditionController.hideKeyboard();
        conditionController.applyInputs(criteria);
        // criteria is compared with beforeCriteriaChange, the snapshot taken in onCreate or reset
        // by a clear. changeFlags collects what differs, to be sent as a string in the commit
        // analytics event.
        conditionController.detectChanges(criteria, beforeCriteriaChange, changeFlags);
        
        if (TextUtils.isEmpty(criteria.getShopCd())) {
            AnalyticsTracker.getInstance(getApplication()).sendFilterConditionCommitButtonTap(changeFlags.createFilterConditionChangedStr());
        } else {
            AnalyticsTracker.getInstance(getApplication()).sendShopnaviBukkenFilterConditionCommitButtonTap(changeFlags.createFilterConditionChangedStr());
        }

        // With camping car checked, the screen does not close here. It closes only after a
        // successful registration, in the listener built in onDialogButtonClicked.
        if(conditionController.isCampingCarChecked()) {
            showNewArrivalRegister();
        } else {
            // Launched as a search, the results open directly. Otherwise criteria and
            // filterDisplayCount go back to the caller with RESULT_OK.
            if("search".equals(getIntent().getAction())) {
                openSearchResult();
            } else {
                Intent intent = new Intent();
                intent.putExtra("criteria", criteria);
                intent.putExtra("filterDisplayCount", filterDisplayCount);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /** 条件リセット */
    private void resetCondition() {
        // Called after criteria was replaced by an empty condition that keeps only the shop code.
        // The views are cleared and rebuilt from it, listeners are attached again, seekbars and
        // section visibility are reset, and then the count is requested.
        conditionController.clearConditionViews();
        // フィルター部分の初期化
        conditionController.setupSpinners(this, criteria);
        conditionController.applyAllFilters(criteria);
        conditionController.bindFilterRow(this, this, this, this, this, this);
        conditionController.resetSeekbars();
        conditionController.updateVisibility(criteria);
        requestUsedcarList(false);
    }

    /** 新着通知登録確認表示 */
    private void showNewArrivalRegister() {
        // Works on a clone with the loan condition removed, so criteria itself keeps its loan
        // settings for the caller.
        FilterConditionDto conditionToRegister = (FilterConditionDto) criteria.dtoClone();
        conditionToRegister.clearLoanCondition();
        // If nothing is left after removing the loan part, registration is refused. A non-empty
        // original means it had only loan conditions and gets the loan-only message; otherwise the
        // minimum-condition message is shown. For example, a condition with only a monthly payment
        // limit gets the loan-only message.
        if(!conditionToRegister.isExistCondition()){
        	int msg = criteria.isExistCondition() ? R.string.msg_newarrival_notification_register_loan_condition_only : R.string.msg_newarrival_notification_register_minlength;

	        // The tag check keeps repeated commits from stacking error dialogs.
	        if(getSupportFragmentManager().findFragmentByTag("error") == null)
	        {
		        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
		        builder.setMessageId(msg);
		        builder.setPositiveId(R.string.ok)
		        		.setCancelable(true)
		        		.build()
		        		.show(getSupportFragmentManager(), "error");
	        }
            // Registration must not go ahead with an empty condition, so the method stops here.
            return;
        }
        // 新着通知登録
        try {
            // The user's answer comes to onDialogButtonClicked with this tag, and that handler
            // builds the same loan-free clone for the request. If showing the dialog throws, the
            // exception is swallowed and nothing else happens.
            if(getSupportFragmentManager().findFragmentByTag("NewArrivalRegisterConfirm") == null) {
                NewArrivalNotificationUtil.buildRegisterConfirmDialog(getApplicationContext(), conditionToRegister)
                        .build()
                        .show(getSupportFragmentManager(), "NewArrivalRegisterConfirm");
            }
        } catch(Exception e) {
            // ダイアログ表示に失敗した場合は無視
        }
    }

    /** 金額フィルタ値変更時の処理 */
    private void onPriceRangeChanged(MotionEvent event, Number leftValue, Number rightValue) {
        // 画面処理
        conditionController.updatePriceRange(leftValue, rightValue);
        // ドラッグ中は更新しない
        if ((event == null) || (MotionEvent.ACTION_UP == event.getAction()) || (MotionEvent.ACTION_CANCEL == event.getAction())) {
            // Reached only for a programmatic change (null event) or when the finger lifts or the
            // touch is cancelled. During a drag only the labels above are updated, so no count
            // request is sent for each move.
            boolean changed = false;
            boolean maxChanged = false;
            // The page type for the analytics event follows the shop-code rule.
            FromPageDto fromPageDto = TextUtils.isEmpty(criteria.getShopCd()) ? FromPageDto.fromCarList() : FromPageDto.fromStockList();

            // 左側
            if(!TextUtils.equals(conditionController.sliderLabelFirstAlt(leftValue), criteria.getPriceMin4Api())) {
                // The minimum is written only when the left value's label differs from the stored
                // API value, so releasing the thumb where it already was changes nothing.
                conditionController.applyPriceMin(criteria, leftValue);
                changed = true;
            }
            // 右側
            if(!TextUtils.equals(conditionController.sliderLabelFirst(rightValue), criteria.getPriceMax4Api())) {
                // A changed maximum also sends the price filter event for the general list and
                // marks maxChanged. maxChanged tells the select event which end moved; when both
                // ends change it reports true.
                conditionController.applyPriceMax(criteria, rightValue);
                if (TextUtils.isEmpty(criteria.getShopCd())) AnalyticsTracker.getInstance(getApplication()).sendFilterPriceChange();
            	changed = true;
            	maxChanged = true;
            }
            // A programmatic change may still write criteria above, but it never sends a count
            // request or the select analytics event. Only a finished touch does.
            if (event != null && changed) {
                requestUsedcarList(false);
                AnalyticsTracker.getInstance(getApplication()).sendPriceSelectInfo(fromPageDto, maxChanged);
            }
        }
    }

    /** 走行距離フィルタ値変更時の処理 */
    private void onRunDistanceRangeChanged(MotionEvent event, Number leftValue, Number rightValue) {
        // 画面処理
        conditionController.updateRunDistanceRange(leftValue, rightValue);
        // ドラッグ中は更新しない
        if ((event == null) || (MotionEvent.ACTION_UP == event.getAction()) || (MotionEvent.ACTION_CANCEL == event.getAction())) {
            // Same release-only rule as the price slider. Only a finished touch or a null event
            // gets past the check above.
            boolean changed = false;
            boolean maxChanged = false;
            // Page type for analytics, chosen by the shop-code rule.
            FromPageDto fromPageDto = TextUtils.isEmpty(criteria.getShopCd()) ? FromPageDto.fromCarList() : FromPageDto.fromStockList();

            // 左側
            if(!TextUtils.equals(conditionController.sliderLabelSecondAlt(leftValue), criteria.getOddMin())) {
                // Minimum mileage is written only when the label for the left value differs from
                // the stored minimum.
                conditionController.applyOddMin(criteria, leftValue);
                changed = true;
            }
            // 右側
            if(!TextUtils.equals(conditionController.sliderLabelSecond(rightValue), criteria.getOddMax())) {
                // A changed maximum mileage also sends the run-distance filter event when there is
                // no shop code.
                conditionController.applyOddMax(criteria, rightValue);
                if (TextUtils.isEmpty(criteria.getShopCd())) AnalyticsTracker.getInstance(getApplication()).sendFilterRunDistanceChange();
            	changed = true;
            	maxChanged = true;
            }
            // Count and analytics are updated only for a real touch that changed at least one end.
            if (event != null && changed) {
                requestUsedcarList(false);
                AnalyticsTracker.getInstance(getApplication()).sendRunDistanceSelectInfo(fromPageDto, maxChanged);
            }
        }
    }

    /** 年式フィルタ値変更時の処理 */
    private void onYearRangeChanged(MotionEvent event, Number leftValue, Number rightValue) {
        // 画面処理
        conditionController.updateYearRange(leftValue, rightValue);

        // As with price and mileage, only a null event, a lifted finger or a cancelled touch gets
        // past this check. During a drag only the year labels are updated above.
        if ((event == null) || (MotionEvent.ACTION_UP == event.getAction()) || (MotionEvent.ACTION_CANCEL == event.getAction())) {
            boolean changed = false;
            boolean maxChanged = false;
            // Page type for the analytics event, chosen by the shop-code rule.
            FromPageDto fromPageDto = TextUtils.isEmpty(criteria.getShopCd()) ? FromPageDto.fromCarList() : FromPageDto.fromStockList();

            // 左側
            if(!TextUtils.equals(conditionController.getYearMinLabel(leftValue), criteria.getYearMin())) {
                // The minimum year is written only when the label for the left value differs from
                // criteria's year minimum.
                conditionController.applyYearMinValue(criteria, leftValue);
                changed = true;
            }
            // 右側
            if(!TextUtils.equals(conditionController.getYearMaxLabel(rightValue), criteria.getYearMax())) {
                // A changed maximum year also sends the year filter event for the general list and
                // sets maxChanged.
                conditionController.applyYearMaxValue(criteria, rightValue);
                if (TextUtils.isEmpty(criteria.getShopCd())) AnalyticsTracker.getInstance(getApplication()).sendFilterYearTypeChange();
            	changed = true;
            	maxChanged = true;
            }
            // As with the other sliders, count and analytics need both a real touch event and a
            // change.
            if (event != null && changed) {
                requestUsedcarList(false);
                AnalyticsTracker.getInstance(getApplication()).sendYearTypeSelectInfo(fromPageDto, maxChanged);
            }
        }
    }

    /**
     * Handles every dialog result, routed by tag. "not_saved_criteria" is the error dialog from
     * onCreate, and any button on it closes the screen. The clear dialog acts only on the positive
     * button. Registration confirm and registration maximum dialogs drive the new-arrival flow.
     */
    @Override
    public void onDialogButtonClicked(String tag, Bundle parameters, int which) {
        if(TextUtils.equals("not_saved_criteria", tag)) {
            finish();
        } else if("clearDialog".equals(tag) && which == DialogInterface.BUTTON_POSITIVE) {
            // 店舗コードだけ退避
            String shopCode = criteria.getShopCd();
            // The shop code is kept so a stock-list filter stays tied to its shop.
            // beforeCriteriaChange is reset as well, so the next commit reports changes against
            // the cleared state.
            criteria = new FilterConditionDto();
            criteria.setShopCd(shopCode);
            beforeCriteriaChange = new FilterConditionDto();
            beforeCriteriaChange.setShopCd(shopCode);
            resetCondition();
        } else if(TextUtils.equals("NewArrivalRegisterConfirm", tag)) {
            // Positive means register now. Negative only refreshes the count and the user stays on
            // the screen.
            if(which == DialogInterface.BUTTON_POSITIVE) {
                // On success it toasts, refreshes the router, clears and marks the new-arrival
                // preferences, then leaves like a commit. Unlike a commit, it returns
                // register_newarrival=true and no filterDisplayCount.
                SingleRequestTask.ResultListener<String> registerResultListener = new SingleRequestTask.ResultListener<String>() {
                    public void onSuccess(String result) {
                        ToastUtil.showMessage(getApplicationContext(), getString(R.string.msg_newarrival_notification_register_success));
                        ActivityRouter.getInstance().refresh(getApplicationContext());
                        NewArrivalPrefs.clear();
                        NewArrivalPrefs.setUpdated(getApplicationContext(), true);
                        if("search".equals(getIntent().getAction())) {
                            openSearchResult();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("criteria", criteria);
                            intent.putExtra("register_newarrival", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    public void onError(final int errorCode) {
                        // Error 400 shows the maximum-count dialog, whose positive button opens
                        // the new-arrival list. Error 401 shows the max-length message, and any
                        // other code shows a network error. After every error the count is
                        // requested again.
                        switch(errorCode) {
                        case 400:
                            // 上限数オーバーの場合
                            try {
                                NewArrivalNotificationUtil.buildMaximumDialog(getApplicationContext())
                                        .build()
                                        .show(getSupportFragmentManager(), "NewArrivalRegisterMaximum");
                            } catch(Exception e) {
                                // ダイアログ表示に失敗した場合は無視
                            }
                            break;
                        case 401:
                            AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
                            builder.setMessageId(R.string.msg_newarrival_notification_register_maxlength);
                            builder.setPositiveId(R.string.ok)
                                    .setCancelable(true)
                                    .build()
                                    .show(getSupportFragmentManager(), "error");
                            break;
                        default:
                            // 通信エラー
                            AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network");
                            break;
                        }
                        // 件数を再取得
                        requestUsedcarList(false);
                    }

                    // A cancelled registration, as happens when onStop cancels it, does nothing.
                    public void onCancelled() { }
                };
                // The same loan-free clone as in showNewArrivalRegister. The task is kept in
                // registerRequest so onStop can cancel it.
                FilterConditionDto conditionToRegister = (FilterConditionDto) criteria.dtoClone();
                conditionToRegister.clearLoanCondition();
                registerRequest = ApiRequestFactory.registerNewArrivalNotificationFromFilter(this, registerResultListener, conditionToRegister);
            } else {
                // Declining registration keeps the screen open and refreshes the count.
                requestUsedcarList(false);
            }
        } else if(TextUtils.equals("NewArrivalRegisterMaximum", tag)) {
            // Only the positive button on the maximum dialog leads anywhere, to the new-arrival
            // list.
            if(which == DialogInterface.BUTTON_POSITIVE) {
                // 新着通知一覧へ飛ぶ
                startActivity(new Intent(getApplicationContext(), NewArrivalListActivity.class));
            }
        }
    }
    
    /**
     * One callback serves all three range seekbars and is sent on by view id. Unknown ids are
     * ignored.
     */
    @Override
    public void onValuesChanged(MotionEvent event, Number leftValue, Number rightValue, int rangeSeekbarID) {
        if(conditionController == null) return;

        if(R.id.range_seekbar == rangeSeekbarID) {
            onPriceRangeChanged(event, leftValue, rightValue);
        } else if(R.id.run_distance_range_seekbar == rangeSeekbarID) {
            onRunDistanceRangeChanged(event, leftValue, rightValue);
        } else if(R.id.year_type_range_seekbar == rangeSeekbarID) {
            onYearRangeChanged(event, leftValue, rightValue);
        }       
    }

    /**
     * Comes from CheckableTableLayout for the welfare, business and camping toggles. The binder
     * updates criteria for the toggled type. requestUsedcarList(true) then reads every input
     * again, because a toggle can change more than one field.
     */
    @Override
    public void onCheckedChanged2(boolean isChecked, View v) {
        if(conditionController == null) return;

        switch(v.getId()) {
            case R.id.condition_filter_cartype_fukushi:
                conditionController.onWelfareToggled(isChecked, criteria, this);
                break;
            case R.id.condition_filter_cartype_business:
                conditionController.onBusinessCarToggled(isChecked, criteria, this);
                break;
            case R.id.condition_filter_cartype_camping:
                conditionController.onCampingCarToggled(isChecked, criteria, this);
                break;
            default:
                break;
        }
        conditionController.hideKeyboard();
        requestUsedcarList(true);
    }

    /**
     * Count result for the latest request. A binder that is null after destroy means the result is
     * dropped.
     */
    @Override
    public void onSuccess(UsedcarListDto usedcarList) {
        if(conditionController != null) {
            conditionController.showResultCount(usedcarList);
            conditionController.updatePriceCharts(usedcarList);
        }
    }
    /**
     * Cancelling any dialog, including the registration confirm, leaves the state unchanged.
     */
    @Override
    public void onDialogCancelled(String tag, Bundle parameters) { }

    /** アクティビティの呼び出し結果を受け取る */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1 with RESULT_OK is applied. The returned criteria replaces the field
        // entirely, but beforeCriteriaChange is left alone, so commit still compares against the
        // state when the screen opened.
        super.onActivityResult(requestCode, resultCode, intent);
        if(resultCode == RESULT_OK && requestCode == 1) {
            criteria = intent.getParcelableExtra("criteria");
            conditionController.applyAllFilters(criteria);
            requestUsedcarList(false);
        }
    }
    /**
     * A cancelled count request needs no handling; the last shown count stays.
     */
    @Override
    public void onCancelled() { }

    /**
     * For plain check boxes no single field is written here. Passing true makes applyInputs copy
     * the check box state into criteria before the count.
     */
    @Override
    public void onCheckedChanged(CompoundButton checkbox, boolean on) {
        if(conditionController != null) conditionController.hideKeyboard();
        requestUsedcarList(true);
    }

    /**
     * Every click ends by hiding the keyboard, including ids that match no case.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.condition_filter_body_type:
            openBodyTypeScreen();
            break;
        case R.id.condition_filter_maker:
            // Adding a maker opens the slot after the last existing row. With 3 makers the index
            // is 3; with 10 or more nothing opens, matching the ten rows numbered 0 to 9.
            int num = criteria.getMakerConditionDtoList().size();
            if(num < 10) {
                openIndexedConditionScreen(MakerActivity.class, num);
            }
            break;
        case R.id.condition_filter_municipality:
            openConditionScreen(MunicipalityActivity.class);
            break;
        case R.id.condition_filter_area:
            openConditionScreen(NewAreaActivity.class);
            break;
        case R.id.condition_filter_grade:
            openConditionScreen(GradeActivity.class);
            break;
        case R.id.condition_clear_button:
            showClearConfirmDialog();
            break;
        case R.id.condition_filter_maker_name_row0:
            // Each row tap edits the maker condition in that slot.
            openIndexedConditionScreen(MakerActivity.class, 0);
            break;
        case R.id.condition_filter_maker_name_row1:
            openIndexedConditionScreen(MakerActivity.class, 1);
            break;
        case R.id.condition_filter_maker_name_row2:
            openIndexedConditionScreen(MakerActivity.class, 2);
            break;
        case R.id.condition_filter_maker_name_row3:
            openIndexedConditionScreen(MakerActivity.class, 3);
            break;
        case R.id.condition_filter_maker_name_row4:
            openIndexedConditionScreen(MakerActivity.class, 4);
            break;
        case R.id.condition_filter_maker_name_row5:
            openIndexedConditionScreen(MakerActivity.class, 5);
            break;
        case R.id.condition_filter_maker_name_row6:
            openIndexedConditionScreen(MakerActivity.class, 6);
            break;
        case R.id.condition_filter_maker_name_row7:
            openIndexedConditionScreen(MakerActivity.class, 7);
            break;
        case R.id.condition_filter_maker_name_row8:
            openIndexedConditionScreen(MakerActivity.class, 8);
            break;
        case R.id.condition_filter_maker_name_row9:
            openIndexedConditionScreen(MakerActivity.class, 9);
            break;
        case R.id.condition_filter_maker_close0:
            // Each close button removes that slot's maker from criteria. The count uses false
            // because criteria already reflects the removal.
            conditionController.removeMakerCondition(criteria, 0);
            requestUsedcarList(false);
            break;
        case R.id.condition_filter_maker_close1:
            conditionController.removeMakerCondition(criteria, 1);
            requestUsedcarList(false);
            break;
        case R.id.condition_filter_maker_close2:
            conditionController.removeMakerCondition(criteria, 2);
            requestUsedcarList(false);
            break;
        case R.id.condition_filter_maker_close3:
            conditionController.removeMakerCondition(criteria, 3);
            requestUsedcarList(false);
            break;
        case R.id.condition_filter_maker_close4:
            conditionController.removeMakerCondition(criteria, 4);
            requestUsedcarList(false);
            break;
        case R.id.condition_filter_maker_close5:
            conditionController.removeMakerCondition(criteria, 5);
            requestUsedcarList(false);
            break;
        case R.id.condition_filter_maker_close6:
            conditionController.removeMakerCondition(criteria, 6);
            requestUsedcarList(false);
            break;
        case R.id.condition_filter_maker_close7:
            conditionController.removeMakerCondition(criteria, 7);
            requestUsedcarList(false);
            break;
        case R.id.condition_filter_maker_close8:
            conditionController.removeMakerCondition(criteria, 8);
            requestUsedcarList(false);
            break;
        case R.id.condition_filter_maker_close9:
            conditionController.removeMakerCondition(criteria, 9);
            requestUsedcarList(false);
            break;
        case R.id.condition_commit_button:
            commitCondition();
            break;
        // Drive, handle and mission are three-button groups. The binder marks the tapped button,
        // and passing true copies the selection into criteria.
        case R.id.condition_filter_kudou_no_button:
        case R.id.condition_filter_kudou_2wd_button:
        case R.id.condition_filter_kudou_4wd_button:
            conditionController.selectDriveButton(v.getId());
            requestUsedcarList(true);
            break;
        case R.id.condition_filter_handle_no_button:
        case R.id.condition_filter_handle_left_button:
        case R.id.condition_filter_handle_right_button:
            conditionController.selectHandleButton(v.getId());
            requestUsedcarList(true);
            break;
        case R.id.condition_filter_mission_no_button:
        case R.id.condition_filter_mission_mt_button:
        case R.id.condition_filter_mission_at_button:
            conditionController.selectMissionButton(v.getId());
            requestUsedcarList(true);
            break;
        // A color tap toggles that color in criteria directly, so the count request uses false.
        case R.id.color_si:
        case R.id.color_wh:
        case R.id.color_zz:
        case R.id.color_pk:
        case R.id.color_rd:
        case R.id.color_or:
        case R.id.color_yl:
        case R.id.color_gl:
        case R.id.color_gr:
        case R.id.color_bl:
        case R.id.color_bk:
        case R.id.color_br:
        case R.id.color_gd:
        case R.id.color_pl:
        case R.id.color_pu:
            if(conditionController != null) {
                conditionController.toggleBodyColor(criteria, v);
                requestUsedcarList(false);
            }
            break;
        default:
            break;
        }
        // Null check, because an early case such as the clear button does not need the binder.
        if(conditionController != null) conditionController.hideKeyboard();
    }

    /**
     * Builds the screen from saved state or the intent. Without a criteria it shows the error
     * dialog instead of building any condition views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_filter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // The "search" action gets its own title; other entries use the activity title.
        if("search".equals(getIntent().getAction())) {
            toolbar.setTitle(R.string.title_filter_search);
        } else {
            toolbar.setTitle(getTitle());
        }
        setSupportActionBar(toolbar);
        enableHomeAsUp();
        
        // On recreation the saved bundle wins over the intent, so edits made before recreation are
        // kept.
        if(savedInstanceState != null) {
            criteria = savedInstanceState.getParcelable("criteria");
            beforeCriteriaChange = savedInstanceState.getParcelable("beforeCriteriaChange");
            filterDisplayCount = savedInstanceState.getInt("filterDisplayCount");
            fromPage = savedInstanceState.getParcelable(FromPageDto.class.getCanonicalName());
        } else {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // criteria and the change snapshot are two separate clones, so edits to criteria never
            // alter the snapshot. The display count is one more than the caller's, so a missing
            // extra gives 1 and 2 gives 3.
            if(bundle != null && bundle.getParcelable("criteria") != null) {
                FilterConditionDto cnd = bundle.getParcelable("criteria");
                criteria = (FilterConditionDto) cnd.dtoClone();
                beforeCriteriaChange = (FilterConditionDto) cnd.dtoClone();
                filterDisplayCount = bundle.getInt("filterDisplayCount", 0) + 1;
                fromPage = bundle.getParcelable(FromPageDto.class.getCanonicalName());
            }
        }
        if(criteria != null) {
            // 追加条件の同値選択を除去
            criteria.checkSameValue(TextUtils.isEmpty(criteria.getShopCd()));

            // The binder works on the whole content view, and the activity is its second
            // constructor argument.
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            conditionController = new FilterConditionBinder(rootView, this);
            // When the keyboard hides, the free word is applied and the count is refreshed only if
            // applyFreeword returns true; input focus is then cleared. When it shows, or its state
            // is unchanged, the focused view is scrolled into sight.
            conditionController.setScrollListener(new VerticalScrollView.KeyboardListener() {
                /** キーボード非表示 */
                public void onKeyboardHidden() {
                    if(conditionController != null) {
                        if(conditionController.applyFreeword(criteria)) {
                            requestUsedcarList(false);
                        }
                        conditionController.clearFocusInputs();
                    }
                }
    
                /** キーボード表示 */
                public void onKeyboardShown() {
                    if(conditionController != null) conditionController.scrollToView(getCurrentFocus());
                }
    
                /** キーボード表示スクローラ */
                public void onKeyboardStateUnchanged() {
                    if(conditionController != null) conditionController.scrollToView(getCurrentFocus());
                }
            });
            // Fills the views and attaches the listeners only after the binder and keyboard
            // listener are in place.
            setupConditionView();
        } else {
            // The tag "not_saved_criteria" makes any button on this dialog finish the activity in
            // onDialogButtonClicked.
            AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "not_saved_criteria");
        }
    }

    @Override
    protected void onDestroy() {
        // Views are cleared and the binder dropped, so late callbacks such as a count result hit
        // the null checks instead of destroyed views.
        if(conditionController != null) {
            conditionController.clearConditionViews();
            conditionController = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the action to default handling when there are no views.
        if(conditionController == null) return false;

        // 完了ボタンやEnterでIMEを隠す
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            conditionController.hideKeyboard();
            // True consumes the Done action so nothing else acts on it.
            return true;
        }
        // Covers an Enter key event, whose action id is not Done.
        if(event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            conditionController.hideKeyboard();
            return true;
        }
        return false;
    }

    /**
     * Count request errors are ignored and the previous count stays on screen.
     */
    @Override
    public void onError(int errorCode) { }
    
    /**
     * Only the free-word field reacts. When it gains focus the soft keyboard is asked for with
     * SHOW_IMPLICIT.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v.getId() == R.id.condition_filter_freeword_edittext) {
            if(conditionController != null && hasFocus) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm!=null) imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Each spinner writes its one field into criteria and sends its analytics event; min/max pairs
     * pass true for the max side. The count then refreshes with false, because criteria is already
     * updated.
     */
    @Override
    public void onItemSelected(AdapterView<?> view, View v, int position, long id) {
        // Spinners report a selection when first filled. A spinner that is not yet focusable takes
        // that first callback as the initial one: it is made focusable and no change is recorded.
        // This depends on spinners starting non-focusable.
        if(!view.isFocusable()) {
            // 初回呼び出しは無視する
            view.setFocusable(true);
            return;
        }
        if(conditionController == null) return;

        // The adapter items are expected to be SpinnerItem. The binder maps the item to the
        // criteria field for that spinner.
        SpinnerItem selectedItem = (SpinnerItem) view.getSelectedItem();
        // Page type for every analytics event below, chosen by the shop-code rule.
        FromPageDto fromPageDto = TextUtils.isEmpty(criteria.getShopCd()) ? FromPageDto.fromCarList() : FromPageDto.fromStockList();

        // A spinner id not listed here writes nothing, but the count is still refreshed below.
        switch(view.getId()) {
            case R.id.condition_filter_door_spinner:
                conditionController.applyDoor(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendDoorSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_slide_door_spinner:
                conditionController.applySlideDoor(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSlideDoorSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_engine_type_spinner:
                conditionController.applyEngine(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendEngineTypeSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_soubi_carnavi_spinner:
                conditionController.applyCarnavi(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiCarnaviSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_soubi_cdmd_spinner:
                conditionController.applyAudio(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiCdmdSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_welfare_category_spinner:
                conditionController.applyWvCategory(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiWelfareCategorySelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_welfare_stretcher_spinner:
                conditionController.applyWvStretcher(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiWelfareStretcherSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_welfare_wheelchair_spinner:
                conditionController.applyWvWheelchair(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiWelfareWheelchairSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_van_truck_category_spinner:
                conditionController.applyVtCategory(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiVanTruckCategorySelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_van_truck_body_spinner:
                conditionController.applyVtBody(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiVanTruckBodySelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_van_truck_floor_clear_spinner:
                conditionController.applyVtFloorClear(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiVanTruckFloorClearSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_van_truck_loading_capacity_spinner:
                conditionController.applyVtLoadingCapacity(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiVanTruckLoadingCapacitySelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_van_truck_power_gate_spinner:
                conditionController.applyVtPowerGate(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiVanTruckPowerGateSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_van_truck_crane_spinner:
                conditionController.applyVtCrane(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiVanTruckCraneSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_van_truck_sharyo_total_weight_spinner:
                conditionController.applyVtSharyoTotalWeight(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiVanTruckSharyoTotalWeightSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_camp_category_spinner:
                conditionController.applyCcCategory(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiCampCategorySelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_camp_body_spinner:
                conditionController.applyCcBody(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiCampBodySelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_camp_num_sleep_spinner:
                conditionController.applyCcNumSleep(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiCampNumSleepSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_camp_dc_socket_spinner:
                conditionController.applyCcDcSocket(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiCampDcSocketSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_camp_ac_socket_spinner:
                conditionController.applyCcAcSocket(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiCampAcSocketSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_camp_base_spinner:
                conditionController.applyCcBase(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiCampBaseSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_camp_sub_battery_spinner:
                conditionController.applyCcSubBattery(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendSoubiCampSubBatterySelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_run_distance_min_spinner:
                conditionController.applyRunDistanceMin(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendRunDistanceSelectInfo(fromPageDto, false);
                break;
            case R.id.condition_filter_run_distance_max_spinner:
                conditionController.applyRunDistanceMax(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendRunDistanceSelectInfo(fromPageDto, true);
                // The maximum mileage spinner also sends the run-distance filter event when there
                // is no shop code, as the slider does.
                if(TextUtils.isEmpty(criteria.getShopCd())) AnalyticsTracker.getInstance(getApplication()).sendFilterRunDistanceChange();
                break;
            case R.id.condition_filter_haiki_min_spinner:
                conditionController.applyDisplacementMin(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendHaikiSelectInfo(fromPageDto, false);
                break;
            case R.id.condition_filter_haiki_max_spinner:
                conditionController.applyDisplacementMax(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendHaikiSelectInfo(fromPageDto, true);
                break;
            case R.id.condition_filter_year_type_min_spinner:
                conditionController.applyYearMin(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendYearTypeSelectInfo(fromPageDto, false);
                // For years, the extra filter event is sent from the minimum spinner, while the
                // slider sends it for the maximum.
                if(TextUtils.isEmpty(criteria.getShopCd())) AnalyticsTracker.getInstance(getApplication()).sendFilterYearTypeChange();
                break;
            case R.id.condition_filter_year_type_max_spinner:
                conditionController.applyYearMax(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendYearTypeSelectInfo(fromPageDto, true);
                break;
            case R.id.condition_filter_ride_person_spinner:
                conditionController.applyRidePerson(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendRidePersonSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_warranty_type_spinner:
                conditionController.applyWarranty(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendWarrantyTypeSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_status_shaken_spinner:
                conditionController.applySyaken(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendStatusShakenSelectInfo(fromPageDto);
                break;
            case R.id.condition_filter_loan_monthly_payment_max_spinner:
                conditionController.applyLoanMaxAmount(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendLoanMonthlyAmountMinCondition(fromPageDto, true);
                break;
            case R.id.condition_filter_loan_monthly_payment_min_spinner:
                conditionController.applyLoanMinAmount(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendLoanMonthlyAmountMinCondition(fromPageDto, false);
                break;
            case R.id.condition_filter_loan_down_payment_spinner:
                conditionController.applyLoanDeposit(criteria, selectedItem);
                AnalyticsTracker.getInstance(getApplication()).sendLoanDepositCondition(fromPageDto);
                break;
        }
        // Keyboard is hidden and the count refreshed for any real selection, whichever spinner it
        // came from.
        conditionController.hideKeyboard();
        requestUsedcarList(false);
    }

    /**
     * Nothing selected leaves criteria as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> view) { }

    /**
     * Sends the screen-view analytics each time the activity resumes. It returns early when there
     * is no criteria, which is the error-dialog path.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(this.criteria == null) return;
        
        // A search entry with a known source page sends the search event. Other entries send the
        // filter or shop-stock event by shop code and call showMessageDialog with a fixed string.
        if(this.fromPage != null && "search".equals(getIntent().getAction())) {
            AnalyticsTracker.getInstance(getApplication()).sendSearchFilterInfo(fromPage);
        } else {
        	if(TextUtils.isEmpty(criteria.getShopCd())) {
            	AnalyticsTracker.getInstance(getApplication()).sendFilterConditionInfo();
        	} else {
        		AnalyticsTracker.getInstance(getApplication()).sendShopnaviBukkenFilterInfo();
        	}
        	showMessageDialog("\u6761\u4ef6\u5909\u66f4\u30fb\u7d5e\u308a\u8fbc\u307f");
        }
    }

    /**
     * criteria, the change snapshot, the display count and the source page are saved under the
     * keys onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("criteria", criteria);
        outState.putParcelable("beforeCriteriaChange", beforeCriteriaChange);
        outState.putInt("filterDisplayCount", filterDisplayCount);
        outState.putParcelable(FromPageDto.class.getCanonicalName(), fromPage);
    }

    /**
     * Both pending requests are cancelled and their fields cleared, so no callback updates the
     * screen while it is stopped.
     */
    @Override
    protected void onStop() {
        // 進行中のリクエストをキャンセル
        if(usedcarListRequest != null) usedcarListRequest.cancel();
        usedcarListRequest = null;
        if(registerRequest != null) registerRequest.cancel();
        registerRequest = null;
        super.onStop();
    }

    /**
     * Sections are set up again and their visibility recomputed from criteria on every window
     * focus change, whether focus is gained or lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(conditionController != null) {
            conditionController.initSectionViews();
            conditionController.updateVisibility(criteria);
        }
        super.onWindowFocusChanged(hasFocus);
    }

}
