/*
 * One test builds both web view activities and calls each one's
 * WebViewClient.shouldOverrideUrlLoading directly with a tapped link. False means the page loads
 * the link itself. True means the app intercepts it, and after the confirmation dialog's positive
 * button a view intent for the link is started. installBrowser runs first so that such an http or
 * https view intent can resolve. It is static and package-private, so other tests in this package
 * can call it.
 */
package net.obleza.cssroid.activity.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.R;

/**
 * The purchase page of a /purchase link and an article open in the app's web views; their
 * own site's links stay inside, any other link is offered to the browser after the user agrees.
 */
@RunWith(AppTestRunner.class)
public class WebViewJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void purchaseAndArticlePagesKeepTheirLinksAndSendOthersOut() throws Exception {
        AppHost.server();
        installBrowser(app);
        String kaitori = app.getString(R.string.url_site_kaitori);
        // The deep link carries the page address URL-encoded in url, plus a vos value. The screen
        // loads the decoded address with vos appended, so kaitori/sell becomes
        // kaitori/sell?vos=tv01.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("obleza://app/purchase?vos=tv01&url=" + Uri.encode(kaitori + "/sell")))
                .setClass(app, PurchaseWebViewActivity.class);
        FragmentActivity purchase = Robolectric.buildActivity(PurchaseWebViewActivity.class, link).setup().get();
        WebView page = purchase.findViewById(R.id.webview);
        assertEquals(kaitori + "/sell?vos=tv01", shadowOf(page).getLastLoadedUrl());
        // A link on the same site returns false and is loaded with vos=tv01 appended again, so the
        // parameter carries through navigation.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AppHost.tappedLink(kaitori + "/step2")));
        assertEquals(kaitori + "/step2?vos=tv01", shadowOf(page).getLastLoadedUrl());

        String article = app.getString(R.string.url_article_prefix) + "/n1";
        FragmentActivity articles = Robolectric.buildActivity(TopArticleContentsWebViewActivity.class,
                new Intent(app, TopArticleContentsWebViewActivity.class).putExtra("web_load_url", article)).setup().get();
        WebView articlePage = articles.findViewById(R.id.webview);
        assertEquals(article, shadowOf(articlePage).getLastLoadedUrl());
        assertFalse(shadowOf(articlePage).getWebViewClient().shouldOverrideUrlLoading(articlePage,
                AppHost.tappedLink(app.getString(R.string.url_article_prefix) + "/n2")));
        // A link to another site returns true, so the web view does not follow it.
        assertTrue(shadowOf(articlePage).getWebViewClient().shouldOverrideUrlLoading(articlePage, AppHost.tappedLink("https://example.com/maker")));
        // MenuJobTest.press presses the positive button of the dialog named openInExternalBrowser,
        // and only then is the browser intent started.
        MenuJobTest.press(articles, "openInExternalBrowser", android.content.DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadowOf(articles).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/maker", browser.getDataString());
    }

    /** The device's browser, which takes http and https links. */
    static void installBrowser(Application app) throws Exception {
        // Added only if absent, so calling this more than once within a test does not register the
        // component twice.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // An implicit intent passed to startActivity carries CATEGORY_DEFAULT, and browser links
        // carry BROWSABLE. The filter lists both so such intents match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
    }
}
