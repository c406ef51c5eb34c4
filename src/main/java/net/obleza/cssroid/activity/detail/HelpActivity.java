/*
 * Shows a help page chosen by the intent's help extra, building its URL from the help_url string
 * resource. A missing or empty extra finishes the activity at once. Main-frame load errors hide
 * the page and show a network error dialog, and link taps turn into a confirm dialog for opening
 * an external browser. onDialogButtonClicked answers that dialog, and a positive button on any
 * other dialog closes the activity.
 */
package net.obleza.cssroid.activity.detail;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.NavigationIntents;

/**
 * ヘルプ
 */
public class HelpActivity extends BaseFragmentActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.detail_help);

        Toolbar toolBar = findViewById(R.id.tool_bar);
        // The title is cleared before the toolbar becomes the action bar.
        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        enableHomeAsUp();
        webView = findViewById(R.id.detail_help_webview);
        webView.requestFocus();
        // The client is set before loadUrl so that errors and link taps on the first load already
        // reach it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                // INVISIBLE keeps the page's layout space. With no reload here, the page stays
                // hidden until the activity closes.
                webView.setVisibility(View.INVISIBLE);
                AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network");
            }

            @TargetApi(24)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                AlertDialogHelper.createOpenInExternalBrowserDialog(String.valueOf(request.getUrl())).show(getSupportFragmentManager(), "openInExternalBrowser");
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserShow();
                return true;
            }

        });

        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey("help")) {
            String help = bundle.getString("help");
            if (!TextUtils.isEmpty(help)) {
                // The help value is passed as the format argument of the help_url string.
                String url = getString(R.string.help_url, help);
                webView.loadUrl(url);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown stops loading, detaches both clients, turns off the cache and removes the view
        // from its parent before destroying it.
        if (webView != null) {

            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            WebSettings settings = webView.getSettings();
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            ViewGroup webParent = (ViewGroup) webView.getParent();
            if (webParent != null) {
                webParent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the analytics event and the message dialog
        // repeat after each return to this screen.
        AnalyticsTracker.getInstance(getApplication()).sendHelpInfo();
        showMessageDialog("ヘルプ");
    }

    @Override
    public void onDialogButtonClicked(String dialogTag, Bundle bundle, int button) {
        // タグを取得
        String tag = dialogTag;
        if (TextUtils.equals("openInExternalBrowser", tag)) {
            if (button == Dialog.BUTTON_POSITIVE) {
                // アナリティクス送信
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserOpen();

                String url = bundle.getString("BundleKeyOpenExternalBrowser");
                if (!TextUtils.isEmpty(url)) {
                    NavigationIntents.openUrl(this, url);
                }
            } else if (button == Dialog.BUTTON_NEGATIVE) {
                // アナリティクス送信
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserCancel();
            }
            // This return keeps the external browser dialog's answer from reaching the finish
            // below.
            return;
        }
        // For any other dialog tag, the positive button closes the help screen.
        if (button == Dialog.BUTTON_POSITIVE) {
            finish();
        }
    }
}
