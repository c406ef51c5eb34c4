/*
 * Sends the campaign entry built on the confirm screen to the server and shows the outcome.
 * onCreate reads the request from the intent, hides the result buttons, sets result -10 and starts
 * the request. The listener from createRequestCallback then either marks completion (RESULT_OK,
 * buttons shown, time stored, analytics sent) or shows an error dialog. Every error dialog uses
 * the tag "AlertDialogFinish", so any press on it closes the screen with -10. isComplete is saved
 * with the instance state so that a recreated screen goes to the top screen instead of sending the
 * entry again.
 */
package net.obleza.cssroid.activity.campaign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.binding.CampaignCompleteBinding;

import app.api.core.SingleRequestTask;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.activity.top.BaseTopActivity;
import net.obleza.cssroid.dto.ApiResponse;
import net.obleza.cssroid.dto.CampaignEntryRequestDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.LoadStateStore;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.PreferenceUtils;

import app.api.request.ApiRequestFactory;

public final class CampaignCompleteActivity extends BaseFragmentActivity {

    /**
     * キャンペーン登録のリクエストタスク
     */
    private SingleRequestTask<ApiResponse> request;

    /**
     * キャンペーン登録のリクエストパラメータ
     */
    private CampaignEntryRequestDto entryRequest;

    /**
     * キャンペーン登録が完了したか
     */
    private boolean isComplete;

    /**
     * View bindings
     */
    private CampaignCompleteBinding binding;

    /**
     * キャンペーン登録の結果を受け取るリスナー
     */
    private SingleRequestTask.ResultListener<ApiResponse> createRequestCallback() {
        return new SingleRequestTask.ResultListener<ApiResponse>() {
            @Override
            public void onSuccess(final ApiResponse response) {
                if (request == null) {
                    return; // 破棄後に届いた結果は無視する
                }
                // A response flagged as error goes to showEntryError, which never sets RESULT_OK,
                // so the confirm screen stays open when this one closes.
                if (response.isError()) {
                    showEntryError(response);
                } else {
                    // 登録完了を記録する
                    isComplete = true;
                    // RESULT_OK replaces the -10 set in onCreate; from here on, leaving this
                    // screen makes the confirm and input screens close in turn.
                    setResult(RESULT_OK);

                    setButtonsVisibility(View.VISIBLE); // 非表示にしていたボタンを表示する

                    // 完了した時刻を保持
                    PreferenceUtils.putLong(CampaignCompleteActivity.this, "prefKeyCampaignEntryCompleteTime", System.currentTimeMillis());

                    AnalyticsTracker.getInstance(getApplication()).sendCampaignCompleteInfo(entryRequest);
                }
            }

            @Override
            public void onCancelled() {
                // A cancelled request leaves with -10, the same as the error dialogs, so the
                // confirm screen remains for another try.
                setResult(-10);
                finish();
            }

            @Override
            public void onError(final int errorCode) {
                // Transport failures show the generic network dialog; its tag sends any button
                // press to onDialogButtonClicked, which finishes with -10.
                final var dialogHelper = AlertDialogHelper.createNetworkErrorDialog();
                dialogHelper.show(getSupportFragmentManager(), "AlertDialogFinish");
            }
        };
    }

    /**
     * TOP画面を開く
     */
    private void openTopScreen() {
        final Intent intent = new Intent(this, BaseTopActivity.getTopActivityClass(this));
        // CLEAR_TOP with SINGLE_TOP reuses an instance of the top activity already in the task and
        // closes the activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * カイトリサイトを開く
     */
    private void openKaitoriSite() {
        // トラッキング
        final AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplication());
        tracker.sendCampaignCompleteExamineAssessmentPriceTap();

        final String url = getString(R.string.url_site_kaitori) + "?vos=incskapckzz10468427";
        NavigationIntents.openUrl(this, url);
    }

    /**
     * TOPへ戻る
     */
    private void backToTop() {
        // トラッキング
        final AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplication());
        tracker.sendCampaignCompleteTopBackTap();

        openTopScreen();
    }

    // クリックリスナの設定

    /**
     * 査定価格を調べる
     */
    @SuppressWarnings("unused")
    void onKaitoriClick(final View view) {
        openKaitoriSite();
    }

    /**
     * TOPへ戻る
     */
    @SuppressWarnings("unused")
    void onBackToTopClick(final View view) {
        backToTop();
    }

    // 界面操作

    /**
     * キャンペーン登録エラー
     */
    private void showEntryError(final ApiResponse response) {
        String messageMore = null;
        final String errorCode = response.getErrorCode();
        // The server's message is shown only for codes 401 and 409. For example, errorCode "409"
        // with message M gives the failure text, a newline, then M, while "500" or a null code
        // falls through to the network dialog.
        if ("401".equals(errorCode) || "409".equals(errorCode)) {
            messageMore = response.getErrorMessage();
        }

        if (messageMore != null) {
            // エラー内容が入っているなら、登録失敗のメッセージにエラーの内容を追加して表示する
            final String messageText = getString(R.string.msg_err_campaign_entry_failed) + "\n" + messageMore;
            final var dialogHelper = AlertDialogHelper.createDialogWithMessageOk(0, messageText);
            dialogHelper.show(getSupportFragmentManager(), "AlertDialogFinish");
        } else {
            // それ以外は通信エラーを表示する
            final var dialogHelper = AlertDialogHelper.createNetworkErrorDialog();
            dialogHelper.show(getSupportFragmentManager(), "AlertDialogFinish");
        }
    }

    /**
     * binding stays null if onCreate returned early for a completed, recreated screen, and the
     * guard then makes the call do nothing.
     */
    private void setButtonsVisibility(final int visibility) {
        final CampaignCompleteBinding bindings = binding;
        if (bindings == null)
            return;

        bindings.campaignCompleteLayout.setVisibility(visibility);
        bindings.fragmentTab.setVisibility(visibility);
    }

    @Override
    public void onDialogButtonClicked(final String tag, final Bundle extras, final int which) {
        if ("AlertDialogFinish".equals(tag)) {
            setResult(-10);
            finish();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a state saved after success skips the flow; a state saved before success falls
        // through and sends the entry again from the intent.
        if (savedInstanceState != null && savedInstanceState.getBoolean("IsCompleteKey", false)) {
            // 登録完了後に再生成された場合はトップへ戻る
            openTopScreen();
            return;
        }

        {
            // Missing extras or a missing request leave entryRequest null; then no request is sent
            // and the buttons stay hidden.
            final Bundle args = getIntent().getExtras();
            if (args != null)
                entryRequest = args.getParcelable(CampaignEntryRequestDto.class.getName());
        }

        binding = CampaignCompleteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // ActionBarの設定
        final Toolbar toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);

        // 登録結果が出るまでボタンを非表示にする
        setButtonsVisibility(View.GONE);

        // Until the server accepts the entry, leaving this screen reports -10, so the confirm
        // screen stays open for another try.
        setResult(-10);

        // サーバへの登録リクエスト
        if (entryRequest != null)
            request = ApiRequestFactory.fetchCampaignEntry(this, createRequestCallback(), entryRequest);

        binding.campaignCarReplacementLayout.assessmentPriceButton.setOnClickListener(v -> onKaitoriClick(v));
        binding.topBackButton.setOnClickListener(v -> onBackToTopClick(v));

        // When LoadStateStore.isUnannounced returns false, the back button shows the home label
        // instead of its layout text.
        if (!LoadStateStore.isUnannounced(this))
            binding.topBackButton.setText(R.string.label_inquiry_complete_home);

    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            // リクエストを中止する
            request.cancel();
        }
        request = null;

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // 登録完了フラグを保持
        outState.putBoolean("IsCompleteKey", isComplete);
    }

    @Override
    protected boolean shouldInitNotifications() {
        return false;
    }

}
