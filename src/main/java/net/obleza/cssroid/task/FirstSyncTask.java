/*
 * Synchronises a member's favorites and viewing and search history with the server through a chain
 * of queued POST requests. sync queues up to four steps in this order: fetch the favorite list,
 * which fills the shared syncHistory field; upload local history; delete all server favorites,
 * whose chainer adds syncHistory as "fav"; then call the sync endpoint again. Each RequestChainer
 * checks its response and returns the request or null, and the later steps read syncHistory set by
 * an earlier step or by the caller. The outcome is stored in preferences, and the history and
 * favorite managers are notified.
 */
package net.obleza.cssroid.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import app.api.request.ApiRequestFactory;

import app.api.core.LoadingDialogHelper;
import app.api.core.QueueRequest;
import app.api.core.QueueResult;
import app.api.core.QueueTask;
import app.api.core.SingleRequestTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.api.params.Pair;

import java.util.ArrayList;
import java.util.List;

import app.storage.FavoriteDao;
import app.storage.HistoryDetailDao;
import app.storage.HistorySearchDao;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.HistoryDetailDto;
import net.obleza.cssroid.dto.HistorySearchDto;
import net.obleza.cssroid.dto.ResponseEnvelope;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.task.parser.SearchResultParser;
import net.obleza.cssroid.task.parser.UsedcarListParser;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.DateUtils;
import net.obleza.cssroid.util.PreferenceUtils;

import com.google.gson.Gson;

public class FirstSyncTask {

    /**
     * Created only to be recorded in Crashlytics when a sync step's result is not "OK"; the shown
     * code never throws it.
     */
    public static class SyncProcException extends Exception {
        public SyncProcException(String message) {
            super(message);
        }
    }

    private final String memberId;
    private Context context;
    private QueueTask syncTask;
    /**
     * Joined "code:time" entries sent as the "fav" parameter. It is set by sync,
     * startSyncWithHistory or the list-fetch chainer, and read by the history and favorite-delete
     * chainers. It is null when there are more than 30 entries, no entries, or no list.
     */
    private String syncHistory;

    public FirstSyncTask(Context context, String memberId) {
        this.context = context;
        this.memberId = memberId;
    }

    /**
     * Auth parameters for memberId plus ver=1.0, used by the second sync_url request.
     */
    private List<Pair<String, String>> buildBasicParams() {
        List<Pair<String, String>> params = new ArrayList<>();
        LoginManager.addAuthParams(context, params, memberId);
        params.add(new Pair<>("ver", "1.0"));
        return params;
    }

    /**
     * Parameters for the request that deletes every server favorite; its chainer appends "fav" to
     * this list later.
     */
    private List<Pair<String, String>> buildFavoriteDeleteParams() {
        List<Pair<String, String>> params = new ArrayList<>();
        LoginManager.addAuthParams(context, params, memberId);
        params.add(new Pair<>("ver", "1.0"));
        params.add(new Pair<>("mode", "del"));
        params.add(new Pair<>("action", "fav"));
        params.add(new Pair<>("cond", "all"));
        return params;
    }

    /**
     * Favorite-list query for the web API at version 8.0; the auth parameters come after the fixed
     * ones.
     */
    private List<Pair<String, String>> buildFavoriteListParams() {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>("pn", "smp_list"));
        params.add(new Pair<>("key", "YOUR_API_KEY"));
        params.add(new Pair<>("ver", "8.0"));
        params.add(new Pair<>("mode", "fav_list"));
        LoginManager.addAuthParams(context, params, memberId);
        return params;
    }

    /**
     * Each stored detail-view entry becomes "bukkenCd:time" with the time in the no-delimiter
     * pattern, and the entries are joined with "*"; an empty table returns null so "b_hist" is
     * left out.
     */
    private Pair<String, String> buildBukkenHistoryParam() {
        HistoryDetailDao historyDetailDao = new HistoryDetailDao(context.getContentResolver());
        List<String> histories = new ArrayList<>();
        for (HistoryDetailDto dto : historyDetailDao.getAll()) {
            String registerTime = DateUtils.formatDateTime(context.getString(R.string.format_ymdhms_not_delimiter), dto.getRegisterTime());
            histories.add(dto.getBukkenCd() + ":" + registerTime);
        }

        return histories.isEmpty() ? null : new Pair<>("b_hist", joinWithStar(histories));
    }

    /**
     * Each saved search is parsed back into a FilterConditionDto, turned into filter params,
     * Base64-encoded and given a ":time" suffix; null is returned when no entry survives, so
     * "s_hist" is left out.
     */
    private Pair<String, String> buildSearchHistoryParam() {
        HistorySearchDao historySearchDao = new HistorySearchDao(context.getContentResolver());
        List<String> histories = new ArrayList<>();
        List<HistorySearchDto> historyList = historySearchDao.getAll();
        Gson gson = new Gson();
        for (HistorySearchDto history : historyList) {
            try {
                FilterConditionDto filter = gson.fromJson(history.getJsonSource(), FilterConditionDto.class);
                List<Pair<String, String>> filterParams = ApiRequestFactory.toFilterParams(filter);
                String registerTime = DateUtils.formatDateTime(context.getString(R.string.format_ymdhms_not_delimiter), history.getRegisterTime());
                histories.add(encodeParams(filterParams) + ":" + registerTime);
            } catch (Exception e) {
                // 解析できない検索条件は無視する
            }
        }

        return histories.isEmpty() ? null : new Pair<>("s_hist", joinWithStar(histories));
    }

    /**
     * Joins the params as key=value with "&" and does no URL-encoding; for example [(a,1),(b,2)]
     * becomes "a=1&b=2" before encoding.
     */
    private String encodeParams(List<Pair<String, String>> paramList) {
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (Pair<String, String> param : paramList) {
            if (isFirst) {
                isFirst = false;
            } else {
                builder.append("&");
            }
            builder.append(param.key).append("=").append(param.value);
        }
        String paramsStr = builder.toString();

        // An empty parameter list is sent as the encoding of "ALL".
        if (TextUtils.isEmpty(paramsStr)) {
            paramsStr = "ALL";
        }
        // Base64.DEFAULT wraps long output and ends it with a newline, and getBytes uses the
        // platform default charset.
        return Base64.encodeToString(paramsStr.getBytes(), Base64.DEFAULT);
    }

    /**
     * Reads both history tables when called, so entries added after the queue is built are not
     * sent; each history pair is added only when it has entries.
     */
    private List<Pair<String, String>> buildHistoryParams() {
        List<Pair<String, String>> params = new ArrayList<>();
        LoginManager.addAuthParams(context, params, memberId);
        params.add(new Pair<>("ver", "1.0"));
        Pair<String, String> bukkenHistoryParam = buildBukkenHistoryParam();
        if (bukkenHistoryParam != null) {
            params.add(bukkenHistoryParam);
        }
        Pair<String, String> searchHistoryParam = buildSearchHistoryParam();
        if (searchHistoryParam != null) {
            params.add(searchHistoryParam);
        }
        return params;
    }

    /**
     * For example ["A:1","B:2"] becomes "A:1*B:2"; every caller checks for an empty list first.
     */
    private String joinWithStar(List<String> histories) {
        return TextUtils.join("*", histories.toArray(new String[histories.size()]));
    }

    /**
     * Shared by the success and cancel paths: it sets the first-sync flag and tells the history
     * manager to resume.
     */
    private void markFirstSyncDone() {
        PreferenceUtils.putBoolean(context, "prefKeyFirstSync", true);
        LoginManager.getInstance().getHistoryManager().notifyResumed();
    }

    private List<QueueRequest<?>> addFavoriteSyncTasks(List<QueueRequest<?>> requestList) {
        // 同期でお気に入り削除
        requestList.add(new QueueTask.QueueBuilder()
                        .setParser(new SearchResultParser(context))
                        .setMethod("POST")
                        .setQueryParams(buildFavoriteDeleteParams())
                        .setUrl(context.getString(R.string.mem_upd_url))
                        .setCacheable(false)
                        .setTransformer(new QueueTask.RequestChainer<ResponseEnvelope>() {
                            @Override
                            public QueueRequest<ResponseEnvelope> nextRequest(QueueRequest<ResponseEnvelope> prevRequest,
                                                                              ResponseEnvelope response, int prevResultCode) {
                                // On "OK" it appends "fav" to this same request's params, using
                                // syncHistory as it stands when the response arrives, which can be
                                // null; any other result is recorded and null is returned.
                                if (TextUtils.equals("OK", response.getResult())) {
                                    // 同期したお気に入りを設定
                                    prevRequest.getQueryParams().add(new Pair<>("fav", syncHistory));
                                    return prevRequest;
                                } else {
                                    // 全件削除に失敗
                                    FirebaseCrashlytics.getInstance().recordException(
                                            new SyncProcException("Failed to all favorite delete."));
                                    return null;
                                }
                            }
                        })
                        .build());

        // Second sync_url call, carrying only auth and version, queued after the delete step.
        requestList.add(new QueueTask.QueueBuilder()
                .setParser(new SearchResultParser(context))
                .setMethod("POST")
                .setQueryParams(buildBasicParams())
                .setUrl(context.getString(R.string.sync_url))
                .setCacheable(false)
                .build());
        return requestList;
    }

    private List<QueueRequest<?>> addUsedcarListTask(List<QueueRequest<?>> requestList) {
        // 物件一覧取得
        requestList.add(new QueueTask.QueueBuilder()
                        .setParser(new UsedcarListParser(context))
                        .setMethod("POST")
                        .setQueryParams(buildFavoriteListParams())
                        .setUrl(context.getString(R.string.webapi_url_ssl))
                        .setCacheable(false)
                        .setTransformer(new QueueTask.RequestChainer<UsedcarListDto>() {
                            @Override
                            public QueueRequest<UsedcarListDto> nextRequest(QueueRequest<UsedcarListDto> prevRequest,
                                                                            UsedcarListDto response, int prevResultCode) {
                                // The fetched list becomes syncHistory for the history and
                                // favorite-delete chainers that follow; a null list gives null.
                                syncHistory = buildHistoryString(response.getUsedcarList());
                                return prevRequest;
                            }
                        })
                        .build());
        return requestList;
    }

    private List<QueueRequest<?>> addHistorySyncTask(List<QueueRequest<?>> requestList) {
        // 履歴同期
            requestList.add(new QueueTask.QueueBuilder()
                            .setParser(new SearchResultParser(context))
                            .setMethod("POST")
                            .setQueryParams(buildHistoryParams())
                            .setUrl(context.getString(R.string.sync_url))
                            .setCacheable(false)
                            .setTransformer(new QueueTask.RequestChainer<ResponseEnvelope>() {
                                @Override
                                public QueueRequest<ResponseEnvelope> nextRequest(QueueRequest<ResponseEnvelope> prevRequest,
                                                                                  ResponseEnvelope response, int prevResultCode) {
                                    // An "OK" response with no syncHistory also returns null, the
                                    // same value as a failed result, but it records nothing.
                                    if (TextUtils.equals("OK", response.getResult())) {
                                        if(syncHistory==null){
                                            return null;
                                        }
                                        return prevRequest;
                                    } else {
                                        // 同期に失敗
                                        FirebaseCrashlytics.getInstance().recordException(
                                                new SyncProcException("History of synchronization to fail."));
                                        return null;
                                    }
                                }
                            })
                            .build());
        return requestList;
    }

    // お気に入りと物件一覧から同期用の文字列を作成する（30件を超える場合はnull）
    public String buildHistoryString(List<Usedcar4ListDto> usedcar4ListDtoList) {
        // With no list, null is returned at once and the database is not read.
        if(usedcar4ListDtoList==null){
            return null;
        }
        // Server entries whose bukkenCd matches a local favorite are removed from the passed list
        // itself, so the caller's list changes, and the rest are appended after the favorites. For
        // example, favorites A,B and server list A,C,D give duplList [A] and leave C,D, so the
        // result is "A:t*B:t*C:t*D:t". Favorite times are formatted here, while server times are
        // used as received.
        FavoriteDao favoriteDao = new FavoriteDao(context.getContentResolver());
        List<Usedcar4ListDto> duplList = new ArrayList<>();
        List<FavoriteDto> favList = favoriteDao.getAll();
        for (int i = 0; i < favList.size(); i++) {
            FavoriteDto favorite = favList.get(i);
            for (int j = 0; j < usedcar4ListDtoList.size(); j++) {
                Usedcar4ListDto usedcar4ListDto = usedcar4ListDtoList.get(j);
                if (favorite.getBukkenCd().equals(usedcar4ListDto.getBukkenCd())) {
                    duplList.add(usedcar4ListDto);
                }
            }
        }
        //　お気に入りには重複しないものだけ
        usedcar4ListDtoList.removeAll(duplList);
        // The limit counts favorites plus the remaining server entries: 20 favorites and 11 unique
        // server entries make 31, which gives null.
        if((favList.size() + usedcar4ListDtoList.size()) > 30) {
            return null;
        }

        List<String> histories = new ArrayList<>();
        for (FavoriteDto addedFavorite : favList) {
            String registerTime = DateUtils.formatDateTime(context.getString(R.string.format_ymdhms_not_delimiter), addedFavorite.getRegisterTime());
            histories.add(addedFavorite.getBukkenCd() + ":" + registerTime);
        }
        for (Usedcar4ListDto addedUsedcar4ListDto : usedcar4ListDtoList) {
            histories.add(addedUsedcar4ListDto.getBukkenCd() + ":" + addedUsedcar4ListDto.getRegisterTime());
        }

        return histories.isEmpty() ? null : joinWithStar(histories);
    }

    /**
     * Counts both lists, treating null as empty; 25 present plus 6 new exceeds 30 and gives null.
     * Otherwise present favorites come before new ones, each as "bukkenCd:time", and null is
     * returned when both lists are empty.
     */
    public String buildHistoryFromFavorites(List<FavoriteDto> favoritesPresent, List<FavoriteDto> favoritesNew) {
        int count = (favoritesPresent == null ? 0 : favoritesPresent.size()) + (favoritesNew == null ? 0 : favoritesNew.size());
        if (count > 30) {
            return null;
        }
        List<String> histories = new ArrayList<>();
        if(favoritesPresent!=null) {
            for (FavoriteDto addedFavorite : favoritesPresent) {
                String registerTime = DateUtils.formatDateTime(context.getString(R.string.format_ymdhms_not_delimiter), addedFavorite.getRegisterTime());
                histories.add(addedFavorite.getBukkenCd() + ":" + registerTime);
            }
        }

        if(favoritesNew!=null) {
            for (FavoriteDto addedFavorite : favoritesNew) {
                String registerTime = DateUtils.formatDateTime(context.getString(R.string.format_ymdhms_not_delimiter), addedFavorite.getRegisterTime());
                histories.add(addedFavorite.getBukkenCd() + ":" + registerTime);
            }
        }
        return histories.isEmpty() ? null : joinWithStar(histories);
    }

    public void sync() {
        sync(null);
    }

    public void sync(List<Usedcar4ListDto> addingList) {
        // A call made while a sync queue is still running returns without doing anything.
        if (syncTask != null && syncTask.isRunning()) {
            // 同期中
            return;
        }

        List<QueueRequest<?>> requestList = new ArrayList<>();

        // With a caller-supplied list, syncHistory is built at once and no fetch is queued; with
        // null, the fetch step's chainer sets it.
        if(addingList != null) {
            syncHistory = buildHistoryString(addingList);
        } else {
            addUsedcarListTask(requestList);
        }

        // The order matters because the history and favorite-delete chainers read syncHistory,
        // which is set above or by the fetch step.
        addHistorySyncTask(requestList);
        addFavoriteSyncTasks(requestList);

        syncTask = new QueueTask(context, requestList, new QueueTask.QueueListener() {
            // Only full success sets prefKeyFavoriteSync, in addition to marking the first sync
            // done and refreshing the favorite count.
            @Override
            public void onAllSuccess(List<QueueResult> resultList) {
                // お気に入り削除、登録成功
                PreferenceUtils.putBoolean(context, "prefKeyFavoriteSync", true);
                markFirstSyncDone();
                LoginManager.getInstance().getFavoriteManager().refreshCount(context);
            }

            // On error the first-sync flag is still set, but the history manager is not resumed
            // and prefKeyFavoriteSync is left unchanged; the error code goes to ApiErrorHelper.
            @Override
            public void onError(QueueTask runningTask, int errorCode, int retryCount) {
                // エラー発生
                PreferenceUtils.putBoolean(context, "prefKeyFirstSync", true);
                ApiErrorHelper.handleAuthError(context, errorCode);
            }

            // Cancelling counts as first sync done but leaves prefKeyFavoriteSync unchanged.
            @Override
            public void onCancelled(QueueTask runningTask, int retryCount) {
                markFirstSyncDone();
            }
        }).start();
    }

    /**
     * Sends only the history upload as one request, executed at once with a loading dialog tied to
     * activity; the task returned by execute is handed back, and the result goes to listener.
     */
    public SingleRequestTask<ResponseEnvelope> buildSyncRequest(FragmentActivity activity,
                                                                SingleRequestTask.ResultListener<ResponseEnvelope> listener) {
        SingleRequestTask.SingleRequestBuilder<ResponseEnvelope> builder = new SingleRequestTask.SingleRequestBuilder<>();
        return builder
                .setContext(context)
                .setListener(listener)
                .setQueryParams(buildHistoryParams())
                .setCacheable(false)
                .setUrl(context.getString(R.string.sync_url))
                .setParser(new SearchResultParser(context))
                .setLifecycleListener(new LoadingDialogHelper(activity, true, false))
                .setMethod("POST")
                .build()
                .execute();
    }

    /**
     * Unlike sync, this skips the running-task check and the history upload, and it reports to the
     * caller's listener. A non-null syncHistory argument replaces the field, while null queues the
     * list fetch. The started task is kept in syncTask, so sync can see that it is running.
     */
    public void startSyncWithHistory(FragmentActivity activity, QueueTask.QueueListener listener, String syncHistory) {
        List<QueueRequest<?>> requestList = new ArrayList<>();

        if(syncHistory != null) {
            this.syncHistory = syncHistory;
        } else {
            addUsedcarListTask(requestList);
        }

        addFavoriteSyncTasks(requestList);

        QueueTask queueTask = new QueueTask(context, requestList, listener);
        queueTask.setListener(new LoadingDialogHelper(activity, true, false));
        syncTask = queueTask.start();
    }
}
