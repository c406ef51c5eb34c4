/*
 * Handles the purchase (kaitori) site shown in a WebView: it decides whether a URL belongs to that
 * site, remembers the last allowed page as a preference, and adds or strips the vos query
 * parameter. The base URL is read from a string resource at construction. getPurchaseSiteUrl
 * returns the stored URL in place of the base only after saveCurrentSiteUrl has stored one that
 * differs from the base. buildUrlWithVos adds vos only after setVosValue has supplied a non-empty
 * value. The class also clears telephone and inquiry tracking preferences and, once per instance,
 * the new-arrival cache.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.List;
import java.util.Set;

import net.obleza.cssroid.R;
import kotlin.text.Regex;

public final class PurchaseSiteUrlManager {
    /**
     * Base purchase site URL. It is also the fallback when no URL is stored.
     */
    private final String kaitoriSiteUrl;
    private final Context context;
    private String vosValue;
    /**
     * The flag belongs to each instance, so a new manager clears the cache again.
     */
    private boolean cacheCleared;

    public PurchaseSiteUrlManager(Context context) {
        this.context = context;
        this.kaitoriSiteUrl = context.getResources().getString(R.string.url_site_kaitori);
    }

    /**
     * 同一ドメイン判定
     */
    private boolean isSameHost(Uri uri, String baseUrl) {
        // Hosts must be equal strings, so a subdomain of the base host counts as a different host.
        String uriHost = uri.getHost();
        if (uriHost == null) return false;
        String baseHost = Uri.parse(baseUrl).getHost();
        if (baseHost == null) return false;
        return uriHost.equals(baseHost);
    }

    /**
     * パスが正規表現に一致するか判定
     */
    private boolean pathMatches(Uri uri, String allowRegex) {
        String path = uri.getPath();
        if (path == null) return false;
        // containsMatchIn finds the pattern anywhere in the path, so a pattern needs "^" to match
        // only at the start.
        return new Regex(allowRegex).containsMatchIn(path);
    }

    /**
     * クエリを除いたURLが禁止リストの正規表現に一致するか判定
     */
    private boolean isProhibited(List<String> prohibitList, String url) {
        // The query is removed before matching, so prohibit patterns never see query parameters.
        String cleanUrl = Uri.parse(url).buildUpon().clearQuery().build().toString();
        for (String s : prohibitList) {
            if (new Regex(s).matches(cleanUrl)) return true;
        }
        return false;
    }

    /**
     * vosパラメータをURLから除去して返す
     */
    private String removeVosParameter(String href) {
        Uri uri = Uri.parse(href);
        Set<String> paramNames = uri.getQueryParameterNames();

        // Rebuilds the query with every parameter except vos, keeping repeated values. For
        // example, ?a=1&vos=x&a=2 becomes a query with both a values and no vos.
        Uri.Builder newHrefBuilder = uri.buildUpon().clearQuery();
        for (String name : paramNames) {
            if (!"vos".equals(name)) {
                List<String> values = uri.getQueryParameters(name);
                if (values != null) {
                    for (String value : values) {
                        newHrefBuilder.appendQueryParameter(name, value);
                    }
                }
            }
        }
        return newHrefBuilder.build().toString();
    }

    /**
     * vos が設定されていれば付与して返す
     */
    public String buildUrlWithVos(Uri uri) {
        String vosValue = this.vosValue;
        if (TextUtils.isEmpty(vosValue)) {
            return uri.toString();
        } else {
            return uri.buildUpon().appendQueryParameter("vos", this.vosValue).build().toString();
        }
    }

    /**
     * 電話通話情報をクリア
     */
    public void clearTelCallInfo() {
        // 問い合わせまたは電話を利用したことがあるフラグをクリア
        PreferenceUtils.remove(context, "prefKeyInquiryOrTelHaveEverUsed");

        // Removes the per-screen tel-call and inquiry keys from the "checkSitecatalyst" preference
        // file in one batched apply.
        SharedPreferences.Editor editor = context.getSharedPreferences("checkSitecatalyst", Context.MODE_PRIVATE).edit();
        editor.remove("initInquiryCompleteInfo");
        editor.remove("initCarDetailUpperTelCallInfo");
        editor.remove("initCarDetailMiddleTelCallInfo");
        editor.remove("initCarDetailBottomTelCallInfo");
        editor.remove("initCarDetailShopTelCallInfo");
        editor.remove("initCarDetailAdsorptionTelCallInfo");
        editor.remove("initInquiryTelCallInfo");
        editor.remove("sendCarListTelCallInfo");
        editor.remove("sendGalleryTelCallInfo");
        editor.remove("initNewArrivalTelCallInfo");
        editor.remove("initShopnaviTelCallInfo");
        editor.remove("initShopCarListTelCallInfo");
        editor.remove("initLoanTelCallInfo");
        editor.apply();
    }

    /**
     * URLが買取サイトかどうかを判定する
     */
    public boolean isPurchaseSite(Uri uri) {
        // A URL counts only when it is on the base host and its path does not start with
        // /contents/haisha/visit.
        return isSameHost(uri, kaitoriSiteUrl)
                && !pathMatches(uri, "^/contents/haisha/visit.*");
    }

    /**
     * 保存済みの買取サイトURLを取得する
     */
    public String getPurchaseSiteUrl(Context context) {
        // Preferences here are read through the Context parameter, not the stored field.
        if (PreferenceUtils.contains(context, "prefKeyPurchaseSiteUrl")) {
            return PreferenceUtils.getString(context, "prefKeyPurchaseSiteUrl");
        }
        return kaitoriSiteUrl;
    }

    /**
     * 買取サイトURLを保存する
     */
    public void saveCurrentSiteUrl(Context context, WebView webView, List<String> prohibitList) {
        if (webView != null) {
            String url = webView.getUrl();
            // A null URL or a prohibited URL leaves the stored value as it is.
            if (url != null && !isProhibited(prohibitList, url)) {

                // vos を除去して保存する
                String saveUrl = removeVosParameter(url);

                // When the page is the base URL, the stored key is removed instead of saved, so
                // getPurchaseSiteUrl falls back to the resource value.
                if (saveUrl.equals(kaitoriSiteUrl)) {
                    PreferenceUtils.remove(context, "prefKeyPurchaseSiteUrl");
                } else {
                    PreferenceUtils.putString(context, "prefKeyPurchaseSiteUrl", saveUrl);
                }
            }
        }
    }

    /**
     * キャッシュクリア（1度だけ実行）
     */
    public void clearCacheOnce() {
        if (!cacheCleared) {
            NewArrivalPrefs.INSTANCE.clearCache();
            cacheCleared = true;
        }
    }

    /**
     * A null or empty value turns off the vos parameter in buildUrlWithVos.
     */
    public void setVosValue(String vosValue) {
        this.vosValue = vosValue;
    }
}
