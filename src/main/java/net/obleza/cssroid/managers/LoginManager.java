/*
 * Holds the app's login state as a process-wide singleton: the session token, a logged-in flag,
 * the pending user-data request and a progress dialog. login stores a token and fetches the
 * used-car list. On success it saves member flags, may start a first sync and finishes the calling
 * screen with RESULT_OK; on failure it logs out and finishes with result 3. requestUserData posts
 * signed parameters to the user-info endpoint, replaces the token with the one returned and hands
 * the data to a callback, or shows an error dialog. logout clears the stored and cached token and
 * resets the favorite and history managers.
 */
package net.obleza.cssroid.managers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.api.core.BaseTask;
import app.api.core.LoadingDialogHelper;
import app.api.core.SingleRequestTask;
import auth.RequestSigner;
import auth.TokenStore;
import app.api.params.DeviceId;
import app.api.params.Pair;
import app.api.request.ApiRequestFactory;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.GsonBuilder;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.activity.detail.CarDetailActivity;
import net.obleza.cssroid.activity.inquiry.InquiryInputActivity;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.dto.login.TokenDto;
import net.obleza.cssroid.dto.login.UserDataDto;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.fragment.dialog.LoginErrorDialogFragment;
import net.obleza.cssroid.fragment.dialog.ProgressDialogFragment;
import net.obleza.cssroid.task.FirstSyncTask;
import net.obleza.cssroid.util.HiddenShopPushHelper;
import net.obleza.cssroid.util.InquiryInputStore;
import net.obleza.cssroid.util.ListCountReporter;
import net.obleza.cssroid.util.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach this
     * session state.
     */
    private static final LoginManager instance = new LoginManager();
    private final UsedcarCountManager favoriteManager = new UsedcarCountManager();
    private final CallbackRegistry historyManager = new CallbackRegistry();
    /**
     * Cached copy of the stored token; an empty value makes getToken and hasToken fall back to
     * TokenStore.
     */
    private String token;
    /**
     * Decides whether setToken also persists the token; only login and restoreTokenFromPrefs
     * assign it.
     */
    private boolean loggedIn;
    /**
     * The last request started by requestUserData, kept so that cancelUserDataRequest can cancel
     * it.
     */
    private SingleRequestTask<UserDataDto> userDataCall;
    private ProgressDialogFragment progressDialog;

    private static final Pair<String, String> osHeader = new Pair<>("os", "a");
    private static final Pair<String, String> versionHeader = new Pair<>("ver", "1.0");

    private LoginManager() {
    }

    /**
     * Wraps one name/value pair in a map and signs it with RequestSigner, producing the value sent
     * as the auth parameter.
     */
    private static String encryptParam(String name, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(name, value);
        return RequestSigner.sign("YOUR_SIGNING_KEY", map);
    }

    /**
     * Every list starts with the os and ver pairs. The auth type then adds the device id, a
     * signature over code and the raw code, while any other type adds the token trio from
     * addAuthParams.
     */
    private static List<Pair<String, String>> buildLoginParams(Context context, String type, String loginOrTokenValue) {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(osHeader);
        params.add(versionHeader);

        if (type.equals("auth")) {
            params.add(new Pair<>("uuid", getDeviceUuid(context)));
            params.add(new Pair<>("auth", encryptParam("code", loginOrTokenValue)));
            params.add(new Pair<>("code", loginOrTokenValue));
        } else {
            addAuthParams(context, params, loginOrTokenValue);
        }
        return params;
    }

    public static void addAuthParams(Context context, List<Pair<String, String>> params, String token) {
        addAuthParamsWithCase(context, params, token, false);
    }

    /**
     * Adds uuid, auth and tkn pairs, with the signature computed over the token under the name
     * tkn. When uppercase is true, both the parameter names and the signed name become UUID, AUTH
     * and TKN.
     */
    public static void addAuthParamsWithCase(Context context, List<Pair<String, String>> params, String token, boolean uppercase) {
        if (uppercase) {
            params.add(new Pair<>(("uuid").toUpperCase(), getDeviceUuid(context)));
            params.add(new Pair<>(("auth").toUpperCase(), encryptParam("TKN", token)));
            params.add(new Pair<>(("tkn").toUpperCase(), token));
        } else {
            params.add(new Pair<>("uuid", getDeviceUuid(context)));
            params.add(new Pair<>("auth", encryptParam("tkn", token)));
            params.add(new Pair<>("tkn", token));
        }
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public static String getDeviceUuid(Context context) {
        // Strips every hyphen from the device id, so a-b-c becomes abc.
        return DeviceId.getDeviceId(context).replace("-", "");
    }

    public static boolean isLoggedIn(Context context) {
        // Goes through hasToken, which may load the stored token and set loggedIn as a side
        // effect.
        return getInstance().hasToken(context);
    }

    private static SingleRequestTask<UserDataDto> fetchUserData(final FragmentActivity activity,
                                                                SingleRequestTask.ResultListener<UserDataDto> resultListener,
                                                                String login) {
        Context context = activity.getApplicationContext();
        // Builds an uncached POST that carries the given string as the tkn parameter and shows a
        // loading dialog on the activity, then starts it at once. UserDataParser turns the reply
        // into a DTO or a status code.
        return new SingleRequestTask.SingleRequestBuilder<UserDataDto>()
                .setContext(context)
                .setListener(resultListener)
                .setQueryParams(buildLoginParams(context, "tkn", login))
                .setUrl(context.getString(R.string.user_info_api))
                .setParser(new UserDataParser(context))
                .setLifecycleListener(new LoadingDialogHelper(activity, true, false))
                .setCacheable(false)
                .setMethod("POST")
                .build()
                .execute();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            // Dismissed when the answer comes; a screen destroyed meanwhile took its dialog with it.
            if (progressDialog.isAdded()) {
                progressDialog.dismissAllowingStateLoss();
            }
            // Cleared in every case so that the next showProgress builds a fresh dialog.
            progressDialog = null;
        }
    }

    private boolean restoreTokenFromPrefs(Context context) {
        // Sets loggedIn only when a stored token is found, so later setToken calls persist again.
        if (TokenStore.hasToken(context)) {
            token = TokenStore.loadToken(context);
            loggedIn = true;
            return true;
        }
        return false;
    }

    private boolean hasToken(Context context) {
        // Short-circuits: TokenStore is consulted only while the cached token is null or empty.
        return !TextUtils.isEmpty(token) || restoreTokenFromPrefs(context);
    }

    private void savePrefs(Context context, TokenDto tokenDto) {
        PreferenceUtils.putBoolean(context, "prefKeyMember", true);
        PreferenceUtils.putString(context, "prefKeySrid", tokenDto.srid);
    }

    private void showProgress(FragmentActivity activity) {
        // Reuses an existing dialog; the non-cancelable argument is set only when a new one is
        // built.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("Cancelable", false);
            progressDialog.setArguments(bundle);
        }
        progressDialog.show(activity.getSupportFragmentManager(), ProgressDialogFragment.TAG);
    }

    private void clearSessionOnStatus(Context context, int status) {
        // Logs out on 200, 204 and 403; any other code, such as 400 or 503, keeps the session.
        switch (status) {
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_NO_CONTENT:
            case HttpURLConnection.HTTP_FORBIDDEN:
                getInstance().logout(context);
                break;
            default:
                break;
        }
    }

    public UsedcarCountManager getFavoriteManager() {
        return favoriteManager;
    }

    public CallbackRegistry getHistoryManager() {
        return historyManager;
    }

    /**
     * Reloads lazily from TokenStore when the cache is empty; unlike hasToken, it leaves loggedIn
     * untouched.
     */
    public String getToken(Context context) {
        if (TextUtils.isEmpty(token)) {
            token = TokenStore.loadToken(context);
        }
        return token;
    }

    public boolean isMember(Context context) {
        return PreferenceUtils.getBoolean(context, "prefKeyMember");
    }

    public void login(final BaseFragmentActivity activity, final boolean isLogin, final TokenDto tokenDto, ComponentName source) {
        final Context appContext = activity.getApplicationContext();
        // With a null source both class-name checks below pass, so first sync then depends only on
        // prefKeyFirstSync.
        final String activityClassName = source != null ? source.getClassName() : null;

        // Set before setToken so that the flag decides whether the new token is written to
        // TokenStore.
        loggedIn = isLogin;
        showProgress(activity);
        setToken(appContext, tokenDto.token);

        // Only the outcome of this fetch drives the steps below; the returned list is not read.
        ApiRequestFactory.fetchUsedcarList(appContext, new SingleRequestTask.ResultListener<UsedcarListDto>() {
            @Override
            public void onSuccess(UsedcarListDto result) {
                dismissProgress();
                // 初回同期処理
                if (!PreferenceUtils.getBoolean(appContext, "prefKeyFirstSync")
                        && !TextUtils.equals(activityClassName, "net.obleza.cssroid.activity.inquiry.InquiryInputActivity")
                        && !TextUtils.equals(activityClassName, "net.obleza.cssroid.activity.detail.CarDetailActivity")) {
                    // Skipped when the login came from the inquiry or car-detail screen;
                    // requestUserData runs the sync for exactly those screens.
                    new FirstSyncTask(appContext, getToken(appContext)).sync();
                }

                // Marks the user as a member and stores the srid from the token response.
                savePrefs(appContext, tokenDto);
                if (PreferenceUtils.getBoolean(appContext, "prefKeyFavoriteSync")) {
                    getInstance().getFavoriteManager().refreshCount(appContext);
                }
                InquiryInputStore.clearInquiryInput(appContext);
                HiddenShopPushHelper.cancelPush(appContext);

                // Returns RESULT_OK to the screen that started the login, after all local state
                // has been updated.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onError(int errorCode) {
                dismissProgress();
                // A failed fetch drops the token that was just set, then finishes with result code
                // 3.
                getInstance().logout(appContext);

                activity.setResult(3);
                activity.finish();
            }

            @Override
            public void onCancelled() {
                // Cancelling only removes the dialog; the token set above stays in place.
                dismissProgress();
            }
        }, null);
    }

    public void logout(Context context) {
        // Runs before the logged-in check, so a pending user-data call is cancelled even when no
        // token exists.
        cancelUserDataRequest();
        if (isLoggedIn(context)) {
            // Stores an empty token rather than removing it; the empty cached value then sends
            // getToken back to TokenStore.
            TokenStore.saveToken(context, "");
            token = "";
            favoriteManager.notifyReset();
            historyManager.notifyResumed();

            ListCountReporter.clearListCounts(context);
            HiddenShopPushHelper.cancelPush(context);
        }
    }

    public SingleRequestTask<UserDataDto> requestUserData(final FragmentActivity activity,
                                                          final LoginCallback loginCallback,
                                                          String login) {
        final Context appContext = activity.getApplicationContext();

        userDataCall = fetchUserData(activity, new SingleRequestTask.ResultListener<UserDataDto>() {
            @Override
            public void onSuccess(UserDataDto result) {
                // A null result means the parser saw a status object or failed; it is reported as
                // -101 through this listener's own onError.
                if (result == null) {
                    onError(-101);
                    return;
                }

                // Swaps in the reToken from the response; it is persisted only while loggedIn is
                // true.
                setToken(appContext, result.reToken);

                // 初回同期処理
                if (!PreferenceUtils.getBoolean(appContext, "prefKeyFirstSync") &&
                        (activity instanceof InquiryInputActivity ||
                                activity instanceof CarDetailActivity)) {
                    // Runs only for the inquiry and car-detail screens, the same two that login
                    // leaves out.
                    new FirstSyncTask(appContext, getToken(appContext)).sync();
                }
                loginCallback.onUserData(result);
            }

            @Override
            public void onError(int errorCode) {
                // The callback filters which codes surface; the session is cleared and a dialog
                // shown only when the activity can receive dialog results.
                if (loginCallback.shouldShowError(errorCode)) {
                    if (activity instanceof AlertDialogFragment.AlertDialogResultListener) {
                        clearSessionOnStatus(appContext, errorCode);

                        LoginErrorDialogFragment.newInstance(errorCode)
                                .show(activity.getSupportFragmentManager(),
                                        LoginErrorDialogFragment.TAG);
                    }
                }
            }

            @Override
            public void onCancelled() {

            }

        }, login);
        return userDataCall;
    }

    public void setToken(Context context, String token) {
        if (loggedIn) {
            TokenStore.saveToken(context, token);
        }
        this.token = token;
    }

    public void cancelUserDataRequest() {
        if (userDataCall != null) {
            userDataCall.cancel();
            userDataCall = null;
        }
    }

    /**
     * Logs out on 401, 204 and 403 and ignores every other status.
     */
    public void handleUnauthorized(Context context, int status) {
        switch (status) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_NO_CONTENT:
            case HttpURLConnection.HTTP_FORBIDDEN:
                getInstance().logout(context);
                break;
            default:
                break;
        }
    }

    public interface LoginCallback {
        boolean shouldShowError(int errorCode);

        void onUserData(UserDataDto userData);
    }

    /**
     * Parses replies that carry either a status object with a code entry or a data body, and keeps
     * the outcome code in statusCode for getErrorCode.
     */
    private static abstract class ResponseParser<T> implements BaseTask.ResponseParser<T> {

        private Context context;
        /**
         * Starts at 0 and is left unchanged when a body is parsed.
         */
        private int statusCode = 0;

        @Override
        public T parse(String json) {
            try {
                JSONObject object = new JSONObject(json);
                // A "code" entry marks a status response instead of a data body
                if (object.has("code")) {
                    // Matches by prefix, so a code of 2001 maps to 200 and 4031 to 403; an unknown
                    // prefix gives -103.
                    if (object.getString("code").startsWith("200")) {
                        statusCode = Integer.parseInt("200");
                        return null;
                    } else if (object.getString("code").startsWith("204")) {
                        statusCode = Integer.parseInt("204");
                        return null;
                    } else if (object.getString("code").startsWith("400")) {
                        statusCode = Integer.parseInt("400");
                        return null;
                    } else if (object.getString("code").startsWith("403")) {
                        statusCode = Integer.parseInt("403");
                        return null;
                    } else if (object.getString("code").startsWith("503")) {
                        statusCode = Integer.parseInt("503");
                        return null;
                    } else {
                        statusCode = -103;
                        return null;
                    }
                }
                // Re-serializes the object and hands it to the subclass; statusCode is not touched
                // on this path.
                return parseBody(object.toString());
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                // Invalid JSON is reported to Crashlytics and ends as -104 with a null result.
                statusCode = -104;
            }
            return null;
        }

        static void setContext(ResponseParser parser, Context context) {
            parser.context = context;
        }

        @Override
        public int getErrorCode() {
            return statusCode;
        }

        protected abstract T parseBody(String body);
    }

    private static class UserDataParser extends ResponseParser<UserDataDto> {

        UserDataParser(Context context) {
            setContext(this, context);
        }

        @Override
        public UserDataDto parseBody(String json) {
            // Maps the whole body onto UserDataDto with a default Gson instance.
            return (new GsonBuilder()).create().fromJson(json, UserDataDto.class);
        }
    }
}
