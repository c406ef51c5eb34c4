/*
 * Shows a shop's detail screen. onCreate takes a shop code from a legacy deep link's "shop_id"
 * query parameter or from the "shop_code" extra, then starts a fetch. onSuccess fills the toolbar,
 * the call footer and the tabbed ViewPager built from the shop's menu options, and jumps once to
 * the tab named by the "current" extra. The footer, the bottom banner and the tab lock then follow
 * page changes and callbacks from the tab fragments and dialogs. dtoLoader also marks whether
 * results are still wanted: onStop cancels and clears it, and onRestart fetches again if no shop
 * arrived.
 */
package net.obleza.cssroid.activity.shopnavi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import adapter.ShopPagerAdapter;

import app.api.request.ApiRequestFactory;

import com.google.android.material.tabs.TabLayout;

import app.carlist4.NotificationHub;

import net.obleza.cssroid.R;
import net.obleza.cssroid.State;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.shopnavi.MenuOptionListDto;
import net.obleza.cssroid.dto.shopnavi.ShopDto;
import net.obleza.cssroid.fragment.common.TabButtonFragment;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.fragment.dialog.ShopCarListStockDialogFragment;
import net.obleza.cssroid.fragment.shopnavi.BaseShopFragment;
import net.obleza.cssroid.fragment.shopnavi.ShopCarListFragment;
import net.obleza.cssroid.fragment.shopnavi.ShopReviewFragment;
import net.obleza.cssroid.managers.DeepLinkManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.LockViewPager;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.AppStartupUtils;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.PreferenceUtils;
import net.obleza.cssroid.util.ScreenSize;

import app.api.core.SingleRequestTask;

import viewmode.ViewFlagFactory;

public class ShopActivity extends BaseFragmentActivity implements
        SingleRequestTask.ResultListener<ShopDto>,
        AlertDialogFragment.AlertDialogResultListener,
        View.OnClickListener,
        ViewPager.OnPageChangeListener,
        ShopCarListStockDialogFragment.ButtonClickListener,
        TabButtonFragment.TabClickListener,
        ShopReviewFragment.SortListener,
        ShopCarListFragment.InventoryBannerListener

{
    private LockViewPager viewPager;
    private TabLayout tabLayout;
    private ShopPagerAdapter pagerAdapter;
    /**
     * Set only in onSuccess; it stays null until the first fetch succeeds and is cleared again in
     * onDestroy.
     */
    private ShopDto shop = null;

    private View footerView;
    private FrameLayout bannerContainer;

    /**
     * Non-null only while a fetch's result is wanted; onSuccess and onError do nothing when it is
     * null.
     */
    private SingleRequestTask<ShopDto> dtoLoader;
    private String shopCode;

    /**
     * Set by the mark methods and read by the is methods; nothing here resets them, so they last
     * for this activity instance.
     */
    private boolean reviewTabVisited = false;
    private boolean stockTabVisited = false;
    /**
     * bannerAllowed holds the last flag passed to setInquiryBanner. pageChanged becomes true on
     * the first such call and is never reset; before that, onPageSelected never shows the banner.
     */
    private boolean bannerAllowed = false;
    private boolean pageChanged = false;

    /**
     * Builds the pages and tabs from the shop's menu options, then checks whether all tabs fit the
     * screen.
     */
    private void setupTabs(ShopDto shop) {
        pagerAdapter = new ShopPagerAdapter(getSupportFragmentManager(), getApplicationContext(), shop);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        int screenWidth = ScreenSize.getScreenWidth(this);

        // An unconstrained measure gives the tabs' natural total width. For example, a 1080-pixel
        // screen with tabs needing 900 switches to fixed mode stretched to full width. Tabs
        // needing 1300 keep the mode and params from the layout.
        tabLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int tabWidth = tabLayout.getMeasuredWidth();

        if (screenWidth >= tabWidth) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tabLayout.setLayoutParams(params);
        }
    }

    /**
     * Picks which number the footer shows and how the call button looks. The PpcComsq number gets
     * the selector_car_list_free_tel_btn background; otherwise tel1 gets the toll background. In
     * both cases the button is enabled only when the device has telephony and the shown number is
     * non-empty. Taps reach onClick.
     */
    private void setupTelButton(ShopDto shop) {
        PackageManager packageManager = getPackageManager();
        boolean hasTelephony = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        TextView tel1TextView = (TextView)findViewById(R.id.shop_footer_tel_no);

        Button comsqTelButton = (Button)findViewById(R.id.detail_cardetail_shop_tel_comsq_no_button);
        comsqTelButton.setOnClickListener(this);

        if (shop.isPpcComsq()) {
            tel1TextView.setText(shop.getComsqPpcTelNoAndroid());
            comsqTelButton.setBackgroundResource(R.drawable.selector_car_list_free_tel_btn);
            comsqTelButton.setEnabled(hasTelephony && !TextUtils.isEmpty(shop.getComsqPpcTelNoAndroid()));
        } else {
            tel1TextView.setText(shop.getTel1());
            comsqTelButton.setBackgroundResource(R.drawable.selector_toll_tel_btn);
            comsqTelButton.setEnabled(hasTelephony && !TextUtils.isEmpty(shop.getTel1()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs on every page switch, so footer and banner state always follow the current tab.
     */
    @Override
    public void onPageSelected(int position) {
        // Positions in the pager and in the menu option list match, because the pages are built
        // from that list.
        MenuOptionListDto menu = pagerAdapter.getMenuOptionList().get(position);
        // The footer is hidden on any tab when the shop cannot take calls, and on the "shoplist"
        // and "stock" tabs even when it can.
        if (!shop.isTelAble()) {
            footerView.setVisibility(View.GONE);
        } else if (TextUtils.equals(menu.getId(), "shoplist") || TextUtils.equals(menu.getId(), "stock")) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }

        // On the stock tab the banner is considered only after setInquiryBanner has run and only
        // if the car list fragment there is not showing its reload view. Every other tab hides it.
        if (TextUtils.equals(menu.getId(), "stock")) {
            if (this.pageChanged && !isCarListAt(position)) {
                maybeShowBanner();
            } else {
                hideBanner();
            }
        } else {
            hideBanner();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_cardetail_shop_tel_comsq_no_button:
                sendShop4ListToState(shop, 21);
                break;
        }
    }

    /**
     * The "err_network" tag links this dialog to onDialogButtonClicked and onDialogCancelled,
     * which both close the screen.
     */
    @Override
    public void onError(int error) {
        if (dtoLoader != null) {
            AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network");
        }
    }

    /**
     * Ignored when dtoLoader is null, meaning the activity stopped after the request began.
     */
    @Override
    public void onSuccess(ShopDto dto) {
        if (dtoLoader != null) {
            shop = dto;
            this.getSupportActionBar().setTitle(dto.getShopName());
            if(!TextUtils.isEmpty(dto.getCounterName())) {
                this.getSupportActionBar().setSubtitle(dto.getCounterName());
            }

            // The footer shows only for shops that accept calls, and the call button is set up
            // only in that case.
            if (!dto.isTelAble()) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
                setupTelButton(shop);
            }

            // Pages are built once. A later successful fetch after onRestart updates the toolbar
            // and footer but does not rebuild the tabs.
            if (pagerAdapter == null) {
                setupTabs(dto);
            }

            // The "current" extra names a menu id to open first. If no option matches, the pager
            // stays where it is. The extra is removed after use, so a later fetch does not jump
            // back to that tab.
            Intent intent = getIntent();
            String current = intent.getStringExtra("current");
            if (!TextUtils.isEmpty(current)) {
                for (int i = 0; i < pagerAdapter.getMenuOptionList().size(); i++) {
                    MenuOptionListDto option = pagerAdapter.getMenuOptionList().get(i);
                    if (option.getId().equals(current)) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
                intent.removeExtra("current");
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        enableHomeAsUp();

        viewPager = (LockViewPager)findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(this);

        tabLayout = (TabLayout)findViewById(R.id.sliding_tabs);

        footerView = findViewById(R.id.shop_footer_layout);
        // The footer stays hidden until the shop is known, because its visibility depends on
        // isTelAble.
        footerView.setVisibility(View.GONE);

        bannerContainer = findViewById(R.id.shop_banner_container_view);
        // The banner starts hidden; only maybeShowBanner can show it later.
        hideBanner();

        if (shop == null) {
            Intent intent = getIntent();
            String shopCode;

            // For a legacy deep link, the code comes from the URI's "shop_id" query parameter, and
            // the tutorial is marked finished so it does not appear over this screen.
            if (DeepLinkManager.getInstance(getApplication()).handleLegacyIntent(intent)) {
                Uri uri = intent.getData();
                shopCode = uri.getQueryParameter("shop_id");
                AppStartupUtils.finishTutorial(this);
            } else {
                shopCode = intent.getStringExtra("shop_code");
            }

            // Kept in the field so onRestart can fetch again. An empty code starts no fetch, and
            // the screen then has no tabs or footer.
            this.shopCode = shopCode;
            if (!TextUtils.isEmpty(shopCode)) {
                dtoLoader = ApiRequestFactory.fetchShopInfo(this, this, shopCode);
            }
        }

        // The headless State fragment is added only on first creation. After recreation the
        // fragment manager restores it, so adding it again would make a duplicate.
        if (savedInstanceState == null) {
            Fragment state = new State();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(state, "State");
            transaction.commit();
        }
    }

    /**
     * The pager's adapter is detached before super.onDestroy so the adapter and shop are dropped
     * with this instance.
     */
    @Override
    protected void onDestroy() {
        pagerAdapter = null;
        viewPager.setAdapter(null);
        viewPager = null;
        shop = null;
        super.onDestroy();
    }

    /**
     * Fetches again only when no shop has loaded, no fetch is pending, and a shop code is known.
     * This covers a load that onStop cancelled.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (shop == null && dtoLoader == null && !TextUtils.isEmpty(shopCode)) {
            dtoLoader = ApiRequestFactory.fetchShopInfo(this, this, shopCode);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Nulling the loader makes onSuccess and onError ignore late callbacks. If the shop has
        // not loaded yet, onRestart starts the load again.
        if (dtoLoader != null) {
            dtoLoader.cancel();
        }
        dtoLoader = null;
    }

    /**
     * Handles the buttons of the stock dialog. Close only sends analytics; the stock button
     * switches to the "stock" tab before sending its event.
     */
    @Override
    public void onButtonClicked(View view) {
        switch (view.getId()) {
            case R.id.shopnavi_dialog_close_button:
                AnalyticsTracker.getInstance(getApplication()).sendCarListStockModalClose();
                break;
            case R.id.shopnavi_dialog_carlist_stock_button:
                selectTabById("stock");
                AnalyticsTracker.getInstance(getApplication()).sendCarListStockModalSeeCarListStock();
                break;
        }
    }

    @Override
    public void onCancelled() {
        finish();
    }

    /**
     * A tab button tap on the stock or review page notifies NotificationHub listeners. Taps before
     * the tabs exist are ignored.
     */
    @Override
    public void onTabClicked(View view) {
        if (pagerAdapter != null) {
            int index = viewPager.getCurrentItem();
            MenuOptionListDto option = pagerAdapter.getMenuOptionList().get(index);
            if (TextUtils.equals(option.getId(), "stock")
                    || TextUtils.equals(option.getId(), "review")) {
                NotificationHub.notifyListeners();
            }
        }
    }

    /**
     * The footer is hidden while the sort view is open. On close it comes back only for shops that
     * accept calls.
     */
    @Override
    public void onSortOpened() {
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onSortClosed() {
        if (!shop.isTelAble()) {
            return;
        }

        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * Linear search by menu id, where the first match wins. With no match the current page is
     * kept. This needs the tabs to exist, so pagerAdapter must be set.
     */
    public void selectTabById(String id) {
        for (int i = 0; i < pagerAdapter.getMenuOptionList().size(); i++) {
            MenuOptionListDto option = pagerAdapter.getMenuOptionList().get(i);
            if (option.getId().equals(id)) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    public void markStockTabVisited() {
        this.stockTabVisited = true;
    }

    public boolean isStockTabVisited() {
        return this.stockTabVisited;
    }

    private void onBannerClicked(View view) {
        openNovaCampaign();
    }

    /**
     * Stores the close time that isBannerSuppressed reads to keep the banner hidden for a day.
     */
    private void onBannerCloseClicked(View view) {
        hideBanner();
        PreferenceUtils.putLong(this, "prefKeyNovaBannerClosedTimeForShop", System.currentTimeMillis());
    }

    private void openNovaCampaign() {
        openUrlInBrowser(R.string.url_nova_campaign);
        AnalyticsTracker.getInstance(getApplication()).sendShopCarListStickyBottomBannerClick();
    }

    /**
     * Does not open the browser directly. It shows a confirmation dialog tagged
     * "openInExternalBrowser", and onDialogButtonClicked opens the URL from the dialog's args when
     * the positive button is pressed.
     */
    private void openUrlInBrowser(int urlResId) {
        AlertDialogHelper.createOpenInExternalBrowserDialog(getString(urlResId)).show(getSupportFragmentManager(), "openInExternalBrowser");
        AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserShow();
    }

    /**
     * Called from the car list fragment. It records the flag and sets pageChanged. The banner is
     * re-checked at once only if the stock tab is current; otherwise the next selection of that
     * tab applies the flag.
     */
    @Override
    public void setInquiryBanner(boolean flag) {
        if (pagerAdapter != null && viewPager != null) {
            pageChanged = true;
            bannerAllowed = flag;

            int index = viewPager.getCurrentItem();
            MenuOptionListDto menu = pagerAdapter.getMenuOptionList().get(index);
            if (TextUtils.equals(menu.getId(), "stock")) {
                maybeShowBanner();
            }
        }
    }

    public boolean isReviewTabVisited() {
        return reviewTabVisited;
    }

    public void markReviewTabVisited() {
        this.reviewTabVisited = true;
    }

    /**
     * Swiping and tab taps are locked or unlocked together, so neither can change pages while
     * locked.
     */
    public void setLocked(boolean locked) {
        viewPager.setLock(locked);
        setTabsEnabled(!locked);
    }

    /**
     * Treats the TabLayout's first child as the strip holding one tab view per page, and enables
     * or disables each of those views.
     */
    private void setTabsEnabled(boolean enabled) {
        tabLayout.setEnabled(enabled);

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            LinearLayout strip = (LinearLayout)tabLayout.getChildAt(0);
            View child = strip.getChildAt(i);
            child.setEnabled(enabled);
        }
    }

    /**
     * Three checks run in order, and any failing one hides the banner. For example, with the view
     * flag on and bannerAllowed true, a close 2 hours ago still hides it, because the day has not
     * passed.
     */
    public void maybeShowBanner() {
        boolean isEnabled = ViewFlagFactory.getShopListFlags(this).isListEnabled();
        if (!isEnabled) {
            hideBanner();
            return;
        }

        if (isBannerSuppressed()) {
            hideBanner();
            return;
        }

        if (!bannerAllowed) {
            hideBanner();
            return;
        }

        showBanner();
    }

    /**
     * instantiateItem here returns the fragment at that position. The result is true only when
     * that fragment is a ShopCarListFragment showing its reload view.
     */
    private boolean isCarListAt(int index) {
        if (pagerAdapter != null && viewPager != null) {
            Fragment fragment = (Fragment)pagerAdapter.instantiateItem(viewPager, index);
            return fragment instanceof ShopCarListFragment && ((ShopCarListFragment) fragment).isReloadVisible();
        }
        return false;
    }

    /**
     * Click listeners are set each time the banner is shown: the image opens the campaign and the
     * close button suppresses the banner.
     */
    private void showBanner() {
        bannerContainer.setVisibility(View.VISIBLE);

        ImageView novaBanner = (ImageView) findViewById(R.id.shop_banner_image_view);
        novaBanner.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nova_campaign_banner, null));

        novaBanner.setOnClickListener(view -> onBannerClicked(view));

        View closeBannerButton = findViewById(R.id.shop_banner_close_btn_image_view);
        closeBannerButton.setOnClickListener(view -> onBannerCloseClicked(view));
    }

    public void hideBanner() {
        bannerContainer.setVisibility(View.GONE);
    }

    // One day in milliseconds
    private static long getBannerIntervalMillis() {
        return 86400000L;
    }

    /**
     * A stored time of zero is treated as never closed. Otherwise the banner is suppressed until
     * one interval has passed. For example, if closed at T, it is suppressed at T + 3600000 and
     * shown again from T + 86400000.
     */
    private Boolean isBannerSuppressed() {
        long savedTime = PreferenceUtils.getLong(this, "prefKeyNovaBannerClosedTimeForShop");
        if (savedTime == 0L) {
            return false;
        }

        long intervalMillis = getBannerIntervalMillis();
        if (intervalMillis == 0L) {
            return true;
        }

        long currentTime = System.currentTimeMillis();
        return currentTime < savedTime + intervalMillis;
    }

    /**
     * Returns true whenever the adapter yields a fragment at that index. The cast expects every
     * page to be a BaseShopFragment.
     */
    public boolean hasFragmentAt(int index) {
        if (pagerAdapter != null && viewPager != null) {
            BaseShopFragment fragment = (BaseShopFragment)pagerAdapter.instantiateItem(viewPager, index);
            return fragment != null;
        }
        return false;
    }

    /**
     * Tests only vertical overlap between the given rect and the footer's on-screen area, so the
     * rect must use the same global coordinates. With the footer at 1700–1900, a rect at 1650–1750
     * overlaps. A rect at 1600–1700 does not, because edges that only touch don't count.
     */
    public boolean isFooterOverlapping(Rect rect) {
        if (footerView.getVisibility() != View.VISIBLE) {
            return false;
        }

        Rect area = new Rect();
        if (!footerView.getGlobalVisibleRect(area)) {
            return false;
        }

        return rect.bottom > area.top && rect.top < area.bottom;
    }
    /**
     * Any button on the network error dialog closes the screen. On the browser dialog, positive
     * opens the URL only if it is non-empty, negative only logs, and other buttons do nothing.
     */
    @Override
    public void onDialogButtonClicked(String tag, Bundle args, int which) {
        if ("err_network".equals(tag)) {
            finish();
        }else if (TextUtils.equals("openInExternalBrowser", tag)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserOpen();
                String url = args.getString("BundleKeyOpenExternalBrowser");
                if (!TextUtils.isEmpty(url)) {
                    NavigationIntents.openUrl(this, url);
                }
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserCancel();
            }
        }

    }
    /**
     * Dismissing the network error dialog also closes the screen, so it is not left open without
     * shop data.
     */
    @Override
    public void onDialogCancelled(String tag, Bundle args) {
        if ("err_network".equals(tag)) {
            finish();
        }
    }



}
