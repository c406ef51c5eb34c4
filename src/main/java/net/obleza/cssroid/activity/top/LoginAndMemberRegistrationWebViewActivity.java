/*
 * Drives the login and member-registration web flow. loadUrl posts the device UUID to the start
 * page. For each navigation, shouldOverrideOtherUrl decides whether the WebView loads the URL,
 * hands it to the external-browser dialog, or treats it as a login result. For each allowed page,
 * onPageLoaded updates the title, buttons and analytics. Two flags set on intermediate pages are
 * read on the account-registration finish page to tell which path led there. On that page the app
 * asks the page for a result through JavaScript; close and back both go through onCloseRequested.
 */
package net.obleza.cssroid.activity.top;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import app.api.params.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseWebViewActivity;
import net.obleza.cssroid.dto.login.TokenDto;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.NavigationIntents;

/**
 * Login and member registration in a WebView. Only whitelisted URLs load inside it; others go to
 * an external-browser dialog. A obleza.msg: URI from the page ends the flow with a token login.
 */
public class LoginAndMemberRegistrationWebViewActivity extends BaseWebViewActivity {
    /**
     * Both lists are loaded from resources in onCreate and compared by prefix in matchesAnyPrefix.
     */
    private List<String> whiteList;
    private List<String> blackList;
    /**
     * Holds the last URL passed to loadUrl or the last allowed page that finished loading. Back
     * and close handling read it.
     */
    private String currentUrl;
    /**
     * Set when navigation to the member-info confirm page is intercepted. Cleared when the finish
     * page is tracked while it is set. While it is set, the finish page is not treated as a plain
     * login finish.
     */
    private boolean memberInfoAddPending = false;
    /**
     * Set when the registration confirm page is tracked, and cleared when the finish page is
     * tracked while it is set.
     */
    private boolean registrationConfirmed = false;

    /**
     * Static entry point that lets the JavaScript result callbacks reach the private
     * handleLoginCallback.
     */
    static void callLoginFromUri(LoginAndMemberRegistrationWebViewActivity activity, Uri uri) {
        activity.handleLoginCallback(uri);
    }

    private boolean isAllowedUrl(String url) {
        return matchesAnyPrefix(whiteList, url) && !matchesAnyPrefix(blackList, url);
    }

    private boolean matchesAnyPrefix(List<String> prefixes, String url) {
        if (prefixes != null && StringUtils.isNotBlank(url)) {
            for (String prefix : prefixes) {
                if (url.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isDupCheckUrl(String url) {
        return TextUtils.equals(getString(R.string.url_member_registration_do_dup_chk), url)
                || TextUtils.equals(getString(R.string.url_member_registration_email_overlap_error), url);
    }

    private boolean isRegistrationUrl(String url) {
        return TextUtils.equals(getString(R.string.url_member_registration), url)
                || TextUtils.equals(getString(R.string.url_member_registration_index), url);
    }

    private boolean isSendCompleteUrl(String url) {
        return TextUtils.equals(getString(R.string.url_member_registration_send_complete), url);
    }

    /**
     * These checks use exact matches, so callers pass the URL with its query removed. resolveTitle
     * uses this to pick the toolbar label.
     */
    private boolean isRegistrationRelatedUrl(String url) {
        return isRegistrationUrl(url) || isDupCheckUrl(url) || isSendCompleteUrl(url);
    }

    private void loginWithToken(boolean isLogin, TokenDto tokenDto) {
        LoginManager.getInstance().login(this, isLogin, tokenDto, getCallingActivity());
    }

    private void trackUrlEvent(String url) {
        Uri uri = Uri.parse(url);
        String modifiedUrl = Uri.decode(url);
        modifiedUrl = modifiedUrl.replace("?" + uri.getQuery(), "");

        if (TextUtils.equals(getString(R.string.url_point_member_oauth_login), modifiedUrl)) {
            AnalyticsTracker.getInstance(getApplication()).sendLoginInfo();
        } else if (TextUtils.equals(getString(R.string.url_site_member_app_account_regist_finish), modifiedUrl) && !memberInfoAddPending && !registrationConfirmed) {
            AnalyticsTracker.getInstance(getApplication()).sendLoginFinish();
        } else if (TextUtils.equals(getString(R.string.url_point_member_mem_info_must_add), modifiedUrl)) {
            AnalyticsTracker.getInstance(getApplication()).sendMembersCombinedMemberInfoAdd();
        } else if (TextUtils.equals(getString(R.string.url_point_member_mem_info_must_add_confirm), modifiedUrl)) {
            AnalyticsTracker.getInstance(getApplication()).sendMembersCombinedMemberInfoAddConfirmation();
        } else if (TextUtils.equals(getString(R.string.url_site_member_app_account_regist_finish), modifiedUrl) && memberInfoAddPending) {
            AnalyticsTracker.getInstance(getApplication()).sendMembersCombinedMemberInfoAddComplete();
            memberInfoAddPending = false;
        } else if (TextUtils.equals(getString(R.string.url_member_registration), modifiedUrl) || TextUtils.equals(getString(R.string.url_member_registration_index), modifiedUrl)) {
            AnalyticsTracker.getInstance(getApplication()).sendMemberRegistrationIndex();
        } else if (TextUtils.equals(getString(R.string.url_member_registration_auth_input), modifiedUrl)) {
            AnalyticsTracker.getInstance(getApplication()).sendMemberRegistrationAuthInput();
        } else if (TextUtils.equals(getString(R.string.url_member_registration_mem_input), modifiedUrl)) {
            AnalyticsTracker.getInstance(getApplication()).sendMemberRegistrationMemInput();
        } else if (TextUtils.equals(getString(R.string.url_member_registration_confirm), modifiedUrl)) {
            AnalyticsTracker.getInstance(getApplication()).sendMemberRegistrationConfirm();
            registrationConfirmed = true;
        } else if (TextUtils.equals(getString(R.string.url_site_member_app_account_regist_finish), modifiedUrl) && registrationConfirmed) {
            AnalyticsTracker.getInstance(getApplication()).sendMemberAppAccountRegistFinish();
            registrationConfirmed = false;
        }
    }

    /**
     * A query value of login=1 makes isLogin true; any other value, or none, makes it false. With
     * no tkn value there is no login call: loginFinished is set on the application and the screen
     * closes.
     */
    private void handleLoginCallback(Uri uri) {
        boolean isLogin = TextUtils.equals("1", uri.getQueryParameter("login"));

        TokenDto tokenDto = new TokenDto();
        tokenDto.setToken(uri.getQueryParameter("tkn"));
        tokenDto.setSrid(uri.getQueryParameter("s_rid"));

        if (TextUtils.isEmpty(tokenDto.getToken())) {
            ((ObleZaApplication) getApplication()).loginFinished = true;
            finish();
        } else {
            loginWithToken(isLogin, tokenDto);
        }
    }

    /**
     * Once a URL with the finish-page prefix loads, refresh and all three buttons are disabled.
     * Nothing in this activity enables them again.
     */
    private void updateButtonsState(String url) {
        if (url.startsWith(getString(R.string.url_site_member_app_account_regist_finish))) {
            swipeRefreshLayout.setEnabled(false);
            reloadButton.setEnabled(false);
            backButton.setEnabled(false);
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onDialogButtonClicked(String tag, Bundle data, int button) {
        if (TextUtils.equals("openInExternalBrowser", tag)) {
            if (button == DialogInterface.BUTTON_POSITIVE) {
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserOpen();
                String url = data.getString("BundleKeyOpenExternalBrowser");
                if (!TextUtils.isEmpty(url)) {
                    NavigationIntents.openUrl(this, url);
                }
            } else if (button == DialogInterface.BUTTON_NEGATIVE) {
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserCancel();
            }
        }
    }

    @Override
    protected String resolveTitle(String url) {
        Uri uri = Uri.parse(url);
        String modifiedUrl = Uri.decode(url);
        modifiedUrl = modifiedUrl.replace("?" + uri.getQuery(), "");

        if (isRegistrationRelatedUrl(modifiedUrl)) {
            return getString(R.string.label_list_member_registration);
        }
        return getString(R.string.label_menu_login);
    }

    @Override
    protected void setupWebView() {
        super.setupWebView();
        // DOM storage is enabled on top of the base setup. Because loadUrl calls setupWebView each
        // time, this runs on every load.
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void onBackRequested() {
        // On the finish page, back does not navigate; it only disables pull-to-refresh.
        if (currentUrl.startsWith(getString(R.string.url_site_member_app_account_regist_finish))) {
            swipeRefreshLayout.setEnabled(false);
        } else {
            super.onBackRequested();
        }
    }

    @Override
    protected void loadUrl(String url) {
        // currentUrl is set before loading, so back and close handling see the requested page even
        // before any page finishes.
        currentUrl = url;
        setupWebView();

        String uuid = "uuid=" + LoginManager.getDeviceUuid(getApplicationContext());
        // The page is requested with POST and a UTF-8 body of the form uuid=<device id>, not with
        // GET.
        webView.postUrl(url, uuid.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected boolean shouldOpenMail(WebView view, Uri uri) {
        // The base WebView class interprets these answers. Here mail links get true and dialer
        // links get false.
        return true;
    }

    @Override
    protected boolean shouldOpenDialer(WebView view, Uri uri) {
        return false;
    }

    @Override
    protected boolean shouldOverrideOtherUrl(WebView view, Uri uri) {
        String url = uri.toString();
        // The colon is appended so the scheme can be compared with "obleza.msg:". A URI without a
        // scheme gives "null:", which never matches.
        String scheme = uri.getScheme() + ":";
        String modifiedUrl = Uri.decode(url);
        modifiedUrl = modifiedUrl.replace("?" + uri.getQuery(), "");

        // Set the flag to prevent triggering logic for login confirmation on the member info add completion page.
        if (TextUtils.equals(getString(R.string.url_point_member_mem_info_must_add_confirm), modifiedUrl)) {
            // Set before the scheme and allow-list checks, so the flag is recorded even if this
            // navigation then goes to the external-browser dialog.
            memberInfoAddPending = true;
        }
        if (TextUtils.equals("obleza.msg:", scheme)) {
            handleLoginCallback(uri);
        } else if (!isAllowedUrl(url)) {
            AlertDialogHelper.createOpenInExternalBrowserDialog(uri.toString())
                    .show(getSupportFragmentManager(), "openInExternalBrowser");
            AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserShow();
        } else {
            // Returning false lets the WebView load the allowed URL itself. Both other branches
            // return true, so the WebView does not load those URLs.
            return false;
        }
        return true;
    }

    @Override
    protected void onPageLoaded(WebView view, String url) {
        // Pages outside the allowed set change nothing here: no title, button or analytics update,
        // and currentUrl keeps its previous value.
        if (isAllowedUrl(url)) {
            currentUrl = url;
            toolbar.setTitle(resolveTitle(url));

            Uri uri = Uri.parse(url);
            String modifiedUrl = Uri.decode(url);
            modifiedUrl = modifiedUrl.replace("?" + uri.getQuery(), "");

            // Only on a plain login finish, with neither flag set, is the page hidden while the
            // app asks it for a result.
            if (TextUtils.equals(getString(R.string.url_site_member_app_account_regist_finish), modifiedUrl) && !memberInfoAddPending && !registrationConfirmed) {
                webView.setVisibility(View.INVISIBLE);
                notifyWebPageAndShow();
            }

            // updateButtonsState gets the raw URL and tests it by prefix, while the checks above
            // use the query-stripped form.
            updateButtonsState(url);
            trackUrlEvent(url);
        }
    }

    protected void notifyWebPageAndShow() {
        // evaluateJavascript returns the result JSON-encoded, so quotes are stripped before
        // parsing. A JavaScript null comes back as "null", which has no scheme, so in that case
        // the page is made visible again.
        webView.evaluateJavascript("javascript:notifyFromApplication()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Uri uri = Uri.parse(value.replaceAll("\"", ""));
                if (TextUtils.equals("obleza.msg:", uri.getScheme() + ":")) {
                    LoginAndMemberRegistrationWebViewActivity.callLoginFromUri(LoginAndMemberRegistrationWebViewActivity.this, uri);
                } else {
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shared by the close menu item and the back callback. Every path ends in either a token login
     * attempt or finish() with loginFinished set.
     */
    protected void onCloseRequested(String currentUrl) {
        Uri uri = Uri.parse(currentUrl);
        String modifiedUrl = Uri.decode(currentUrl);
        modifiedUrl = modifiedUrl.replace("?" + uri.getQuery(), "");

        // On the finish page, the page is asked for a obleza.msg: URI first; any other result
        // closes the screen as a finished login.
        if (TextUtils.equals(getString(R.string.url_site_member_app_account_regist_finish), modifiedUrl)) {
            webView.evaluateJavascript("javascript:notifyFromApplication()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Uri uri = Uri.parse(value.replaceAll("\"", ""));
                    if (TextUtils.equals("obleza.msg:", uri.getScheme() + ":")) {
                        LoginAndMemberRegistrationWebViewActivity.callLoginFromUri(LoginAndMemberRegistrationWebViewActivity.this, uri);
                    } else {
                        ((ObleZaApplication) getApplication()).loginFinished = true;
                        finish();
                    }
                }
            });
        } else {
            ((ObleZaApplication) getApplication()).loginFinished = true;
            finish();
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both lists are filled before super.onCreate, so they are already set if the base class
        // loads a page or checks a URL during that call.
        whiteList = Arrays.asList(getResources().getStringArray(R.array.login_white_list));
        blackList = Arrays.asList(getResources().getStringArray(R.array.login_black_list));
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.webview_close) {
            // Close runs the same handling as back, including asking the page for a result on the
            // finish page.
            onCloseRequested(currentUrl);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, not only the first.
        showMessageDialog("ログイン");
    }

    @Override
    protected OnBackPressedCallback createBackPressedCallback() {
        // Enabled from creation, so back is handled by onCloseRequested, like the close item,
        // instead of stepping back through page history.
        return new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onCloseRequested(currentUrl);
            }
        };
    }
}
