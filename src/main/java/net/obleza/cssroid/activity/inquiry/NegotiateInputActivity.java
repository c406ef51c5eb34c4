/*
 * Form screen for a budget-negotiation inquiry about one used car, passed in through the intent
 * extras. onCreate starts the issue request and hides the form. onSuccess reveals the form, keeps
 * the issued result when its status is "0", and, for logged-in users, loads their user data into
 * the form through applyUserInfo. Choosing a prefecture triggers a city fetch, and submitInquiry
 * either scrolls to the first error or opens InquiryConfirmActivity with the request, issue result
 * and car. onActivityResult handles the return from that confirm screen and from request code 2.
 */
package net.obleza.cssroid.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;

import adapter.MailDomainAdapter;
import app.api.request.ApiRequestFactory;
import app.api.core.SingleRequestTask;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.login.UserDataDto;
import net.obleza.cssroid.dto.login.UserInfoDto;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.InquiryDetailView;
import net.obleza.cssroid.util.AlertDialogHelper;

public class NegotiateInputActivity extends ObleZaBaseActivity implements View.OnClickListener,
        SingleRequestTask.ResultListener<InquiryResultIssueDto>, AdapterView.OnItemSelectedListener,
        InquiryDetailView.OnDeleteClickListener {

    private InquiryInputForm viewBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = new InquiryInputForm(this);

        // Extrasの確認
        Bundle extras = getIntent().getExtras();
        // Without extras there is no car to ask about, so the screen closes before any request is
        // sent.
        if (extras == null) {
            finish();
            return;
        }
        usedcar = extras.getParcelable(Usedcar4ListDto.class.getName());

        Toolbar navToolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(navToolbar);
        if (getSupportActionBar() != null) {
            enableHomeAsUp();
            getSupportActionBar().setTitle(R.string.label_inquiry_negotiate_title);
        }

        // This activity is itself the listener, so onSuccess, onError and onCancelled below handle
        // this issue request.
        issueRequest = ApiRequestFactory.fetchInquiryResultIssue(this, this);


        String carInfoDetailedItemListString = extras.getString("KEY_NEGOTIATE_CAR_INFO_DETAILED_ITEM_LIST");
        // The car from the extras is added to the form before any listeners are attached.
        viewBinding.addUsedCar(usedcar, false);

        setupEmailAutocomplete();

        viewBinding.agreeButton.setOnClickListener(this);
        viewBinding.agreeInquiryButton.setOnClickListener(this);

        // Both spinners start non-focusable so onItemSelected can skip their first selection
        // callback.
        viewBinding.prefectureSpinner.setFocusable(false);
        viewBinding.prefectureSpinner.setOnItemSelectedListener(this);
        viewBinding.citySpinner.setFocusable(false);
        viewBinding.citySpinner.setOnItemSelectedListener(this);

        // The form stays hidden until the issue request succeeds.
        findViewById(R.id.inquiry_input_scroll).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance(getApplication()).sendNegotiateInputInfo();
        trackPageView("ホンネ予算相談");
    }

    @Override
    protected void onDestroy() {
        // The task is cancelled and the field cleared, so onSuccess sees null and finishes instead
        // of filling a destroyed screen.
        if (issueRequest != null) {
            issueRequest.cancel();
        }
        issueRequest = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.inquiry_agree_button:
            // Both agree buttons lead to the same validation and submit path.
            case R.id.inquiry_agree_inquiry_button:
                submitInquiry();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first callback only makes the spinner focusable and returns, so the initial
        // selection never fetches cities.
        if (!parent.isFocusable()) {
            parent.setFocusable(true);
            return;
        }

        switch (parent.getId()) {
            case R.id.inquiry_address_pref_spinner:
                viewBinding.resetCitySpinner();
                if (cityRequest != null) {
                    cityRequest.cancel();
                }

                String[] prefKeys = getResources().getStringArray(R.array.prefecture_key);
                // Position 0 maps to -1 and sends no request. For example, position 13 fetches
                // cities for prefKeys[12].
                int prefId = viewBinding.prefectureSpinner.getSelectedItemPosition() - 1;
                if (prefId >= 0 && prefId < prefKeys.length) {
                    // The previous city fetch is cancelled just above, so only one fetch is
                    // pending at a time.
                    cityRequest = ApiRequestFactory.fetchCityMst(this,
                            new CityListCallback(this, viewBinding.citySpinner, isPrefectureRestored), prefKeys[prefId]);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    // SingleRequestTask.ResultListener

    @Override
    public void onSuccess(InquiryResultIssueDto result) {

        if (issueRequest == null) {
            finish();
            return;
        }

        // A status other than "0" shows a network error, but the form is still revealed below.
        if (!"0".equals(result.getStatus())) {
            AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_network, null).show(getSupportFragmentManager(), "err_network");
        } else {
            inquiryResultIssue = result;
        }

        findViewById(R.id.inquiry_input_scroll).setVisibility(View.VISIBLE);

        if (LoginManager.isLoggedIn(getApplicationContext())) {
            // An existing request object is reused, and one is created only when none exists yet.
            if (inquiryRequest == null) {
                inquiryRequest = new InquiryRequestDto();
            }
            loadUserData(LoginManager.getInstance().getToken(getApplicationContext()));
        }
    }

    @Override
    public void onError(int errorCode) {
        AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_network, null).show(getSupportFragmentManager(), "err_network");
    }

    @Override
    public void onCancelled() {

        // The issue request was cancelled, so this screen closes.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 is the confirm screen started by submitInquiry. RESULT_OK closes this
            // form, and -12 logs a re-input event.
            case 0:
                if (resultCode == RESULT_OK) {
                    finish();
                } else if (resultCode == -12) {
                    AnalyticsTracker.getInstance(getApplication()).sendNegotiateReInputInfo();
                }
                break;
            case 2:
                // Result code 3 shows a network error. Any other result reloads the user data when
                // the user is logged in.
                if (resultCode == 3) {
                    AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_network, null).show(getSupportFragmentManager(), "err_network");
                } else {
                    if (LoginManager.isLoggedIn(getApplicationContext())) {
                        loadUserData(LoginManager.getInstance().getToken(getApplicationContext()));
                    }
                }
                break;
        }
        // The plan buttons are refreshed after every result, whatever the request code.
        viewBinding.updatePlanButtons();
    }

    @Override
    protected boolean shouldShowMenu() {
        return false;
    }

    protected void loadUserData(String memberId) {
        // The token is passed through as memberId.
        LoginManager.getInstance().requestUserData(this, new LoginManager.LoginCallback() {
            @Override
            public void onUserData(UserDataDto data) {
                hideLoading();
                NegotiateInputActivity.this.applyUserInfo(data.data, viewBinding);
            }

            @Override
            public boolean shouldShowError(int responseCode) {
                // This returns true for every response code.
                return true;
            }
        }, memberId);
    }

    @Override
    protected void applyUserInfo(
            UserInfoDto userInfo, InquiryFormController loaded) {
        super.applyUserInfo(userInfo, loaded);
        // The form is revalidated right after the user data is filled in, and the boolean result
        // is ignored here.
        viewBinding.validateInquiryForm();

        // An empty area name shows the address format error under the prefecture field.
        if (TextUtils.isEmpty(userInfo.areaName)) {
            viewBinding.addressPrefErrorText.setText(R.string.label_inquiry_error_address_format_new);
            viewBinding.addressPrefErrorText.setVisibility(View.VISIBLE);
        } else {
            viewBinding.addressPrefErrorText.setVisibility(View.GONE);
        }
    }

    /*
     * 入力完了してボタンがタップされた場合
     *
     */
    private void submitInquiry() {
        // A true result takes the error path, so true means the form has input errors.
        if (viewBinding.validateInquiryForm()) {
            scrollView.requestFocus();
            // The scroll is posted so it runs after the focus change. For example, with an error
            // at window y 900, a header of 150 and a status bar of 60, it scrolls by 690 so the
            // error sits just under the header.
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    viewBinding.firstErrorView.getLocationInWindow(locationInWindow);
                    int shift = locationInWindow[1] - headerHeight - statusBarHeight;
                    scrollView.scrollBy(0, shift);
                }
            });
            AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_inquiry_input_message, null).show(getSupportFragmentManager(), "AlertDialog");
        } else {
            // Any pending city fetch is cancelled before moving on to confirmation.
            if (cityRequest != null) {
                cityRequest.cancel();
            }

            InquiryRequestDto inquiryRequest = viewBinding.buildRequestForMode();
            Intent intent = new Intent(this, InquiryConfirmActivity.class);
            intent.putExtra(InquiryRequestDto.class.getName(), inquiryRequest);
            intent.putExtra(InquiryResultIssueDto.class.getName(), inquiryResultIssue);
            intent.putExtra(Usedcar4ListDto.class.getName(), usedcar);
            // The zip-code mode flag travels with the request so the confirm screen gets the same
            // input mode.
            intent.putExtra("inputZipMode", viewBinding.isZipCodeMode());
            startActivityForResult(intent, 0);
        }
    }

    /**
     * メールオートコンプリートの設定
     */
    private void setupEmailAutocomplete() {
        String[] domains = getResources().getStringArray(R.array.new_mail_domain_value);
        MailDomainAdapter adapter = new MailDomainAdapter(this, R.layout.top_autocomplete_item, domains);

        viewBinding.mailAddressEdit.setAdapter(adapter);
        viewBinding.mailAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-filters the domain list with the whole current text.
                adapter.getFilter().filter(s.toString());
            }
        });
    }

    /** 車両詳細Viewの削除ボタン (InquiryDetailView は生成元の画面をリスナーにする) */
    @Override
    public void onDeleteClick(String bukkenCd) {
        // The car detail whose code matches bukkenCd is removed from the form.
        viewBinding.removeDetail(bukkenCd);
    }

}
