/*
 * Adds and removes a used car as a favorite for one activity. When
 * ApiErrorHelper.isFavoriteSyncPending returns true it sends a server request, and otherwise it
 * uses the local favorite store. Server results reach FavoriteAddCallback or an inline listener,
 * and every successful path ends in markAsFavorite or unmarkFavorite. Those set the detail DTO's
 * end flag and favoriteFlag, notify ActivityRouter and keep the stored hidden-shop push code list
 * in step. The running request tasks are kept so cancelTasks can stop them.
 */
package net.obleza.cssroid.activity.detail;

import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;
import app.storage.FavoriteDao;

import router.ActivityRouter;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.ResponseEnvelope;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.managers.HiddenShopMessageManager;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.managers.UsedcarCountManager;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.HiddenShopPushHelper;
import net.obleza.cssroid.util.ListCountReporter;
import net.obleza.cssroid.util.NewArrivalPrefs;
import net.obleza.cssroid.util.NotificationHelper;
import net.obleza.cssroid.util.PreferenceUtils;

public final class FavoriteController {

    private final FragmentActivity activity;

    /**
     * Set only on the server paths; a new add or remove replaces the field with the new task.
     */
    private SingleRequestTask<ResponseEnvelope> addFavoriteTask;
    private SingleRequestTask<ResponseEnvelope> removeFavoriteTask;
    /**
     * favoriteFlag follows the last mark or unmark done here and can also be set from outside;
     * favoritePending is only stored and returned by its accessors here.
     */
    private boolean favoriteFlag;
    private boolean favoritePending;

    public FavoriteController(FragmentActivity activity) {
        this.activity = activity;
    }

    // ------- Listener Interfaces -------

    public interface AddFavoriteListener {
        void onAddSucceeded();
        void onAddFailed();
    }

    public interface RemoveFavoriteListener {
        void onRemoveSucceeded();
        void onRemoveFailed();
    }

    // ------- Public API -------

    public void addFavorite(Usedcar4ListDto car4Dto, Usedcar4DetailDto detailDto, AddFavoriteListener listener) {
        // One DTO serves both paths: its bukkenCd is the key sent to the server, and the whole DTO
        // is what the local DAO saves.
        FavoriteDto favoriteDto = new FavoriteDto();
        favoriteDto.setBukkenCd(car4Dto.getBukkenCd());
        favoriteDto.setUsedcar(car4Dto);

        FragmentActivity act = activity;
        // When this returns true, the local state changes later in FavoriteAddCallback once the
        // server answers; otherwise it is saved and applied at once.
        if (ApiErrorHelper.isFavoriteSyncPending(act)) {
            addFavoriteTask = ApiRequestFactory.addFavorite(act,
                    new FavoriteAddCallback(act, this, car4Dto, detailDto, listener),
                    favoriteDto.getBukkenCd());
        } else {
            try {
                FavoriteDao dao = new FavoriteDao(act.getContentResolver());
                // Saving comes before marking, so if save throws IndexOutOfBoundsException the car
                // stays unmarked and the exception message is shown in an OK dialog.
                dao.save(favoriteDto);

                doAddFavorite(this, car4Dto, detailDto);
                listener.onAddSucceeded();
            } catch (IndexOutOfBoundsException e) {
                AlertDialogHelper.createDialogWithTextOk(e.getMessage())
                        .show(act.getSupportFragmentManager(), null);
                listener.onAddFailed();
            }
        }
    }

    public void removeFavorite(final Usedcar4DetailDto detailDto, final RemoveFavoriteListener listener) {
        // Removal checks isFavoriteSyncPending, the same condition as the add path.
        if (ApiErrorHelper.isFavoriteSyncPending(activity)) {
            removeFavoriteTask = ApiRequestFactory.deleteFavorite(
                    activity,
                    new SingleRequestTask.ResultListener<net.obleza.cssroid.dto.ResponseEnvelope>() {
                        @Override
                        public void onSuccess(net.obleza.cssroid.dto.ResponseEnvelope result) {
                            // On server success the count is decremented locally rather than
                            // refreshed as on the add path, and the new value is stored under
                            // lastFavoriteCount.
                            UsedcarCountManager favoriteManager = LoginManager.getInstance().getFavoriteManager();
                            favoriteManager.decrement();
                            ListCountReporter.saveCount(activity, "lastFavoriteCount", favoriteManager.getCount());

                            doRemoveFavorite(FavoriteController.this, detailDto);
                            listener.onRemoveSucceeded();
                        }

                        @Override
                        public void onError(int statusCode) {
                            // Unlike the add callback, 411 is not in this set, so that code shows
                            // the network error dialog.
                            if (statusCode == 204 || statusCode == 401 || statusCode == 403) {
                                ApiErrorHelper.showApiError(activity, statusCode, R.string.msg_err_token_full_msg);
                            } else {
                                AlertDialogHelper.createNetworkErrorDialog()
                                        .show(activity.getSupportFragmentManager(), "not_call_on_dialog_clicked");
                            }
                            listener.onRemoveFailed();
                        }

                        // Cancellation leaves the state as it was and calls no listener method.
                        @Override
                        public void onCancelled() {
                        }
                    },
                    detailDto.getBukkenCd());
        } else {
            FavoriteDao dao = new FavoriteDao(activity.getContentResolver());
            // deleteByBukkenCd returns the number of rows removed. With 0, nothing is unmarked, a
            // toast is shown, and the listener gets neither callback.
            if (dao.deleteByBukkenCd(detailDto.getBukkenCd()) > 0) {
                // The local path goes straight to unmarkFavorite and leaves the favorite count
                // manager untouched.
                unmarkFavorite(detailDto);
                listener.onRemoveSucceeded();
            } else {
                Toast.makeText(activity, "削除に失敗しました。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * These static entry points let FavoriteAddCallback and the inner listener apply state through
     * the private mark and unmark methods.
     */
    public static void doAddFavorite(FavoriteController controller, Usedcar4ListDto car4ListDto, Usedcar4DetailDto usedcar4DetailDto) {
        controller.markAsFavorite(car4ListDto, usedcar4DetailDto);
    }

    public static void doRemoveFavorite(FavoriteController controller, Usedcar4DetailDto usedcar4DetailDto) {
        controller.unmarkFavorite(usedcar4DetailDto);
    }

    /**
     * Besides the flags, this adds the car to the shared NewArrivalPrefs tracker, saves the
     * tracker with true, notifies ActivityRouter, and may then register the car's code for
     * hidden-shop message push.
     */
    private void markAsFavorite(Usedcar4ListDto car4ListDto, Usedcar4DetailDto detailDto) {
        detailDto.setFavoriteEndFlg(true);
        favoriteFlag = true;
        NewArrivalPrefs.ScreenTrackerInstance tracker = NewArrivalPrefs.instance;
        tracker.addUsedcar(car4ListDto);
        tracker.saveUpdated(activity, true);
        ActivityRouter.getInstance().onFavoriteAdded(activity);
        enableShopMessagePush(car4ListDto.getBukkenCd(), detailDto.isFavoriteMessageFlg());
    }

    private void unmarkFavorite(Usedcar4DetailDto detailDto) {
        detailDto.setFavoriteEndFlg(false);
        favoriteFlag = false;
        ActivityRouter.getInstance().onFavoriteRemoved(activity);
        removeHiddenPushCode(detailDto.getBukkenCd());
    }

    /**
     * Removes cd from the stored list and saves the list; once it becomes empty the push is
     * cancelled. A null or empty stored list is left alone, and a code that isn't in the list
     * still causes a save.
     */
    private void removeHiddenPushCode(String cd) {
        FragmentActivity act = activity;
        List<String> hiddenShopCodes = PreferenceUtils.getStringList(act, "prefKeyHiddenShopMessagePushCodeList");
        if (hiddenShopCodes != null && !hiddenShopCodes.isEmpty()) {
            hiddenShopCodes.remove(cd);
            HiddenShopMessageManager.getInstance().saveHiddenShopCodes(act, hiddenShopCodes);
            if (hiddenShopCodes.isEmpty()) {
                HiddenShopPushHelper.cancelPush(act);
            }
        }
    }

    /**
     * The code is registered only if all three checks pass: the detail allows favorite messages,
     * app notifications are on, and the PUSH_HIDDEN_SHOP_MESSAGE channel is enabled. A failed
     * check returns with nothing changed.
     */
    private void enableShopMessagePush(String bukkenCd, boolean isFavoriteMessageFlg) {
        FragmentActivity act = activity;
        if (!isFavoriteMessageFlg) return;
        if (!NotificationManagerCompat.from(act).areNotificationsEnabled()) return;
        if (!NotificationHelper.isChannelEnabled(act, "PUSH_HIDDEN_SHOP_MESSAGE")) return;
        HiddenShopMessageManager.getInstance().addHiddenShopCode(act, bukkenCd);
    }

    /**
     * Cancels whichever tasks exist and clears both fields, so a second call, or a call with no
     * task started, only sets the fields to null.
     */
    public void cancelTasks() {
        if (addFavoriteTask != null) {
            addFavoriteTask.cancel();
        }
        addFavoriteTask = null;
        if (removeFavoriteTask != null) {
            removeFavoriteTask.cancel();
        }
        removeFavoriteTask = null;
    }

    // ------- Getters / Setters -------

    public FragmentActivity getActivity() {
        return activity;
    }

    public boolean isFavoriteFlag() {
        return favoriteFlag;
    }

    public void setFavoriteFlag(boolean favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    public boolean isFavoritePending() {
        return favoritePending;
    }

    public void setFavoritePending(boolean favoritePending) {
        this.favoritePending = favoritePending;
    }
}
