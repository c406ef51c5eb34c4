/*
 * Reads incoming link intents into a pending-launch record kept in one SelectionState, and turns
 * link query parameters into a FilterConditionDto using API master data. handleLegacyIntent
 * accepts a URI whose path exactly equals a PathPrefix constant. handleAppLinkIntent accepts links
 * on the configured production host whose path is the detail prefix or "/". Each accepted link
 * sets the state's enabled flag and a label of "/" + host + path + optional "?query", which
 * getPendingLink, hasAppLink and isSessionActive read back and clearState resets.
 * fetchFilterConditions gathers ParamKeys values and hands them to searchWithParams, which answers
 * through MasterCallback. handleDeepLink and extractDetailCode are static and leave the state
 * alone.
 */
package net.obleza.cssroid.managers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.detail.CarDetailActivity;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.VehicleMasterDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AdjustTracker;
import net.obleza.cssroid.util.FilterConditionMapper;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.SelectionState;

/**
 * Handles deep links intents for app links and web to app functionality.
 */

public class DeepLinkManager {
    /**
     * Created lazily by getInstance. The constructor is public too, so a directly constructed
     * manager has its own separate state.
     */
    private static DeepLinkManager instance;
    /**
     * Written by the intent handlers and applyVosCode, read by the getters, and reset by
     * clearState.
     */
    private final SelectionState state = new SelectionState();
    private final Application application;

    /**
     * PathPrefix and ParamKeys are read by reflection. Adding a public static String field to
     * either changes which legacy paths match, or which query parameters are sent to the API.
     */
    public static class Const {
        private Const() {}

        public static final String CS_UUID_KEY = "csuuid";
        public static final String WEB_KAITOU_KEY = "webKaitou";
        public static final String BANNER_ID_KEY = "bannerId";
        public static final String VOS_KEY = "vos";

        public static class VOSs {
            private VOSs() {}

            /**
             * Only this exact vos value marks the state as applied; any other value, including
             * none, clears the token.
             */
            public static final String CRITEO = "ncsrprsb201508062ka";
        }

        /**
         * Each value here is an accepted legacy path in handleLegacyIntent. handleDeepLink opens a
         * screen only for CAR_DETAIL and TOP.
         */
        public static class PathPrefix {
            private PathPrefix() {}

            public static final String TOP       = "/top";
            public static final String CAR_LIST  = "/carlist";
            public static final String CAR_DETAIL = "/cardetail";
            public static final String SHASHU = "/shashu";
            public static final String PURCHASE_SITE = "/purchase";
            public static final String SHOP_TOP = "/shoptop";
            public static final String TOP_ARTICLE_CONTENTS = "/top_article_contents";
        }

        /**
         * HTTPS_CAR_DETAIL is matched as a path prefix, while HTTPS_TOP must equal the whole path.
         */
        public static class HttpPathPrefix {
            private HttpPathPrefix() {}

            public static final String HTTPS_TOP = "/";

            public static final String HTTPS_CAR_DETAIL = "/usedcar/detail/";
        }

        /**
         * Every value here, url, detail_id, shop_id and shashu included, is looked up as a query
         * parameter and, when non-empty, sent with the master request.
         */
        public static class ParamKeys {
            private ParamKeys() {}

            public static final String PURCHASE_KEY = "url";

            public static final String CAR_TYPE = "car_type";

            public static final String BODY = "body";
            public static final String MAKER = "maker";
            public static final String FMC = "fmc";
            public static final String AREA = "area";
            public static final String CITY = "city";
            public static final String PRICE_MIN = "price_min";
            public static final String PRICE_MAX = "price_max";
            public static final String GRADE = "grade";

            public static final String DETAIL_CD_KEY = "detail_id";
            public static final String SHOP_CD_KEY = "shop_id";
            public static final String SHASHU = "shashu";

        }
    }

    /**
     * onSuccess may receive an empty condition. onFailure fires on a null URI or an API error.
     * Nothing is called when the request is cancelled.
     */
    public interface MasterCallback {
        void onSuccess(FilterConditionDto condition);
        void onFailure();
    }
    public DeepLinkManager(Application application) {
        this.application = application;
    }

    /**
     * A link without vos gives null here, and null fails the equals check, so the token is
     * cleared. A token from an earlier link therefore never carries over to a link that lacks the
     * code.
     */
    private void applyVosCode(String vosCode) {
        if (Const.VOSs.CRITEO.equals(vosCode)) {
            state.setApplied(true);
        } else {
            state.clearToken();
        }
    }


    // Returns the 12 character alphanumeric code from "/usedcar/detail/<code>/...", or null.
    public static String extractDetailCode(Uri uri) {
        String path = uri.getPath();

        if(path == null || !path.startsWith(Const.HttpPathPrefix.HTTPS_CAR_DETAIL)) {
            return null;
        }

        // For "/usedcar/detail/AB12CD34EF56/x" the split gives ["", "usedcar", "detail",
        // "AB12CD34EF56", "x"], so index 3 is the code. For "/usedcar/detail/" the trailing empty
        // strings are dropped, leaving only 3 elements, and the method returns null.
        String[] elements = path.split("/");
        if (3 < elements.length) {
            String detailCd = elements[3];
            // The regex rejects any character outside ASCII letters and digits, so a 12-character
            // code with "-" or a non-Latin letter gives null.
            if (!TextUtils.isEmpty(detailCd) && detailCd.length() == 12 && !detailCd.matches(".*[^a-zA-Z0-9].*")) {
                return detailCd;
            }
        }

        return null;
    }

    /**
     * Synchronized so that two threads making the first call at once still get one instance. After
     * that, the application argument is ignored.
     */
    public static synchronized DeepLinkManager getInstance(Application application) {
        if(null == instance) {
            instance = new DeepLinkManager(application);
        }
        return instance;
    }

    private String buildPathWithQuery(Uri uri) {
        StringBuilder builder = new StringBuilder();
        builder.append("/");
        builder.append(uri.getHost());
        builder.append(uri.getPath());

        String query = uri.getQuery();
        if(isNotNull(query)) {
            builder.append("?");
            builder.append(query);
        }

        return builder.toString();
    }

    private static boolean isNotNull(Object obj) {
        return (null != obj);
    }

    /**
     * The match is on the whole path, not a prefix, so "/cardetail/123" returns false. The listed
     * paths also return false, leaving their handling to the caller.
     */
    public static boolean handleDeepLink(FragmentActivity activity, Uri uri) {
        if ((uri == null) || (uri.getPath() == null)) {
            return false;
        }

        String path = uri.getPath();
        switch (path) {
            case Const.PathPrefix.CAR_DETAIL:
                NavigationIntents.openActivityWithUri(activity, CarDetailActivity.class, uri);
                return true;
            case Const.PathPrefix.TOP:
                NavigationIntents.openTopOrSearchWithUri(activity, uri);
                return true;

            case Const.PathPrefix.CAR_LIST:
            case Const.PathPrefix.SHASHU:
            case Const.PathPrefix.PURCHASE_SITE:
            case Const.PathPrefix.SHOP_TOP:
            case Const.PathPrefix.TOP_ARTICLE_CONTENTS:
            default:
                return false;
        }
    }

    public boolean handleLegacyIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }

        try {
            // Despite its name, this holds the URI path. A null path matches no constant, because
            // TextUtils.equals is null-safe and each constant is non-null.
            String scheme = uri.getPath();
            boolean matched = false;

            Class paramsOfPathPrefix = Const.PathPrefix.class;
            Field[] allFieldOfPathPrefix = paramsOfPathPrefix.getFields();
            for (Field typeParam : allFieldOfPathPrefix) {
                // get(null) reads a static field's value. A public field that is not a String
                // would throw ClassCastException here, which the catch below turns into a false
                // result.
                String key = (String) typeParam.get(null);
                if (TextUtils.equals(key, scheme)) {
                    matched = true;
                    break;
                }
            }

            if (!matched) {
                return false;
            }

            // Unlike app links, legacy links set only the enabled flag, not the locked flag that
            // isSessionActive reports.
            state.setEnabled(true);

            String vosCode = uri.getQueryParameter(Const.VOS_KEY);
            applyVosCode(vosCode);

            String query = uri.getQuery();
            // Builds the same "/host/path?query" label as buildPathWithQuery.
            StringBuilder builder = new StringBuilder();
            builder.append("/");
            builder.append(uri.getHost());
            builder.append(scheme);

            if (isNotNull(query)) {
                builder.append("?");
                builder.append(query);
            }
            state.setLabel(builder.toString());

            AdjustTracker.trackDeeplinkOpen(application.getApplicationContext());
            AdjustTracker.processDeeplink(uri, application.getApplicationContext());

            return true;
        } catch (Exception e) {
            // Any failure, reflective or from the tracker calls, is reported to Crashlytics, and
            // the method returns false.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return false;
    }

    /**
     * Only the host is compared, and it must exactly equal the string resource; the scheme is not
     * checked. "/usedcar/detail/ABC" and "/" are accepted, but "/usedcar" is rejected.
     */
    public boolean handleAppLinkIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        Uri linkUri = intent.getData();
        if (linkUri == null) {
            return false;
        }
        String path = linkUri.getPath();
        if (path == null) {
            return false;
        }
        String host = linkUri.getHost();
        Context context = application.getApplicationContext();
        if (!TextUtils.equals(host, context.getString(R.string.obleza_production_url))) {
            return false;
        }

        if (path.startsWith(Const.HttpPathPrefix.HTTPS_CAR_DETAIL)) {
            state.setEnabled(true);
            state.setLocked(true);
            state.setLabel(buildPathWithQuery(linkUri));

            // The detail branch records a deep-link open as well as the launch event; the top
            // branch records only the launch.
            AdjustTracker.trackDeeplinkOpen(application.getApplicationContext());
            AnalyticsTracker.getInstance(application).sendLaunchedWithAppLink(buildPathWithQuery(linkUri));
            return true;
        } else if (path.equals(Const.HttpPathPrefix.HTTPS_TOP)) {
            state.setEnabled(true);
            state.setLocked(true);
            state.setLabel(buildPathWithQuery(linkUri));

            AnalyticsTracker.getInstance(application).sendLaunchedWithAppLink(buildPathWithQuery(linkUri));
            return true;
        } else {
            return false;
        }
    }


    /**
     * Both listener calls can happen synchronously, before this returns null: onFailure for a null
     * URI, or onSuccess with an empty condition when no known parameter is present. For
     * "?maker=x&foo=y&area=" only {maker=x} is kept, because unknown keys and empty values are
     * skipped. If reflection fails partway, the parameters gathered so far are still used.
     */
    public SingleRequestTask<VehicleMasterDto> fetchFilterConditions(Uri uri, FragmentActivity activity, MasterCallback listener) {
        if (uri == null) {
            listener.onFailure();
            return null;
        }
        final Map<String, String> params = new HashMap();
        try {
            // Collect every query parameter whose key is declared in ParamKeys.
            Class paramsOfParamKey = Const.ParamKeys.class;
            Field[] allFieldOfParamKey = paramsOfParamKey.getFields();
            for (Field typeParam : allFieldOfParamKey) {
                String key = (String) typeParam.get(null);
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (!params.isEmpty()) {
            return searchWithParams(params, listener, activity);
        } else {
            listener.onSuccess(new FilterConditionDto());
        }
        return null;
    }

    public SingleRequestTask<VehicleMasterDto> searchWithParams(final Map<String, String> params, final MasterCallback listener, FragmentActivity activity) {
        // Returns the task, so the caller can hold it, for example to cancel it.
        return ApiRequestFactory.fetchWithParams(application.getApplicationContext(), activity,
                new SingleRequestTask.ResultListener<VehicleMasterDto>() {

                    @Override
                    public void onSuccess(VehicleMasterDto master) {
                        // A null master still produces onSuccess, with an empty condition.
                        FilterConditionDto condition = new FilterConditionDto();
                        if (isNotNull(master)) {

                            // Maker, area and body values come from the master response, while car
                            // type and prices below are parsed from the raw link parameters. The
                            // maximum price is applied before the minimum.
                            FilterConditionMapper.applyMakers(condition, master);
                            FilterConditionMapper.applyAreas(application.getApplicationContext(), condition, master);
                            FilterConditionMapper.applyBodyType(condition, master);

                            if (params.containsKey(Const.ParamKeys.CAR_TYPE)) {
                                FilterConditionMapper.applyCarTypes(condition, params.get(Const.ParamKeys.CAR_TYPE));
                            }

                            if (params.containsKey(Const.ParamKeys.PRICE_MAX)) {
                                FilterConditionMapper.applyPriceMax(application.getApplicationContext(), condition, params.get(Const.ParamKeys.PRICE_MAX));
                            }
                            if (params.containsKey(Const.ParamKeys.PRICE_MIN)) {
                                FilterConditionMapper.applyPriceMin(application.getApplicationContext(), condition, params.get(Const.ParamKeys.PRICE_MIN));
                            }
                        }
                        listener.onSuccess(condition);
                    }

                    @Override
                    public void onError(int code) {
                        listener.onFailure();
                    }

                    @Override
                    public void onCancelled() {
                        // do nothing.
                    }
                }, params);
    }

    public String getPendingLink() {
        return state.getLabel();
    }

    /**
     * Returns the token that applyVosCode clears whenever a legacy link lacks the matching vos
     * value.
     */
    public String getPendingTarget() {
        return state.getToken();
    }

    public boolean hasAppLink() {
        return state.isEnabled();
    }

    public boolean isSessionActive() {
        return state.isLocked();
    }

    /**
     * Sends the web-to-app launch event only when csuuid, bannerId and webKaitou are all present;
     * detail_id may be null. This does not change the pending-link state.
     */
    public void sendWebToAppLaunch(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri appLink = intent.getData();
        if ((appLink == null) || (appLink.getPath() == null)) {
            return;
        }

        String csUUidStr = appLink.getQueryParameter(Const.CS_UUID_KEY);
        String bannerIdStr = appLink.getQueryParameter(Const.BANNER_ID_KEY);
        String webKaitouKeyStr = appLink.getQueryParameter(Const.WEB_KAITOU_KEY);
        String detailId = appLink.getQueryParameter(Const.ParamKeys.DETAIL_CD_KEY);
        if ((csUUidStr != null) && (bannerIdStr != null) && (webKaitouKeyStr != null)) {
            AnalyticsTracker.getInstance(application).sendLaunchedWithWebToApp(csUUidStr, bannerIdStr, webKaitouKeyStr, detailId, false);
        }
    }

    /**
     * After this, the getters reflect whatever SelectionState.reset leaves, until a handler
     * accepts another link.
     */
    public void clearState() {
        state.reset();
    }

}
