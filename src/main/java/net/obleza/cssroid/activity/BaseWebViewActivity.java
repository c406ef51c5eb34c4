/*
 * Hosts a WebView screen with a toolbar, pull-to-refresh and back, forward and reload buttons.
 * Subclasses supply the title text, link handling, page-loaded handling and the initial load
 * through abstract hooks. onCreate inflates the layout, wires the swipe layout, the WebView client
 * and the buttons, then hands the "web_load_url" extra to loadUrl. The WebViewClient drives the
 * refresh spinner, the button states and the WebView's visibility from page events. Its error
 * callback shares the errorOccurred flag with the page-start and page-finish callbacks until a
 * refresh or a button click clears it, and onDestroy detaches and destroys the WebView.
 */
package net.obleza.cssroid.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import app.api.params.ToastUtil;

import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.NavigationIntents;

/**
 * Basic WebView Screen
 */
public abstract class BaseWebViewActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    protected WebView webView;
    protected Toolbar toolbar;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ImageButton reloadButton, nextButton, backButton;
    /**
     * A main-frame load error sets this flag. While it is true, page starts show no spinner,
     * finished pages leave the WebView invisible and further errors show no new dialog. Only
     * onRefresh and onClick reset it.
     */
    private Boolean errorOccurred = false;

    /**
     * Called for every intercepted navigation before any scheme check, and its result becomes the
     * toolbar title.
     */
    protected abstract String resolveTitle(String url);

    protected abstract boolean shouldOpenMail(WebView view, Uri url);

    protected abstract boolean shouldOpenDialer(WebView view, Uri url);

    /**
     * Decides the return value of shouldOverrideUrlLoading for every URL the mail and dialer
     * branches do not consume, including mailto and tel links that the other hooks decline.
     */
    protected abstract boolean shouldOverrideOtherUrl(WebView view, Uri url);

    protected abstract void onPageLoaded(WebView view, String url);

    /**
     * Receives the non-empty "web_load_url" extra once, from onCreate.
     */
    protected abstract void loadUrl(String url);

    /**
     * Needs swipeRefreshLayout and toolbar assigned first, because the client callbacks use both.
     * setupViews calls setupSwipeRefresh before this, and onCreate assigns toolbar before
     * setupViews.
     */
    protected void setupWebView() {
        // Inside the anonymous client, this refers to the WebViewClient, so the activity is
        // captured here for the hook and intent calls.
        final BaseWebViewActivity self = this;

        webView = (WebView) findViewById(net.obleza.cssroid.R.id.web_browser);
        webView.requestFocus();
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A swipe gesture already shows the spinner, so it is turned on only for other
                // loads, and it stays off while a load error is flagged.
                if (!swipeRefreshLayout.isRefreshing() && !errorOccurred) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefreshLayout.setRefreshing(false);
                updateNavigationButtons();
                // A failed main-frame load still fires onPageFinished. Hiding the view keeps the
                // error page out of sight and skips onPageLoaded.
                if (errorOccurred) {
                    webView.setVisibility(View.INVISIBLE);
                } else {
                    if (webView.getVisibility() == View.INVISIBLE) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    self.onPageLoaded(view, url);
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors in sub-resources such as images or scripts are ignored, so one failed
                // asset does not flag the whole page.
                if (!request.isForMainFrame()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // The flag is checked before it is set, so repeated failures show the dialog only
                // once. showNetworkErrorDialog also skips showing it when a dialog with its tag is
                // already attached.
                if (!errorOccurred) {
                    showNetworkErrorDialog();
                }
                errorOccurred = true;
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                toolbar.setTitle(resolveTitle(String.valueOf(request.getUrl())));
                Uri uri = request.getUrl();
                String scheme = uri.getScheme() + ":";

                if (TextUtils.equals("mailto:", scheme)) {
                    if (shouldOpenMail(view, uri)) {
                        NavigationIntents.openMailUri(self, uri);
                        return true;
                    }
                } else if (TextUtils.equals("tel:", scheme)) {
                    if (shouldOpenDialer(view, uri)) {

                        List<ResolveInfo> activities;
                        PackageManager manager = getPackageManager();

                        // API 33 added the ResolveInfoFlags overload, so older devices use the
                        // int-flag form.
                        if (Build.VERSION.SDK_INT >= 33) {
                            activities = manager.queryIntentActivities(new Intent(Intent.ACTION_DIAL), PackageManager.ResolveInfoFlags.of(65536));
                        } else {
                            activities = manager.queryIntentActivities(new Intent(Intent.ACTION_DIAL), 65536);
                        }

                        // When no activity can handle ACTION_DIAL, a toast is shown instead of
                        // starting the intent. Either way the load is consumed.
                        if (activities.size() == 0) {
                            ToastUtil.showMessage(getApplicationContext(), "このデバイスは電話機能がありません。");
                            return true;
                        } else {
                            startActivity(new Intent(Intent.ACTION_DIAL, uri));
                            return true;
                        }
                    }
                }
                return shouldOverrideOtherUrl(view, uri);
            }
            @Override
            public void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
                // The form data is resent without asking the user, and a null resend message
                // leaves the request unanswered.
                if (resend != null) {
                    resend.sendToTarget();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(net.obleza.cssroid.R.layout.web_browser);

        toolbar = (Toolbar) findViewById(net.obleza.cssroid.R.id.tool_bar);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);

        setupViews();

        Bundle b = getIntent().getExtras();
        // setupViews has already run, so the screen is built before it finishes when the extra is
        // absent. A URL that is present but empty keeps the screen open with nothing loaded.
        if (b == null || !b.containsKey("web_load_url")) {
            finish();
        } else {
            String url = b.getString("web_load_url");

            if (!TextUtils.isEmpty(url)) {
                loadUrl(url);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the flag first lets onPageStarted show the spinner and lets onPageFinished make
        // the view visible again after the reload.
        errorOccurred = false;
        webView.reload();
    }

    @Override
    public void onClick(View v) {
        // Every button press clears the error flag, even when back or forward has no history to
        // move to.
        errorOccurred = false;
        switch (v.getId()) {
            case net.obleza.cssroid.R.id.web_back_button:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case net.obleza.cssroid.R.id.web_next_button:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case net.obleza.cssroid.R.id.web_reload_Button:
                webView.reload();
                break;
            default:
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clients are detached first so no callback touches the views during teardown. The view is
        // removed from its parent before destroy, and the field is nulled so this block runs once.
        if (webView != null) {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            final ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Back goes one page back in the WebView history, and leaves the screen on the first page.
     */
    public void onBackRequested() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void setupViews() {
        setupSwipeRefresh();
        setupWebView();

        backButton = (ImageButton) findViewById(net.obleza.cssroid.R.id.web_back_button);
        nextButton = (ImageButton) findViewById(net.obleza.cssroid.R.id.web_next_button);
        reloadButton = (ImageButton) findViewById(net.obleza.cssroid.R.id.web_reload_Button);

        // Both stay disabled until the first onPageFinished calls updateNavigationButtons.
        nextButton.setEnabled(false); // disabled at the beginning
        backButton.setEnabled(false); // disabled at the beginning

        reloadButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(net.obleza.cssroid.R.id.web_swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(
                net.obleza.cssroid.R.color.red, net.obleza.cssroid.R.color.green, net.obleza.cssroid.R.color.blue, net.obleza.cssroid.R.color.orange);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Runs on each finished page, so the buttons follow the WebView history.
     */
    private void updateNavigationButtons() {
        nextButton.setEnabled(webView.canGoForward());
        backButton.setEnabled(webView.canGoBack());
    }

    private void showNetworkErrorDialog() {
        // Looking up the tag first keeps a second error dialog from stacking on top of one that is
        // already shown.
        DialogFragment df = (DialogFragment) getSupportFragmentManager().findFragmentByTag("err_network");
        if (df == null) {
            df = AlertDialogHelper.createNetworkErrorDialog();
            df.show(getSupportFragmentManager(), "err_network");
        }
    }

}
