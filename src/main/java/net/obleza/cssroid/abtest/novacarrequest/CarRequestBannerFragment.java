/*
 * Shows a closable banner that opens the car-request web page, and decides whether the banner is
 * visible from the login state and a server registration check. setupViews wires the close button
 * and, when a banner image resolves, a tap on the image. Each onResume runs checkRegistration for
 * logged-in users; its callbacks store needsRegistration and may call updateVisibility. Logged-out
 * users are always shown the banner, while logged-in users see it only when registration is
 * needed. The public visibility methods do nothing, or return false, until the view has been
 * created.
 */
package net.obleza.cssroid.abtest.novacarrequest;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import api.ApiRequester;
import app.api.core.SingleRequestTask;
import banner.BannerImage;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CarRequestRecommendResponse;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;

/**
 * 車レコバナーを表示するフラグメント。
 */
public final class CarRequestBannerFragment extends BaseFragment {

    public static final String TAG = CarRequestBannerFragment.class.getSimpleName();

    private View bannerView;

    /** バナーの表示/非表示を制御するコンテナ */
    private FrameLayout bannerContainer;

    /** 登録チェック（regChk）の結果 */
    private boolean needsRegistration;
    /**
     * Also serves as a liveness guard: onDestroy cancels and clears it, so callbacks that arrive
     * afterwards return without changing needsRegistration.
     */
    private SingleRequestTask<CarRequestRecommendResponse> regCheckTask;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        return inflater.inflate(R.layout.car_request_banner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The registration check reruns on each onResume call; logged-out users never trigger the
        // request.
        checkRegistration();
    }

    private void setupViews(View view) {
        // The root view is kept, and the container field set here is what every visibility method
        // below depends on.
        bannerView = view;
        bannerContainer = view.findViewById(R.id.car_request_banner_container_view);

        view.findViewById(R.id.survey_close_btn_image_view).setOnClickListener(v -> {
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendCarRequestListBannerCloseTap();
            // This only runs after setupViews, so bannerContainer is already set when hideBanner
            // reads it without a null check.
            hideBanner();
        });

        // 画像リソースが取得できた場合のみバナー画像を表示する
        BannerImage banner = BannerImageProvider.Companion.resolve(requireContext());
        // A resource id of -1 means no image was resolved, so the image view keeps its layout
        // default and gets no tap handler.
        if (banner.getResourceId() != -1) {
            ImageView overlayImageView = view.findViewById(R.id.car_request_image_view);
            overlayImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), banner.getResourceId(), null));
            overlayImageView.setOnClickListener(v -> {
                AnalyticsTracker.getInstance(requireActivity().getApplication()).sendCarRequestListBannerTap();
                Intent intent = new Intent(requireContext(), CarRequestWebViewActivity.class);
                intent.putExtra("web_load_url", getString(R.string.url_car_request));
                startActivity(intent);
            });
        }
    }

    /**
     * バナーのコンテナを非表示にする。
     */
    public void hideContainer() {
        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * バナーをユーザー操作で閉じ、閉じた状態を保存する。
     */
    private void hideBanner() {
        bannerContainer.setVisibility(View.GONE);
        // The container is hidden first and then the dismissal is recorded. The container stays
        // GONE until updateVisibility runs again.
        BannerDismissStore.Companion.markDismissed(requireContext());
    }

    /**
     * バナーが現在表示されているかどうかを返す。
     */
    public boolean isBannerVisible() {
        // This is false both before the view exists and after the member closes the banner.
        return bannerContainer != null && bannerContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * ログイン状態と登録チェックの結果に応じてバナーの表示を切り替える。
     */
    public void updateVisibility() {
        // It is called before onViewCreated and after a close, so it guards against a missing
        // container.
        if (bannerContainer == null) return;
        if (LoginManager.isLoggedIn(requireContext())) {
            // For example, a flag of "1" gives needsRegistration false, so the banner is hidden.
            // Any other non-null flag gives true, so it is shown.
            if (needsRegistration) {
                bannerContainer.setVisibility(View.VISIBLE);
            } else {
                bannerContainer.setVisibility(View.GONE);
            }
        } else {
            // Logged-out users see the banner without any registration check.
            bannerContainer.setVisibility(View.VISIBLE);
        }
    }

    private void checkRegistration() {
        // No request is sent and the regCheckTask field is left unchanged.
        if (!LoginManager.isLoggedIn(requireContext())) {
            return;
        }
        regCheckTask = ApiRequester.requestResumeRegFlag(requireContext(), new SingleRequestTask.ResultListener<CarRequestRecommendResponse>() {
            @Override
            public void onSuccess(CarRequestRecommendResponse data) {
                if (regCheckTask == null) {
                    return;
                }
                // A null body leaves needsRegistration as it was from the previous check.
                if (data != null) {
                    needsRegistration = !"1".equals(data.getResumeRegFlg());
                }
                // A banner that the member closed stays closed.
                if (isBannerVisible()) {
                    updateVisibility();
                }
            }

            @Override
            public void onCancelled() {
                if (regCheckTask == null) {
                    return;
                }
                // A cancelled check only clears the flag and leaves the current visibility alone.
                needsRegistration = false;
            }

            @Override
            public void onError(int errorCode) {
                if (regCheckTask == null) {
                    return;
                }
                // On error the flag is treated as not needed and updateVisibility runs even if the
                // banner was closed. A logged-in user's banner ends up GONE, while a logged-out
                // user's banner ends up VISIBLE.
                needsRegistration = false;
                updateVisibility();
            }
        }, "regChk", "");
    }

    @Override
    public void onDestroy() {
        // Clear the task before super.onDestroy so any late callback hits the null guard.
        if (regCheckTask != null) {
            regCheckTask.cancel();
            regCheckTask = null;
        }
        super.onDestroy();
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
