/*
 * Shows the entered campaign entry for review and hands it on for sending. onCreate reads the
 * request from the intent, passes it to CampaignConfirmBinder and wires the buttons. submitEntry
 * opens the complete screen with the same request, and handleResult decides from its result code
 * whether this screen closes too. The link buttons each show an external-browser dialog tagged
 * "openInExternalBrowser", whose button presses onDialogButtonClicked hands to
 * handleExternalBrowserResult.
 */
package net.obleza.cssroid.activity.campaign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import app.binding.CampaignConfirmBinding;

import campaign.entry.CampaignConfirmBinder;

import java.util.Objects;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.CampaignEntryRequestDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AlertDialogHelper;

public final class CampaignConfirmActivity extends BaseFragmentActivity {

    private CampaignEntryRequestDto entryRequest;

    /**
     * 完了画面から帰ってくることを検知するためのランチャ
     */
    private final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleResult(result.getResultCode()));

    /**
     * キャンペーンのページを開く。ダイアログを表示した後、ブラウザでページを開く。
     */
    private void openAppCampaignPage() {
        final String url = getString(R.string.url_app_campaign);
        final var dialog = AlertDialogHelper.createOpenInExternalBrowserDialog(url);
        dialog.show(getSupportFragmentManager(), "openInExternalBrowser");

        final AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplication());
        tracker.sendOpenInExternalBrowserShow();
    }

    /**
     * 規約のページを開く。ダイアログを表示した後、ブラウザでページを開く。
     */
    @SuppressWarnings("unused")
    private void openCarAgreement() {
        final String url = getString(R.string.car_agreement_url);
        final var dialog = AlertDialogHelper.createOpenInExternalBrowserDialog(url);
        dialog.show(getSupportFragmentManager(), "openInExternalBrowser");

        final AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplication());
        tracker.sendOpenInExternalBrowserShow();
    }

    /**
     * 問い合わせ先を開く。ダイアログを表示した後、ブラウザでページを開く。
     */
    @SuppressWarnings("unused")
    private void openContactPage() {
        // Each link adds its own vos query parameter to the resource URL; this method only passes
        // the URL to the dialog.
        final String url = getString(R.string.url_contact) + "?vos=incsraphtzz10505954";
        final var dialog = AlertDialogHelper.createOpenInExternalBrowserDialog(url);
        dialog.show(getSupportFragmentManager(), "openInExternalBrowser");

        final AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplication());
        tracker.sendOpenInExternalBrowserShow();
    }

    @SuppressWarnings("unused")
    void onModifyTap() {
        final AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplication());
        tracker.sendCampaignConfirmModifyButtonTap();
        // Finishing without setResult returns RESULT_CANCELED, which the input screen ignores, so
        // the user is back on the filled form to change it.
        finish();
    }

    @SuppressWarnings("unused")
    void onPrivacyClick(final View view) {
        openPrivacyPolicy();
    }

    /**
     * 個人情報の取扱いページを開く。ダイアログを表示した後、ブラウザでページを開く。
     */
    private void openPrivacyPolicy() {
        final String url = getString(R.string.webapi_privacy_policy) + "?vos=incsraphtzz10505956";

        final var dialog = AlertDialogHelper.createOpenInExternalBrowserDialog(url);
        dialog.show(getSupportFragmentManager(), "openInExternalBrowser");

        final AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplication());
        tracker.sendOpenInExternalBrowserShow();
    }

    /**
     * 登録処理を開く。
     */
    @SuppressWarnings("unused")
    void submitEntry() {
        final AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplication());
        tracker.sendCampaignConfirmSendButtonTap();

        final Intent intent = new Intent(this, CampaignCompleteActivity.class);
        // The class name is the extra key, the same key the complete screen reads.
        intent.putExtra(CampaignEntryRequestDto.class.getName(), entryRequest);
        resultLauncher.launch(intent);
    }

    private void handleResult(final int resultCode) {
        // Back from the complete screen yields RESULT_OK once the entry is registered, else -10,
        // which matches neither case, so this screen stays open.
        switch (resultCode) {
            case Activity.RESULT_OK:
            // RESULT_CANCELED also counts as done: a complete screen recreated after success
            // returns from onCreate before any setResult, so it reports the default
            // RESULT_CANCELED. Closing with RESULT_OK then closes the input screen as well.
            case Activity.RESULT_CANCELED:
                // 完了画面から戻ってきたら、結果OKでこの画面も閉じる
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onDialogButtonClicked(final String tag, final Bundle args, final int which) {
        if ("openInExternalBrowser".equals(tag)) {
            handleExternalBrowserResult(args, which);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            final Bundle args = getIntent().getExtras();
            if (args == null) {
                // 受け取るデータがなければ閉じる
                finish();
                return;
            }
            // Extras without the request leave entryRequest null, and requireNonNull below then
            // throws instead of binding an empty screen.
            entryRequest = args.getParcelable(CampaignEntryRequestDto.class.getName());
        }

        final var binding = CampaignConfirmBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // ActionBarの設定
        final Toolbar toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        enableHomeAsUp();

        new CampaignConfirmBinder(this, Objects.requireNonNull(entryRequest));

        binding.campaignConfirmSubmitButton.setOnClickListener(v -> submitEntry());
        binding.campaignConfirmModifyButton.setOnClickListener(v -> onModifyTap());
        binding.confirmPrivacyPolicy.setOnClickListener(v -> onPrivacyClick(v));
        binding.confirmCarAgreement.setOnClickListener(v -> openCarAgreement());
        binding.confirmCampaignAgreement.setOnClickListener(v -> openAppCampaignPage());
        binding.confirmCampaignContact.setOnClickListener(v -> openContactPage());
    }

    @Override
    protected void onResume() {
        super.onResume();

        final AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplication());
        // Sent on every resume, including each return from the complete screen.
        tracker.sendCampaignConfirmInfo();
    }

    @Override
    protected boolean shouldInitNotifications() {
        return false;
    }

}
