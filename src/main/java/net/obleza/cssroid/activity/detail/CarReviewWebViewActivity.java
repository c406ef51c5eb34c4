package net.obleza.cssroid.activity.detail;

import android.net.Uri;
import android.webkit.WebView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseSimpleWebViewActivity;
import net.obleza.cssroid.util.IntentUtil;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class CarReviewWebViewActivity extends BaseSimpleWebViewActivity {

    public CarReviewWebViewActivity() {
        super();
        setLayoutId(R.layout.activity_webview_tab);
    }

    @Override
    public void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(Uri uri) {
        // Checks run in order: a same-host root link is swallowed first, then same-host used-car
        // detail links open the native detail screen. Only other links reach the query comparison
        // below.
        if (isTopPageUrl(uri)) {
            return true;
        }
        if (isUsedCarDetailUrl(uri)) {
            // The full URL, query included, is handed to the detail screen, and true keeps this
            // WebView from loading it.
            IntentUtil.startUsedCarDetail(this, uri.toString());
            return true;
        }
        String baseUrl = getUrl();
        String urlString = uri.toString();
        // クエリを除いたURLが表示中のURLと同じならこのWebViewで読み込む
        if (Intrinsics.areEqual(baseUrl, StringsKt.split(urlString,
                new String[]{ "?" }, false, 0).get(0))) {
            return false;
        }
        return super.shouldOverrideUrlLoading(uri);
    }

    private boolean isTopPageUrl(Uri uri) {
        final String path = uri.getPath();
        // A link with a null path is never treated as the top page.
        if (path != null) {
            Uri parse = Uri.parse(this.getUrl());
            if (Intrinsics.areEqual(parse != null ? parse.getHost() : null, uri.getHost()) && Intrinsics.areEqual(path, "/")) {
                return true;
            }
        }
        return false;
    }

    private boolean isUsedCarDetailUrl(Uri uri) {
        final String path = uri.getPath();
        if (path != null) {
            Uri parse = Uri.parse(this.getUrl());
            if (Intrinsics.areEqual(parse != null ? parse.getHost() : null, uri.getHost()) && StringsKt.startsWith(path,
                    "/usedcar/detail/", false)) {
                return true;
            }
        }
        return false;
    }


}
