/*
 * Provides the common base for the app's screens. It installs a shared frame layout whose content
 * area receives each subclass's views, and it sizes status-bar and navigation-bar spacers from the
 * window insets. It also wires back handling, an app-wide finish broadcast, push receipt and
 * debug-only toolbar styling into the lifecycle. Receivers and the pending filter request are
 * created in onCreate or onStart and released in onDestroy or onStop, so those pairs must stay
 * matched. Filter conditions come from a server request while the first sync is pending, otherwise
 * from local search history, and reach subclasses through the callback interfaces at the end.
 * Subclasses also pass list and detail DTOs to a fragment tagged State through its Handler.
 */
package net.obleza.cssroid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.request.ApiRequestFactory;
import com.adobe.marketing.mobile.MobileCore;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.storage.HistorySearchDao;
import router.ActivityRouter;
import shake.ShakeDetector;
import app.api.core.SingleRequestTask;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.OblezaBroadcastReceiver;
import net.obleza.cssroid.R;
import net.obleza.cssroid.State;
import net.obleza.cssroid.activity.detail.ShopMapActivity;
import net.obleza.cssroid.activity.shopnavi.MottoActivity;
import net.obleza.cssroid.activity.shopnavi.ShopActivity;
import net.obleza.cssroid.activity.shopnavi.ShopReviewDetailActivity;
import net.obleza.cssroid.activity.top.BaseTopActivity;
import net.obleza.cssroid.activity.top.LoginAndMemberRegistrationWebViewActivity;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.shopnavi.Shop4ListDto;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.ListCountReporter;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.NewArrivalPrefs;
import net.obleza.cssroid.util.PermissionUtils;
import net.obleza.cssroid.util.PreferenceUtils;
import net.obleza.cssroid.util.ViewUtils;

import calvizo.sds.util.NotificationUtil;

/**
 * Subclasses must let this class's onCreate run before they call setContentView, because both
 * overrides look up R.id.content_view, which exists only inside the base layout that onCreate
 * installs. As the dialog result listener, the default implementation acts only on the err_token
 * dialog.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity implements AlertDialogFragment.AlertDialogResultListener {

    /** プッシュ受信用レシーバ */
    public OblezaBroadcastReceiver pushReceiver;

    /**
     * アプリ終了用のブロードキャストを受け取るインスタンス.
     */
    BroadcastReceiver finishReceiver;

    /**
     * Becomes true at the end of onResume and false at the start of onPause, so it is false while
     * both super calls run.
     */
    public boolean isResumed;

    /**
     * Holds the in-flight request from either fetch method so that onStop can cancel it; starting
     * a second fetch overwrites the reference to the first.
     */
    protected SingleRequestTask<List<FilterConditionDto>> filterTask;

    /**
     * Only the history path in loadFilterConditionList writes this field; server results go to the
     * callback without being stored here.
     */
    protected List<FilterConditionDto> filterConditions = new ArrayList<>();

    /**
     * Written by both the server path and the history path of the default-condition fetch, so it
     * holds whichever of the two ran last.
     */
    protected FilterConditionDto currentFilterCondition;

    /**
     * The instance registered with the dispatcher is the one built in onCreate by
     * createBackPressedCallback, so subclasses change back behaviour by overriding that factory.
     */
    protected OnBackPressedCallback backPressedCallback = null;

    /**
     * Inflates into the content_view container of the base layout instead of replacing the window
     * content, so the base frame and its bar spacers stay in place.
     */
    @Override
    public void setContentView(int layoutResID) {
        ViewGroup container = findViewById(R.id.content_view);
        LayoutInflater.from(this)
                .inflate(layoutResID, container, true);
    }

    /**
     * Uses the same container as the resource variant; the view is appended after any children the
     * container already holds.
     */
    @Override
    public void setContentView(View view) {
        ViewGroup container = findViewById(R.id.content_view);
        container.addView(view);
    }

    /**
     * ツールバーをデバッグ表示用カラーか通常カラーのどちらかに適用します。
     * @param toolbar ツールバー
     */
    private void applyToolbarStyle(ActionBar toolbar) {
        // The preference defaults to true, so a debug build that never wrote the key gets the
        // green toolbar; only an explicit false applies the normal drawables.
        if (PreferenceUtils.getBooleanWithDefault(getApplicationContext(), "prefKeyDebugToolbar", true)) {
            toolbar.setBackgroundDrawable(new ColorDrawable(Color.GREEN));
        } else {
            int backgroundDrawable;
            // Top screens clear the title and use the top drawable. Other screens clear the
            // subtitle, except the four shop screens, whose subtitle is left as it is.
            if (this instanceof BaseTopActivity) {
                toolbar.setTitle("");
                backgroundDrawable = R.drawable.shape_top_toolbar;
            } else {
                // ショップ系の画面ではタイトルを変更しない
                if (!(this instanceof ShopActivity ||
                        this instanceof ShopMapActivity ||
                        this instanceof MottoActivity ||
                        this instanceof ShopReviewDetailActivity)) {
                    toolbar.setSubtitle("");
                }
                backgroundDrawable = R.drawable.shape_base_toolbar;
            }
            // Passing a null theme resolves the drawable without applying theme attributes.
            toolbar.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(backgroundDrawable, null));
        }
    }

    /**
     * Sizes the two spacer views from the current insets and hands the same insets back to the
     * framework.
     */
    private WindowInsetsCompat applyBarInsets(
            View topPadding,
            View bottomPadding,
            View v,
            WindowInsetsCompat insets
    ) {
        Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets bottomBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

        // Status Bar
        ViewGroup.LayoutParams statusLayoutParam = topPadding.getLayoutParams();
        statusLayoutParam.height = statusBarInsets.top;
        // A zero inset, as when a bar is absent or hidden, falls back to a fixed 40dp converted to
        // pixels for this display. For example, a top inset of 0 gives dpToPx(40), while a top
        // inset of 63 stays 63.
        if (statusLayoutParam.height == 0) {
            statusLayoutParam.height = ViewUtils.dpToPx(this, 40);
        }
        topPadding.setLayoutParams(statusLayoutParam);

        // Bottom Bar
        ViewGroup.LayoutParams bottomLayoutParam = bottomPadding.getLayoutParams();
        // The navigation spacer takes only the bottom inset, with the same 40dp fallback when it
        // is zero.
        bottomLayoutParam.height = bottomBarInsets.bottom;
        if (bottomLayoutParam.height == 0) {
            bottomLayoutParam.height = ViewUtils.dpToPx(this, 40);
        }
        bottomPadding.setLayoutParams(bottomLayoutParam);

        // The insets are returned unconsumed, so the framework can still pass them on to the child
        // views.
        return insets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls the framework setContentView directly, bypassing this class's override, because
        // the content_view container that the override needs exists only once this base layout is
        // set.
        super.setContentView(R.layout.activity_base_view);

        // Top screens are left out of the finish broadcast, so sending the APP_FINISH action
        // closes every other screen of this class that is still registered while a top screen
        // stays open.
        if (!(this instanceof BaseTopActivity)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(getPackageName() + ".APP_FINISH");
            finishReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver unregisters itself before it finishes the activity, so it does
                    // not fire a second time.
                    LocalBroadcastManager.getInstance(BaseFragmentActivity.this).unregisterReceiver(finishReceiver);
                    BaseFragmentActivity.this.finish();
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    finishReceiver,
                    intentFilter
            );
        }
        backPressedCallback = createBackPressedCallback();
        // The callback is registered with this activity as its lifecycle owner, so the dispatcher
        // drops it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        // Enable edge to edge
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Inset: Top and Bottom
        ViewGroup baseView = findViewById(R.id.base_root);
        View statusBarPaddingView = findViewById(R.id.status_bar);
        View navigationBarPaddingView = findViewById(R.id.nav_bar);
        // The listener runs on every inset dispatch, for example after rotation or when the bars
        // change, and resizes the spacers each time.
        ViewCompat.setOnApplyWindowInsetsListener(baseView, (v, insets) -> applyBarInsets(
                statusBarPaddingView,
                navigationBarPaddingView,
                v,
                insets
        ));

        // SystemBar Color
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        // Passing false selects the non-light appearance, which gives light icons on both system
        // bars.
        insetsController.setAppearanceLightStatusBars(false);
        insetsController.setAppearanceLightNavigationBars(false);
    }

    @Override
    protected void onDestroy() {
        // This is null for top screens, which never register a finish receiver.
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
        finishReceiver = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The callback is disabled first, so the dispatched back press skips it and reaches
            // the next callback or the default handling. It is enabled again afterwards.
            try {
                backPressedCallback.setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
            } finally {
                backPressedCallback.setEnabled(true);
            }
        }
        // The home item is still passed to super, and super's return value is what this method
        // reports, including after the back press has been dispatched.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The MobileCore lifecycle pause here pairs with lifecycleStart in onResume, so the two
        // must stay in matching callbacks.
        MobileCore.lifecyclePause();
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 401 is handled. The grant result is reported to analytics, and
        // NewArrivalPrefs is refreshed whether or not every permission was granted.
        if (requestCode == 401) {
            if (PermissionUtils.isAllGranted(permissions, grantResults)) {
                // 許可
                AnalyticsTracker.getInstance(getApplication()).sendPushStatusAllowed();
            } else {
                // 不許可
                AnalyticsTracker.getInstance(getApplication()).sendPushStatusDenied();
            }
            NewArrivalPrefs.refresh(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobileCore.setApplication(getApplication());
        MobileCore.lifecycleStart(null);
        // skipTransition is a one-shot flag. When it is set, it is cleared and the default
        // transition runs; otherwise overridePendingTransition(0, 0) turns off the animation for
        // this screen.
        if (getObleZaApplication() != null && getObleZaApplication().skipTransition) {
            getObleZaApplication().skipTransition = false;
        } else {
            overridePendingTransition(0, 0);
        }
        isResumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        // super is not called here; use saveInstanceStateSuper to call it explicitly
        outstate.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, not only the first, unless a subclass returns false from
        // shouldInitNotifications.
        if (shouldInitNotifications()) {
            initNotifications();
        }

        // Everything in this block applies only when the is_release boolean resource is false.
        if (!getResources().getBoolean(R.bool.is_release)) {
            ActionBar toolbar = getSupportActionBar();
            // The action bar is null when the subclass has not installed one by onStart, and then
            // the label and the styling are both skipped.
            if (toolbar != null) {

                // 開発モードの時はタイトル文言に記載
                if (this instanceof BaseTopActivity) {
                    toolbar.setTitle("開発モード");
                } else {
                    // ショップ系の画面ではタイトルを変更しない
                    if (!(this instanceof ShopActivity ||
                            this instanceof ShopMapActivity ||
                            this instanceof MottoActivity ||
                            this instanceof ShopReviewDetailActivity)) {
                        toolbar.setSubtitle("開発モード");
                    }
                }

                // This runs after the development label is written. With the debug-toolbar
                // preference off, applyToolbarStyle clears that label again: the title on top
                // screens and the subtitle on non-shop screens.
                applyToolbarStyle(toolbar);
            }

            // The threshold stays at 100000 unless prefKeyDebugEnableShakeHyperion is on, which
            // lowers it to 3.
            int shakeThreshold = 100000;
            if (PreferenceUtils.getBoolean(getApplicationContext(), "prefKeyDebugEnableShakeHyperion")) {
                shakeThreshold = 3;
            }
            ShakeDetector.setThreshold(shakeThreshold);
        }

        if (hasTabFragment()) {
            // Registers only when a fragment sits in R.id.fragment_tab at this point and no
            // receiver exists yet; onStop unregisters and nulls it, so each start registers again.
            if (pushReceiver == null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("PUSH_ACTION");
                pushReceiver = new OblezaBroadcastReceiver(this);
                // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so only a
                // PUSH_ACTION sent within this app reaches the receiver.
                registerReceiver(pushReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            }
        }
    }

    protected void initNotifications() {
        NotificationUtil.initialize(this);
    }

    /**
     * Subclasses return false to keep initNotifications from running in onStart.
     */
    protected boolean shouldInitNotifications() {
        return true;
    }

    @Override
    protected void onStop() {
        // The filter request and the push receiver live only from start to stop; both are released
        // here before super.onStop.
        if (filterTask != null) {
            filterTask.cancel();
            filterTask = null;
        }
        if (pushReceiver != null) {
            unregisterReceiver(pushReceiver);
            pushReceiver = null;
        }
        super.onStop();
    }

    /**
     * commit is asynchronous, so the fragment is attached only when the FragmentManager next
     * executes its pending transactions, not when this method returns.
     */
    protected void addFragment(int containerId, Fragment fragment, String tag) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(
                containerId,
                fragment,
                tag
        );
        transaction.commit();
    }

    /**
     * replace removes every fragment currently in the container before it adds this one under the
     * tag.
     */
    protected void replaceFragmentWithTag(int containerId, Fragment fragment, String tag) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(
                containerId,
                fragment,
                tag
        );
        transaction.commit();
    }

    /**
     * Removes the given fragment. A positive anim is used as the exit animation with no enter
     * animation; 0 or below leaves the default animations.
     */
    protected void replaceFragmentWithAnimation(Fragment fragment, int anim) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (anim > 0) {
            transaction.setCustomAnimations(
                    0,
                    anim
            );
        }
        transaction.remove(fragment).commit();
    }

    protected Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onDialogButtonClicked(String tag, Bundle extra, int result) {
        // Only the err_token tag is acted on here; other tags and the negative button are ignored,
        // so subclasses handle them by overriding this method.
        if ("err_token".equals(tag)) {
            // skipTransition is set before starting the login screen, so the next
            // BaseFragmentActivity resume keeps the default transition.
            if (result == DialogInterface.BUTTON_POSITIVE) {
                ((ObleZaApplication) getApplication()).skipTransition = true;
                // ログイン画面へ
                Intent intent = new Intent(getApplicationContext(), LoginAndMemberRegistrationWebViewActivity.class);
                intent.putExtra("web_load_url", getString(R.string.url_site_member_app_login));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDialogCancelled(String tag, Bundle extra) {
    }

    /**
     * The default callback hands the press back to the dispatcher with itself disabled, so the
     * next callback or the default handling runs. The finally block re-enables it even if that
     * handling throws. Subclasses override this factory to intercept back presses.
     */
    protected OnBackPressedCallback createBackPressedCallback() {
        return new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                try {
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                } finally {
                    setEnabled(true);
                }
            }
        };
    }

    /**
     * 指定の動作のフィルタリストを読み込む
     */
    protected void fetchFilterConditionList(FilterConditionListCallback callback, int countAboutDefaultBehaior) {
        // While the first sync is pending, the list comes from the server, with the count sent as
        // a string, so 5 becomes "5". Otherwise it is read synchronously from local history.
        if (ApiErrorHelper.isFirstSyncPending(getApplicationContext())) {
            filterTask = ApiRequestFactory.fetchShashuHistoryList(
                    this,
                    new SingleRequestTask.ResultListener<>() {
                        @Override
                        public void onSuccess(List<FilterConditionDto> results) {
                            // The count check runs even when the callback is null, so it covers
                            // results that no one consumes.
                            ListCountReporter.checkSearchListCount(getApplicationContext(), results, getLocalClassName());
                            if (callback != null) {
                                callback.onFilterConditionsLoaded(results);
                            }
                        }

                        @Override
                        public void onCancelled() {
                            // A plain callback hears nothing on cancel; only a
                            // FilterConditionListErrorCallback opts in to cancel and error
                            // notices.
                            if (callback instanceof FilterConditionListErrorCallback) {
                                ((FilterConditionListErrorCallback) callback).onFilterConditionsCancelled();
                            }
                        }

                        @Override
                        public void onError(int errorType) {
                            // Without the error interface, the base shows the standard error UI
                            // for errorType itself.
                            if (callback instanceof FilterConditionListErrorCallback) {
                                ((FilterConditionListErrorCallback) callback).onFilterConditionsError(errorType);
                            } else {
                                ApiErrorHelper.showError(BaseFragmentActivity.this, errorType);
                            }
                        }
                    },
                    true,
                    String.valueOf(countAboutDefaultBehaior)
            );
        } else {
            loadFilterConditionList(callback, countAboutDefaultBehaior);
        }
    }

    /**
     * キャッシュ（履歴）からフィルタ条件のリストを取得します
     */
    private void loadFilterConditionList(FilterConditionListCallback callback, int countAboutDefaultBehaior) {
        // This query runs on the calling thread. Its result is stored in filterConditions and
        // reported through onCachedFilterConditions, not onFilterConditionsLoaded, so callers can
        // tell which source answered.
        final HistorySearchDao historySearchDao = new HistorySearchDao(getContentResolver());
        filterConditions = historySearchDao.getRecentConditions(countAboutDefaultBehaior);
        if (callback != null) {
            callback.onCachedFilterConditions(filterConditions);
        }
    }

    /**
     * デフォルトの動作のフィルタ条件を読み込む
     */
    protected void fetchDefaultFilterCondition(FilterConditionCallback callback) {
        if (ApiErrorHelper.isFirstSyncPending(getApplicationContext())) {
            // The server request asks for a single entry, the "1" passed below.
            filterTask = ApiRequestFactory.fetchShashuHistoryList(
                    this,
                    new SingleRequestTask.ResultListener<>() {
                        @Override
                        public void onSuccess(List<FilterConditionDto> results) {
                            // The field is reset to an empty DTO first, so an empty result still
                            // delivers a non-null condition: an empty list yields the new DTO, and
                            // a list [a, b] yields a.
                            currentFilterCondition = new FilterConditionDto();
                            ListCountReporter.checkSearchListCount(getApplicationContext(), results, getLocalClassName());
                            if (!results.isEmpty()) {
                                currentFilterCondition = results.get(0);
                            }
                            if (callback != null) {
                                // Server results arrive through onFilterConditionLoaded, while the
                                // history path uses onFilterConditionChanged.
                                callback.onFilterConditionLoaded(currentFilterCondition);
                            }
                        }

                        @Override
                        public void onCancelled() {
                            if (callback instanceof FilterConditionErrorCallback) {
                                ((FilterConditionErrorCallback) callback).onFilterConditionCancelled();
                            }
                        }

                        @Override
                        public void onError(int errorType) {
                            if (callback instanceof FilterConditionErrorCallback) {
                                ((FilterConditionErrorCallback) callback).onFilterConditionError(errorType);
                            } else {
                                ApiErrorHelper.showError(BaseFragmentActivity.this, errorType);
                            }
                        }
                    },
                    true,
                    "1"
            );
        } else {
            loadDefaultFilterCondition(callback);
        }
    }

    /**
     * キャッシュ（履歴）からフィルタ条件を取得します
     */
    protected void loadDefaultFilterCondition(FilterConditionCallback callback) {
        HistorySearchDao historySearchDao = new HistorySearchDao(getContentResolver());
        // The result of getLatestCondition is passed on as it is, with no empty-DTO fallback like
        // the server path has.
        currentFilterCondition = historySearchDao.getLatestCondition();

        if (callback != null) {
            callback.onFilterConditionChanged(currentFilterCondition);
        }
    }

    /**
     * BUTTON_POSITIVE logs the event and opens the URL stored under BundleKeyOpenExternalBrowser if
     * it is non-empty. BUTTON_NEGATIVE only logs. Other results are ignored.
     */
    protected void handleExternalBrowserResult(Bundle extra, int result) {
        if (result == DialogInterface.BUTTON_POSITIVE) {
            AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserOpen();
            String url = extra.getString("BundleKeyOpenExternalBrowser");
            if (!TextUtils.isEmpty(url)) {
                NavigationIntents.openUrl(this, url);
            }
        } else if (result == DialogInterface.BUTTON_NEGATIVE) {
            AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserCancel();
        }
    }

    protected void showMessageDialog(String message) {
        ActivityRouter.getInstance().showMessage(this, message);
    }

    protected boolean hasTabFragment() {
        // onStart uses this to decide whether the push receiver is registered.
        return getSupportFragmentManager().findFragmentById(R.id.fragment_tab) != null;
    }

    /**
     * Subclasses that need the framework to save view and fragment state call this from their own
     * onSaveInstanceState override.
     */
    protected void saveInstanceStateSuper(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 画面表示の記録. クラッシュレポートに表示した画面名を残す.
     */
    protected void trackPageView(String pageName) {
        FirebaseCrashlytics.getInstance().log(pageName);
    }

    protected void enableHomeAsUp() {
        // Does nothing when no support action bar is installed, so call it after
        // setSupportActionBar.
        if (getSupportActionBar() == null) return;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    protected ObleZaApplication getObleZaApplication() {
        // Assumes the application object is a ObleZaApplication, or the cast throws.
        if (getApplication() != null) {
            return (ObleZaApplication) getApplication();
        }
        return null;
    }

    /**
     * 詳細画面（中古車）の情報をStateに送信
     *
     * @param usedcar4Detail 送信する詳細情報
     */
    public void sendUsedcar4DetailToState(Usedcar4DetailDto usedcar4Detail, int listIndex) {
        // If no fragment is tagged State, the data is dropped without notice. The message carries
        // what 1, arg1 listIndex, arg2 0 and the DTO as obj, and it is handled later on the
        // handler's own thread.
        State state = (State) getSupportFragmentManager().findFragmentByTag("State");
        if (state != null) {
            Handler handler = state.handler;
            Message msg = handler.obtainMessage(1, listIndex, 0, usedcar4Detail);
            handler.sendMessage(msg);
        }
    }

    /**
     * 中古車一覧の情報をStateに送信
     *
     * @param usedcar4List 送信する詳細情報
     * @param listIndex 中古車のリストに表示順序
     */
    public void sendUsedcar4ListToState(Usedcar4ListDto usedcar4List, int listIndex) {
        // This has the same message shape as the detail sender; between the detail, list and shop
        // variants only the type of obj differs.
        State state = (State) getSupportFragmentManager().findFragmentByTag("State");
        if (state != null) {
            Handler handler = state.handler;
            Message msg = handler.obtainMessage(1, listIndex, 0, usedcar4List);
            handler.sendMessage(msg);
        }
    }

    /**
     * ショップ情報をStateに送信
     *
     * @param shop4List 送信するショップ情報
     */
    public void sendShop4ListToState(Shop4ListDto shop4List, int listIndex) {
        State state = (State) getSupportFragmentManager().findFragmentByTag("State");
        if (state != null) {
            Handler handler = state.handler;
            Message msg = handler.obtainMessage(1, listIndex, 0, shop4List);
            handler.sendMessage(msg);
        }
    }

    public void sendUsedcar4ListWithIndexToState(Usedcar4ListDto usedcar4List, int listIndex, int showIndex) {
        // Unlike the other three senders, arg2 carries showIndex instead of 0.
        State state = (State) getSupportFragmentManager().findFragmentByTag("State");
        if (state != null) {
            Handler handler = state.handler;
            Message msg = handler.obtainMessage(1, listIndex, showIndex, usedcar4List);
            handler.sendMessage(msg);
        }
    }

    /**
     * フィルタ条件を読み込むためのコールバック
     */
    public interface FilterConditionCallback {
        /**
         * Receives the server result of fetchDefaultFilterCondition.
         */
        void onFilterConditionLoaded(FilterConditionDto filter);

        /**
         * Receives the history result of loadDefaultFilterCondition, which also runs as the
         * fallback when no sync is pending.
         */
        void onFilterConditionChanged(FilterConditionDto filter);
    }

    /**
     * Implementing this instead of the base interface replaces the default error UI and adds a
     * notice on cancel.
     */
    public interface FilterConditionErrorCallback extends FilterConditionCallback {
        void onFilterConditionCancelled();

        void onFilterConditionError(int errorType);
    }

    /**
     * フィルタ条件リストを読み込むためのコールバック
     */
    public interface FilterConditionListCallback {
        /**
         * Receives the server result of fetchFilterConditionList.
         */
        void onFilterConditionsLoaded(List<FilterConditionDto> filters);

        /**
         * Receives the local history result, which also runs as the fallback when no sync is
         * pending.
         */
        void onCachedFilterConditions(List<FilterConditionDto> filters);
    }

    /**
     * Implementing this instead of the base interface replaces the default error UI and adds a
     * notice on cancel.
     */
    public interface FilterConditionListErrorCallback extends FilterConditionListCallback {
        void onFilterConditionsCancelled();

        void onFilterConditionsError(int errorType);
    }

}
