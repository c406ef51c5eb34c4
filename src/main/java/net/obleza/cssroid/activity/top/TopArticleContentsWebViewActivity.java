/*
 * Shows article pages in a web view with JavaScript enabled. The back action steps back through
 * the page history. Links whose URL contains the article URL prefix stay inside the view instead
 * of offering an external browser.
 */
package net.obleza.cssroid.activity.top;

import android.net.Uri;
import android.webkit.WebView;

import article.ArticleScrollTracker;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseSimpleWebViewActivity;

public final class TopArticleContentsWebViewActivity extends BaseSimpleWebViewActivity {

    public TopArticleContentsWebViewActivity() {
        setLayoutResId(R.layout.activity_webview_tab);
    }

    private ArticleScrollTracker createArticleUrlMatcher() {
        return new ArticleScrollTracker(this);
    }

    @Override
    public void onWebViewReady(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);

        getOnBackPressedDispatcher().addCallback(this, new ArticleContentsBackCallback(webView, this));
    }

    @Override
    public boolean showOpenInExternalBrowserDialog(final Uri uri) {
        // A new tracker is built on every check, only to read its URL prefix.
        if (uri.toString().contains(createArticleUrlMatcher().getUrlPrefix())) {
            return false;
        }

        return super.showOpenInExternalBrowserDialog(uri);
    }

}
