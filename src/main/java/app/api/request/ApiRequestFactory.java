/*
 * Builds and starts the app's network requests. Each public static method fills a list of
 * key/value Pairs, picks a URL string resource, a response parser and often a lifecycle listener
 * (a LoadingDialogHelper or a ViewVisibilityListener), then builds a SingleRequestTask and returns
 * it already executing. Filter-based searches clone the caller's FilterConditionDto and turn its
 * @SerializedName fields into parameters through reflective getter calls in toFilterParams.
 * addDefaultParams and withCommonParams then drop null pairs and append the shared list-API
 * identity pairs. Some list and detail requests switch to the SSL URL with POST and login auth
 * params when ApiErrorHelper reports a pending first sync. Inquiries run as a two-step QueueTask
 * in which a check request gates the inquiry request.
 */
package app.api.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.abtest.AbTestManager;
import app.api.core.LoadingDialogHelper;
import app.api.core.QueueRequest;
import app.api.core.QueueTask;
import app.api.core.SingleRequestTask;
import app.api.core.ViewVisibilityListener;
import app.api.params.DeviceId;
import app.api.params.Pair;
import app.api.params.Pairs;
import app.api.params.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.AfterViewingRecommendDto;
import net.obleza.cssroid.dto.AreaDto;
import net.obleza.cssroid.dto.ArticleContentList;
import net.obleza.cssroid.dto.BaseDto;
import net.obleza.cssroid.dto.CampaignEntryRequestDto;
import net.obleza.cssroid.dto.CarDetailRealTimeDisplayCountDto;
import net.obleza.cssroid.dto.CityMstDto;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.HistoryDetailDto;
import net.obleza.cssroid.dto.InquiryCompleteRecommendDto;
import net.obleza.cssroid.dto.InquiryConfirmRecommendDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquiryVerifyResultDto;
import net.obleza.cssroid.dto.MakerConditionDto;
import net.obleza.cssroid.dto.MakerDto;
import net.obleza.cssroid.dto.NewArrivalListHeaderDto;
import net.obleza.cssroid.dto.Shashu4FmcDto;
import net.obleza.cssroid.dto.ShashuDto;
import net.obleza.cssroid.dto.SimilarShashuListDto;
import net.obleza.cssroid.dto.TopRecommendDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarCouponListDto;
import net.obleza.cssroid.dto.UsedcarDetailDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.dto.ApiResponse;
import net.obleza.cssroid.dto.ResponseEnvelope;
import net.obleza.cssroid.dto.VehicleMasterDto;
import net.obleza.cssroid.dto.shopnavi.ReviewListDto;
import net.obleza.cssroid.dto.shopnavi.ShopDto;
import net.obleza.cssroid.dto.shopnavi.ShopSearchResultDto;
import net.obleza.cssroid.dto.shopnavi.search.AreaParentDto;
import net.obleza.cssroid.dto.shopnavi.search.CityParentDto;
import net.obleza.cssroid.dto.shopnavi.search.MakerParentDto;
import net.obleza.cssroid.dto.shopnavi.search.ModelParentDto;
import net.obleza.cssroid.dto.shopnavi.search.ShashuLineDto;
import net.obleza.cssroid.dto.shopnavi.search.ShopParentDto;
import net.obleza.cssroid.dto.top.TopCarListRecommendDto;
import net.obleza.cssroid.task.parser.AfterViewingRecommendParser;
import net.obleza.cssroid.task.parser.AreaParser;
import net.obleza.cssroid.task.parser.CityMstParser;
import net.obleza.cssroid.task.parser.InquiryCompleteRecommendParser;
import net.obleza.cssroid.task.parser.InquiryConfirmRecommendParser;
import net.obleza.cssroid.task.parser.InquiryResultIssueParser;
import net.obleza.cssroid.task.parser.MakerParser;
import net.obleza.cssroid.task.parser.MunicipalityParser;
import net.obleza.cssroid.task.parser.NewArrivalListHeaderParser;
import net.obleza.cssroid.task.parser.NewsFeedParser;
import net.obleza.cssroid.task.parser.GradeParser;
import net.obleza.cssroid.task.parser.ResultWrapperParser;
import net.obleza.cssroid.task.parser.SearchResultParser;
import net.obleza.cssroid.task.parser.SafeResultParser;
import net.obleza.cssroid.task.parser.Shashu4FmcParser;
import net.obleza.cssroid.task.parser.ShashuParser;
import net.obleza.cssroid.task.parser.ShopParentParser;
import net.obleza.cssroid.task.parser.ShopSearchAreaParser;
import net.obleza.cssroid.task.parser.ShopSearchCityParser;
import net.obleza.cssroid.task.parser.ShopSearchMakerParser;
import net.obleza.cssroid.task.parser.ShopSearchModelParser;
import net.obleza.cssroid.task.parser.SingleResultParser;
import net.obleza.cssroid.task.parser.UsedcarCouponListParser;
import net.obleza.cssroid.task.parser.UsedcarDetailParser;
import net.obleza.cssroid.task.parser.UsedcarInfoParser;
import net.obleza.cssroid.task.parser.UsedcarListParser;
import net.obleza.cssroid.task.parser.FilterConditionListParser;
import net.obleza.cssroid.task.parser.ResponseCodeStringParser;
import net.obleza.cssroid.task.parser.ReviewListParser;
import net.obleza.cssroid.task.parser.ShopParser;
import net.obleza.cssroid.task.parser.ShashuLineListParser;
import net.obleza.cssroid.task.parser.SimilarShashuListParser;
import net.obleza.cssroid.task.parser.ShopNaviParser;
import net.obleza.cssroid.task.parser.StringArrayParser;
import net.obleza.cssroid.task.parser.TopCarListRecommendParser;
import net.obleza.cssroid.task.parser.TopRecommendParser;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.FilterConditionUtil;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

/**
 * APIリクエスト生成クラス
 * リクエストを実装し、リスナーの設定など行う
 */
public class ApiRequestFactory {

    // 共通
    private static final Pair<String, String> apiVersion = new Pair<>("ver", "8.0");
    /**
     * The lowercase pn/key pair sent to the list web API and the shop, article and new-arrival
     * endpoints. Some methods add it directly; others get it from addDefaultParams, which appends
     * it after the caller's own pairs.
     */
    private static final Pair<String, String> smpListPn = new Pair<>("pn", "smp_list");
    private static final Pair<String, String> smpListKey = new Pair<>("key", "smp_list_bed1326");

    // 物件・モードまわり
    public static final Pair<String, String> modeList = new Pair<>("mode", "list");
    /**
     * Paired with an "id" value that joins property codes with "*". Used by the requests that
     * fetch listings for an explicit set of codes (by id, by bukken ids, history and favorites).
     */
    private static final Pair<String, String> modeSelectList = new Pair<>("mode", "select_list");
    /**
     * Sent only by fetchUsedcarListWithOrder, which also adds login auth params and posts to the
     * SSL URL.
     */
    private static final Pair<String, String> modeFavList = new Pair<>("mode", "fav_list");
    /**
     * Each mode pair selects the operation on webapi_url. The method that sends it also sets the
     * parser for that response, e.g. modeArea with AreaParser and modeCity with
     * MunicipalityParser.
     */
    private static final Pair<String, String> modeArea = new Pair<>("mode", "area");
    private static final Pair<String, String> modeCity = new Pair<>("mode", "city");
    private static final Pair<String, String> modeMaker = new Pair<>("mode", "maker");
    private static final Pair<String, String> modeShashu = new Pair<>("mode", "shashu");
    private static final Pair<String, String> modeGrade = new Pair<>("mode", "grade");
    private static final Pair<String, String> modeDetail = new Pair<>("mode", "detail");
    private static final Pair<String, String> modeCityMst = new Pair<>("mode", "citymst");
    private static final Pair<String, String> modeMaster = new Pair<>("mode", "master");
    private static final Pair<String, String> modeSimilarCar = new Pair<>("mode", "similarcar");

    // 問い合わせ関連
    private static final Pair<String, String> smpInqPn = new Pair<>("PN", "smp_inq");
    private static final Pair<String, String> smpInqKey = new Pair<>("KEY", "smp_inq_b337871");
    /**
     * Appended together with smpInqPn and smpInqKey by the private addAuthParams, so every
     * inquiry-endpoint request built here (check, inquiry, issue, verify) carries it last.
     */
    private static final Pair<String, String> akeySmartphone = new Pair<>("AKEY", "smartphone");

    // キャンペーン
    private static final Pair<String, String> smpAppcampPn = new Pair<>("PN", "smp_appcamp");
    private static final Pair<String, String> smpAppcampKey = new Pair<>("KEY", "smp_appcamp_r051101");
    private static final Pair<String, String> osAndroid = new Pair<>("OS", "a");
    /**
     * OS and QVER are added only in fetchCampaignEntry, between the campaign PN/KEY pair and the
     * DTO fields.
     */
    private static final Pair<String, String> qver = new Pair<>("QVER", "1");

    /**
     * 中古車情報一覧取得リクエストを実行
     * その結果をListenerのonRequestResultに返す
     *
     * @param context  コンテキスト
     * @param listener 結果を返すリスナ
     * @return 中古車検索レスポンス
     */
    public static SingleRequestTask<UsedcarListDto> fetchUsedcarList(Context context,
                                                                     SingleRequestTask.ResultListener<UsedcarListDto> listener,
                                                                     LoadingDialogHelper helper) {
        // Delegates with sort position 8. fetchUsedcarListWithOrder treats 8 as the value that
        // sends no order pair at all.
        return fetchUsedcarListWithOrder(context, listener, helper, 8);
    }

    /**
     * 中古車一覧取得リクエスト。ソートを指定されたものに変更します
     *
     * @param context  コンテキスト
     * @param listener 結果を返すリスナ
     * @param helper   ローディングヘルパー
     * @param position 選択されたソート
     * @return 中古車検索レスポンス
     */
    public static SingleRequestTask<UsedcarListDto> fetchUsedcarListWithOrder(Context context,
                                                                              SingleRequestTask.ResultListener<UsedcarListDto> listener,
                                                                              LoadingDialogHelper helper,
                                                                              int position) {
        // The list is built by hand here rather than through addDefaultParams. As a result, no
        // null pairs are stripped and no qass_rewriter value is sent.
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(smpListPn);
        params.add(smpListKey);
        params.add(apiVersion);

        params.add(modeFavList);

        // Only a non-8 position reaches the server. For example, position 3 adds order=3, while
        // position 8 leaves the pair out.
        if (position != 8) {
            params.add(new Pair<>("order", Integer.toString(position)));
        }

        LoginManager loginManager = LoginManager.getInstance();
        // LoginManager.addAuthParams appends the login auth pairs for the current token after the
        // pn/key/ver/mode/order pairs, so the auth pairs come last in the list.
        LoginManager.addAuthParams(context, params, loginManager.getToken(context));

        // A favorites listing tied to the login token, so it is sent as a non-cacheable POST to
        // the SSL URL.
        SingleRequestTask.SingleRequestBuilder<UsedcarListDto> builder = new SingleRequestTask.SingleRequestBuilder<UsedcarListDto>()
                .setContext(context)
                .setListener(listener)
                .setQueryParams(params)
                .setCacheable(false)
                .setUrl(context.getString(R.string.webapi_url_ssl))
                .setParser(new UsedcarListParser(context))
                .setMethod("POST");

        // A null helper is allowed. The request then runs with no lifecycle listener and shows no
        // loading UI.
        if (helper != null) {
            builder.setLifecycleListener(helper);
        }

        // build() freezes the builder settings and execute() starts the task. The returned task
        // lets the caller keep a handle on the running request.
        return builder.build().execute();
    }

    public static SingleRequestTask<UsedcarListDto> fetchUsedcarListForActivity(FragmentActivity context,
                                                                                SingleRequestTask.ResultListener
                                                                                        <UsedcarListDto> listener,
                                                                                boolean isLogin, boolean isShowProgress) {
        // The request is given the application context; only LoadingDialogHelper receives the
        // activity itself, together with the isLogin and isShowProgress flags.
        return fetchUsedcarList(context.getApplicationContext(), listener,
                new LoadingDialogHelper(context, isLogin, isShowProgress));
    }

    public static SingleRequestTask<UsedcarListDto> fetchUsedcarListForActivityWithOrder(FragmentActivity context,
                                                                                         SingleRequestTask.ResultListener
                                                                                                 <UsedcarListDto> listener,
                                                                                         boolean isLogin,
                                                                                         boolean isShowProgress,
                                                                                         int position) {
        // Same split as fetchUsedcarListForActivity: the application context goes to the request
        // and the activity goes to the dialog helper, with the caller's sort position passed
        // through unchanged.
        return fetchUsedcarListWithOrder(context.getApplicationContext(), listener,
                new LoadingDialogHelper(context, isLogin, isShowProgress), position);
    }

    /**
     * 物件検索履歴取得リクエスト。
     *
     * @param context  コンテキスト
     * @param listener 結果を返すリスナ
     * @param isLogin  ログイン状態か否かのフラグ
     * @return 結果情報
     */
    public static SingleRequestTask<UsedcarListDto> fetchBukkenHistoryList(FragmentActivity context,
                                                                           SingleRequestTask.ResultListener
                                                                                   <UsedcarListDto> listener,
                                                                           boolean isLogin) {
        Context applicationContext = context.getApplicationContext();
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(smpListPn);
        params.add(smpListKey);
        params.add(apiVersion);

        // The history mode is built inline rather than held as a shared constant.
        params.add(new Pair<String, String>("mode", "b_hist_list"));

        LoginManager loginManager = LoginManager.getInstance();
        // The token is read with the activity context, while the auth pairs are added with the
        // application context.
        LoginManager.addAuthParams(applicationContext, params, loginManager.getToken(context));

        // Account-bound history, so it is sent as a non-cacheable POST to the SSL URL, with a
        // loading dialog bound to the activity.
        return new SingleRequestTask.SingleRequestBuilder<UsedcarListDto>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(params)
                .setCacheable(false)
                .setUrl(applicationContext.getString(R.string.webapi_url_ssl))
                .setParser(new UsedcarListParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context, isLogin))
                .setMethod("POST")
                .build().execute();
    }

    /**
     * 車種検索履歴取得リクエスト。
     *
     * @param context       コンテキスト
     * @param listener      結果を返すリスナ
     * @param isLogin       ログイン状態か否かのフラグ
     * @param displayedFlag 表示件数
     * @return 車種検索履歴レスポンス
     */
    public static SingleRequestTask<List<FilterConditionDto>> fetchShashuHistoryList(
            FragmentActivity context,
            SingleRequestTask.ResultListener<List<FilterConditionDto>> listener,
            boolean isLogin, String displayedFlag) {
        Context applicationContext = context.getApplicationContext();
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(smpListPn);
        params.add(smpListKey);
        params.add(apiVersion);

        params.add(new Pair<String, String>("mode", "s_hist_list"));
        // A null or empty displayedFlag leaves out the count pair, letting the server decide how
        // many history entries to return; "5" would add count=5.
        if (!TextUtils.isEmpty(displayedFlag)) {
            params.add(new Pair<String, String>("count", displayedFlag));
        }

        LoginManager loginManager = LoginManager.getInstance();
        LoginManager.addAuthParams(applicationContext, params, loginManager.getToken(context));

        // Same SSL/POST/non-cacheable setup as the property history, but FilterConditionListParser
        // turns the response into a list of filter conditions.
        return new SingleRequestTask.SingleRequestBuilder<List<FilterConditionDto>>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(params)
                .setCacheable(false)
                .setUrl(applicationContext.getString(R.string.webapi_url_ssl))
                .setParser(new FilterConditionListParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context, isLogin))
                .setMethod("POST")
                .build().execute();
    }

    /**
     * 市区町村の一覧の取得するリクエストを発行し、結果をリスナーに通知する
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @return 市区町村一覧レスポンス
     */
    public static SingleRequestTask<List<BaseDto>> fetchMunicipalities(FragmentActivity context,
                                                                       SingleRequestTask.ResultListener<List<BaseDto>> listener,
                                                                       FilterConditionDto condition) {
        // toFilterParams changes the DTO it reads (it runs the setReverse* and checkMinYearValue
        // calls). Passing the dtoClone result keeps those changes off the caller's condition.
        List<Pair<String, String>> params = toFilterParams((FilterConditionDto) condition.dtoClone());
        // The mode is appended after the filter pairs. withCommonParams then adds pn/key/ver and
        // qass_rewriter behind it.
        params.add(modeCity);
        Context applicationContext = context.getApplicationContext();
        return new SingleRequestTask.SingleRequestBuilder<List<BaseDto>>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(withCommonParams(applicationContext, params))
                .setUrl(applicationContext.getString(R.string.webapi_url))
                .setParser(new MunicipalityParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context))
                .build()
                .execute();
    }

    /**
     * 新着中古車情報一覧取得リクエストを実行
     * その結果をListenerのonRequestResultに返す
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param params    URLに付加するクエリ文字列
     * @param page      page数
     * @param container view
     * @return 中古車検索レスポンス
     */
    public static SingleRequestTask<UsedcarListDto> fetchNewUsedcarPage(FragmentActivity context,
                                                                        SingleRequestTask.ResultListener<UsedcarListDto> listener,
                                                                        String params,
                                                                        int page,
                                                                        View container) {
        // Page, order 7 and new=1 are fixed here; only page varies per call.
        List<Pair<String, String>> queryParams = new ArrayList<>();
        queryParams.add(modeList);
        queryParams.add(new Pair<>("page", Integer.toString(page)));
        queryParams.add(new Pair<>("order", Integer.toString(7)));
        queryParams.add(new Pair<>("new", "1"));
        Context applicationContext = context.getApplicationContext();

        // The caller's raw params string is glued onto the URL after "?", while the list pairs
        // travel as query params. addDefaultParams(..., false) adds pn/key/ver but no
        // qass_rewriter.
        return new SingleRequestTask.SingleRequestBuilder<UsedcarListDto>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(addDefaultParams(applicationContext, queryParams, false))
                .setUrl(applicationContext.getString(R.string.webapi_url) + "?" + params)
                .setParser(new UsedcarListParser(applicationContext))
                .setLifecycleListener(new ViewVisibilityListener(container))
                .setCacheable(false)
                .build().execute();
    }

    /**
     * 新着物件ヘッダー情報取得
     * その結果をListenerのonRequestResultに返す
     *
     * @param context  コンテキスト
     * @param listener 結果を返すリスナ
     * @return 新着情報ヘッダーレスポンス
     */
    public static SingleRequestTask<List<NewArrivalListHeaderDto>> fetchNewArrivalListHeaders(FragmentActivity context,
                                                                                              SingleRequestTask.ResultListener<List<NewArrivalListHeaderDto>>
                                                                                                      listener) {
        // This entry point always passes isLogin=true to the flagged variant.
        boolean isLogin = true;
        return fetchNewArrivalListHeadersWithFlag(context, listener, isLogin);
    }

    /**
     * 新着物件ヘッダー情報取得
     * その結果をListenerのonRequestResultに返す
     * フラグを追加
     *
     * @param context  コンテキスト
     * @param listener 結果を返すリスナ
     * @return 新着情報ヘッダーレスポンス
     */
    public static SingleRequestTask<List<NewArrivalListHeaderDto>> fetchNewArrivalListHeadersWithFlag(FragmentActivity context,
                                                                                                      SingleRequestTask.ResultListener<List<NewArrivalListHeaderDto>>
                                                                                                              listener,
                                                                                                      boolean isLogin) {
        Context applicationContext = context.getApplicationContext();

        // クエリパラメータ付加
        List<Pair<String, String>> params = new ArrayList<>();
        // This endpoint gets pn/key but no ver. The device id from DeviceId identifies the
        // subscriber, and push_type is fixed to "1".
        params.add(smpListPn);
        params.add(smpListKey);
        params.add(new Pair<>("uuid", DeviceId.getDeviceId(applicationContext))); // 端末ID
        params.add(new Pair<>("push_type", "1"));

        // Non-cacheable, with no method set, so the builder's default method applies. The
        // activity-bound dialog uses the caller's isLogin flag.
        return new SingleRequestTask.SingleRequestBuilder<List<NewArrivalListHeaderDto>>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(params)
                .setCacheable(false)
                .setUrl(applicationContext.getString(R.string.newarrival_list_url))
                .setParser(new NewArrivalListHeaderParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context, isLogin))
                .build().execute();
    }

    /**
     * 新着情報登録通知リクエストを実行した、その結果をListenerのonRequestResultに返す
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @return 新着情報登録通知
     */
    public static SingleRequestTask<String> registerNewArrivalNotificationFromFilter(FragmentActivity context,
                                                                                     SingleRequestTask.ResultListener<String> listener,
                                                                                     FilterConditionDto condition) {

        // Always registers with isLogin=true for the loading dialog.
        boolean isLogin = true;
        return registerNewArrivalNotification(context, listener, condition, isLogin);
    }

    /**
     * 新着情報登録通知リクエストを実行した、その結果をListenerのonRequestResultに返す
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @param isLogin   ログイン状態を示すフラグ
     * @return 新着情報登録通知
     */
    public static SingleRequestTask<String> registerNewArrivalNotification(FragmentActivity context,
                                                                           SingleRequestTask.ResultListener<String> listener,
                                                                           FilterConditionDto condition, boolean isLogin) {
        Context appContext = context.getApplicationContext();
        // Works on a clone because the freeword is rewritten below. query_name is built from the
        // untouched original condition, so the display text keeps the readable freeword.
        FilterConditionDto dto = (FilterConditionDto) condition.dtoClone();

        List<Pair<String, String>> params = new ArrayList<>();

        params.add(smpListPn);
        params.add(smpListKey);
        params.add(new Pair<>("uuid", DeviceId.getDeviceId(appContext)));
        params.add(new Pair<>("push_type", "1"));
        params.add(new Pair<>("type", "2"));
        // buildQueryString joins raw key=value pairs with "&" and does no escaping. Encoding the
        // freeword first keeps characters such as "&" or "=" inside it from reading as separators.
        // The empty catch can only be reached if UTF-8 were missing, and every Java platform must
        // support UTF-8.
        if (!TextUtils.isEmpty(dto.getFreeword())) {
            try {
                dto.setFreeword(URLEncoder.encode(dto.getFreeword(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // 処理無
            }
        }
        // The whole search condition is packed into one string value, e.g. fields a="x" and
        // b=["1","2"] become "a=x&b=1*2". Unlike toFilterParams, no setReverse* normalization is
        // applied first.
        params.add(new Pair<>("query", buildQueryString(dto)));
        // Uses condition, not dto, so the label is built from the original, unencoded freeword.
        params.add(new Pair<>("query_name", FilterConditionUtil.getConditionText(appContext, condition)));

        // POST to the register URL. ResponseCodeStringParser reduces the reply to a String, and
        // the dialog helper gets false as its third argument.
        return new SingleRequestTask.SingleRequestBuilder<String>()
                .setContext(appContext)
                .setListener(listener)
                .setQueryParams(params)
                .setUrl(appContext.getString(R.string.newarrival_notification_register_url))
                .setParser(new ResponseCodeStringParser(appContext))
                .setLifecycleListener(new LoadingDialogHelper(context, isLogin, false))
                .setMethod("POST")
                .build()
                .execute();
    }

    /**
     * 新着情報登録通知解除リクエストを実行した、その結果をListenerのonRequestResultに返す
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param queryCode クエリコード
     * @return 新着情報登録通知
     */
    public static SingleRequestTask<String> unregisterNewArrivalNotification(FragmentActivity context,
                                                                             SingleRequestTask.ResultListener<String> listener,
                                                                             String queryCode) {
        // Fixed to true for the dialog helper; the caller cannot choose it for unregistering.
        boolean isLogin = true;

        Context appContext = context.getApplicationContext();

        List<Pair<String, String>> params = new ArrayList<>();

        params.add(smpListPn);
        params.add(smpListKey);
        params.add(new Pair<>("uuid", DeviceId.getDeviceId(appContext)));
        params.add(new Pair<>("push_type", "1"));
        // The registration is identified only by device uuid, push_type and this query code. No
        // condition data is sent.
        params.add(new Pair<>("query_id", queryCode));

        return new SingleRequestTask.SingleRequestBuilder<String>()
                .setContext(appContext)
                .setListener(listener)
                .setQueryParams(params)
                .setUrl(appContext.getString(R.string.newarrival_notification_unregister_url))
                .setParser(new ResponseCodeStringParser(appContext))
                .setLifecycleListener(new LoadingDialogHelper(context, isLogin, false))
                .setMethod("POST")
                .build()
                .execute();
    }

    /**
     * 店舗のレビュー一覧を取得するリクエストを発行し、結果をリスナーに通知する
     *
     * @param context     コンテキスト
     * @param listener    結果を返すリスナ
     * @param sid         店舗ID
     * @param sort        ソート条件
     * @param currentPage ページ番号
     * @param container   view
     * @return レビュー一覧レスポンス
     */
    public static SingleRequestTask<ReviewListDto> fetchShopReviews(FragmentActivity context,
                                                                    SingleRequestTask.ResultListener<ReviewListDto> listener,
                                                                    String sid, int sort, int currentPage,
                                                                    View container) {
        // The review endpoint takes pn/key but no ver, and the list is not passed through
        // addDefaultParams, so a null sid stays in the list.
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(smpListPn);
        params.add(smpListKey);

        // 店舗ID
        params.add(new Pair<>("shop_id", sid));
        // ソート条件
        if (sort != 0) {
            params.add(new Pair<>("SORT", String.valueOf(sort)));
        }

        // 1ページあたり件数
        int resultPerPage = 20;
        params.add(new Pair<>("count", String.valueOf(resultPerPage)));

        // ページ番号
        params.add(new Pair<>("page", String.valueOf(currentPage)));

        Context applicationContext = context.getApplicationContext();
        // The container view gets visibility handling through ViewVisibilityListener rather than a
        // loading dialog, matching the pattern of the other paged list requests.
        return new SingleRequestTask.SingleRequestBuilder<ReviewListDto>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(params)
                .setUrl(applicationContext.getString(R.string.shopnavi_review_url))
                .setParser(new ReviewListParser(applicationContext))
                .setLifecycleListener(new ViewVisibilityListener(container))
                .build()
                .execute();
    }

    /**
     * 車種の一覧の取得するリクエストを発行し、結果をリスナーに通知する
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @return 車種一覧
     */
    public static SingleRequestTask<List<Shashu4FmcDto>> fetchShashu4Fmc(FragmentActivity context,
                                                                         SingleRequestTask.ResultListener<List<Shashu4FmcDto>> listener,
                                                                         FilterConditionDto condition) {
        // Cloned because the maker list is cleared and toFilterParams mutates the DTO. The
        // caller's condition keeps its maker selections.
        FilterConditionDto filterConditionDto = (FilterConditionDto) condition.dtoClone();

        // The HashSet drops duplicate shashu codes. For example, two maker conditions both holding
        // "X" add "X" once. HashSet iteration order is unspecified, so the joined order is not
        // fixed.
        Set<String> shashuCode = new HashSet<>();
        for (MakerConditionDto makerConditionDto : filterConditionDto.getMakerConditionDtoList()) {
            // Maker conditions without a shashu code (null or empty cd) add nothing here.
            if (!TextUtils.isEmpty(makerConditionDto.getShashuConditionDto().getCd())) {
                shashuCode.add(makerConditionDto.getShashuConditionDto().getCd());
            }
        }
        // Cleared on the copy before toFilterParams, so an empty maker list is what the reflection
        // pass sees. The selected codes travel only in the shashu pair below.
        filterConditionDto.getMakerConditionDtoList().clear();

        List<Pair<String, String>> params = toFilterParams(filterConditionDto);
        params.add(modeGrade);
        // Codes are joined with "*", e.g. {"A","B"} gives shashu=A*B. An empty set produces
        // whatever joinCollection returns for no elements.
        params.add(new Pair<>("shashu", StringUtils.joinCollection(shashuCode, "*")));
        Context applicationContext = context.getApplicationContext();
        return new SingleRequestTask.SingleRequestBuilder<List<Shashu4FmcDto>>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(withCommonParams(applicationContext, params))
                .setUrl(applicationContext.getString(R.string.webapi_url))
                .setParser(new Shashu4FmcParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context))
                .build()
                .execute();
    }

    /**
     * 車種の一覧の取得するリクエストを発行し、結果をリスナーに通知する
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @return 車種一覧レスポンス
     */
    public static SingleRequestTask<List<ShashuDto>> fetchShashuByMaker(FragmentActivity context,
                                                                        SingleRequestTask.ResultListener<List<ShashuDto>> listener,
                                                                        String makerCode, FilterConditionDto condition) {
        // Maker selections on the copy are dropped; the maker is instead sent as the explicit
        // makerCode pair next to modeShashu.
        FilterConditionDto filterConditionDto = (FilterConditionDto) condition.dtoClone();

        filterConditionDto.getMakerConditionDtoList().clear();
        List<Pair<String, String>> params = toFilterParams(filterConditionDto);
        params.add(new Pair<>("maker", makerCode));
        params.add(modeShashu);
        Context applicationContext = context.getApplicationContext();
        return new SingleRequestTask.SingleRequestBuilder<List<ShashuDto>>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(withCommonParams(applicationContext, params))
                .setUrl(applicationContext.getString(R.string.webapi_url))
                .setParser(new ShashuParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context))
                .build()
                .execute();
    }

    /**
     * 店舗情報取得
     *
     * @param context  コンテキスト
     * @param listener 結果を返すリスナ
     * @param shopId   店舗ID
     * @return 店舗情報レスポンス
     */
    public static SingleRequestTask<ShopDto> fetchShopInfo(FragmentActivity context,
                                                           SingleRequestTask.ResultListener<ShopDto> listener,
                                                           String shopId) {
        // The shop id goes both into the query and into ShopParser, which receives it alongside
        // the response.
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(smpListPn);
        params.add(smpListKey);
        params.add(new Pair<>("shop_id", shopId));

        Context applicationContext = context.getApplicationContext();
        return new SingleRequestTask.SingleRequestBuilder<ShopDto>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(params)
                .setUrl(applicationContext.getString(R.string.shopnavi_info_url))
                .setParser(new ShopParser(applicationContext, shopId))
                .setLifecycleListener(new LoadingDialogHelper(context))
                .build()
                .execute();
    }

    /**
     * エリアの一覧の取得するリクエストを発行し、結果をリスナーに通知する
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @return エリア一覧
     */
    public static SingleRequestTask<List<AreaParentDto>> fetchShopSearchAreas(FragmentActivity context,
                                                                             SingleRequestTask.ResultListener<List<AreaParentDto>> listener,
                                                                             FilterConditionDto condition) {
        FilterConditionDto conditionCopy = (FilterConditionDto) condition.dtoClone();
        // Shop-navi endpoints do not go through addDefaultParams, so only pn/key are appended
        // after the filter pairs. No ver or qass_rewriter is sent, and null pairs are not stripped
        // here.
        List<Pair<String, String>> params = toFilterParams(conditionCopy);
        params.add(smpListPn);
        params.add(smpListKey);
        Context applicationContext = context.getApplicationContext();
        return new SingleRequestTask.SingleRequestBuilder<List<AreaParentDto>>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(params)
                .setUrl(applicationContext.getString(R.string.shopnavi_area_url))
                .setParser(new ShopSearchAreaParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context))
                .build()
                .execute();
    }

    /**
     * 市区町村の一覧の取得するリクエストを発行し、結果をリスナーに通知する
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @return 市区区町村一覧
     */
    public static SingleRequestTask<List<CityParentDto>> fetchShopSearchCities(FragmentActivity context,
                                                                               SingleRequestTask.ResultListener<List<CityParentDto>> listener,
                                                                               FilterConditionDto condition) {
        FilterConditionDto conditionCopy = (FilterConditionDto) condition.dtoClone();
        // Same pattern as fetchShopSearchAreas, pointed at the city URL with ShopSearchCityParser.
        List<Pair<String, String>> params = toFilterParams(conditionCopy);
        params.add(smpListPn);
        params.add(smpListKey);
        Context applicationContext = context.getApplicationContext();
        return new SingleRequestTask.SingleRequestBuilder<List<CityParentDto>>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(params)
                .setUrl(applicationContext.getString(R.string.shopnavi_city_url))
                .setParser(new ShopSearchCityParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context))
                .build()
                .execute();
    }

    /**
     * 店舗リストの一覧の取得するリクエストを発行し、結果をリスナーに通知する
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @param page      表示ページ数
     * @param count     1ページあたりの件数
     * @param sort      ソート条件
     * @return 店舗リスト一覧
     */
    public static SingleRequestTask<ShopParentDto> fetchShopSearchList(FragmentActivity context,
                                                                       SingleRequestTask.ResultListener<ShopParentDto> listener,
                                                                       int page, int count, String sort,
                                                                       FilterConditionDto condition,
                                                                       boolean isLogin) {
        FilterConditionDto conditionCopy = (FilterConditionDto) condition.dtoClone();
        List<Pair<String, String>> params = toFilterParams(conditionCopy);
        params.add(smpListPn);
        params.add(smpListKey);

        // ソート条件
        if (StringUtils.isNotBlank(sort)) {
            params.add(new Pair<>("SORT", sort));
        }
        // １ページあたりの件数
        params.add(new Pair<>("count", String.valueOf(count)));

        // ページ数
        params.add(new Pair<>("page", String.valueOf(page)));

        Context applicationContext = context.getApplicationContext();
        // The isLogin flag is passed to LoadingDialogHelper alongside the activity.
        return new SingleRequestTask.SingleRequestBuilder<ShopParentDto>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(params)
                .setUrl(applicationContext.getString(R.string.shopnavi_searchlist_url))
                .setParser(new ShopParentParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context, isLogin))
                .build()
                .execute();
    }

    /**
     * 店舗リストの一覧を最小件数取得取得するリクエストを発行し、結果をリスナーに通知する
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @return 店舗リスト一覧
     */
    public static SingleRequestTask<ShopParentDto> fetchShopSearchFirstPage(FragmentActivity context,
                                                                            SingleRequestTask.ResultListener<ShopParentDto> listener,
                                                                            FilterConditionDto condition) {
        // Calls fetchShopSearchList with page 1, count 1, a null sort and isLogin false, i.e. the
        // smallest possible page for the given condition.
        return fetchShopSearchList(context, listener, 1, 1, null, condition, false);
    }

    /**
     * メーカー一覧の取得するリクエストを発行し、結果をリスナーに通知する
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @return メーカー一覧
     */
    public static SingleRequestTask<List<MakerParentDto>> fetchShopSearchMakers(FragmentActivity context,
                                                                                SingleRequestTask.ResultListener<List<MakerParentDto>> listener,
                                                                                FilterConditionDto condition) {
        FilterConditionDto conditionCopy = (FilterConditionDto) condition.dtoClone();

        // Maker selections are cleared on the copy so the maker list request is built from the
        // other filter fields only.
        conditionCopy.getMakerConditionDtoList().clear();
        List<Pair<String, String>> params = toFilterParams(conditionCopy);
        params.add(smpListPn);
        params.add(smpListKey);
        Context applicationContext = context.getApplicationContext();
        return new SingleRequestTask.SingleRequestBuilder<List<MakerParentDto>>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(params)
                .setUrl(applicationContext.getString(R.string.shopnavi_maker_url))
                .setParser(new ShopSearchMakerParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context))
                .build()
                .execute();
    }

    /**
     * 車種グレード情報の取得するリクエストを発行し、結果をリスナーに通知する
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @return 車種・グレード一覧
     */
    public static SingleRequestTask<List<ModelParentDto>> fetchShopSearchModels(FragmentActivity context,
                                                                                SingleRequestTask.ResultListener<List<ModelParentDto>> listener,
                                                                                FilterConditionDto condition) {
        FilterConditionDto filterConditionDto = (FilterConditionDto) condition.dtoClone();
        Set<String> shashuCode = new HashSet<>();
        // Same code collection as fetchShashu4Fmc. Duplicates collapse in the HashSet, and entries
        // without a cd are skipped before the maker list is cleared.
        for (MakerConditionDto makerConditionDto : filterConditionDto.getMakerConditionDtoList()) {
            if (!TextUtils.isEmpty(makerConditionDto.getShashuConditionDto().getCd())) {
                shashuCode.add(makerConditionDto.getShashuConditionDto().getCd());
            }
        }
        filterConditionDto.getMakerConditionDtoList().clear();

        List<Pair<String, String>> params = toFilterParams(filterConditionDto);
        params.add(smpListPn);
        params.add(smpListKey);
        // Sent after pn/key, joined with "*". The list does not pass through a null filter, so a
        // null joined result would stay in the list.
        params.add(new Pair<>("shashu", StringUtils.joinCollection(shashuCode, "*")));

        Context applicationContext = context.getApplicationContext();
        return new SingleRequestTask.SingleRequestBuilder<List<ModelParentDto>>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(params)
                .setUrl(applicationContext.getString(R.string.shopnavi_model_grade_url))
                .setParser(new ShopSearchModelParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context))
                .build()
                .execute();
    }

    /**
     * 車種ライン情報の取得するリクエストを発行し、結果をリスナーに通知する
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param maker     メーカーコード
     * @param condition フィルタ条件
     * @return 車種一覧
     */
    public static SingleRequestTask<List<ShashuLineDto>> fetchShopSearchShashuLines(FragmentActivity context,
                                                                                    SingleRequestTask.ResultListener<List<ShashuLineDto>> listener,
                                                                                    String maker, FilterConditionDto condition) {
        FilterConditionDto conditionCopy = (FilterConditionDto) condition.dtoClone();
        // The maker list is cleared on the copy and the single maker code is sent explicitly
        // instead.
        conditionCopy.getMakerConditionDtoList().clear();
        List<Pair<String, String>> params = toFilterParams(conditionCopy);
        params.add(smpListPn);
        params.add(smpListKey);
        params.add(new Pair<>("maker", maker));
        Context applicationContext = context.getApplicationContext();
        return new SingleRequestTask.SingleRequestBuilder<List<ShashuLineDto>>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(params)
                .setUrl(applicationContext.getString(R.string.shopnavi_shashu_url))
                .setParser(new ShashuLineListParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context))
                .build()
                .execute();
    }

    /**
     * 該当条件の中古車リストを取得するリクエストを発行し、結果を通知する
     *
     * @param context       コンテキスト
     * @param listener      リスナ
     * @param condition     フィルター
     * @param page          検索リクエストページ数
     * @param sort          ソート条件
     * @param displayedFlag 取得件数
     * @param keisaiFlag    掲載
     * @return リクエスト結果
     */
    public static SingleRequestTask<UsedcarListDto> fetchUsedcarListByCondition(Context context,
                                                                                SingleRequestTask.ResultListener<UsedcarListDto> listener,
                                                                                FilterConditionDto condition,
                                                                                int page,
                                                                                int sort,
                                                                                String displayedFlag,
                                                                                String keisaiFlag) {
        FilterConditionDto conditionCopy = (FilterConditionDto) condition.dtoClone();

        // The clone absorbs toFilterParams' in-place normalization. The passed context is used
        // directly, not converted to an application context.
        List<Pair<String, String>> params = toFilterParams(conditionCopy);
        params.add(modeList);
        params.add(new Pair<>("page", Integer.toString(page)));
        params.add(new Pair<>("order", Integer.toString(sort)));
        // A null displayedFlag or keisaiFlag creates a pair with a null value. withCommonParams
        // then removes it, so the server receives no count or keisai_all pair for that call.
        params.add(new Pair<>("count", displayedFlag));
        params.add(new Pair<>("keisai_all", keisaiFlag));
        // No lifecycle listener is set, so this request runs without a dialog or view handling.
        return new SingleRequestTask.SingleRequestBuilder<UsedcarListDto>()
                .setContext(context)
                .setListener(listener)
                .setQueryParams(withCommonParams(context, params))
                .setUrl(context.getString(R.string.webapi_url))
                .setParser(new UsedcarListParser(context))
                .build()
                .execute();
    }

    /**
     * 中古車リストを取得するリクエストを発行し、結果をリスナーに通知する
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @param page      ページ数
     * @return 中古車リストレスポンス
     */
    public static SingleRequestTask<UsedcarListDto> fetchUsedcarListKeisai(FragmentActivity context,
                                                                           SingleRequestTask.ResultListener<UsedcarListDto> listener,
                                                                           FilterConditionDto condition,
                                                                           int page,
                                                                           int sort,
                                                                           View container) {
        FilterConditionDto conditionCopy = (FilterConditionDto) condition.dtoClone();

        List<Pair<String, String>> params = toFilterParams(conditionCopy);
        params.add(modeList);
        params.add(new Pair<>("page", Integer.toString(page)));
        params.add(new Pair<>("order", Integer.toString(sort)));
        // keisai_all is fixed to "1" here, unlike fetchUsedcarListByCondition where the caller
        // supplies it.
        params.add(new Pair<>("keisai_all", "1"));
        Context applicationContext = context.getApplicationContext();

        return new SingleRequestTask.SingleRequestBuilder<UsedcarListDto>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(withCommonParams(applicationContext, params))
                .setUrl(applicationContext.getString(R.string.webapi_url))
                .setParser(new UsedcarListParser(applicationContext))
                .setLifecycleListener(new ViewVisibilityListener(page > 1 ? null : container))
                .build()
                .execute();
    }

    /**
     * 問い合わせリクエスト時の認証パラメータ付与
     * キーまたは値がnullのペアは削除する
     *
     * @param params パラメータリスト
     * @return 付与後のパラメータリスト
     */
    private static List<Pair<String, String>> addAuthParams(List<Pair<String, String>> params) {
        // Iterator.remove lets pairs be deleted during the loop without a
        // ConcurrentModificationException. A pair is dropped if either its key or its value is
        // null. The list is changed in place and the same object is returned.
        for (Iterator<Pair<String, String>> iterator = params.iterator(); iterator.hasNext(); ) {
            Pair<String, String> param = iterator.next();
            if (param.key == null || param.value == null) {
                iterator.remove();
            }
        }

        // The inquiry identity pairs go on after the null filter, so they are never removed and
        // always end the list.
        params.add(smpInqPn);
        params.add(smpInqKey);
        params.add(akeySmartphone);

        return params;
    }

    // APIリクエスト

    /**
     * 似ている車種の一覧の取得するリクエストを発行し、結果を通知する
     *
     * @param context  コンテキスト
     * @param listener 結果を返すリスナ
     * @param shashu   車種コード
     * @return 似ている車種の一覧レスポンス
     */
    public static SingleRequestTask<SimilarShashuListDto> fetchSimilarShashuList(Context context,
                                                                                 SingleRequestTask.ResultListener<SimilarShashuListDto> listener, String shashu) {
        // Only mode and shashu are set here; addDefaultParams then adds pn/key/ver. A null shashu
        // value would be removed there.
        List<Pair<String, String>> params = new ArrayList<>();

        params.add(modeSimilarCar);
        params.add(new Pair<>("shashu", shashu));

        return new SingleRequestTask.SingleRequestBuilder<SimilarShashuListDto>()
                .setContext(context)
                .setListener(listener)
                .setQueryParams(addDefaultParams(context, params, false))
                .setUrl(context.getString(R.string.webapi_url))
                .setParser(new SimilarShashuListParser(context))
                .build()
                .execute();
    }

    /**
     * The only difference from addDefaultParams(..., false) is the qass_rewriter pair from the A/B
     * test setting.
     */
    private static List<Pair<String, String>> withCommonParams(Context context, List<Pair<String, String>> params) {
        return addDefaultParams(context, params, true);
    }

    /**
     * 店舗リスト情報を取得するリクエストを発行し、結果をリスナーに通知する
     *
     * @param context  コンテキスト
     * @param listener 結果を返すリスナ
     * @param param    店舗ID
     * @param position ページ数
     * @param view     view
     * @return 店舗リスト情報
     */
    public static SingleRequestTask<ShopSearchResultDto> fetchShopList(FragmentActivity context,
                                                                       SingleRequestTask.ResultListener<ShopSearchResultDto> listener,
                                                                       String param, int position,
                                                                       View view) {
        // The position argument is sent as the page number, next to the shop id.
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(smpListPn);
        params.add(smpListKey);

        params.add(new Pair<>("shop_id", param));
        params.add(new Pair<>("page", String.valueOf(position)));

        Context applicationContext = context.getApplicationContext();
        return new SingleRequestTask.SingleRequestBuilder<ShopSearchResultDto>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(params)
                .setUrl(applicationContext.getString(R.string.shopnavi_shoplist_url))
                .setParser(new ShopNaviParser(applicationContext))
                .setLifecycleListener(new ViewVisibilityListener(view))
                .build()
                .execute();
    }

    /**
     * Changes the caller's list in place and returns it. Callers that pass a list and keep their
     * own reference see the appended identity pairs on that same object.
     */
    private static List<Pair<String, String>> addDefaultParams(Context context,
                                                               List<Pair<String, String>> params, boolean needModCamp) {
        // キーまたは値がnullのペアを削除
        for (Iterator<Pair<String, String>> iterator = params.iterator(); iterator.hasNext(); ) {
            Pair<String, String> param = iterator.next();
            if (param.key == null || param.value == null) {
                iterator.remove();
            }
        }
        // Identity pairs are appended after the filter, so they follow the caller's pairs. For
        // example, [mode=list, page=1] becomes [mode=list, page=1, pn, key, ver].
        params.add(smpListPn);
        params.add(smpListKey);
        params.add(apiVersion);

        if (needModCamp) {
            // The A/B test case name for FW_SEARCH_ABC is sent as qass_rewriter. A null or empty
            // name falls back to "ANDROID_A", so the pair is present whenever needModCamp is true.
            String qassRewriter = AbTestManager.getTestcaseName(context, "FW_SEARCH_ABC");
            if (TextUtils.isEmpty(qassRewriter)) {
                qassRewriter = "ANDROID_A";
            }
            params.add(new Pair<>("qass_rewriter", qassRewriter));
        }

        return params;
    }

    /**
     * サジェストワードの一覧の取得するリクエストを発行し、結果を通知する
     *
     * @param context  コンテキスト
     * @param listener 結果を返すリスナ
     * @return サジェストワード一覧レスポンス
     */
    public static SingleRequestTask<String[]> fetchSuggestWords(Context context, SingleRequestTask.ResultListener<String[]> listener, boolean isLogin) {
        // No query params are set; only the suggest URL is requested, and StringArrayParser
        // returns the words as a String[].
        return new SingleRequestTask.SingleRequestBuilder<String[]>()
                .setContext(context)
                .setListener(listener)
                .setUrl(context.getString(R.string.suggest_url))
                .setParser(new StringArrayParser(context))
                .setLifecycleListener(new LoadingDialogHelper((FragmentActivity) context, isLogin, true))
                .build()
                .execute();
    }

    private static void addAnnotatedFields(Object dto, List<Pair<String, String>> result) {
        // Reads only fields declared on the DTO's own class, not inherited ones. Fields without
        // @SerializedName are ignored, and the annotation's value becomes the parameter name.
        for (Field annotatedField : dto.getClass().getDeclaredFields()) {
            SerializedName annotation = annotatedField.getAnnotation(SerializedName.class);
            if (annotation == null)
                continue;

            // A null from getFieldValue covers both a null getter result and a missing or failing
            // getter. Either way the field is skipped.
            Object invoke = getFieldValue(dto, annotatedField);
            if (invoke == null)
                continue;

            // String arrays are joined with "*", e.g. ["a","b"] → "a*b". An empty array is not
            // skipped here, unlike toFilterParams. Other values go through String.valueOf.
            if (invoke instanceof String[])
                result.add(new Pair<>(annotation.value(),
                        StringUtils.joinArray((String[]) invoke, "*")));
            else
                result.add(new Pair<>(annotation.value(), String.valueOf(invoke)));
        }
    }

    /**
     * トップ画面のおすすめの車情報を取得するリクエストを発行し、結果を通知する
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param uuid      DeviceID
     * @param viewHistory 閲覧履歴
     * @param area      エリア
     * @return トップレコメンド車レスポンス
     */
    public static SingleRequestTask<TopCarListRecommendDto> fetchTopCarListRecommend(
            Context context,
            SingleRequestTask.SimpleResultListener<TopCarListRecommendDto> listener,
            String uuid,
            List<String> viewHistory,
            String area) {
        List<Pair<String, String>> queryParams = new ArrayList<>();
        // The view history list is serialized to a JSON array string, e.g. ["A1","B2"]. A null
        // list makes Gson produce "null".
        queryParams.add(new Pair<>("view_history", new Gson().toJson(viewHistory)));
        // Area is sent only when non-empty. max_recommends is fixed to "200".
        if (!TextUtils.isEmpty(area)) {
            queryParams.add(new Pair<>("area", area));
        }
        queryParams.add(new Pair<>("max_recommends", "200"));

        List<Pair<String, String>> headers = new ArrayList<>();
        // The API key, referer and origin header values all come from string resources.
        headers.add(new Pair<>("x-api-key", context.getString(R.string.top_carlist_recommend_dsu_api_key)));
        headers.add(new Pair<>("referer", context.getString(R.string.dsu_api_referer)));
        headers.add(new Pair<>("origin", context.getString(R.string.dsu_api_origin)));

        // The device uuid is appended directly to the URL path string. The request is a
        // non-cacheable POST sent through executeJson with the application/json content type, and
        // setStatusOnError(true) is set on the builder.
        return new SingleRequestTask.SingleRequestBuilder<TopCarListRecommendDto>()
                .setContext(context)
                .setListener(listener)
                .setQueryParams(queryParams)
                .setCacheable(false)
                .setUrl(context.getString(R.string.top_carlist_recommend_dsu_api_url) + uuid)
                .setParser(new TopCarListRecommendParser(context))
                .setMethod("POST")
                .setHeaders(headers)
                .setStatusOnError(true)
                .build()
                .executeJson("application/json");
    }

    /**
     * Same reflection walk as addAnnotatedFields with the getter lookup inlined. It appends to and
     * returns the caller's list. A getter that is missing, not public or throwing is caught, and
     * that field is skipped.
     */
    private static List<Pair<String, String>> addInquiryAnnotatedFields(InquiryRequestDto dto, List<Pair<String, String>> result) {
        for (Field annotatedField : dto.getClass().getDeclaredFields()) {
            SerializedName annotation = annotatedField.getAnnotation(SerializedName.class);
            if (annotation == null)
                continue;
            try {
                // The getter name is built as "get" plus the field name with its first letter
                // upper-cased, e.g. field mailAddr → getMailAddr. Locale.ENGLISH keeps
                // upper-casing independent of the device locale. A boolean field that only has an
                // isX accessor is not found and is skipped.
                final Object invoke = dto.getClass().getMethod("get" + annotatedField.getName().substring(0, 1).toUpperCase(Locale.ENGLISH) + annotatedField.getName().substring(1)).invoke(dto);
                if (invoke != null) {
                    if (invoke instanceof String[])
                        result.add(new Pair<>(annotation.value(), StringUtils.joinArray((String[]) invoke, "*")));
                    else
                        result.add(new Pair<>(annotation.value(), String.valueOf(invoke)));
                }
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
        return result;
    }

    /**
     * getMethod finds only public methods, including inherited ones. A missing getter, an access
     * failure or an exception thrown inside the getter all make this return null.
     */
    private static Object getFieldValue(Object dto, Field annotatedField) {
        try {
            return dto.getClass().getMethod("get" + annotatedField.getName().substring(0, 1).toUpperCase(Locale.ENGLISH) + annotatedField.getName().substring(1)).invoke(dto);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return null;
    }

    /**
     * 該当条件の件数を取得するリクエストを発行し、結果を通知する。
     * フィルタの検索条件はFilterConditionDtoを使ってセットする
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @return 中古車リストレスポンス
     */
    public static SingleRequestTask<UsedcarListDto> fetchUsedcarCount(FragmentActivity context,
                                                                      SingleRequestTask.ResultListener<UsedcarListDto> listener,
                                                                      FilterConditionDto condition,
                                                                      boolean isLogin) {
        FilterConditionDto conditionCopy = (FilterConditionDto) condition.dtoClone();

        Context applicationContext = context.getApplicationContext();

        // Called on the copy with a flag that is true when the shop code is empty; its effect is
        // inside FilterConditionDto.
        conditionCopy.checkSameValue(TextUtils.isEmpty(conditionCopy.getShopCd()));
        List<Pair<String, String>> withCommonParams = toFilterParams(conditionCopy);
        withCommonParams.add(modeList);
        withCommonParams.add(new Pair<>("page", "1"));
        // Requests page 1 with count 1 and order 8 so the response carries the match count with
        // minimal listing data. The three slider flags are fixed to "1".
        withCommonParams.add(new Pair<>("order", Integer.toString(8)));
        withCommonParams.add(new Pair<>("count", "1")); // 取得数だけ取得
        withCommonParams.add(new Pair<>("price_slider", "1"));
        withCommonParams.add(new Pair<>("soukou_slider", "1"));
        withCommonParams.add(new Pair<>("nenshiki_slider", "1"));

        // keisai_all=1 is added only when isLogin is true.
        if (isLogin) {
            withCommonParams.add(new Pair<>("keisai_all", "1"));
        }

        // The list then passes through withCommonParams. The dialog helper gets false as its flag.
        return new SingleRequestTask.SingleRequestBuilder<UsedcarListDto>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(withCommonParams(applicationContext, withCommonParams))
                .setUrl(applicationContext.getString(R.string.webapi_url))
                .setParser(new UsedcarListParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context, false))
                .build().execute();
    }

    /**
     * 問い合わせリクエスト時の問い合わせ情報を付与
     *
     * @param context      コンテキスト
     * @param params       パラメータリスト
     * @param form         問い合わせ情報
     * @param favoriteData お気に入り情報
     * @param bukkenDetail 問い合わせ対象の物件
     * @return 付与後のパラメータリスト
     */
    private static List<Pair<String, String>> addInquiryBukkenParams(Context context, List<Pair<String, String>> params, InquiryRequestDto form, FavoriteListDto favoriteData, Usedcar4ListDto bukkenDetail) {
        // Properties are numbered from 1. The optional main property takes index 1, and each
        // selected favorite takes the next index. Each property gets BKn, TKn, SNn and PRn pairs,
        // plus QTYPn[] entries and optional detail and plan pairs.
        int bukkenIndex = 0;
        if (bukkenDetail != null) {
            params.add(new Pair<>("BK" + (++bukkenIndex), bukkenDetail.getBukkenCd()));
            params.add(new Pair<>("TK" + bukkenIndex, "1"));
            params.add(new Pair<>("SN" + bukkenIndex, bukkenDetail.getShashuName()));
            params.add(new Pair<>("PR" + bukkenIndex, bukkenDetail.getPriceDisp()));

            // 各種要個部分の追加
            if (form.isEstimate()) {
                // QTYPn[] is a repeated key with one pair per checked inquiry type. For example,
                // estimate plus stock gives QTYP1[]=1 and QTYP1[]=2.
                params.add(new Pair<>("QTYP" + bukkenIndex + "[]", "1"));
            }
            if (form.isStock()) {
                params.add(new Pair<>("QTYP" + bukkenIndex + "[]", "2"));
            }
            if (form.isCondition()) {
                params.add(new Pair<>("QTYP" + bukkenIndex + "[]", "3"));
            }
            // Visit and other share code 4, and only one pair is added even when both are checked.
            if (form.isVisit() || form.isOther()) {
                params.add(new Pair<>("QTYP" + bukkenIndex + "[]", "4"));
            }

            // The shop-visit label is prefixed only when there is detail text and visit is
            // checked. With no detail text, no QDETn pair is sent even if visit is checked.
            String detailText = "";
            if (!TextUtils.isEmpty(form.getDetailText())) {
                if (form.isVisit()) {
                    detailText = context.getString(R.string.label_inquiry_request_shop_visit);
                }
                detailText += form.getDetailText();
            }
            if (!TextUtils.isEmpty(detailText)) {
                params.add(new Pair<>("QDET" + bukkenIndex, detailText));
            }

            // If the selected-plan map has no entry for this property, the PLANn pair gets a null
            // value. The private addAuthParams later removes it before sending.
            params.add(new Pair<>("PLAN" + bukkenIndex, form.getSelectedPlan().get(bukkenDetail.getBukkenCd())));
            // Plan "1" adds plan A's name and total price as PNn/PPn, and "2" adds plan B's. Any
            // other value adds neither. PNn (e.g. PN1) is a numbered key distinct from the bare PN
            // identity pair appended later.
            if ("1".equals(form.getSelectedPlan().get(bukkenDetail.getBukkenCd()))) {
                params.add(new Pair<>("PN" + bukkenIndex, bukkenDetail.getPlanAName()));
                params.add(new Pair<>("PP" + bukkenIndex, bukkenDetail.getPlanATotalPrice()));

            } else if ("2".equals(form.getSelectedPlan().get(bukkenDetail.getBukkenCd()))) {
                params.add(new Pair<>("PN" + bukkenIndex, bukkenDetail.getPlanBName()));
                params.add(new Pair<>("PP" + bukkenIndex, bukkenDetail.getPlanBTotalPrice()));
            }
        }

        // favoriteData must be non-null. Only entries with isSelected() true are sent, and their
        // bukken codes must be non-null for the equals check.
        for (int i = 0; i < favoriteData.getFavoriteList().size(); i++) {
            FavoriteDto favoriteDto = favoriteData.getFavoriteList().get(i);
            if (favoriteDto.isSelected()) {
                // A selected favorite that is the main property is skipped so it is not numbered
                // twice. For example, main B1 with selected favorites B1 and B2 yields BK1=B1 and
                // BK2=B2.
                if (bukkenDetail != null && favoriteDto.getBukkenCd().equals(bukkenDetail.getBukkenCd())) {
                    continue;
                }

                params.add(new Pair<>("BK" + (++bukkenIndex), favoriteDto.getBukkenCd()));
                params.add(new Pair<>("TK" + bukkenIndex, "1"));
                params.add(new Pair<>("SN" + bukkenIndex, favoriteDto.getUsedcar().getShashuName()));
                params.add(new Pair<>("PR" + bukkenIndex, favoriteDto.getUsedcar().getPriceDisp()));

                // 各種要個部分の追加
                if (form.isEstimate()) {
                    params.add(new Pair<>("QTYP" + bukkenIndex + "[]", "1"));
                }
                if (form.isStock()) {
                    params.add(new Pair<>("QTYP" + bukkenIndex + "[]", "2"));
                }
                if (form.isCondition()) {
                    params.add(new Pair<>("QTYP" + bukkenIndex + "[]", "3"));
                }
                if (form.isVisit() || form.isOther()) {
                    params.add(new Pair<>("QTYP" + bukkenIndex + "[]", "4"));
                }
                if (!TextUtils.isEmpty(form.getDetailText())) {
                    // Same label rule as for the main property, written inline: the visit label
                    // comes before the detail text only when detail text exists.
                    params.add(new Pair<>("QDET" + bukkenIndex, (form.isVisit() ? context.getString(R.string.label_inquiry_request_shop_visit) : "") + form.getDetailText()));
                }

                // Favorites always get a PLANn pair: the selected plan if the map has the code,
                // otherwise "0".
                if (form.getSelectedPlan().containsKey(favoriteDto.getBukkenCd())) {
                    params.add(new Pair<>("PLAN" + bukkenIndex, form.getSelectedPlan().get(favoriteDto.getBukkenCd())));
                } else {
                    params.add(new Pair<>("PLAN" + bukkenIndex, "0"));
                }
                if ("1".equals(form.getSelectedPlan().get(favoriteDto.getBukkenCd()))) {
                    params.add(new Pair<>("PN" + bukkenIndex, favoriteDto.getUsedcar().getPlanAName()));
                    params.add(new Pair<>("PP" + bukkenIndex, favoriteDto.getUsedcar().getPlanATotalPrice()));
                } else if ("2".equals(form.getSelectedPlan().get(favoriteDto.getBukkenCd()))) {
                    params.add(new Pair<>("PN" + bukkenIndex, favoriteDto.getUsedcar().getPlanBName()));
                    params.add(new Pair<>("PP" + bukkenIndex, favoriteDto.getUsedcar().getPlanBTotalPrice()));
                }
            }
        }

        return params;
    }

    public static SingleRequestTask<UsedcarDetailDto> fetchUsedcarDetail(FragmentActivity context, SingleRequestTask.ResultListener<UsedcarDetailDto> listener, String detailId, String loanHyoji) {
        // Detail requests send mode, id and the optional loan display flag; addDefaultParams adds
        // pn/key/ver without qass_rewriter.
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(modeDetail);
        params.add(new Pair<>("id", detailId));
        if (!TextUtils.isEmpty(loanHyoji)) {
            params.add(new Pair<>("loan_hyoji_flg", loanHyoji));
        }

        Context applicationContext = context.getApplicationContext();
        SingleRequestTask.SingleRequestBuilder<UsedcarDetailDto> detailParser = new SingleRequestTask.SingleRequestBuilder<UsedcarDetailDto>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(addDefaultParams(applicationContext, params, false))
                .setParser(new UsedcarDetailParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context));
        // While ApiErrorHelper reports a pending first sync, login auth pairs are appended to
        // params, the list already passed to setQueryParams, and the request goes as a
        // non-cacheable POST to the SSL URL. Otherwise the plain URL is used.
        if (ApiErrorHelper.isFirstSyncPending(applicationContext)) {
            LoginManager.addAuthParams(applicationContext, params, LoginManager.getInstance().getToken(applicationContext));
            detailParser.setUrl(applicationContext.getString(R.string.webapi_url_ssl))
                    .setCacheable(false)
                    .setMethod("POST");
        } else {
            detailParser.setUrl(applicationContext.getString(R.string.webapi_url));
        }

        return detailParser.build().execute();
    }

    /**
     * フィルタの検索条件をリクエストパラメータにエンコードする
     *
     * @param condition フィルタの検索条件
     * @return リクエストパラメータのリスト
     */
    public static List<Pair<String, String>> toFilterParams(FilterConditionDto condition) {
        // 車種フィルタの価格、年式、距離の開始値・終了値を逆転。
        condition.setReversePrice();
        // 車種フィルタの■年以下の処理
        condition.checkMinYearValue();
        // The normalization calls run on the passed object before any field is read, so the
        // generated pairs carry the adjusted values. Callers pass a dtoClone result to keep their
        // own condition unchanged.
        condition.setReverseYear();
        condition.setReverseOdd();
        condition.setReverseDisplacement();
        condition.setReverseLoanMonthlyAmount();
        // getDeclaredFields returns fields in no guaranteed order, so the order of the produced
        // pairs is not fixed. Only fields declared on the DTO's own class are read.
        List<Pair<String, String>> result = new ArrayList<>();
        for (Field annotatedField : condition.getClass().getDeclaredFields()) {
            SerializedName annotation = annotatedField.getAnnotation(SerializedName.class);
            if (annotation == null)
                continue;
            try {
                // Each value comes from the field's public getX accessor, found by capitalizing
                // the field name with Locale.ENGLISH. Reflection failures are swallowed, and that
                // field contributes nothing.
                final Object invoke = condition.getClass().getMethod("get" + annotatedField.getName().substring(0, 1).toUpperCase(Locale.ENGLISH) + annotatedField.getName().substring(1)).invoke(condition);
                if (invoke != null) {
                    // Empty String arrays produce no pair at all. ["A","B"] becomes A*B, and
                    // non-array values are sent as String.valueOf, e.g. Integer 100 → "100".
                    if (invoke instanceof String[]) {
                        if (((String[]) invoke).length > 0)
                            result.add(new Pair<>(annotation.value(), StringUtils.joinArray((String[]) invoke, "*")));
                    } else
                        result.add(new Pair<>(annotation.value(), String.valueOf(invoke)));
                }
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }

        }
        return result;
    }

    /**
     * id指定クエリの中古車リストを取得するリクエストを発行し、結果を通知する
     *
     * @param context      コンテキスト
     * @param listener     結果を返すリスナ
     * @param bukkenCdList 物件コードリスト
     * @return 中古車リストレスポンス
     */
    public static SingleRequestTask<UsedcarListDto> fetchUsedcarListByIds(Context context,
                                                                          SingleRequestTask.ResultListener<UsedcarListDto> listener,
                                                                          List<String> bukkenCdList) {
        List<Pair<String, String>> params = new ArrayList<>();
        // Defaults are applied to the still-empty list, so pn/key/ver come first and mode/id
        // follow. Because the null filter ran before id was added, a null join result would not be
        // removed.
        addDefaultParams(context, params, false);

        params.add(modeSelectList);
        params.add(new Pair<>("id", StringUtils.joinCollection(bukkenCdList, "*")));

        SingleRequestTask.SingleRequestBuilder<UsedcarListDto> builder = new SingleRequestTask.SingleRequestBuilder<UsedcarListDto>()
                .setContext(context)
                .setListener(listener)
                .setParser(new UsedcarListParser(context));

        builder.setQueryParams(params);
        builder.setUrl(context.getString(R.string.webapi_url));

        return builder.build().execute();
    }

    /**
     * Builds one "k=v&k=v" string from the same annotated getters as toFilterParams, without the
     * normalization step and without escaping. Values must already be encoded if they can contain
     * "&" or "=".
     */
    private static String buildQueryString(FilterConditionDto dto) {
        List<String> queryString = new ArrayList<>();
        for (Field annotatedField : dto.getClass().getDeclaredFields()) {
            SerializedName annotation = annotatedField.getAnnotation(SerializedName.class);
            if (annotation == null)
                continue;
            try {
                final Object invoke = dto.getClass().getMethod("get" + annotatedField.getName().substring(0, 1).toUpperCase(Locale.ENGLISH) + annotatedField.getName().substring(1)).invoke(dto);
                if (invoke != null) {
                    if (invoke instanceof String[]) {
                        if (((String[]) invoke).length > 0)
                            queryString.add(annotation.value() + "=" + StringUtils.joinArray((String[]) invoke, "*"));
                    } else
                        queryString.add(annotation.value() + "=" + invoke);
                }
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }

        return StringUtils.joinCollection(queryString, "&");
    }

    /**
     * 該当条件の中古車リストを取得するリクエストを発行し、結果を通知する
     * フィルタの検索条件はFilterConditionDtoを使ってセットする
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @return 中古車リストレスポンス
     */
    public static SingleRequestTask<UsedcarListDto> fetchUsedcarListPaged(FragmentActivity context,
                                                                          SingleRequestTask.ResultListener<UsedcarListDto> listener,
                                                                          FilterConditionDto condition,
                                                                          int page,
                                                                          int currentOrder,
                                                                          int currentDisplayCount,
                                                                          boolean isLogin) {
        // Cloned before toFilterParams, which mutates the condition it reads.
        List<Pair<String, String>> params = toFilterParams((FilterConditionDto) condition.dtoClone());
        params.add(modeList);
        params.add(new Pair<>("page", Integer.toString(page)));
        params.add(new Pair<>("count", Integer.toString(currentDisplayCount)));
        // As elsewhere, order 8 sends no order pair. The count pair is always sent, e.g.
        // currentDisplayCount 30 gives count=30.
        if (currentOrder != 8) {
            params.add(new Pair<>("order", Integer.toString(currentOrder)));
        }

        Context appContext = context.getApplicationContext();
        LoginManager loginManager = LoginManager.getInstance();

        // The dialog helper's second flag is true only for page 1, e.g. page 3 passes false.
        SingleRequestTask.SingleRequestBuilder<UsedcarListDto> builder = new SingleRequestTask.SingleRequestBuilder<UsedcarListDto>()
                .setContext(appContext)
                .setListener(listener)
                .setParser(new UsedcarListParser(appContext))
                .setQueryParams(withCommonParams(appContext, params))
                .setLifecycleListener(new LoadingDialogHelper(context, page == 1));

        // The SSL/POST branch needs both a pending first sync and isLogin. If either is false, the
        // plain URL with the builder's default method is used.
        if (ApiErrorHelper.isFirstSyncPending(appContext) && isLogin) {
            // Auth pairs are appended to params, the same list that withCommonParams returned and
            // that was already given to the builder.
            LoginManager.addAuthParams(appContext, params, loginManager.getToken(appContext));
            builder.setUrl(appContext.getString(R.string.webapi_url_ssl))
                    .setMethod("POST")
                    .setCacheable(false);
        } else {
            builder.setUrl(appContext.getString(R.string.webapi_url));
        }

        return builder.build().execute();
    }

    /**
     * 車情報のレコメンドを取得するリクエストを発行し、結果を通知する
     *
     * @param context                  コンテキスト
     * @param listener                 結果を返すリスナ
     * @param uuid                     DeviceID
     * @param currentViewBukken        現在表示している物件情報(JSON)
     * @param viewHistoryBukkenInfoStr 閲覧履歴物件情報(JSON)
     * @return レコメンド車レスポンス
     */
    public static SingleRequestTask<AfterViewingRecommendDto> fetchAfterViewingRecommend(
            Context context,
            SingleRequestTask.ResultListener<AfterViewingRecommendDto> listener,
            String uuid,
            String currentViewBukken,
            List<String> viewHistoryBukkenInfoStr) {
        List<Pair<String, String>> queryParams = new ArrayList<>();
        // currentViewBukken is sent as given, already JSON per the parameter docs. The history
        // list is serialized by Gson into a JSON array string.
        queryParams.add(new Pair<>("pv_bukken", currentViewBukken));
        queryParams.add(new Pair<>("view_history", new Gson().toJson(viewHistoryBukkenInfoStr)));

        List<Pair<String, String>> headers = new ArrayList<>();
        headers.add(new Pair<>("x-api-key", context.getString(R.string.after_viewing_recommend_dsu_api_key)));
        headers.add(new Pair<>("referer", context.getString(R.string.dsu_api_referer)));
        headers.add(new Pair<>("origin", context.getString(R.string.dsu_api_origin)));

        // Same shape as the other recommend calls: non-cacheable POST via executeJson, uuid
        // appended to the URL, resource-supplied headers, and setStatusOnError(true).
        return new SingleRequestTask.SingleRequestBuilder<AfterViewingRecommendDto>()
                .setContext(context)
                .setListener(listener)
                .setQueryParams(queryParams)
                .setCacheable(false)
                .setUrl(context.getString(R.string.after_viewing_recommend_dsu_api_url) + uuid)
                .setParser(new AfterViewingRecommendParser(context))
                .setMethod("POST")
                .setHeaders(headers)
                .setStatusOnError(true)
                .build()
                .executeJson("application/json");
    }

    /**
     * 該当条件のクーポン中古車リストを取得するリクエストを発行し、結果を通知する
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @param page      表示ページ数
     * @param sort      ソート条件
     * @param isLogin   ログインか否かのフラグ
     * @return クーポン中古車リスト情報
     */
    public static SingleRequestTask<UsedcarCouponListDto> fetchUsedcarCouponList(FragmentActivity context,
                                                                                 SingleRequestTask.ResultListener<UsedcarCouponListDto> listener,
                                                                                 FilterConditionDto condition,
                                                                                 int page,
                                                                                 int sort,
                                                                                 boolean isLogin) {
        FilterConditionDto conditionCopy = (FilterConditionDto) condition.dtoClone();

        Context appContext = context.getApplicationContext();

        // Same shop-code-dependent checkSameValue call as fetchUsedcarCount, applied to the copy
        // before the reflection pass.
        conditionCopy.checkSameValue(TextUtils.isEmpty(conditionCopy.getShopCd()));

        List<Pair<String, String>> params = toFilterParams(conditionCopy);
        params.add(modeList);
        params.add(new Pair<>("page", Integer.toString(page)));
        // Sort 8 omits the order pair; for example, sort 5 sends order=5.
        if (sort != 8) {
            params.add(new Pair<>("order", Integer.toString(sort)));
        }

        LoginManager loginManager = LoginManager.getInstance();

        SingleRequestTask.SingleRequestBuilder<UsedcarCouponListDto> couponBuilder = new SingleRequestTask.SingleRequestBuilder<UsedcarCouponListDto>()
                .setContext(appContext)
                .setListener(listener)
                .setParser(new UsedcarCouponListParser(appContext))
                .setQueryParams(withCommonParams(appContext, params))
                .setLifecycleListener(new LoadingDialogHelper(context, isLogin));

        // Unlike fetchUsedcarListPaged, only the pending first sync decides the SSL/POST/auth
        // branch; isLogin only feeds the dialog helper.
        if (ApiErrorHelper.isFirstSyncPending(appContext)) {
            LoginManager.addAuthParams(appContext, params, loginManager.getToken(appContext));
            couponBuilder.setUrl(appContext.getString(R.string.webapi_url_ssl))
                    .setMethod("POST")
                    .setCacheable(false);
        } else {
            couponBuilder.setUrl(appContext.getString(R.string.webapi_url));
        }

        return couponBuilder.build().execute();
    }

    /**
     * トップ画面の車種レコメンドを取得するリクエストを発行し、結果を通知する
     *
     * @param context       コンテキスト
     * @param listener      結果を返すリスナ
     * @param uuid          DeviceID
     * @param favoriteCodes 閲覧履歴として送る値
     * @param viewCodes     検索履歴として送る値
     * @return トップレコメンド車レスポンス
     */
    public static SingleRequestTask<TopRecommendDto> fetchTopRecommend(
            Context context,
            SingleRequestTask.ResultListener<TopRecommendDto> listener,
            String uuid,
            String favoriteCodes,
            String viewCodes) {
        List<Pair<String, String>> queryParams = new ArrayList<>();
        // Here the uuid travels as a query param instead of being appended to the URL, and the URL
        // at setUrl has nothing added.
        queryParams.add(new Pair<>("uuid", uuid));
        if (!TextUtils.isEmpty(favoriteCodes)) {
            try {
                // Each code string is URL-encoded as UTF-8 before being placed under the parameter
                // name taken from a string resource. If encoding failed, the trace is printed and
                // that pair is omitted.
                String safeFavoriteCodes = URLEncoder.encode(favoriteCodes, "UTF-8");
                queryParams.add(new Pair<>(context.getString(R.string.dsu_query_param_view_history), safeFavoriteCodes));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // An empty or null viewCodes string sends no search-history pair, and the same holds for
        // favoriteCodes above.
        if (!TextUtils.isEmpty(viewCodes)) {
            try {
                String safeViewCodes = URLEncoder.encode(viewCodes, "UTF-8");
                queryParams.add(new Pair<>(context.getString(R.string.dsu_query_param_search_history), safeViewCodes));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        List<Pair<String, String>> headers = new ArrayList<>();
        headers.add(new Pair<>("x-api-key", context.getString(R.string.top_recommend_dsu_api_key)));
        headers.add(new Pair<>("referer", context.getString(R.string.dsu_api_referer)));
        headers.add(new Pair<>("origin", context.getString(R.string.dsu_api_origin)));

        return new SingleRequestTask.SingleRequestBuilder<TopRecommendDto>()
                .setContext(context)
                .setListener(listener)
                .setQueryParams(queryParams)
                .setCacheable(false)
                .setUrl(context.getString(R.string.top_recommend_dsu_api_url))
                .setParser(new TopRecommendParser(context))
                .setMethod("POST")
                .setHeaders(headers)
                .setStatusOnError(true)
                .build()
                .executeJson("application/json");
    }

    /**
     * キャンペーン申込リクエストを発行し、結果を通知する
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param requestDto リクエスト情報
     * @return キャンペーン申込リクエストレスポンス
     */
    public static SingleRequestTask<ApiResponse> fetchCampaignEntry(
            FragmentActivity context,
            SingleRequestTask.ResultListener<ApiResponse> listener,
            CampaignEntryRequestDto requestDto) {
        Context appContext = context.getApplicationContext();

        List<Pair<String, String>> params = new ArrayList<>();
        // The campaign identity, OS and QVER pairs come first; addAnnotatedFields then appends one
        // pair per non-null annotated field of the request DTO.
        params.add(smpAppcampPn);
        params.add(smpAppcampKey);
        params.add(osAndroid);
        params.add(qver);

        // The request DTO's @SerializedName fields follow the fixed campaign keys.
        addAnnotatedFields(requestDto, params);

        // Parsed with GradeParser into an ApiResponse and sent as a non-cacheable POST. The dialog
        // helper is created with true and false flags.
        return new SingleRequestTask.SingleRequestBuilder<ApiResponse>()
                .setContext(appContext)
                .setListener(listener)
                .setParser(new GradeParser(appContext))
                .setMethod("POST")
                .setQueryParams(params)
                .setUrl(appContext.getString(R.string.campaign_entry_url))
                .setCacheable(false)
                .setLifecycleListener(new LoadingDialogHelper(context, true, false))
                .build()
                .execute();
    }

    /**
     * Reads this app's versionName. API 33 and later use the PackageInfoFlags overload, and older
     * releases use the int-flag overload. A NameNotFoundException yields "".
     */
    private static String getAppVersionName(Context context) {
        String packageName = context.getPackageName();
        String versionName;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                versionName = context.getPackageManager().getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA)).versionName;
            } else {
                versionName = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        return versionName;
    }

    /**
     * 中古車問い合わせを実行して、その結果をListenerのonRequestResultに返す
     *
     * @param dkey     端末ID
     * @param form     問い合わせ情報
     * @param listener 結果を返すリスナ
     * @return キューリクエスト
     */
    public static QueueTask startInquiry(FragmentActivity context,
                                         QueueTask.QueueListener listener,
                                         String dkey, InquiryRequestDto form, FavoriteListDto favoriteData) {
        // Passes a null main property, so only the selected favorites are numbered, starting at
        // BK1.
        return startInquiryRequest(context, listener, dkey, form, null, favoriteData);
    }

    /**
     * エリアの一覧を取得するリクエストを発行し、結果を通知する
     * フィルタの検索条件はFilterConditionDtoを使ってセットする
     *
     * @param context       コンテキスト
     * @param listener      結果を返すリスナ
     * @param filterDto    フィルタの検索条件
     * @return エリア一覧レスポンス
     */
    public static SingleRequestTask<List<AreaDto>> fetchAreaList(FragmentActivity context, SingleRequestTask.ResultListener<List<AreaDto>> listener, FilterConditionDto filterDto) {
        FilterConditionDto conditionCopy = (FilterConditionDto) filterDto.dtoClone();

        // The filter pairs come from a clone, and modeArea goes last before withCommonParams
        // appends identity and qass_rewriter.
        List<Pair<String, String>> query = toFilterParams(conditionCopy);
        query.add(modeArea);

        Context applicationContext = context.getApplicationContext();

        return new SingleRequestTask.SingleRequestBuilder<List<AreaDto>>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(withCommonParams(applicationContext, query))
                .setUrl(applicationContext.getString(R.string.webapi_url))
                .setParser(new AreaParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context))
                .build()
                .execute();
    }

    /**
     * 中古車問い合わせを実行して、その結果をListenerのonRequestResultに返す
     *
     * @param dkey     端末ID
     * @param form     問い合わせ情報
     * @param listener 結果を返すリスナ
     * @return キューリクエスト
     */
    public static QueueTask startInquiryRequest(FragmentActivity context,
                                                QueueTask.QueueListener listener,
                                                String dkey, InquiryRequestDto form, Usedcar4ListDto bukkenDetail, FavoriteListDto favoriteList) {
        Context applicationContext = context.getApplicationContext();

        // The check request carries only mode, DKEY and APPVER plus the inquiry identity pairs. It
        // is sent first and decides whether the inquiry itself is sent.
        List<Pair<String, String>> check = new ArrayList<>();
        check.add(new Pair<>("mode", "check"));
        check.add(new Pair<>("DKEY", dkey));
        check.add(new Pair<>("APPVER", getAppVersionName(applicationContext)));

        List<Pair<String, String>> params = new ArrayList<>();
        // The fixed pairs (mode inquiry, DKEY, APPVER, SERVICE_CD, UID, INQT) come first. The
        // form's annotated fields and then the numbered property pairs are appended after them, in
        // that order.
        params.add(new Pair<>("mode", "inquiry"));
        params.add(new Pair<>("DKEY", dkey));
        params.add(new Pair<>("APPVER", getAppVersionName(applicationContext)));
        params.add(new Pair<>("SERVICE_CD", "AD"));
        params.add(new Pair<>("UID", "UID"));
        params.add(new Pair<>("INQT", "1"));
        params = addInquiryAnnotatedFields(form, params);
        params = addInquiryBukkenParams(applicationContext, params, form, favoriteList, bukkenDetail);

        LoginManager loginManager = LoginManager.getInstance();

        // Auth pairs are added only for a logged-in user, through the case-flag variant with true.
        if (LoginManager.isLoggedIn(applicationContext)) {
            LoginManager.addAuthParamsWithCase(applicationContext, params, loginManager.getToken(applicationContext), true);
        }

        // The queue holds the check request followed by the inquiry request, both non-cacheable
        // POSTs to inquiry_url parsed by SingleResultParser.
        List<QueueRequest<?>> requests = new ArrayList<>();
        requests.add(new QueueTask.QueueBuilder<InquiryResultDto>().setParser(new SingleResultParser(applicationContext))
                .setMethod("POST")
                .setQueryParams(addAuthParams(check))
                .setUrl(applicationContext.getString(R.string.inquiry_url))
                .setCacheable(false)
                .setTransformer(new QueueTask.RequestChainer<InquiryResultDto>() {
                    @Override
                    public QueueRequest<InquiryResultDto> nextRequest(QueueRequest<InquiryResultDto> next, InquiryResultDto data, int altId) {
                        // The chainer hands over the next request only when the check result's
                        // status is "0". Any other status, including null, returns null instead of
                        // the inquiry request.
                        if (String.valueOf(0).equals(data.getStatus())) {
                            return next;
                        } else {
                            return null;
                        }
                    }
                })
                .build());

        requests.add(new QueueTask.QueueBuilder<InquiryResultDto>().setParser(new SingleResultParser(applicationContext))
                .setMethod("POST")
                .setQueryParams(addAuthParams(params))
                .setUrl(applicationContext.getString(R.string.inquiry_url))
                .setCacheable(false)
                .build());

        // The queue runs on the application context, while the dialog helper is bound to the
        // activity. start() launches the queue and returns it.
        QueueTask inquiryTask = new QueueTask(applicationContext, requests, listener);
        inquiryTask.setListener(new LoadingDialogHelper(context, true, false));

        return inquiryTask.start();
    }

    /**
     * 記事コンテンツ情報取得
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param articleId 記事ID
     * @return 記事コンテンツレスポンス
     */
    public static SingleRequestTask<ArticleContentList> fetchArticleContents(Context context, SingleRequestTask.ResultListener<ArticleContentList> listener, String articleId) {
        // クエリパラメータ付加
        List<Pair<String, String>> params = new ArrayList<>();
        // The article request sends pn/key/ver and fixed CID and SID values with the article id as
        // BID. NewsFeedParser is built without a context.
        params.add(smpListPn);
        params.add(smpListKey);
        params.add(apiVersion);
        params.add(new Pair<>("CID", "5"));
        params.add(new Pair<>("SID", "1"));
        params.add(new Pair<>("BID", articleId));

        return new SingleRequestTask.SingleRequestBuilder<ArticleContentList>()
                .setContext(context)
                .setListener(listener)
                .setQueryParams(params)
                .setCacheable(false)
                .setUrl(context.getString(R.string.article_contents_api_url))
                .setParser(new NewsFeedParser())
                .build()
                .execute();
    }

    /**
     * 問い合わせのissue情報取得
     *
     * @param context  コンテキスト
     * @param listener 結果を返すリスナ
     * @return issue情報レスポンス
     */
    public static SingleRequestTask<InquiryResultIssueDto> fetchInquiryResultIssue(FragmentActivity context, SingleRequestTask.ResultListener<InquiryResultIssueDto> listener) {
        Context applicationContext = context.getApplicationContext();
        List<Pair<String, String>> params = new ArrayList<>();
        // Only mode and APPVER are set; the private addAuthParams then appends the inquiry
        // identity pairs.
        params.add(new Pair<>("mode", "issue"));
        params.add(new Pair<>("APPVER", getAppVersionName(applicationContext)));

        return new SingleRequestTask.SingleRequestBuilder<InquiryResultIssueDto>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(addAuthParams(params))
                .setUrl(applicationContext.getString(R.string.inquiry_url))
                .setParser(new InquiryResultIssueParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context, true, false))
                .setMethod("POST")
                .build()
                .execute();
    }

    /**
     * 物件ID指定クエリの中古車リストを取得するリクエストを発行し、結果を通知する
     *
     * @param context     コンテキスト
     * @param listener    結果を返すリスナ
     * @param bukkenIdArr 物件id
     * @param isLogin     ログインか否かのフラグ
     * @return 中古車リストレスポンス
     */
    public static SingleRequestTask<UsedcarListDto> fetchUsedcarListByBukkenIds(FragmentActivity context,
                                                                                SingleRequestTask.ResultListener<UsedcarListDto> listener,
                                                                                List<String> bukkenIdArr,
                                                                                boolean isLogin) {
        List<Pair<String, String>> params = new ArrayList<>();
        // The id is placed before the mode; addDefaultParams then strips null pairs and appends
        // pn/key/ver.
        params.add(new Pair<>("id", StringUtils.joinCollection(bukkenIdArr, "*")));
        params.add(modeSelectList);

        Context applicationContext = context.getApplicationContext();

        return new SingleRequestTask.SingleRequestBuilder<UsedcarListDto>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(addDefaultParams(applicationContext, params, false))
                .setUrl(applicationContext.getString(R.string.webapi_url))
                .setParser(new UsedcarListParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context, isLogin))
                .build().execute();
    }

    public static SingleRequestTask<InquiryVerifyResultDto> verifyInquiry(FragmentActivity context,
                                                                          SingleRequestTask.ResultListener<InquiryVerifyResultDto>
                                                                                  listener, String bukkenCd, String p1, String p2) {
        Context applicationContext = context.getApplicationContext();

        List<Pair<String, String>> params = new ArrayList<>();
        // The mode value is sent exactly as written here. MAD1 carries the property code.
        params.add(new Pair<>("mode", "velify"));
        params.add(new Pair<>("APPVER", getAppVersionName(applicationContext)));
        params.add(new Pair<>("MAD1", bukkenCd));
        // defaultIfEmpty turns a null or empty p1 or p2 into "", so PCD1 and PCD2 are always
        // present and survive the null filter in addAuthParams.
        params.add(new Pair<>("PCD1", StringUtils.defaultIfEmpty(p1, "")));
        params.add(new Pair<>("PCD2", StringUtils.defaultIfEmpty(p2, "")));

        return new SingleRequestTask.SingleRequestBuilder<InquiryVerifyResultDto>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(addAuthParams(params))
                .setUrl(applicationContext.getString(R.string.inquiry_url))
                .setParser(new ResultWrapperParser<InquiryVerifyResultDto>(applicationContext) {
                    // An anonymous parser maps the result string straight into
                    // InquiryVerifyResultDto with Gson.
                    @Override
                    public InquiryVerifyResultDto parseResult(String result) {
                        return new Gson().fromJson(result, InquiryVerifyResultDto.class);
                    }
                })
                .setLifecycleListener(new LoadingDialogHelper(context))
                .setMethod("POST")
                .build()
                .execute();
    }

    /**
     * 車情報のリアルタイム表示数を取得するリクエストを発行し、結果を通知する
     *
     * @param context      コンテキスト
     * @param listener     結果を返すリスナ
     * @param bukkenCdList 物件コードリスト
     * @return リアルタイム表示数
     */
    public static SingleRequestTask<CarDetailRealTimeDisplayCountDto> fetchBukkenRealTimeCount(
            Context context,
            SingleRequestTask.ResultListener<CarDetailRealTimeDisplayCountDto> listener,
            ArrayList<String> bukkenCdList) {
        // The codes go as one JSON array string, e.g. ["A","B"]. No headers or lifecycle listener
        // are set, and SafeResultParser handles the reply.
        String bukkenCds = new Gson().toJson(bukkenCdList);
        List<Pair<String, String>> queryParams = new ArrayList<>();
        queryParams.add(new Pair<>("bukkenCds", bukkenCds));

        return new SingleRequestTask.SingleRequestBuilder<CarDetailRealTimeDisplayCountDto>()
                .setContext(context)
                .setListener(listener)
                .setQueryParams(queryParams)
                .setCacheable(false)
                .setUrl(context.getString(R.string.bukken_real_time_display_count_api_url))
                .setParser(new SafeResultParser())
                .setMethod("POST")
                .build()
                .executeJson("application/json");
    }

    public static SingleRequestTask<List<CityMstDto>> fetchCityMst(FragmentActivity context, SingleRequestTask.ResultListener<List<CityMstDto>> listener, String prefId) {
        // The single area pair is built with the Pairs helper and modeCityMst is appended. A null
        // prefId leaves a null-valued pair that addDefaultParams then removes.
        List<Pair<String, String>> buildparams = Pairs.<String, String>create().add("area", prefId).getPairs();
        List<Pair<String, String>> params = buildparams;
        params.add(modeCityMst);

        Context applicationContext = context.getApplicationContext();

        return new SingleRequestTask.SingleRequestBuilder<List<CityMstDto>>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(addDefaultParams(applicationContext, params, false))
                .setUrl(applicationContext.getString(R.string.webapi_url))
                .setParser(new CityMstParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context, true, false))
                .build().execute();
    }

    /**
     * Two contexts are used: the first is given to the request builder and URL lookup, while the
     * activity goes to UsedcarInfoParser and the dialog helper.
     */
    public static SingleRequestTask<VehicleMasterDto> fetchWithParams(Context applicationContext, FragmentActivity context,
                                                                      SingleRequestTask.ResultListener<VehicleMasterDto> listener,
                                                                      Map<String, String> cacheKeyParam) {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(modeMaster);
        // Map entries are added in the map's iteration order after modeMaster. Entries with a null
        // key or value are removed by addDefaultParams.
        for (Map.Entry<String, String> entry : cacheKeyParam.entrySet()) {
            params.add(new Pair<>(entry.getKey(), entry.getValue()));
        }

        return new SingleRequestTask.SingleRequestBuilder<VehicleMasterDto>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(addDefaultParams(applicationContext, params, false))
                .setUrl(applicationContext.getString(R.string.webapi_url))
                .setParser(new UsedcarInfoParser(context))
                .setLifecycleListener(new LoadingDialogHelper(context, true, false))
                .build().execute();
    }

    /**
     * 中古車情報をまとめて取得するリクエストを発行し、結果を通知する
     *
     * @param context        コンテキスト
     * @param listener       結果を返すリスナ
     * @param bukkenCdList   物件コードリスト
     * @return 中古車情報リスト
     */
    public static SingleRequestTask<UsedcarListDto> fetchUsedcarListForHistory(FragmentActivity context,
                                                                               SingleRequestTask.ResultListener<UsedcarListDto> listener,
                                                                               List<HistoryDetailDto> bukkenCdList) {
        List<Pair<String, String>> params = new ArrayList<>();
        List<String> bukkenIds = new ArrayList<>();
        // Only the bukken code of each history entry is sent, joined with "*", e.g. B1 and B2 →
        // id=B1*B2.
        for (HistoryDetailDto bukken : bukkenCdList) {
            bukkenIds.add(bukken.getBukkenCd());
        }
        params.add(new Pair<>("id", StringUtils.joinCollection(bukkenIds, "*")));
        params.add(new Pair<>("keisai_all", "1"));
        params.add(modeSelectList);

        Context applicationContext = context.getApplicationContext();

        return new SingleRequestTask.SingleRequestBuilder<UsedcarListDto>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(addDefaultParams(applicationContext, params, false))
                .setUrl(applicationContext.getString(R.string.webapi_url))
                .setParser(new UsedcarListParser(applicationContext))
                .setLifecycleListener(new LoadingDialogHelper(context))
                .build().execute();
    }

    /**
    * 問い合わせ完了後のレコメンド車を取得するリクエストを発行し、結果を通知する
    *
    * @param context      コンテキスト
    * @param listener     結果を返すリスナ
    * @param uuid         DeviceID
    * @param originalCvBukkenCds   最初の問い合わせに関わった物件コードリスト
    * @param confirmDisplayBukkenCds   問い合わせ確認表示されている物件コードリスト
    * @param confirmCvBukkenCds   問い合わせ確認実行された物件コードリスト
    * @param viewHistory  閲覧履歴
    * @param maxSameShashu 同一車種名での同時相談表示上限数
    * @param maxSimilarShashu      似ている車種名での同時相談表示上限数
    * @return 問い合わせ完了後レコメンド車レスポンス
    */
    public static SingleRequestTask<InquiryCompleteRecommendDto> fetchInquiryCompleteRecommend(
           Context context,
           SingleRequestTask.ResultListener<InquiryCompleteRecommendDto> listener,
           String uuid,
           List<String> originalCvBukkenCds,
           List<String> confirmDisplayBukkenCds,
           List<String> confirmCvBukkenCds,
           List<String> viewHistory,
           int maxSameShashu,
           int maxSimilarShashu) {
       List<Pair<String, String>> queryParams = new ArrayList<>();
       // Each code list is serialized to a JSON array string. The history pair's name comes from a
       // string resource.
       queryParams.add(new Pair<>("original_cv_bukken_cds", new Gson().toJson(originalCvBukkenCds)));
       queryParams.add(new Pair<>("confirm_display_bukken_cds", new Gson().toJson(confirmDisplayBukkenCds)));
       queryParams.add(new Pair<>("confirm_cv_bukken_cds", new Gson().toJson(confirmCvBukkenCds)));
       queryParams.add(new Pair<>(context.getString(R.string.dsu_query_param_view_history), new Gson().toJson(viewHistory)));
       // 負の値の場合は上限数を送らない
       if (0 <= maxSameShashu) {
           queryParams.add(new Pair<>("max_recommends_same_shashu", new Gson().toJson(maxSameShashu)));
       }
       if (0 <= maxSimilarShashu) {
           queryParams.add(new Pair<>("max_recommends_similar_shashu", new Gson().toJson(maxSimilarShashu)));
       }

       List<Pair<String, String>> headers = new ArrayList<>();
       headers.add(new Pair<>("x-api-key", context.getString(R.string.inquiry_recommend_dsu_api_key)));
       headers.add(new Pair<>("referer", context.getString(R.string.dsu_api_referer)));
       headers.add(new Pair<>("origin", context.getString(R.string.dsu_api_origin)));

       // The uuid is appended to the URL, and the call goes as a non-cacheable JSON POST with
       // setStatusOnError(true).
       return new SingleRequestTask.SingleRequestBuilder<InquiryCompleteRecommendDto>()
               .setContext(context)
               .setListener(listener)
               .setQueryParams(queryParams)
               .setHeaders(headers)
               .setCacheable(false)
               .setUrl(context.getString(R.string.inquiry_complete_recommend_dsu_api_url) + uuid)
               .setMethod("POST")
               .setParser(new InquiryCompleteRecommendParser(context))
               .setStatusOnError(true)
               .build()
               .executeJson("application/json");
   }

   /**
    * 問い合わせ確認時のレコメンド車を取得するリクエストを発行し、結果を通知する
    *
    * @param context      コンテキスト
    * @param listener     結果を返すリスナ
    * @param uuid         DeviceID
    * @param viewHistory  閲覧履歴
    * @param cvBukkenCds  同時相談した物件コードリスト
    * @return 問い合わせ確認時レコメンド車レスポンス
    */
   public static SingleRequestTask<InquiryConfirmRecommendDto> fetchInquiryConfirmRecommend(
           Context context,
           SingleRequestTask.ResultListener<InquiryConfirmRecommendDto> listener,
           String uuid,
           List<String> viewHistory,
           List<String> cvBukkenCds) {
       List<Pair<String, String>> queryParams = new ArrayList<>();
       // Both lists are sent as JSON array strings, and the uuid is appended to the confirm URL
       // below.
       queryParams.add(new Pair<>("view_history", new Gson().toJson(viewHistory)));
       queryParams.add(new Pair<>("cv_bukken_cds", new Gson().toJson(cvBukkenCds)));

       List<Pair<String, String>> headers = new ArrayList<>();
       headers.add(new Pair<>("x-api-key", context.getString(R.string.inquiry_recommend_dsu_api_key)));
       headers.add(new Pair<>("referer", context.getString(R.string.dsu_api_referer)));
       headers.add(new Pair<>("origin", context.getString(R.string.dsu_api_origin)));

       return new SingleRequestTask.SingleRequestBuilder<InquiryConfirmRecommendDto>()
               .setContext(context)
               .setListener(listener)
               .setQueryParams(queryParams)
               .setCacheable(false)
               .setUrl(context.getString(R.string.inquiry_confirm_recommend_dsu_api_url) + uuid)
               .setParser(new InquiryConfirmRecommendParser(context))
               .setMethod("POST")
               .setHeaders(headers)
               .setStatusOnError(true)
               .build()
               .executeJson("application/json");
   }

    /**
     * お気に入り物件の中古車リストを取得するリクエストを発行し、結果をリスナーに通知する。
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param favoriteList お気に入りリスト
     * @param hasFav ローディングヘルパーに渡すフラグ
     * @return 中古車リストレスポンス
     */
    public static SingleRequestTask<UsedcarListDto> fetchFavoriteUsedcarList(FragmentActivity context,
                                                                             SingleRequestTask.ResultListener<UsedcarListDto> listener,
                                                                             List<FavoriteDto> favoriteList,
                                                                             boolean hasFav) {
       // Delegates with position 8, which fetchFavoriteUsedcarListWithOrder treats as "send no
       // order pair".
       return fetchFavoriteUsedcarListWithOrder(context, listener, favoriteList, hasFav, 8);
   }

    /**
     * お気に入り物件の中古車一覧取得リクエスト。ソートを指定できます
     *
     * @param context  コンテキスト
     * @param listener 結果を返すリスナ
     * @param hasFav   ローディングヘルパーに渡すフラグ
     * @param position 選択されたソート
     * @return 中古車検索レスポンス
     */
    public static SingleRequestTask<UsedcarListDto> fetchFavoriteUsedcarListWithOrder(FragmentActivity context,
                                                                                      SingleRequestTask.ResultListener
                                                                                              <UsedcarListDto> listener,
                                                                                      List<FavoriteDto> favoriteList,
                                                                                      boolean hasFav, int position) {
       List<Pair<String, String>> params = new ArrayList<>();
       List<String> favoriteIds = new ArrayList<>();
       // Each favorite contributes its bukken code, joined with "*". keisai_all is fixed to "1".
       for (FavoriteDto favoriteDto : favoriteList) {
           favoriteIds.add(favoriteDto.getBukkenCd());
       }

       params.add(new Pair<>("id", StringUtils.joinCollection(favoriteIds, "*")));
       params.add(new Pair<>("keisai_all", "1"));
       // As in the other sorted list calls, position 8 omits order, and any other value is sent,
       // e.g. order=2.
       if (position != 8) {
           params.add(new Pair<>("order", Integer.toString(position)));
       }
       params.add(modeSelectList);

       Context applicationContext = context.getApplicationContext();

       return new SingleRequestTask.SingleRequestBuilder<UsedcarListDto>()
               .setContext(applicationContext)
               .setListener(listener)
               .setQueryParams(addDefaultParams(applicationContext, params, false))
               .setUrl(applicationContext.getString(R.string.webapi_url))
               .setParser(new UsedcarListParser(applicationContext))
               .setLifecycleListener(new LoadingDialogHelper(context, hasFav))
               .build().execute();
    }

    /**
     * メーカーの一覧を取得するリクエストを発行し、結果をリスナーに通知する
     *
     * @param context   コンテキスト
     * @param listener  結果を返すリスナ
     * @param condition フィルタ条件
     * @return メーカーリスト
     */
    public static SingleRequestTask<List<MakerDto>> fetchMakerList(FragmentActivity context,
                                                                   SingleRequestTask.ResultListener<List<MakerDto>> listener, FilterConditionDto condition) {
       FilterConditionDto conditionCopy = (FilterConditionDto) condition.dtoClone();

       // Maker selections are cleared on the copy so the maker list is driven by the other filter
       // fields.
       conditionCopy.getMakerConditionDtoList().clear();
       List<Pair<String, String>> params = toFilterParams(conditionCopy);
       params.add(modeMaker);

       Context applicationContext = context.getApplicationContext();

       return new SingleRequestTask.SingleRequestBuilder<List<MakerDto>>()
               .setContext(applicationContext)
               .setListener(listener)
               .setQueryParams(withCommonParams(applicationContext, params))
               .setUrl(applicationContext.getString(R.string.webapi_url))
               .setParser(new MakerParser(applicationContext))
               .setLifecycleListener(new LoadingDialogHelper(context))
               .build()
               .execute();
   }

    /**
     * お気に入り登録リクエストをします
     *
     * @param context  コンテキスト
     * @param listener 結果を返すリスナ
     * @param bukkenCd 物件コード
     * @return お気に入り登録レスポンス
     */
    public static SingleRequestTask<ResponseEnvelope> addFavorite(FragmentActivity context, SingleRequestTask.ResultListener<ResponseEnvelope> listener, String bukkenCd) {
       Context applicationContext = context.getApplicationContext();

       List<Pair<String, String>> params = new ArrayList<>();
       // This endpoint gets its own ver value of "1.0" instead of the shared apiVersion pair, and
       // the property code goes in cond.
       params.add(new Pair<>("ver", "1.0"));
       params.add(new Pair<>("mode", "add"));
       params.add(new Pair<>("action", "fav"));
       params.add(new Pair<>("cond", bukkenCd));

       LoginManager loginManager = LoginManager.getInstance();
       // Auth pairs for the current token are appended last. The request is a non-cacheable POST
       // to mem_upd_url, parsed by SearchResultParser into a ResponseEnvelope.
       LoginManager.addAuthParams(applicationContext, params, loginManager.getToken(context));

       return new SingleRequestTask.SingleRequestBuilder<ResponseEnvelope>()
               .setContext(applicationContext)
               .setListener(listener)
               .setQueryParams(params)
               .setCacheable(false)
               .setUrl(applicationContext.getString(R.string.mem_upd_url))
               .setParser(new SearchResultParser(applicationContext))
               .setLifecycleListener(new LoadingDialogHelper(context, true, false))
               .setMethod("POST")
               .build().execute();
   }

    /**
     * お気に入り削除リクエストをします
     *
     * @param context  コンテキスト
     * @param listener 結果を返すリスナ
     * @param bukkenCd 物件コード
     * @return お気に入り削除レスポンス
     */
    public static SingleRequestTask<ResponseEnvelope> deleteFavorite(FragmentActivity context, SingleRequestTask.ResultListener<ResponseEnvelope> listener, String bukkenCd) {
       Context applicationContext = context.getApplicationContext();

       List<Pair<String, String>> params = new ArrayList<>();
       params.add(new Pair<>("ver", "1.0"));
       // Identical to addFavorite except for mode "del", so both share the URL, parser, auth and
       // dialog setup.
       params.add(new Pair<>("mode", "del"));
       params.add(new Pair<>("action", "fav"));
       params.add(new Pair<>("cond", bukkenCd));

       LoginManager loginManager = LoginManager.getInstance();
       LoginManager.addAuthParams(applicationContext, params, loginManager.getToken(context));

       return new SingleRequestTask.SingleRequestBuilder<ResponseEnvelope>()
               .setContext(applicationContext)
               .setListener(listener)
               .setQueryParams(params)
               .setCacheable(false)
               .setUrl(applicationContext.getString(R.string.mem_upd_url))
               .setParser(new SearchResultParser(applicationContext))
               .setLifecycleListener(new LoadingDialogHelper(context, true, false))
               .setMethod("POST")
               .build().execute();
    }

}
