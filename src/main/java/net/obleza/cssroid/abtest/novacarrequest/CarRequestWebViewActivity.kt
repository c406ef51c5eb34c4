/*
 * Runs a car request web flow inside a WebView and hands its login handshake back to the app.
 * onCreate loads the login white and black lists, wires the toolbar close button and a
 * WebViewClient, then POSTs the launch URL, with an APP=1 flag added, together with device, push
 * and experiment identifiers, plus a signed token when logged in. When a finish page loads, the
 * activity may log the user out and then calls the page's notifyFromApplication(). An
 * "obleza.msg:" result carrying a tkn parameter starts a LoginManager login. Link navigation and
 * the back button both depend on which page of the flow is showing.
 */
package net.obleza.cssroid.abtest.novacarrequest

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import auth.RequestSigner
import auth.TokenStore
import app.api.params.StringUtils
import experiment.ExperimentType
import java.nio.charset.StandardCharsets
import net.obleza.cssroid.ObleZaApplication
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseSimpleWebViewActivity
import net.obleza.cssroid.dto.login.TokenDto
import net.obleza.cssroid.managers.LoginManager
import mirerio.prefs.PushPreferences
import net.obleza.cssroid.util.AlertDialogHelper

class CarRequestWebViewActivity : BaseSimpleWebViewActivity(), View.OnClickListener {

    /**
     * Substring lists filled in onCreate before super.onCreate. A URL stays inside the WebView
     * when it contains any whitelist entry and no blacklist entry.
     */
    private var loginWhiteList: List<String>? = null
    private var loginBlackList: List<String>? = null
    /**
     * Set on the finish page when a logged-in user with a stored token is logged out. It makes
     * handleLoginCallback treat the next callback as a successful login whatever the login
     * parameter says.
     */
    private var forceLogin = false
    /**
     * Last URL seen by showOpenInExternalBrowserDialog, used by the close button when logged out.
     * Before any navigation it is empty, which never matches the finish URL, so a close then
     * simply finishes.
     */
    private var currentUrl = ""

    init {
        setLayoutResId(R.layout.activity_car_request_webview)
    }

    /**
     * Example: with whitelist ["login"] and blacklist ["logout"], a URL ending "/login/" is
     * listed, while one ending "/login/logout" is not.
     */
    private fun isLoginListed(url: String): Boolean {
        return listContainsUrl(loginWhiteList, url) && !listContainsUrl(loginBlackList, url)
    }

    private fun notifyApplication() {
        // The page's return value arrives asynchronously in the callback, not from this call.
        getWebView().evaluateJavascript("javascript:notifyFromApplication()") { result -> handleNotifyResult(result) }
    }

    /**
     * evaluateJavascript returns a JSON-quoted string, so the quotes are stripped before parsing.
     * A "obleza.msg" scheme is a login result. Anything else just reveals the WebView.
     */
    private fun handleNotifyResult(result: String) {
        val uri = Uri.parse(result.replace("\"", ""))
        // Appending ":" to a null scheme gives "null:", so a result with no scheme falls to the
        // else branch.
        if (TextUtils.equals("obleza.msg:", uri.scheme + ":")) {
            handleLoginCallback(uri)
            getWebView().loadUrl("javascript:activateButton()")
        } else {
            getWebView().visibility = View.VISIBLE
        }
    }

    private fun handleCloseUrl(url: String) {
        val uri = Uri.parse(url)
        // Removes the query so that only the base address is compared, for example "<finish>?a=1"
        // becomes "<finish>".
        val decodeUrl = Uri.decode(url).replace("?" + uri.query, "")
        if (TextUtils.equals(getString(R.string.url_car_request_finish), decodeUrl)) {
            getWebView().evaluateJavascript("javascript:notifyFromApplication()") { result -> handleCloseResult(result) }
        } else {
            (application as ObleZaApplication).switchTopTabFlag = true
            finish()
        }
    }

    private fun handleCloseResult(result: String) {
        val uri = Uri.parse(result.replace("\"", ""))
        if (TextUtils.equals("obleza.msg:", uri.scheme + ":")) {
            handleLoginCallback(uri)
        } else {
            (application as ObleZaApplication).switchTopTabFlag = true
            finish()
        }
    }

    private fun appendAppParam(url: String): String {
        // Example: "<planned buy time>?x=1" becomes "<planned buy time>?x=1&APP=1", and any other
        // URL u becomes "u?APP=1".
        return if (isPlannedBuyTimeUrl(url)) {
            "$url&APP=1"
        } else {
            "$url?APP=1"
        }
    }

    /**
     * Builds the form body for postUrl. When logged in it begins with auth (a signature over the
     * tkn map) and tkn; uuid, pusnaid, idnam and idptn always follow. Logged out, the result has
     * the shape "uuid=U&pusnaid=P&idnam=N&idptn=X". Values are joined as they are, with no URL
     * encoding here.
     */
    private fun buildPostData(): String {
        var postData = ""
        if (LoginManager.isLoggedIn(applicationContext)) {
            val token = LoginManager.getInstance().getToken(applicationContext)
            val params = HashMap<String, String?>()
            params["tkn"] = token
            // The trailing & lets the uuid part be appended directly.
            postData = "auth=${RequestSigner.sign("YOUR_AUTH_KEY", params)}&tkn=$token&"
        }
        postData += "uuid=${LoginManager.getDeviceUuid(applicationContext)}&pusnaid=${PushPreferences.getDeviceId(applicationContext)}"
        val pageIdType = ExperimentType.NOVA_CAR_REQUEST_WAVE4
        postData += "&idnam=${pageIdType.getTestName()}&idptn=${pageIdType.getPattern(applicationContext)}"
        return postData
    }

    private fun listContainsUrl(urlList: List<String>?, url: String?): Boolean {
        // A null list, or a null or empty URL, counts as no match.
        if (urlList == null || !StringUtils.isNotEmpty(url)) {
            return false
        }
        return urlList.any { part -> url?.contains(part) == true }
    }

    private fun isLoginOrBuyTimeUrl(url: String?): Boolean {
        return url?.contains(getString(R.string.url_car_request_planned_buy_time)) == true
                || url?.contains(getString(R.string.url_car_request_login)) == true
    }

    private fun isFinishOrRecommendUrl(url: String?): Boolean {
        return url?.contains(getString(R.string.url_car_request_finish)) == true
                || url?.contains(getString(R.string.url_car_request_shashu_recommend)) == true
                || url?.contains(getString(R.string.url_car_request_regist_finish)) == true
    }

    private fun isPlannedBuyTimeUrl(url: String): Boolean {
        return url.contains(getString(R.string.url_car_request_planned_buy_time))
    }

    /**
     * callingActivity is null unless this activity was started for a result.
     */
    private fun startLogin(tokenNeedUse: Boolean, token: TokenDto) {
        LoginManager.getInstance().login(this, tokenNeedUse, token, this.callingActivity)
    }

    /**
     * Restarts the flow in a fresh instance and closes this one, which drops the current WebView's
     * back history.
     */
    private fun openUrlInNewActivity(url: String) {
        val intent = Intent(applicationContext, CarRequestWebViewActivity::class.java)
        intent.putExtra("web_load_url", url)
        startActivity(intent)
        finish()
    }

    private fun handleLoginCallback(uri: Uri) {
        // Only a login value of exactly "1" counts as success; forceLogin overrides it.
        var loginSuccess = TextUtils.equals("1", uri.getQueryParameter("login"))
        if (forceLogin) {
            loginSuccess = true
        }
        val tokenResult = TokenDto()
        tokenResult.token = uri.getQueryParameter("tkn")
        tokenResult.srid = uri.getQueryParameter("s_rid")
        // Without a tkn no login is tried; the screen closes with the top tab flag set.
        if (TextUtils.isEmpty(tokenResult.token)) {
            (application as ObleZaApplication).switchTopTabFlag = true
            finish()
        } else {
            startLogin(loginSuccess, tokenResult)
        }
    }

    override fun onWebViewReady(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when {
                    // On finish or recommend pages, back is swallowed: the WebView does not
                    // navigate and the activity does not finish.
                    isFinishOrRecommendUrl(webView.url) -> return
                    webView.canGoBack() -> {
                        // From the login or planned-buy-time pages, back restarts the flow at the
                        // start URL instead of stepping through history.
                        if (isLoginOrBuyTimeUrl(webView.url)) {
                            openUrlInNewActivity(getString(R.string.url_car_request))
                        } else {
                            webView.goBack()
                        }
                    }
                    else -> finish()
                }
            }
        })
    }

    /**
     * Returning false lets the WebView load the URL itself. Otherwise the base class decides how
     * the link is handled.
     */
    override fun showOpenInExternalBrowserDialog(uri: Uri): Boolean {
        currentUrl = uri.toString()
        // Closes this screen and opens the recommend list, but the checks below still run and set
        // the return value.
        if (currentUrl.contains(getString(R.string.url_car_request_bukken_recommend))) {
            finish()
            startActivity(Intent(applicationContext, CarRequestRecommendListActivity::class.java))
        }
        if (isLoginListed(currentUrl)) {
            return false
        }
        return super.showOpenInExternalBrowserDialog(uri)
    }

    override fun onClick(v: View) {
        when {
            v.id == R.id.tool_bar_close -> {
                // When logged out, handleCloseUrl decides when the screen closes. Otherwise it
                // closes here.
                if (!LoginManager.isLoggedIn(applicationContext)) {
                    handleCloseUrl(currentUrl)
                } else {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Loaded before super.onCreate so that the lists exist for anything the base class
        // triggers during creation.
        loginWhiteList = resources.getStringArray(R.array.car_request_login_white_list).toList()
        loginBlackList = resources.getStringArray(R.array.car_request_login_black_list).toList()
        super.onCreate(savedInstanceState)

        val toolbar: Toolbar? = findViewById<Toolbar>(R.id.tool_bar)
        if (toolbar != null) {
            toolbar.title = ""
            setSupportActionBar(toolbar)
            toolbar.findViewById<TextView>(R.id.tool_bar_close).setOnClickListener(this)
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            supportActionBar!!.setHomeButtonEnabled(false)
        }
        setWebView(findViewById<WebView>(R.id.webview))
        getWebView().requestFocus()
        // Called directly here to enable JavaScript and to register the back handler against this
        // activity's lifecycle.
        onWebViewReady(getWebView())
        // This replaces any client set earlier. Every navigation goes through showOpenInExternalBrowserDialog.
        getWebView().webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // On the finish page, a logged-in session is logged out before the page is asked
                // for its result. forceLogin records that a token was stored.
                if (url.contains(getString(R.string.url_car_request_finish))) {
                    if (LoginManager.isLoggedIn(applicationContext)) {
                        if (TokenStore.loadToken(applicationContext) != null) {
                            forceLogin = true
                        }
                        LoginManager.getInstance().logout(applicationContext)
                    }
                    notifyApplication()
                }
                // onPageLoaded is skipped once a main-frame error has been flagged.
                if (!isErrorReceived()) {
                    onPageLoaded()
                }
            }

            override fun onReceivedError(
                    view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures hide the WebView and show the dialog; errors on
                // subresources are ignored.
                if (request.isForMainFrame) {
                    getWebView().visibility = View.INVISIBLE
                    AlertDialogHelper.createNetworkErrorDialog().show(supportFragmentManager, "err_network")
                    setHasReceivedError(true)
                }
            }

            override fun shouldOverrideUrlLoading(
                    view: WebView, request: WebResourceRequest): Boolean {
                return showOpenInExternalBrowserDialog(request.url)
            }
        }

        // Without a non-empty web_load_url extra, the activity finishes at once.
        val bundle = intent.extras
        var url: String? = null
        if (bundle != null) {
            if (bundle.containsKey("web_load_url")) {
                url = bundle.getString("web_load_url")
            }
            if (url != null && !TextUtils.isEmpty(url)) {
                url = appendAppParam(url)
                // The page is loaded by POST with a UTF-8 form body. setLoadUrl records the URL,
                // including the APP flag, afterwards.
                getWebView().postUrl(url, buildPostData().toByteArray(StandardCharsets.UTF_8))
                setLoadUrl(url)
                return
            }
        }
        finish()
    }
}
