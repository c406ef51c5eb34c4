/*
 * Loads top content once and, only when all three car lists are non-empty, makes the root view
 * visible and gives the pager an adapter for them. Pages change only through the three tabs,
 * because swiping is turned off, and each tab tap is sent to analytics with its index. The request
 * field is shared by onResume, the success callback and onDestroy. onDestroy cancels and clears
 * it, and the callback then ignores any result once it is cleared or once data has been shown.
 */
package net.obleza.cssroid.fragment.top;

import binding.TopFeatureBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import loader.DataLoader;

import net.obleza.cssroid.dto.TopContentDto;
import net.obleza.cssroid.dto.FeatureCarListDto;
import net.obleza.cssroid.fragment.BaseBindingFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;

import adapter.FeatureCarPagerAdapter;

import app.api.core.SingleRequestTask;

/**
 * トップ画面の子Fragmentの特色タブ用
 */
public final class TopFeatureCarListFragment extends BaseBindingFragment<TopFeatureBinding> {

    /* ********************************
     * instance variables
     ********************************/

    /**
     * 特色データ読込リクエスト
     */
    private SingleRequestTask<TopContentDto> request;

    /**
     * 特色データの読込済かどうか
     */
    private boolean featureListShown = false;

    public TopFeatureCarListFragment() {
        super();
    }

    @NonNull
    @Override
    protected TopFeatureBinding createBinding(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container) {
        // The fragment's own inflater is used instead of the inflater parameter, and the view is
        // not attached to the container here.
        return TopFeatureBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // まだ読込済でなければ特色データを読み込む
        if (!this.featureListShown) {
            // The flag only turns true inside onSuccess, so a load that failed or was cancelled is
            // started again on the next resume.
            this.request = loadFeatureCarList();
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初期表示の設定
        getBinding().viewPager.setUserInputEnabled(false);
        // The first tab is marked selected to match page 0, where the pager starts.
        getBinding().firstTab.setSelected(true);

        // タブをタップしたときのトラッキング用に持つ
        final AnalyticsTracker tracker = AnalyticsTracker.getInstance(requireActivity().getApplication());

        // 各タブに対してクリックリスナーを設定する
        // タップすると選択されたようにする & ページを切り替える
        getBinding().firstTab.setOnClickListener(v -> {
            // Page indices 0, 1 and 2 follow the tab order, and clearing every tab before
            // selecting this one leaves exactly one tab selected.
            getBinding().viewPager.setCurrentItem(0);
            clearTabSelection();
            v.setSelected(true);

            // タブのタップをトラッキング
            tracker.sendTopFeatureCarTabTapped(0);
        });
        getBinding().secondTab.setOnClickListener(v -> {
            getBinding().viewPager.setCurrentItem(1);
            clearTabSelection();
            v.setSelected(true);

            // タブのタップをトラッキング
            tracker.sendTopFeatureCarTabTapped(1);
        });
        getBinding().thirdTab.setOnClickListener(v -> {
            getBinding().viewPager.setCurrentItem(2);
            clearTabSelection();
            v.setSelected(true);

            // タブのタップをトラッキング
            tracker.sendTopFeatureCarTabTapped(2);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After this the request is null, so a late onSuccess returns early and does not touch the
        // binding.
        if (this.request != null) {
            this.request.cancel();
            this.request = null;
        }
    }

    /**
     * すべてのタブを非選択状態にする
     */
    private void clearTabSelection() {
        getBinding().firstTab.setSelected(false);
        getBinding().secondTab.setSelected(false);
        getBinding().thirdTab.setSelected(false);
    }

    /**
     * 特色データを読込して、特色データがある場合は画面に表示する
     *
     * @return 特色データ読込リクエスト
     */
    private SingleRequestTask<TopContentDto> loadFeatureCarList() {
        return DataLoader.loadTopContent(getContext(), new SingleRequestTask.ResultListener<TopContentDto>() {
            @Override
            public void onSuccess(@Nullable final TopContentDto resultInfo) {
                // すでに 読込済か、読込リクエスト中ではない 場合は何もしない
                if (request == null || featureListShown) {
                    return;
                }

                // The flag is set even when the lists are incomplete, so incomplete data is not
                // fetched again and the root keeps whatever visibility it already had.
                featureListShown = true;
                if (resultInfo != null && hasCompleteCarLists(resultInfo.getFeatureCarListDto())) {
                    // タブとコンテンツを表示する
                    getBinding().getRoot().setVisibility(View.VISIBLE);
                    getBinding().viewPager.setAdapter(new FeatureCarPagerAdapter(requireActivity(), resultInfo.getFeatureCarListDto()));
                }
            }

            // The flag stays false, so the next onResume retries.
            @Override
            public void onCancelled() {
                // Do nothing.
            }

            @Override
            public void onError(final int errorCode) {
                // Do nothing.
            }
        });
    }

    /**
     * 特色データの取得結果が すべて有効かどうか。
     * => 1種類でも無効なものがあれば すべて無効とみなす
     * @param featureTopDto 特色データ
     * @return すべて有効な場合は true
     */
    private boolean hasCompleteCarLists(@NonNull final FeatureCarListDto featureTopDto) {
        // For example, if the low-price and family lists have items but the commute list is empty,
        // the result is false and nothing is shown.
        if (featureTopDto.getLowPriceCarList().isEmpty()) {
            return false;
        }
        if (featureTopDto.getFamilyCarList().isEmpty()) {
            return false;
        }
        return !featureTopDto.getCommuteCarList().isEmpty();
    }
}
