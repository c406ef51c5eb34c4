/*
 * Routes the system back action for the article web view. It steps back through the page history
 * while there is one, and closes the activity once no earlier page remains.
 */
package net.obleza.cssroid.activity.top;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

public final class ArticleContentsBackCallback extends OnBackPressedCallback {

    ArticleContentsBackCallback(WebView webView, TopArticleContentsWebViewActivity activty) {
        super(true);
        this.webView = webView;
        this.activity = activty;
    }

    final WebView webView;
    final TopArticleContentsWebViewActivity activity;

    @Override
    public void handleOnBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }

    }
}
