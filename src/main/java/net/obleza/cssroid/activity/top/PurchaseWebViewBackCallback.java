/*
 * Handles the system back action for the purchase web view. It steps back through the page history
 * and finishes the activity when no earlier page remains.
 */
package net.obleza.cssroid.activity.top;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

public final class PurchaseWebViewBackCallback extends OnBackPressedCallback {

    PurchaseWebViewBackCallback(WebView webView, PurchaseWebViewActivity activty) {
        super(true);
        this.webView = webView;
        this.activity = activty;
    }

    final WebView webView;
    final PurchaseWebViewActivity activity;

    @Override
    public void handleOnBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }

    }
}
