/*
 * Collects the campaign entry input and opens the confirm screen with it. onCreate builds the
 * CampaignEntryForm helper, wires the buttons, attaches mail domain suggestions and prefills the
 * mail address from the intent. submitInput checks the form and, when it passes, packs it into a
 * CampaignEntryRequestDto for the confirm screen. This screen closes only when the confirm screen
 * comes back with RESULT_OK, which it sets after the complete screen returns.
 */
package net.obleza.cssroid.activity.campaign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import adapter.MailDomainAdapter;

import app.binding.CampaignInputBinding;

import campaign.entry.CampaignEntryForm;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.CampaignEntryRequestDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AlertDialogHelper;

public final class CampaignInputActivity extends BaseFragmentActivity {

    /**
     * 入力欄のヘルパー
     */
    private CampaignEntryForm viewHelper;

    /**
     * サブ画面から帰ってくることを検知するためのランチャ
     * 結果がOKならこの画面も閉じる
     */
    private final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleResult(result.getResultCode()));

    /**
     * 登録する項目チェック
     */
    private void submitInput() {
        // トラッキング
        final AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplication());
        tracker.sendCampaignInputConfirmButtonTap();

        // 入力内容に不備がないか検査
        if (viewHelper.hasInputError()) {
            final var dialog = AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_inquiry_input_message, null);
            dialog.show(getSupportFragmentManager(), "AlertDialog");
        } else {
            // 内容確認画面へ。入力された内容をDTOにまとめる
            final var postData = viewHelper.buildDto();

            // 第2画面（入力内容の確認画面）を開く
            final var intent = new Intent(this, CampaignConfirmActivity.class);
            // The class name is the extra key, matching what the confirm screen reads back.
            intent.putExtra(CampaignEntryRequestDto.class.getName(), postData);
            resultLauncher.launch(intent);
        }

    }

    /**
     * 問い合わせ先を開く。ダイアログを表示した後に、ブラウザで問い合わせ先を開く。
     */
    @SuppressWarnings("unused")
    private void openContactPage() {
        final String url = getString(R.string.url_contact) + "?vos=incsraphtzz10505952";
        final var dialog = AlertDialogHelper.createOpenInExternalBrowserDialog(url);
        dialog.show(getSupportFragmentManager(), "openInExternalBrowser");

        final AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplication());
        tracker.sendOpenInExternalBrowserShow();
    }

    // クリックリスナーの設定

    /**
     * 登録する
     */
    @SuppressWarnings("unused")
    void onSubmitClick(final View view) {
        submitInput();
    }

    /**
     * 問い合わせ先を開く。
     */
    @SuppressWarnings("unused")
    void onContactClick(final View view) {
        openContactPage();
    }

    private void handleResult(final int resultCode) {
        switch (resultCode) {
            // RESULT_OK is passed on as this screen's own result; RESULT_CANCELED, for example
            // from the modify button, keeps the form open.
            case Activity.RESULT_OK:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case Activity.RESULT_CANCELED:
            default:
                break;
        }
    }

    private void setupMailDomainSuggestions() {
        // Suggestions come from the domain string array, and the watcher refilters the adapter
        // after every edit of the mail field.
        final var mailDomainAdapter = new MailDomainAdapter(this, R.layout.top_autocomplete_item, getResources().getStringArray(R.array.new_mail_domain_value));
        viewHelper.getMailAddressEdit().setAdapter(mailDomainAdapter);
        viewHelper.getMailAddressEdit().addTextChangedListener(new MailDomainWatcher(mailDomainAdapter));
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

        final var binding = CampaignInputBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // ActionBarの設定
        final Toolbar toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        enableHomeAsUp();

        // viewHelper must exist before setupMailDomainSuggestions and the prefill below, which
        // both reach the mail field through it.
        viewHelper = new CampaignEntryForm(this);

        binding.campaignAgreeButton.setOnClickListener(v -> onSubmitClick(v));
        binding.campaignContact.setOnClickListener(v -> onContactClick(v));

        setupMailDomainSuggestions();

        // 受け取ったメールアドレスがあれば初期表示させる
        Bundle args = getIntent().getExtras();
        if (args != null) {
            final String mailAddress = args.getString("mail_address");
            if (mailAddress != null) {
                // setText runs after the watcher is attached, so a prefilled address also filters
                // the suggestions.
                viewHelper.getMailAddressEdit().setText(mailAddress);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.getInstance(getApplication()).sendCampaignInputInfo();
    }

    @Override
    protected boolean shouldInitNotifications() {
        return false;
    }
}
