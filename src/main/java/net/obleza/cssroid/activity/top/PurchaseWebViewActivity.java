/*
 * Opens the purchase site in a web view, choosing the start URL and a "vos" value before the base
 * web view setup runs. A deep-link launch may give its own url and vos in the link query, but a
 * URL outside the purchase site sends the app back to the top screen and the default site URL is
 * used instead. A normal launch picks one of two fixed vos codes by a stored preference flag.
 * Purchase-site links reload in place with vos appended, and each finished page is saved and
 * reported to analytics.
 */
package net.obleza.cssroid.activity.top;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseSimpleWebViewActivity;
import net.obleza.cssroid.managers.DeepLinkManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AppStartupUtils;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.PreferenceUtils;
import net.obleza.cssroid.util.PurchaseSiteUrlManager;

public final class PurchaseWebViewActivity extends BaseSimpleWebViewActivity {

    /**
     * The layout is set in the constructor, so it is already in place when the base onCreate runs.
     */
    public PurchaseWebViewActivity() {
        setLayoutResId(R.layout.activity_webview_tab);
    }

    private PurchaseSiteUrlManager purchaseController;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        purchaseController = new PurchaseSiteUrlManager(this);

        final String url;
        final String vos;
        if (isDeepLinkLaunch()) {
            AppStartupUtils.finishTutorial(this);

            final String localUrl = getIntent().getData() != null ?
                    getIntent().getData().getQueryParameter("url") : null;
            // With no intent data or no url parameter, the stored default site URL is used.
            final String requestedUrl = localUrl != null ? localUrl : purchaseController.getPurchaseSiteUrl(this);

            if (!purchaseController.isPurchaseSite(Uri.parse(requestedUrl))) {
                NavigationIntents.restartToTop(this);
                url = purchaseController.getPurchaseSiteUrl(this);
            } else {
                url = requestedUrl;
            }

            final String localVos = getIntent().getData() != null ?
                    getIntent().getData().getQueryParameter("vos") : null;
            // A link without vos yields an empty string rather than null.
            vos = localVos != null ? localVos : "";
        } else {
            url = purchaseController.getPurchaseSiteUrl(this);
            vos = PreferenceUtils.getBoolean(this, "prefKeyInquiryOrTelHaveEverUsed") ? "incskapmnzz10499783" : "incskapmnzz10499782";
        }

        purchaseController.setVosValue(vos);
        // The built URL is put into the intent under "web_load_url" before super.onCreate, so the
        // extra is present when the base class's onCreate runs.
        getIntent().putExtra("web_load_url", purchaseController.buildUrlWithVos(Uri.parse(url)));

        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);
    }

    private boolean isDeepLinkLaunch() {
        return DeepLinkManager.getInstance(getApplication()).handleLegacyIntent(getIntent());
    }

    private WebView webView;

    @Override
    public void onWebViewReady(WebView webView) {
        // Kept for onPageLoaded and showOpenInExternalBrowserDialog, which both use the live view.
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);

        getOnBackPressedDispatcher().addCallback(this, new PurchaseWebViewBackCallback(webView, this));
    }

    @Override
    public void onPageLoaded() {
        // The url_site_kaitori_prohibited_save list is passed along when the current page URL is
        // saved.
        purchaseController.saveCurrentSiteUrl(this, webView, Arrays.asList(getResources().getStringArray(R.array.url_site_kaitori_prohibited_save)));
        purchaseController.clearCacheOnce();

        // Analyticsの送信を行う
        AnalyticsTracker.getInstance(getApplication()).sendPurchaseWebViewInfo();
    }

    @Override
    public boolean showOpenInExternalBrowserDialog(final Uri uri) {
        // Returning false skips the external-browser dialog, and purchase-site links load in this
        // view with vos added.
        if (purchaseController.isPurchaseSite(uri)) {
            if (webView != null) {
                webView.loadUrl(purchaseController.buildUrlWithVos(uri));
            }
            return false;
        }

        return super.showOpenInExternalBrowserDialog(uri);
    }

    public static final class Companion {
        private Companion() {
            // do nothing
        }
    }

    public static final Companion Companion = new Companion();
}
