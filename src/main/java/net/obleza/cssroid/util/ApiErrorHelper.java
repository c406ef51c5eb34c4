/*
 * Turns API failure codes into user-facing dialogs or logout, tracks pending favorite and history
 * sync flags, and merges favorite lists by car code. Codes 204, 401 and 403 count as auth
 * failures: they log the user out, and the dialog methods then show a token error dialog tagged
 * "err_token". That tag is the one isTokenErrorDialogAbsent looks up, so callers can check it to
 * avoid stacking a second token dialog.
 */
package net.obleza.cssroid.util;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.managers.LoginManager;

public class ApiErrorHelper {
    /**
     * ダイアログを表示する
     *
     * @param activity   activity
     * @param error_code エラーコード
     */
    public static void showError(FragmentActivity activity, int error_code) {
        // Group 0 is passed on to the token error dialog when the code turns out to be an auth
        // failure.
        showApiError(activity, error_code, 0);
    }

    /**
     * ダイアログを表示する
     *
     * @param activity   activity
     * @param error_code エラーコード
     * @param group      トークンエラー時のダイアログに渡す値
     **/
    public static void showApiError(FragmentActivity activity, int error_code, int group) {
        Context context = activity.getApplicationContext();
        // Logout comes before the dialog, so login state is already cleared whatever the dialog's
        // buttons then do.
        if (error_code == 204 || error_code == 401 || error_code == 403) {
            LoginManager.getInstance().logout(context);
            AlertDialogHelper.createTokenErrorDialog(group).show(activity.getSupportFragmentManager(), "err_token");
        } else if (error_code == 411) {
            // Code 411 shows the limit message, with 30 filled into the string's format argument.
            AlertDialogHelper.createDialogWithTextOk(context.getString(R.string.add_favorite_erroe, 30))
                    .show(activity.getSupportFragmentManager(), "err_favorite_limit_over");
        } else {
            // Every code not matched above, including unexpected success codes, falls through to
            // the generic network error dialog.
            AlertDialogHelper.createNetworkErrorDialog().show(activity.getSupportFragmentManager(), "err_network");
        }
    }

    /**
     * http status code 対応の処理
     *
     * @param error_code エラーコード
     * @return 対応の場合true
     */
    public static boolean handleAuthError(Context context, int error_code) {
        // Returns true only for the auth codes, after logging out. For any other code it pauses
        // the history manager and returns false, so callers handle non-auth errors themselves.
        if (error_code == 204 || error_code == 401 || error_code == 403) {
            LoginManager.getInstance().logout(context);
            return true;
        } else {
            LoginManager.getInstance().getHistoryManager().notifyPaused();
            return false;
        }
    }

    /**
     * サーバへのお気に入りもしくは閲覧履歴リストの同期が残っているかを確認
     *
     * @param context コンテキスト
     * @return 残っていればtrue / なければfalse
     **/
    public static boolean isFavoriteSyncPending(Context context) {
        // Both conditions must hold: a set flag is ignored while logged out.
        return LoginManager.isLoggedIn(context)
                && (PreferenceUtils.getBoolean(context, "prefKeyFavoriteSync"));
    }

    /**
     * お気に入りもしくは閲覧履歴リストの初回同期が残っているかを確認
     *
     * @param context コンテキスト
     * @return 残っていればtrue / なければfalse
     **/
    public static boolean isFirstSyncPending(Context context) {
        return LoginManager.isLoggedIn(context)
                && (PreferenceUtils.getBoolean(context, "prefKeyFirstSync"));
    }

    /**
     * http status コードが204・401・403であるかを判定
     *
     * @param error_code 判定するhttp status コード
     * @return （204・401・403であればtrue／そうでなければfalse ）
     **/
    public static boolean isAuthErrorCode(int error_code) {
        return error_code == 204 || error_code == 401 || error_code == 403;
    }

    /**
     * お気に入りリストから重複対応を行う
     *
     * @param localFavorite 　既存お気に入り一覧
     * @param favoriteList  　削除お気に入り一覧
     **/
    public static void removeMatchingFavorites(List<FavoriteDto> localFavorite, List<FavoriteDto> favoriteList) {
        // For each removal entry, collects every local entry with the same car code. A local entry
        // can be added more than once, which is harmless because removeAll drops all equal
        // elements. Each removal entry's code must be non-null, since equals is called on it.
        List<FavoriteDto> duplicateFavorite = new ArrayList<>();
        favoriteList.forEach(dto -> {
            localFavorite.forEach(favoriteDto -> {
                if (dto.getBukkenCd().equals(favoriteDto.getBukkenCd())) {
                    duplicateFavorite.add(favoriteDto);
                }
            });
        });
        // Removal happens after both loops finish, so localFavorite is not modified while forEach
        // is iterating it.
        localFavorite.removeAll(duplicateFavorite);
    }

    /**
     * トークンエラーのダイアログ表示状態を判定する
     *
     * @return 表示されていなければtrue
     **/
    public static boolean isTokenErrorDialogAbsent(FragmentActivity activity) {
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("err_token");
        // Counts as absent when no fragment has the tag or when one exists but is not added, for
        // example after it was dismissed.
        return prev == null || !prev.isAdded();
    }
}
