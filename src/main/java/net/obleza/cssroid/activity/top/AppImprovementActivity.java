/*
 * Lets the user type an improvement request and submit it as feedback after a confirmation dialog.
 * Tapping submit runs confirmInput, which shows either a blank-input error or a yes/no dialog
 * tagged "appImproveInputConfirm". The yes answer arrives in onDialogButtonClicked, which sends
 * the text and then shows a completion dialog whose close button ends the activity. The inquiry
 * link opens a dialog offering to open a URL in an external browser, and analytics events are sent
 * when that dialog is shown, opened or cancelled. Dialog results are routed only by tag string, so
 * the tag literals in both methods must stay identical.
 */
package net.obleza.cssroid.activity.top;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.api.params.StringUtils;

import feedback.FeedbackSender;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.NavigationIntents;

public final class AppImprovementActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText contentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_improve);

        Toolbar toolBar = findViewById(R.id.tool_bar);
        toolBar.setTitle(getTitle());
        setSupportActionBar(toolBar);

        enableHomeAsUp();

        bindViews();
    }

    /**
     * Called once from onCreate after setContentView. Until then contentInput is null, and
     * onDialogButtonClicked checks for that before reading it.
     */
    private void bindViews() {
        contentInput = findViewById(R.id.app_improve_content);

        findViewById(R.id.app_improve_submit).setOnClickListener(this);
        findViewById(R.id.app_improve_inquiry_link).setOnClickListener(this);
    }

    /**
     * 入力チェックと確認ダイアログ表示
     *
     * @param inputText 入力された改善要望文字列
     */
    private void confirmInput(String inputText) {
        final String TAG_APP_IMPROVE_CONFIRM = "appImproveInputConfirm";

        // Blank means null, empty or whitespace-only, so an input of "   " gets the error dialog
        // instead of the confirmation.
        if(StringUtils.isNotBlank(inputText)) {
            AlertDialogHelper.createDialogWithMessageTwoButtons(null, R.string.msg_improve_input_confirm, R.string.yes, R.string.no)
                    .show(getSupportFragmentManager(), TAG_APP_IMPROVE_CONFIRM);
        } else {
            // This dialog is shown with a null tag, so its button matches no branch of
            // onDialogButtonClicked and nothing else happens.
            AlertDialogHelper.createDialogWithMessageOk(R.string.msg_improve_error_input_blank, null)
                    .show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onDialogButtonClicked(String tag, Bundle data, int button) {
        final String TAG_APP_IMPROVE_COMPLETE = "appImproveInputComplete";
        final String TAG_APP_IMPROVE_CONFIRM = "appImproveInputConfirm";

        if(TextUtils.equals(TAG_APP_IMPROVE_COMPLETE, tag)) {
            finish();
        } else if(TextUtils.equals(TAG_APP_IMPROVE_CONFIRM, tag) && DialogInterface.BUTTON_POSITIVE == button && null != contentInput) {
            // The field is read again here, so what gets sent is the text present when yes is
            // pressed, not when submit was tapped.
            String inputContent = contentInput.getText().toString();

            // 送信処理 (12: the last two arguments take their default values)
            FeedbackSender.send(getApplicationContext(), inputContent, null, null, 12, null);

            // 完了ダイアログ表示
            AlertDialogHelper.createDialogWithMessageAndButton(R.string.msg_improve_input_complete, null, R.string.close)
                    .show(getSupportFragmentManager(), TAG_APP_IMPROVE_COMPLETE);
        } else if (TextUtils.equals("openInExternalBrowser", tag)) {
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserCancel();
            } else if (button == DialogInterface.BUTTON_POSITIVE) {
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserOpen();
                // The URL travels in the dialog's data bundle under this key. If it is missing or
                // empty, nothing opens, but the open event has already been sent.
                String url = data.getString("BundleKeyOpenExternalBrowser");
                if (!TextUtils.isEmpty(url)) {
                    NavigationIntents.openUrl(this, url);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_improve_submit:
                // 入力チェック
                confirmInput(contentInput.getText().toString());
                break;
            case R.id.app_improve_inquiry_link:
                AlertDialogHelper.createOpenInExternalBrowserDialog(getString(R.string.url_info_inquiry))
                        .show(getSupportFragmentManager(), "openInExternalBrowser");
                // Sent after the dialog is queued, once for each tap on the inquiry link.
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserShow();
                break;
        }
    }
}
