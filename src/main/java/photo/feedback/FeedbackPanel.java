/*
 * Controls a feedback block inside a given root view, which holds a feedback area and a share area
 * shown one at a time. The display state for each analysis result is stored on its
 * PhotoAnalysisResultDto and replayed through applyFbStatus. The share area shows one button per
 * installed share app and hides its layout when none is installed. The constructor binds the views
 * and listeners and release drops them. After release the visibility checks return false and the
 * toast is skipped, but the show and hide methods that touch views directly need a panel that has
 * not been released.
 */
package photo.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.api.params.ToastUtil;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.PhotoAnalysisDto;
import net.obleza.cssroid.dto.PhotoAnalysisResultDto;
import net.obleza.cssroid.util.SnsShareUtil;

public final class FeedbackPanel {
    private ViewGroup rootView;
    private FrameLayout feedbackBaseLayout;
    private LinearLayout feedbackArea;
    private LinearLayout shareArea;
    private final Button twitterButton;
    private final Button facebookButton;
    private Context context;

    /**
     * One listener receives clicks from both feedback buttons and both share buttons.
     */
    public FeedbackPanel(@NonNull ViewGroup root, Context context, View.OnClickListener clickListener) {
        this.rootView        = root;
        this.context         = context;
        this.feedbackBaseLayout = root.findViewById(R.id.feedback_base_layout);
        this.feedbackArea       = rootView.findViewById(R.id.feedback_area);
        this.shareArea          = rootView.findViewById(R.id.share_area);

        rootView.findViewById(R.id.feedback_true_button).setOnClickListener(clickListener);
        rootView.findViewById(R.id.feedback_false_button).setOnClickListener(clickListener);

        this.twitterButton = root.findViewById(R.id.share_twitter_button);
        twitterButton.setOnClickListener(clickListener);
        this.facebookButton = root.findViewById(R.id.share_facebook_button);
        facebookButton.setOnClickListener(clickListener);
    }

    /**
     * Unhooks the two feedback buttons and clears the view and context references; the final share
     * button fields keep their references.
     */
    public void release() {
        if (rootView != null) {
            rootView.findViewById(R.id.feedback_true_button).setOnClickListener(null);
            rootView.findViewById(R.id.feedback_false_button).setOnClickListener(null);
            rootView = null;
        }
        if (feedbackBaseLayout != null) feedbackBaseLayout = null;
        if (feedbackArea != null) feedbackArea = null;
        if (shareArea != null) shareArea = null;
        if (context != null) context = null;
    }

    /* ───────── 補助 ───────── */

    public boolean isFeedbackVisible() {
        return feedbackBaseLayout != null && feedbackBaseLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isShareAreaVisible() {
        return shareArea != null && shareArea.getVisibility() == View.VISIBLE;
    }

    /* シェア・フィードバック領域を表示状態に再評価 */
    public void refreshShare() {
        // Share apps are re-checked only while the panel is live and the share area is showing, so
        // a hidden or released panel is left alone.
        if (rootView != null && isShareAreaVisible()) {
            updateShareVisibility();
        }
    }

    /* ───────── フィードバック領域の表示・非表示 ───────── */

    public void hideFeedbackArea() { feedbackArea.setVisibility(View.GONE); }

    public void showFeedbackArea() { feedbackArea.setVisibility(View.VISIBLE); }

    /* ───────── FB領域 全体 ───────── */

    public void hideFeedbackBase() {
        if (feedbackBaseLayout != null) {
            feedbackBaseLayout.setVisibility(View.GONE);
        }
    }

    public void showFeedbackBase() {
        if (!isFeedbackVisible()) {
            feedbackBaseLayout.setVisibility(View.VISIBLE);
        }
    }

    /* ★★★★★★★★★★★★★★★★ シェア領域 ─ 可視性 ★★★★★★★★★★★★★★★★ */

    public void hideShareArea() {
        shareArea.setVisibility(View.GONE);
    }

    public void showShareArea() {
        // The area is made visible before the per-app check, which may then hide the inner share
        // layout when no share app is installed.
        shareArea.setVisibility(View.VISIBLE);
        updateShareVisibility();
    }

    /* ★★★★★★★★★★ 全結果を FB 表示状態にする ★★★★★★★★★★★★ */

    @NonNull
    public PhotoAnalysisDto showFbAreaForAll(@NonNull PhotoAnalysisDto dto) {
        // Marks every result in place to show the feedback area and returns the same dto; an empty
        // result list changes nothing.
        final List<PhotoAnalysisResultDto> photoAnalysisResultDto = dto.getResult();
        for (PhotoAnalysisResultDto photoAnalysisResult : photoAnalysisResultDto) {
            photoAnalysisResult.setFbStatus(PhotoAnalysisResultDto.FbDisplayState.SHOW_FB_AREA);
        }
        return dto;
    }

    // DTO に FB 表示状態を保存
    public void setFbStatus(@NonNull PhotoAnalysisResultDto photoAnalysisResultDto, PhotoAnalysisResultDto.FbDisplayState fbDisplayState) {
        photoAnalysisResultDto.setFbStatus(fbDisplayState);
    }

    // 保存された状態を復元する
    public void applyFbStatus(@NonNull PhotoAnalysisResultDto photoAnalysisResultDto) {
        PhotoAnalysisResultDto.FbDisplayState fbDisplayState = photoAnalysisResultDto.getFbStatus();
        // A result that never got a status leaves the panel as it is.
        if (fbDisplayState == null) return;
        switch (fbDisplayState) {
            case SHOW_FB_AREA   -> showFbAreaOnly();
            case SHOW_SHARE_AREA -> showShareAreaOnly();
            case GONE_AREA      -> hideFeedbackBase();   // 何も出さない
        }
    }

    /* ★★★★★★★★★★★★★★★★ 領域 ─ FBのみ / シェアのみ ★★★★★★★★★★★★★★★★ */

    public void showFbAreaOnly() {
        // The outer block is made visible first, then the share area is hidden before the feedback
        // area is shown.
        if (!isFeedbackVisible()) {
            showFeedbackBase();
        }
        hideShareArea();
        showFeedbackArea();
    }

    public void showShareAreaOnly() {
        if (!isFeedbackVisible()) {
            showFeedbackBase();
        }
        hideFeedbackArea();
        showShareArea();
    }

    private void updateShareVisibility() {
        // Each button shows only when its app's package is installed, checked against the
        // application context. The share layout is hidden when neither app is installed; with one
        // app installed, the layout and that app's button stay visible.
        boolean isTwitterInstalled = SnsShareUtil.isPackageInstalled(context.getApplicationContext(), "com.twitter.android");
        twitterButton.setVisibility(isTwitterInstalled ? View.VISIBLE : View.GONE);
        boolean isFacebookInstalled = SnsShareUtil.isPackageInstalled(context.getApplicationContext(), "com.facebook.katana");
        facebookButton.setVisibility(isFacebookInstalled ? View.VISIBLE : View.GONE);
        if (!isTwitterInstalled && !isFacebookInstalled) {
            rootView.findViewById(R.id.share_layout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.share_layout).setVisibility(View.VISIBLE);
        }
    }

    /* ÷÷÷÷÷÷÷÷÷÷÷÷ シェア ─ SNSボタン ÷÷÷÷÷÷÷÷÷÷÷÷ */

    public void disableFacebookTemporarily() {
        // The button is disabled for 1000 ms; the re-enable is posted to the main looper, so it
        // runs on the UI thread whichever thread calls this.
        facebookButton.setEnabled(false);
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> facebookButton.setEnabled(true), 1000);
    }

    public void showThanksToast() {
        // Does nothing once release has cleared the context.
        if (context != null) {
            ToastUtil.showMessage(context, "ご協力いただきありがとうございました。");
        }
    }
}
