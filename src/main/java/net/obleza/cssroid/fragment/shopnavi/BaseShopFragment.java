/*
 * Shared base for the shop tab fragments. Once the view exists it reads the ShopDto from the
 * "shop" argument and uses the shop's phone flag to set the footer's visibility. It sends a
 * subclass-chosen analytics event whenever the tab becomes visible and the hosting ShopActivity
 * still has a fragment at shopIndex, which setShopIndex supplies. It also saves the vertical
 * offset of the shop scroll view and restores it after recreation.
 */
package net.obleza.cssroid.fragment.shopnavi;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import router.ActivityRouter;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.shopnavi.ShopActivity;
import net.obleza.cssroid.dto.shopnavi.ShopDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;

public abstract class BaseShopFragment extends BaseFragment {
    /**
     * Position of this tab in the hosting ShopActivity; stays 0 until setShopIndex is called.
     */
    protected int shopIndex;

    /**
     * Set from the "shop" argument here in onViewCreated, and by subclasses in onCreateView.
     */
    protected ShopDto shopDto;

    private View footerView;

    /**
     * Neither branch makes the footer visible: GONE drops its space from the layout, while
     * INVISIBLE keeps the space but draws nothing.
     */
    private void updateFooterVisibility(ShopDto shopDto) {
        // Null when the subclass layout has no R.id.shop_footer_layout.
        if (footerView == null) {
            return;
        }
        if (!shopDto.isTelAble()) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True only when getActivity() is non-null and, cast to ShopActivity, reports a fragment at shopIndex.
     */
    protected boolean isCurrentShopValid() {
        if (getActivity() == null) {
            return false;
        }

        // The cast assumes the host is a ShopActivity and throws ClassCastException otherwise.
        return ((ShopActivity) getActivity()).hasFragmentAt(shopIndex);
    }

    /**
     * Routing happens only while isActive() holds; otherwise the path is dropped silently.
     */
    void navigateTo(String path) {
        if (isActive()) {
            ActivityRouter.getInstance().navigate(getActivity(), path);
        }
    }

    /**
     * Reports the tab's screen name, as BaseFragmentActivity.showMessageDialog does for screens.
     */
    protected void showMessage(String screenName) {
        ActivityRouter.getInstance().showMessage(getActivity(), screenName);
    }

    /**
     * Each tab supplies its own tracker call.
     */
    public abstract void sendSiteCatalystInfo(AnalyticsTracker siteCatalyst);

    public void setShopIndex(int shopIndex) {
        this.shopIndex = shopIndex;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking is sent both from here and from setUserVisibleHint, and each path has its own guard.
        if (isCurrentShopValid() && getUserVisibleHint()) {
            sendSiteCatalystInfo(AnalyticsTracker.getInstance(getActivity().getApplication()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The "scrollY" key must match the one read in onViewStateRestored. If there is no scroll view, nothing is
        // saved and the restore falls back to 0.
        final ScrollView scrollView = (ScrollView) getView().findViewById(R.id.shop_scroll_view);
        if (scrollView != null) {
            outState.putInt("scrollY", scrollView.getScrollY());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up before shopDto is read so that updateFooterVisibility has a view to change.
        footerView = view.findViewById(R.id.shop_footer_layout);

        Bundle args = getArguments();
        if (args != null) {
            shopDto = args.getParcelable("shop");
        }
        if (shopDto != null) {
            updateFooterVisibility(shopDto);
        }
    }

    /**
     * Fragment がユーザに表示されている時だけトラッキングする
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This hint can arrive before the fragment is attached; isCurrentShopValid then returns
        // false, which keeps getActivity().getApplication() from running on a null activity.
        if (isCurrentShopValid() && isVisibleToUser) {
            sendSiteCatalystInfo(AnalyticsTracker.getInstance(getActivity().getApplication()));
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        final Bundle b = savedInstanceState;
        if (b != null) {
            final ScrollView scrollView = (ScrollView) getView().findViewById(R.id.shop_scroll_view);
            if (scrollView != null) {
                // Defaults to 0 when the scroll view was absent at save time.
                final int scrollY = b.getInt("scrollY", 0);
                // Posting defers scrollTo until the queued layout pass has sized the content;
                // scrolling earlier could be clamped to a shorter height.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, scrollY);
                    }
                });
            }
        }
    }
}
