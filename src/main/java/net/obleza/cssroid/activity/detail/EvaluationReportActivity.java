/*
 * Shows an evaluation report page in a WebView, with pull-to-refresh, a reload button, a network
 * error dialog and, for CS reports, a footer with call and inquiry buttons. onCreate reads the
 * URL, evaluation type, car DTOs and tap flag from the intent extras. It picks the footer layout
 * only when the feature flag is on and the type is CS, then wires the refresh layout and WebView
 * before loading. The WebViewClient drives the shared loadFailed flag: a main-frame error sets it,
 * onPageFinished hides or shows the page and footer by it, and only the reload paths clear it.
 * Link taps inside the page become a dialog offering an external browser, whose answer arrives in
 * onDialogButtonClicked.
 */
package net.obleza.cssroid.activity.detail;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.detail.equip.DetailFormatUtil;
import app.feature.FeatureFlags;
import net.obleza.cssroid.R;
import net.obleza.cssroid.State;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.Shop4ListDto;
import net.obleza.cssroid.dto.ShopDetailDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.BarrageGuardButton;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.ViewUtils;

public class EvaluationReportActivity extends BaseFragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Its spinner is turned on when a page starts and turned off when the page finishes or a
     * main-frame error arrives.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private WebView webView;
    /**
     * Set by a main-frame load error and cleared only by the reload button or a swipe refresh.
     * While it stays true, onPageFinished keeps the page hidden and later errors do not open the
     * dialog again.
     */
    private boolean loadFailed = false;

    // CS認定Tap時のフラグ
    private boolean isCsNinteiTap = false;

    // 評価書の種類
    private Usedcar4DetailDto.EvaluationType evaluationType;
    // CS認定用レイアウトを使うかどうか
    private boolean ninteiEnabled = false;
    /**
     * Set only when the CS layout is inflated, so it stays null with the plain web_browser layout.
     */
    private View scLayout;
    private BarrageGuardButton inquiryButton;
    private TextView telButton;

    /**
     * Set as a pair by saveDetailAndList; both stay null if either parcelable extra is missing.
     */
    private Usedcar4DetailDto usedcarDetail;
    private Usedcar4ListDto usedcarList;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        ninteiEnabled = FeatureFlags.create(this).isEnabled();

        // Both keys must be present; otherwise the activity finishes without setting any content
        // view.
        if (bundle != null && bundle.containsKey("web_load_url") && bundle.containsKey("evaluationType")) {

            String url = bundle.getString("web_load_url");

            evaluationType = (Usedcar4DetailDto.EvaluationType) bundle.getSerializable("evaluationType");
            saveDetailAndList(bundle.getParcelable(Usedcar4DetailDto.class.getName()), bundle.getParcelable(Usedcar4ListDto.class.getName()));
            // Defaults to false when the extra is absent; it only chooses which analytics event
            // sendEvaluationLabel sends.
            isCsNinteiTap = bundle.getBoolean("isCSNinteiTapFlg");

            // CS認定の時のみScreenLayoutを表示
            if (ninteiEnabled && evaluationType == Usedcar4DetailDto.EvaluationType.CS) {

                // LayoutをCS認定用に置き換えて、電話・問合せボタンを設定
                setContentView(R.layout.web_browser_nintei);
                // These views exist only in web_browser_nintei; their clicks reach onClick and are
                // told apart by view id.
                scLayout = findViewById(R.id.detail_carditail_sc_layout);
                inquiryButton = scLayout.findViewById(R.id.detail_carditail_inquiry_button);
                telButton = scLayout.findViewById(R.id.detail_carditail_tel_button);
                telButton.setOnClickListener(this);
                inquiryButton.setOnClickListener(this);

                // updateInquiryViews makes the footer visible, so it is hidden again just below;
                // onPageFinished shows it once the page has loaded without error.
                updateTelButton(usedcarDetail);
                updateInquiryViews(usedcarDetail);

                // 読み込み完了後に表示する
                scLayout.setVisibility(View.GONE);

            } else {
                setContentView(R.layout.web_browser);

            }

            Toolbar toolbar = findViewById(R.id.tool_bar);
            setSupportActionBar(toolbar);

            initSwipeRefresh();
            initWebView();

            // Back and next stay disabled, since nothing in this class enables them.
            findViewById(R.id.web_back_button).setEnabled(false);
            findViewById(R.id.web_next_button).setEnabled(false);

            // With a null URL nothing is loaded, and the reload button is disabled instead of
            // getting a listener.
            if (url != null) {
                findViewById(R.id.web_reload_Button).setOnClickListener(this);
                webView.loadUrl(url);
            } else {
                findViewById(R.id.web_reload_Button).setEnabled(false);
            }
            // The State fragment is added only on first creation, because after recreation the
            // fragment manager restores the one already added.
            if (savedInstanceState == null) {
                State state = new State();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(state, "State");
                ft.commit();
            }
        } else {
            // 必要なextrasがない場合はfinish
            finish();
        }
    }

    /**
     * Returns without touching the button when the detail has no shop. Otherwise, whether the shop
     * can be called decides the button's enabled state.
     */
    private void updateTelButton(Usedcar4DetailDto usedcar4DetailDto) {

        ShopDetailDto shopDetailDto = usedcar4DetailDto.getShopDetail();

        if (shopDetailDto == null) {
            return;
        }

        boolean isTelEnabled = DetailFormatUtil.canCallShop(this, shopDetailDto);
        setTelButton(shopDetailDto, isTelEnabled);
    }

    /**
     * Shops with the PPC flag get a special background, plus a disabled overlay when calling is
     * not possible. For every shop the enabled state and the call label are then set.
     */
    private void setTelButton(ShopDetailDto shopDetailDto, boolean isEnabled) {
        if (shopDetailDto.isPpcComsqFlg()) {
            Drawable background = ResourcesCompat.getDrawable(getResources(), R.drawable.selector_detail_free_tel_footer_btn_custom_disable, null);
            telButton.setBackground(background);
            if (!isEnabled) {
                ViewUtils.applyDisabledOverlay(this, telButton);
            }
        }

        telButton.setEnabled(isEnabled);
        telButton.setText(R.string.label_detail_tel_call);
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = findViewById(R.id.web_swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue, R.color.orange);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * JavaScript is on, and pinch zoom works without the on-screen zoom controls.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = findViewById(R.id.web_browser);

        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefreshLayout.setRefreshing(false);

                // After an error the page stays hidden, and for CS the footer as well, until a
                // reload clears the flag.
                if (loadFailed) {
                    webView.setVisibility(View.GONE);

                    // CS認定のみ、問合せと電話ボタンもGoneで制御
                    if (ninteiEnabled && evaluationType == Usedcar4DetailDto.EvaluationType.CS && scLayout != null) {
                        scLayout.setVisibility(View.GONE);
                    }

                } else {
                    // Brings the page back when an earlier failed load had hidden it.
                    if (webView.getVisibility() == View.GONE) {
                        webView.setVisibility(View.VISIBLE);
                    }

                    // CS認定のみ、問合せと電話ボタン制御
                    if (ninteiEnabled && evaluationType == Usedcar4DetailDto.EvaluationType.CS && scLayout.getVisibility() == View.GONE && scLayout != null) {
                        scLayout.setVisibility(View.VISIBLE);
                    }
                    // アナリティクス送信
                    sendEvaluationLabel();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);

                // ページ全体を画面幅に合わせて表示する
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);

                // A swipe refresh has already started the spinner, so it is set only when not
                // already running.
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Errors on subresources such as images or scripts are ignored; only a failure of
                // the page itself counts.
                if (!request.isForMainFrame()) {
                    return;
                }

                swipeRefreshLayout.setRefreshing(false);

                // Only the first error after a reload resets the view settings and shows the
                // dialog. The flag then stays set, so repeated errors stay silent.
                if (!loadFailed) {

                    // 読み込みエラー時の表示修正の為デフォルトに戻す
                    webView.getSettings().setUseWideViewPort(false);
                    webView.getSettings().setLoadWithOverviewMode(false);

                    showNetworkErrorDialog();
                }
                loadFailed = true;
            }

            @TargetApi(24)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every navigation the page attempts is blocked by returning true. The URL goes
                // instead to a confirm dialog tagged openInExternalBrowser, which is answered in
                // onDialogButtonClicked.
                AlertDialogHelper.createOpenInExternalBrowserDialog(String.valueOf(request.getUrl())).show(getSupportFragmentManager(), "openInExternalBrowser");
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserShow();
                return true;
            }
        });
    }

    /**
     * Maps the evaluation type to a label, and types not listed leave it null, so nothing is sent.
     * The tap flag picks the event, so a CS report opened with the flag set sends the CS event
     * with "(CS認定)".
     */
    private void sendEvaluationLabel() {

        String evaluationName = null;
        switch (evaluationType) {
            case CS:
                evaluationName = "(CS認定)";
                break;

            case T_VALUE:
                evaluationName = "(T_Value)";
                break;

            case V_CON:
                evaluationName = "(日査協)";
                break;

            case NISSAN:
                evaluationName = "(日産)";
                break;

            case MAZDA:
                evaluationName = "(マツダ)";
                break;

            default:
                break;
        }
        if (evaluationName != null) {
            if (isCsNinteiTap) {
                AnalyticsTracker.getInstance(getApplication()).sendEvaluationWebViewCSNintei(evaluationName);
                return;
            }
            AnalyticsTracker.getInstance(getApplication()).sendEvaluationWebView(evaluationName);
        }
    }

    /**
     * Stores the pair only when both are non-null, so the two fields are never set one without the
     * other.
     */
    private void saveDetailAndList(Usedcar4DetailDto usedcar4DetailDto, Usedcar4ListDto usedcar4ListDto) {
        if (usedcar4DetailDto != null && usedcar4ListDto != null) {
            usedcarDetail = usedcar4DetailDto;
            usedcarList = usedcar4ListDto;
        }
    }

    /**
     * Shows the footer, then hides each button that has nothing to act on and sets the other
     * button's text to the text_size_ns dimension.
     */
    private void updateInquiryViews(Usedcar4DetailDto usedcar4DetailDto) {

        Shop4ListDto shop4ListDto = usedcar4DetailDto.getShopDetail();

        if (shop4ListDto == null) {
            return;
        }
        scLayout.setVisibility(View.VISIBLE);

        // Shops with the PPC flag are judged by their PPC number alone, so a shop with that flag
        // and an empty PPC number loses the call button even if its ordinary number is filled.
        boolean isTelEmpty = shop4ListDto.isPpcComsqFlg() ? TextUtils.isEmpty(shop4ListDto.getComsqPpcTelNoAndroid())
                : TextUtils.isEmpty(shop4ListDto.getTelNo());
        boolean isInquiryEmpty = usedcar4DetailDto.isInquiryType();

        if (isTelEmpty) {
            telButton.setVisibility(View.GONE);
            // getDimension returns pixels, which is why the unit given is COMPLEX_UNIT_PX.
            inquiryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                    R.dimen.text_size_ns));
        }

        if (!isInquiryEmpty) {
            inquiryButton.setVisibility(View.GONE);
            telButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                    R.dimen.text_size_ns));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.web_reload_Button:
                // The flag is cleared before reloading so that onPageFinished shows the page again
                // and a new error can show the dialog.
                loadFailed = false;
                webView.reload();
                break;
            case R.id.detail_carditail_inquiry_button:
                submitInquiry();
                break;
            case R.id.detail_carditail_tel_button:
                callTel();
                break;
        }
    }

    /**
     * Does not open an inquiry here. It returns RESULT_OK with isInquiryTapFlg to the caller and
     * closes, leaving the caller to act on it.
     */
    private void submitInquiry() {
        // アナリティクス送信
        AnalyticsTracker.getInstance(getApplication()).sendInquiryInputInfo(usedcarList);
        Intent intent = new Intent();
        intent.putExtra("isInquiryTapFlg", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showNetworkErrorDialog() {
        // Looks up the tag first so that a dialog already on screen is not shown a second time.
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("err_network");

        if (dialog == null) {
            AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network");
        }
    }

    // CS認定時のTEL発信
    private void callTel() {
        sendUsedcar4DetailToState(usedcarDetail, 46);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_webview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The close menu item simply finishes; every other item goes to the base class.
            case R.id.webview_close:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // webView is null when onCreate finished early. The client is detached before destroy so
        // that its callbacks, which touch this activity's views, stop arriving.
        if (webView != null) {

            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.destroy();

            webView = null;
        }
    }

    @Override
    public void onRefresh() {
        // Before anything has loaded the URL is null and there is nothing to reload, so the
        // spinner started by the swipe is stopped at once.
        if (webView.getUrl() == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        loadFailed = false;

        webView.reload();

    }

    @Override
    public void onDialogButtonClicked(String dialogTag, Bundle bundle, int button) {
        // タグを取得
        String tag = dialogTag;
        // Only the external browser dialog is handled; other tags such as err_network are ignored
        // here.
        if (TextUtils.equals("openInExternalBrowser", tag)) {
            if (button == Dialog.BUTTON_POSITIVE) {
                // アナリティクス送信
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserOpen();

                // The URL comes back in the dialog's bundle, and a missing or empty value opens
                // nothing.
                String url = bundle.getString("BundleKeyOpenExternalBrowser");
                if (!TextUtils.isEmpty(url)) {
                    NavigationIntents.openUrl(this, url);
                }
            } else if (button == Dialog.BUTTON_NEGATIVE) {
                // アナリティクス送信
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserCancel();
            }
        }
    }
}
