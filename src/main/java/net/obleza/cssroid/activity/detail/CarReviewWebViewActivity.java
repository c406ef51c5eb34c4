/*
 * Shows car review pages in a WebView with JavaScript on and decides how a tapped link is handled.
 * Links are tested in order: a root-path link on the shown page's host returns true with nothing
 * else done, a used-car detail path on that host opens CarDetailActivity, a link equal to the
 * shown URL minus its query returns false, and the rest fall to the base class.
 */
package net.obleza.cssroid.activity.detail;

import android.net.Uri;
import android.webkit.WebView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseSimpleWebViewActivity;
import net.obleza.cssroid.util.NavigationIntents;

import java.util.Objects;

public final class CarReviewWebViewActivity extends BaseSimpleWebViewActivity {

    public CarReviewWebViewActivity() {
        super();
        setLayoutResId(R.layout.activity_webview_tab);
    }

    @Override
    public void onWebViewReady(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public boolean showOpenInExternalBrowserDialog(Uri uri) {
        if (isTopPageUrl(uri)) {
            return true;
        }
        if (isUsedCarDetailUrl(uri)) {
            NavigationIntents.openActivityWithUri(this, CarDetailActivity.class, uri);
            return true;
        }
        String baseUrl = getWebView().getUrl();
        String urlString = uri.toString();
        // クエリを除いたURLが表示中のURLと同じならこのWebViewで読み込む
        if (Objects.equals(baseUrl, urlString.split("\\?", -1)[0])) {
            return false;
        }
        return super.showOpenInExternalBrowserDialog(uri);
    }

    private boolean isTopPageUrl(Uri uri) {
        final String path = uri.getPath();
        if (path != null) {
            Uri pageUri = Uri.parse(this.getWebView().getUrl());
            // Objects.equals also treats two null hosts as the same host.
            if (Objects.equals(pageUri != null ? pageUri.getHost() : null, uri.getHost()) && Objects.equals(path, "/")) {
                return true;
            }
        }
        return false;
    }

    private boolean isUsedCarDetailUrl(Uri uri) {
        final String path = uri.getPath();
        if (path != null) {
            Uri pageUri = Uri.parse(this.getWebView().getUrl());
            if (Objects.equals(pageUri != null ? pageUri.getHost() : null, uri.getHost()) && path.startsWith("/usedcar/detail/")) {
                return true;
            }
        }
        return false;
    }


}
