/*
 * Shows an announcement page in the base class's WebView with JavaScript enabled, and keeps a
 * reference to that view once it is ready.
 */
package net.obleza.cssroid.activity.top;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseSimpleWebViewActivity;

public final class CsPlusAnnouncementWebViewActivity extends BaseSimpleWebViewActivity {
    private WebView webView3;

    public CsPlusAnnouncementWebViewActivity() {
        setLayoutResId(R.layout.activity_webview_tab);
    }

    @Override
    public void onWebViewReady(WebView webView) {
        this.webView3 = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        // Tied to this activity's lifecycle. Pressing back closes the screen instead of stepping
        // back through the page history.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                CsPlusAnnouncementWebViewActivity.this.finish();
            }
        });
    }
}
