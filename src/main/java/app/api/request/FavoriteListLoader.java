/*
 * Loads the favorites list from the server when the user is logged in and favorite sync is on, and
 * otherwise from the local favorites database. On the local path, rows arrive through onLoaded
 * into the shared favorites object and their listings are requested. onSuccess then attaches each
 * listing, deletes rows that got no listing and refreshes the inquiry flags. syncEnabled, chosen
 * in fetch, tells onSuccess which path produced the response, and firstPage and pageSize are
 * reused by later reloads.
 */
package app.api.request;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.api.core.SingleRequestTask;
import loader.LoaderHelper;
import app.storage.FavoriteDao;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.util.DateUtils;
import net.obleza.cssroid.util.Filter2;
import net.obleza.cssroid.util.ListUtils;
import net.obleza.cssroid.util.PreferenceUtils;

public class FavoriteListLoader
    implements LoaderHelper.LoadCallback<List<FavoriteDto>>, SingleRequestTask.ResultListener<UsedcarListDto> {

    private final FragmentActivity activity;
    protected final FavoriteListCallback listener;
    private final FavoriteListDto favorites = new FavoriteListDto();
    private boolean firstPage = true;
    private boolean syncEnabled = false;
    private SingleRequestTask<UsedcarListDto> task;
    // リロード時に強制的にDBから読み込む対応
    private boolean forceNetwork = false;
    // 取得画像枚数
    private int pageSize = 8;

    public interface FavoriteListCallback {
        /**
         * お気に入り情報を読み込み後にリスナーを呼びます。
         *
         * @param favoriteList  お気に入り情報
         */
        void onFavoritesLoaded(@NonNull FavoriteListDto favoriteList, boolean removedItem);

        /** お気に入り情報の読み込み行為がキャンセルされた場合に呼びます。 */
        void onCancelled();

        /*
         * 読み込みに失敗した場合にエラーコードを伴い呼び出します。
         * @param errorCode エラーコード
         */
        void onError(int errorCode);
    }

    public FavoriteListLoader(FragmentActivity activity, FavoriteListCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The activity itself must implement FavoriteListCallback, or the cast throws
     * ClassCastException.
     */
    public FavoriteListLoader(FragmentActivity activity) {
        this.activity = activity;
        this.listener = (FavoriteListCallback) activity;
    }

    private void updateQueueFlags(FavoriteListDto favorites) {
        Context context = activity.getApplicationContext();

        // When the refreshFavorite preference is present, the flags are rebuilt once and the
        // preference is removed; otherwise only favorites no longer posted are reset.
        if (PreferenceUtils.contains(context, "refreshFavorite")) {
            FavoriteDao dao = new FavoriteDao(activity.getContentResolver());

            dao.clearQFlags();

            int count = 10;
            for (FavoriteDto favorite : favorites.getFavoriteList()) {
                if (favorite.getQFlg() == FavoriteDto.QFLG_INQUIRY_END) {
                    continue;
                }

                favorite.setQFlg(0);

                // 問い合わせ可能な掲載中の物件は最大10件まで QFlg=1 にする
                if (count > 0 && favorite.getUsedcar().isInquiryType() && favorite.getUsedcar().isPosted()) {
                    favorite.setQFlg(FavoriteDto.QFLG_SELECTED);
                    count--;

                    new FavoriteDao(activity.getContentResolver()).updateQFlagByRowId(favorite);
                }
            }

            PreferenceUtils.remove(context, "refreshFavorite");
        } else {
            for (FavoriteDto favorite : favorites.getFavoriteList()) {
                // Inquiry-ended and still-posted favorites keep their flag; every other favorite
                // is set to 0 and written back.
                if (favorite.getQFlg() == FavoriteDto.QFLG_INQUIRY_END
                        || favorite.getUsedcar().isPosted()) {
                    continue;
                }

                favorite.setQFlg(0);

                FavoriteDao dao = new FavoriteDao(activity.getContentResolver());
                dao.updateQFlagByRowId(favorite);
            }
        }
    }

    public void cancelTask(boolean isCancel) {
        // Does nothing when isCancel is false.
        if (isCancel && task != null) {
            task.cancel();
            task = null;
        }
    }

    /** 現在の取得条件でお気に入り情報のリロードを行います。 */
    public void reload() {
        // Reuses the page flag and pageSize of the previous call.
        fetch(firstPage, false);
    }

    /**
     * 取得画像枚数の上書き
     *
     * @param pageSize 画像枚数
     */
    public void reloadWithPageSize(int pageSize) {
        // The new size stays in effect for later fetches and reloads.
        this.pageSize = pageSize;
        fetch(firstPage, false);
    }

    /**
     * 初回・追加のお気に入り情報を読み込みます。
     *
     * @param firstPage 初回読み込み時に true
     */
    public void load(boolean firstPage) {
        fetch(firstPage, false);
    }

    /**
     * 初回・追加のお気に入り情報を読み込みます。
     *
     * @param firstPage 初回読み込み時に true
     * @param forceNet オフライン時にDBから一括取得する場合に true
     */
    public void fetch(boolean firstPage, boolean forceNet) {
        this.firstPage = firstPage;

        syncEnabled = LoginManager.isLoggedIn(activity)
                && PreferenceUtils.getBoolean(activity, "prefKeyFavoriteSync");

        // One-shot override set by forceReload: this fetch takes the local database path even with
        // sync on, and the flag resets so the next fetch decides normally.
        if (forceNetwork) {
            syncEnabled = false;
            forceNetwork = false;
        }

        if (syncEnabled) {
            // オンラインお気に入り
            task = ApiRequestFactory.fetchUsedcarListForActivityWithOrder(activity, this,
                    this.firstPage, true, pageSize);
        } else {
            // オフラインお気に入り
            FavoriteDao dao = new FavoriteDao(activity.getContentResolver());

            // forceNet loads every row at once as a single page at offset 0 instead of paging
            // through loadPaged.
            if (forceNet) {
                onLoaded(0, dao.getAll());
            } else {
                dao.loadPaged(this);
            }
        }
    }

    /**
     * 取得条件を上書きしてお気に入り情報のリロードを行います。
     * (強制的にDBから読み込む用)
     *
     * @param pageSize 取得画像枚数
     */
    public void forceReload(int pageSize) {
        this.pageSize = pageSize;
        forceNetwork = true;

        fetch(firstPage, false);
    }

    public ArrayList<FavoriteDto> toFavorites(UsedcarListDto usedcarList) {
        String pattern = activity.getString(R.string.format_ymdhms_not_delimiter);
        ArrayList<FavoriteDto> listAll = new ArrayList<>();
        int count = 10;
        for (Usedcar4ListDto usedcar4List: usedcarList.getUsedcarList()) {
            FavoriteDto favorite = new FavoriteDto();
            // Row id 0 marks entries built from server data rather than database rows.
            favorite.setRowId(0L);
            favorite.setRegisterTime(DateUtils.format(pattern, usedcar4List.getRegisterTime()));
            favorite.setBukkenCd(usedcar4List.getBukkenCd());

            // Inquiry-ended listings get flag 2 and use none of the quota; up to 10 posted
            // inquiry-type listings are selected in list order, and the rest get 0.
            if (usedcar4List.isInquiryEndFlg()) {
                favorite.setQFlg(2);
            } else if (count > 0 && usedcar4List.isInquiryType() && usedcar4List.isPosted()) {
                favorite.setQFlg(FavoriteDto.QFLG_SELECTED);
                count--;
            } else {
                favorite.setQFlg(0);
            }
            favorite.setUsedcar(usedcar4List);
            listAll.add(favorite);
        }
        return listAll;
    }
    /* LoaderHelper.LoadCallback 実装 */

    @Override
    public void onLoaded(int offset, @NonNull List<FavoriteDto> page) {
        favorites.getFavoriteList().addAll(page);

        // The check uses the accumulated list, so an empty later page still triggers a request
        // once earlier pages exist; only an entirely empty result is reported directly, with
        // removedItem false.
        if (favorites.getFavoriteList().size() > 0) {
            task = ApiRequestFactory.fetchFavoriteUsedcarListWithOrder(
                    activity, this, page, firstPage, pageSize);
        } else {
            listener.onFavoritesLoaded(favorites, false);
        }
    }

    @Override
    public void onCancelled() {
        // Drops any outstanding request before notifying.
        cancelTask(true);
        listener.onCancelled();
    }

    @Override
    public void onError(int errorCode) {
        cancelTask(true);
        listener.onError(errorCode);
    }

    /* SingleRequestTask.ResultListener 実装 */

    @Override
    public void onSuccess(UsedcarListDto usedcarList) {
        // syncEnabled, set in fetch, tells which path requested this response.
        if (syncEnabled) {
            // オンラインお気に入り
            ArrayList<FavoriteDto> listAll = toFavorites(usedcarList);
            favorites.setFavoriteList(listAll);

            listener.onFavoritesLoaded(favorites, false);

            // お気に入り件数を設定
            if (favorites.getFavoriteList() != null) {
                // The favorite count follows the size of the server list.
                LoginManager.getInstance().getFavoriteManager().setCount(favorites.getFavoriteList().size());
            } else {
                LoginManager.getInstance().getFavoriteManager().setCount(0);
            }
        } else {
            // オフラインお気に入り
            ArrayList<FavoriteDto> list = new ArrayList<>();
            for (Usedcar4ListDto usedcar : usedcarList.getUsedcarList()) {
                final String bukkenCd = usedcar.getBukkenCd();
                // Matches each returned listing to a loaded favorite by bukkenCd and attaches it,
                // skipping listings with no favorite; matched favorites are collected in response
                // order.
                final FavoriteDto find = ListUtils.find(favorites.getFavoriteList(),
                        new Filter2<FavoriteDto>() {
                            @Override
                            public boolean test(FavoriteDto favoriteDto) {
                                return favoriteDto.getBukkenCd().equals(bukkenCd);
                            }
                        });

                if (find == null) {
                    continue;
                }
                find.setUsedcar(usedcar);
                list.add(find);
            }

            // Favorites still without a listing after matching are removed from memory and deleted
            // from the database.
            List<FavoriteDto> filterReleasedFavorites = ListUtils.filter(favorites.getFavoriteList(),
                    new Filter2<FavoriteDto>() {
                @Override
                public boolean test(FavoriteDto favoriteDto) {
                    return favoriteDto.getUsedcar() == null;
                }
            });
            for (FavoriteDto favorite : filterReleasedFavorites) {
                favorites.getFavoriteList().remove(favorite);

                FavoriteDao dao = new FavoriteDao(activity.getContentResolver());
                dao.delete(favorite);
            }

            // With a page size other than the default 8, the list is replaced by the matched
            // favorites in response order. Example: favorites A, B, C and response C, A leave C, A
            // here, but A, C with size 8; B is deleted either way.
            if (pageSize != 8) {
                favorites.setFavoriteList(list);
            }

            updateQueueFlags(favorites);

            if (task != null) {
                task = null;
            }

            // removedItem is true when at least one favorite was deleted above.
            listener.onFavoritesLoaded(favorites, !filterReleasedFavorites.isEmpty());
        }
    }

}
