/*
 * Shows one URL, taken from the web_load_url extra, in a WebView inside the base frame; a missing
 * or empty URL finishes the screen at once. Every navigation that the page itself starts is held
 * back and offered in an external-browser dialog, whose result goes through the base class helper.
 * A main-frame load error hides the WebView, shows a network error dialog and sets a flag that
 * stops further onPageLoaded calls. Subclasses customize the screen through setLayoutResId before
 * onCreate and through the onWebViewReady and onPageLoaded hooks.
 */
package net.obleza.cssroid.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import net.obleza.cssroid.R;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AlertDialogHelper;

public class BaseSimpleWebViewActivity extends BaseFragmentActivity {

    /**
     * onCreate reads this value, so a subclass changes it with setLayoutResId before it calls
     * super.onCreate.
     */
    private int layoutResId = R.layout.activity_webview;
    protected WebView webView;

    private String loadedUrl;
    /**
     * Set on a main-frame error and never cleared in this class; once it is true, onPageLoaded no
     * longer fires for later loads unless a subclass resets it.
     */
    private boolean hasReceivedError;

    @Override
    public void onDialogButtonClicked(String tag, Bundle extra, int result) {
        if ("openInExternalBrowser".equals(tag)) {
            handleExternalBrowserResult(extra, result);
            return;
        }
        // -1 is DialogInterface.BUTTON_POSITIVE, so the positive button of any other dialog,
        // err_network included, closes the screen. The base err_token login handling is not
        // reached, because super is not called.
        if (result == -1) {
            finish();
        }
    }

    protected final WebView getWebView() {
        return this.webView;
    }

    public void onWebViewReady(WebView web) {
    }

    protected final boolean isErrorReceived() {
        return this.hasReceivedError;
    }

    public void onPageLoaded() {
    }

    protected final void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected final void setWebView(WebView webView) {
        this.webView = webView;
    }

    protected final void setHasReceivedError(boolean hasReceivedError) {
        this.hasReceivedError = hasReceivedError;
    }

    /** The URL a subclass loaded itself (CarRequestWebViewActivity posts it). */
    protected final void setLoadUrl(String url) {
        this.loadedUrl = url;
    }

    public boolean showOpenInExternalBrowserDialog(Uri uri) {
        AlertDialogHelper.createOpenInExternalBrowserDialog(uri.toString()).show(getSupportFragmentManager(), "openInExternalBrowser");
        AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserShow();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.layoutResId);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            enableHomeAsUp();
        }
        setWebView((WebView) findViewById(R.id.webview));
        getWebView().requestFocus();
        // Called before the WebViewClient is set and before any URL loads, so subclasses can
        // adjust the WebView settings here.
        onWebViewReady(getWebView());
        getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!BaseSimpleWebViewActivity.this.isErrorReceived()) {
                    BaseSimpleWebViewActivity.this.onPageLoaded();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of subresources are ignored. Visibility 4 is View.INVISIBLE.
                if (request.isForMainFrame()) {
                    BaseSimpleWebViewActivity.this.getWebView().setVisibility(4);
                    AlertDialogHelper.createNetworkErrorDialog().show(BaseSimpleWebViewActivity.this.getSupportFragmentManager(), "err_network");
                    BaseSimpleWebViewActivity.this.setHasReceivedError(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                BaseSimpleWebViewActivity baseSimpleWebViewActivity = BaseSimpleWebViewActivity.this;
                Uri url = request.getUrl();
                // Always returns true, so the WebView never follows a navigation started by the
                // page itself; the explicit loadUrl call below does not pass through this method.
                return baseSimpleWebViewActivity.showOpenInExternalBrowserDialog(url);
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("web_load_url")) {
            String url = bundle.getString("web_load_url");
            if (!TextUtils.isEmpty(url)) {
                getWebView().loadUrl(url);
                this.loadedUrl = url;
                return;
            }
        }
        // Reached when the extras, the key or the URL is missing or empty.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWebView().stopLoading();
        getWebView().setWebChromeClient(null);
        // Cache mode 2 is WebSettings.LOAD_NO_CACHE.
        getWebView().getSettings().setCacheMode(2);
        ViewParent parent = getWebView().getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            viewGroup.removeView(getWebView());
        }
        getWebView().destroy();
    }
}
