/*
 * Shows the license page bundled in the app's assets in a zoomable WebView. Any link the page
 * tries to follow is not loaded; instead it opens the external-browser confirmation dialog. A
 * positive answer is delivered to onDialogButtonClicked by tag and opens the URL outside the app.
 * The WebView is torn down in onDestroy, and each resume sends a license analytics event.
 */
package net.obleza.cssroid.activity.top;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.NavigationIntents;

public final class LicenseActivity extends BaseFragmentActivity {

    private WebView webView;

    @Override
    public void onDialogButtonClicked(String tag, Bundle data, int button) {
        if (TextUtils.equals("openInExternalBrowser", tag)) {
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserCancel();
            } else if (button == DialogInterface.BUTTON_POSITIVE) {
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserOpen();
                // If the dialog bundle has no URL, or an empty one, nothing opens, although the
                // open event has already been sent.
                String url = data.getString("BundleKeyOpenExternalBrowser");
                if (!TextUtils.isEmpty(url)) {
                    NavigationIntents.openUrl(this, url);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);

        enableHomeAsUp();

        webView = findViewById(R.id.license_webview);

        final WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // Built-in zoom is switched on above, then this private field of the settings object is
        // set to false by reflection. If the field does not exist or cannot be set, the exception
        // is swallowed and the settings stay as configured above.
        try {
            final Field buildInZoomControls =
                    settings.getClass().getDeclaredField("mBuiltInZoomControls");
            buildInZoomControls.setAccessible(true);
            buildInZoomControls.set(settings, false);
        } catch (Exception ignored) {
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                AlertDialogHelper.createOpenInExternalBrowserDialog(request.getUrl().toString())
                        .show(getSupportFragmentManager(), "openInExternalBrowser");
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserShow();

                // Returning true stops the WebView from loading the link. The loadUrl call below
                // does not go through this callback, so the asset page itself still loads.
                return true;
            }
        });
        this.webView.loadUrl("file:///android_asset/license.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Loading is stopped and the view is detached from its parent before destroy is called on
        // it.
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen counts again.
        AnalyticsTracker.getInstance(getApplication()).sendLicenseInfo();
    }
}
