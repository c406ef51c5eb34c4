/*
 * Syncs favorites kept on the device with the server, and adds or removes single favorites. start
 * picks one step from the login state and two preference flags. The chain runs first sync, then
 * the used car list load, then the server favorite fetch and merge, and ends in a queued sync, a
 * confirmation dialog, or opening the favorite screen. Add and remove go to the server when
 * ApiErrorHelper.isFavoriteSyncPending returns true and to FavoriteDao otherwise, and both refresh
 * the tab badges. Requests are kept in fields so the lifecycle observer registered in init can
 * cancel them on destroy, while syncListener and listId, set by start, are read by the later
 * steps.
 */
package net.obleza.cssroid.fragment.common

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.api.core.SingleRequestTask
import app.api.core.QueueTask
import app.api.core.QueueResult
import app.api.request.ApiRequestFactory
import app.api.request.FavoriteListLoader
import app.api.params.ToastUtil
import app.storage.FavoriteDao
import router.ActivityRouter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.dto.FavoriteDto
import net.obleza.cssroid.dto.FavoriteListDto
import net.obleza.cssroid.dto.ResponseEnvelope
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.dto.UsedcarListDto
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment
import net.obleza.cssroid.managers.HiddenShopMessageManager
import net.obleza.cssroid.managers.LoginManager
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.task.FirstSyncTask
import net.obleza.cssroid.util.AlertDialogHelper
import net.obleza.cssroid.util.ApiErrorHelper
import net.obleza.cssroid.util.HiddenShopPushHelper
import net.obleza.cssroid.util.ListCountReporter
import net.obleza.cssroid.util.NavigationIntents
import net.obleza.cssroid.util.NewArrivalPrefs
import net.obleza.cssroid.util.PreferenceUtils

/**
 * お気に入り同期・追加・削除を一手に担うベースコントローラ。
 */
open class BaseFavoriteController(private val activity: BaseFragmentActivity) : AlertDialogFragment.AlertDialogResultListener {

    /**
     * タブボタンのバッジカウント更新を提供する。
     */
    companion object TabRefresher {
        /**
         * タブボタンのバッジカウントを再読込する。
         */
        fun refreshTabs(activity: FragmentActivity) {
            // Looks in the R.id.fragment_tab container, and does nothing when it is empty or holds
            // another fragment type.
            val fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_tab)
            if (fragment != null && fragment is TabButtonFragment) {
                fragment.loadBadgeCount()
            }
        }
    }

    /**
     * Besides being cancelled on destroy, this is checked by addFavorite to drop a new add while
     * one is still running.
     */
    private var addTask: SingleRequestTask<ResponseEnvelope>? = null
    /**
     * Holds the delete request started by removeFavorite; its success handler returns early once
     * cancelTasks has set this to null.
     */
    private var countTask: SingleRequestTask<ResponseEnvelope>? = null
    private var firstSyncTask: SingleRequestTask<ResponseEnvelope>? = null
    private var usedcarListTask: SingleRequestTask<UsedcarListDto>? = null
    /**
     * Passed to the favorite screen by showSyncResult; it may be null.
     */
    private var listId: String? = null
    /**
     * Set by start and may be null, so every notification is guarded.
     */
    private var syncListener: SyncListener? = null

    /**
     * Built from the loaded used car list in onUsedcarListLoaded, then trimmed together with
     * serverFavorites before the size check and handed to the sync screen.
     */
    private var usedcarFavorites: ArrayList<FavoriteDto> = ArrayList()
    /**
     * Replaced by the list from FavoriteListLoader each time server favorites are loaded.
     */
    private var serverFavorites: ArrayList<FavoriteDto> = ArrayList()

    /**
     * お気に入り同期の進行を通知するリスナー。
     */
    interface SyncListener {
        fun onSynced()
        fun onApplied()
        fun onShown()
        fun onDismissed()
    }

    /**
     * お気に入り追加結果コールバック。
     */
    interface FavoriteCallback {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * お気に入り追加のサーバーレスポンス受信コールバック。
     */
    class FavoriteAddCallback(private val context: Context, private val controller: BaseFavoriteController, private val dto: FavoriteDto, private val callback: FavoriteCallback?) : SingleRequestTask.ResultListener<ResponseEnvelope> {

        override fun onSuccess(response: ResponseEnvelope) {
            // The count is refreshed before onAddSuccess runs, so the tab badge reload in that
            // method follows the refresh call.
            LoginManager.getInstance().getFavoriteManager().refreshCount(context)
            controller.onAddSuccess(dto, callback)
        }

        override fun onError(code: Int) {
            // Code 411 also refreshes the count; onAddError then shows it with the token message
            // rather than the network dialog.
            if (code == 411) {
                LoginManager.getInstance().getFavoriteManager().refreshCount(context)
            }
            controller.onAddError(code, callback)
        }

        /**
         * A cancelled add calls neither onSuccess nor onFailure of the caller's callback.
         */
        override fun onCancelled() {}
    }

    /**
     * お気に入り削除完了コールバック。
     */
    interface CompletionListener {
        fun onComplete()
    }

    /**
     * 削除確認結果コールバック。
     */
    interface ConfirmListener {
        fun onConfirmed()
    }

    /**
     * 削除ダイアログの確認ボタンコールバック。
     */
    class DeleteConfirmCallback(private val listener: ConfirmListener?) : AlertDialogFragment.AlertDialogResultListener {
        override fun onDialogButtonClicked(name: String?, bundle: Bundle?, which: Int) {
            // -1 is the value of DialogInterface.BUTTON_POSITIVE, so only the remove button
            // confirms; cancel and dismissal are ignored.
            if (which != -1) return
            if (listener != null) {
                listener.onConfirmed()
            }
        }

        override fun onDialogCancelled(name: String?, bundle: Bundle?) {}
    }

    /**
     * ライフサイクル監視でタスクをキャンセルし、初期リストを設定する。
     */
    init {
        // Pending add, delete, first-sync and used car list requests are cancelled when the
        // activity is destroyed.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                cancelTasks()
            }
        })
        // Assigns new empty lists, the same state the field initializers already gave.
        usedcarFavorites = ArrayList()
        serverFavorites = ArrayList()
    }

    /**
     * サーバーエラーコードを処理してダイアログを表示する。
     */
    private fun handleError(code: Int) {
        // 204, 401 and 403 go to ApiErrorHelper.showError and every other code shows the generic
        // network dialog. In both cases onDismissed follows, telling the listener that the sync
        // chain has stopped.
        if (code != 204 && code != 401 && code != 403) {
            AlertDialogHelper.createNetworkErrorDialog().show(activity.getSupportFragmentManager(), "not_call_on_dialog_clicked")
        } else {
            ApiErrorHelper.showError(activity, code)
        }
        if (syncListener != null) {
            syncListener!!.onDismissed()
        }
    }

    /**
     * 中古車リストを取得してお気に入り同期に必要なデータを用意する。
     */
    protected fun loadUsedcarList() {
        // When the activity is paused or destroyed, the chain stops here without any listener
        // call.
        if (activity.isResumed && !activity.isDestroyed) {
            // The task is stored so cancelTasks can cancel it; a successful load continues in
            // onUsedcarListLoaded.
            usedcarListTask = ApiRequestFactory.fetchUsedcarListForActivity(activity, object : SingleRequestTask.ResultListener<UsedcarListDto> {
                override fun onSuccess(dto: UsedcarListDto) {
                    this@BaseFavoriteController.onUsedcarListLoaded(dto)
                }

                override fun onError(code: Int) {
                    handleError(code)
                }

                override fun onCancelled() {}
            }, true, false)
        }
    }

    /**
     * お気に入りの初回同期を開始する。
     */
    protected fun startFirstSync() {
        val appContext = this.activity.applicationContext
        val firstSyncTask = FirstSyncTask(appContext, LoginManager.getInstance().getToken(appContext))
        this.firstSyncTask = firstSyncTask.buildSyncRequest(activity, object : SingleRequestTask.ResultListener<ResponseEnvelope> {
            override fun onSuccess(response: ResponseEnvelope) {
                // The chain continues before the result is checked, so a result other than "OK" is
                // only recorded to Crashlytics and does not stop the sync.
                onFirstSyncDone()
                if (!TextUtils.equals("OK", response.result)) {
                    FirebaseCrashlytics.getInstance().recordException(FirstSyncTask.SyncProcException("History of synchronization to fail."))
                }
            }

            override fun onError(code: Int) {
                // When handleAuthError returns false the chain continues as after success; when it
                // returns true a token error dialog is shown and the chain stops there.
                if (!ApiErrorHelper.handleAuthError(appContext, code)) {
                    onFirstSyncDone()
                } else {
                    AlertDialogHelper.createTokenErrorDialog(0).show(this@BaseFavoriteController.activity.getSupportFragmentManager(), "err_token")
                }
            }

            // Cancellation also marks first sync done and moves on to the used car list.
            override fun onCancelled() {
                onFirstSyncDone()
            }
        })
    }

    /**
     * 同期ダイアログのボタンクリックを処理する。
     */
    override fun onDialogButtonClicked(dialogTag: String?, bundle: Bundle?, which: Int) {
        // The negative button only sends the cancel analytics. The positive button sends the OK
        // analytics and applies the sync changes when logged in. Any other value does nothing.
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            // Positive sends the OK analytics and applies the changes only when logged in; for
            // other non-negative values nothing happens.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                AnalyticsTracker.getInstance(this.activity.application).sendFavoriteSyncAlertOkBtnInfo()
                if (LoginManager.isLoggedIn(this.activity.applicationContext)) {
                    applySyncChanges()
                }
            }
            return
        }
        AnalyticsTracker.getInstance(this.activity.application).sendFavoriteSyncAlertCancelBtnInfo()
    }

    /**
     * Dismissing the dialog sends no analytics and applies nothing.
     */
    override fun onDialogCancelled(dialogTag: String?, bundle: Bundle?) {}

    /**
     * お気に入りを追加する（条件に応じてサーバーへ送信、またはローカルに保存）。
     */
    fun addFavorite(car4ListDto: Usedcar4ListDto, callback: FavoriteCallback?) {
        val requestTask = this.addTask
        // A second add while one is running is dropped, and its callback is never called.
        if (requestTask != null && requestTask.isRunning()) return
        val favoriteDto = FavoriteDto()
        favoriteDto.bukkenCd = car4ListDto.bukkenCd
        favoriteDto.usedcar = car4ListDto
        // Pending sync sends the add to the server; otherwise the favorite is saved through the
        // content resolver and reported right away.
        if (ApiErrorHelper.isFavoriteSyncPending(activity)) {
            addTask = ApiRequestFactory.addFavorite(activity, FavoriteAddCallback(this.activity, this, favoriteDto, callback), favoriteDto.bukkenCd)
        } else {
            try {
                // An IndexOutOfBoundsException from save shows its message in a dialog, reports
                // failure and skips the success steps.
                FavoriteDao(this.activity.contentResolver).save(favoriteDto)
            } catch (e: IndexOutOfBoundsException) {
                AlertDialogHelper.createDialogWithTextOk(e.message).show(this.activity.getSupportFragmentManager(), null)
                callback?.onFailure()
                return
            }
            // A local save goes through the same success steps as a server add.
            onAddSuccess(favoriteDto, callback)
        }
    }

    /**
     * お気に入り追加エラーを処理してコールバックを呼び出す。
     */
    protected open fun onAddError(code: Int, callback: FavoriteCallback?) {
        // 204, 401, 403 and 411 show the API error with the token message, and any other code
        // shows the network dialog; the callback always gets onFailure.
        if (code == 204 || code == 401 || code == 403 || code == 411) {
            ApiErrorHelper.showApiError(activity, code, R.string.msg_err_token_full_msg)
        } else {
            AlertDialogHelper.createNetworkErrorDialog().show(activity.getSupportFragmentManager(), "not_call_on_dialog_clicked")
        }
        callback?.onFailure()
    }

    /**
     * お気に入り追加成功時の処理とコールバックを実行する。
     */
    protected open fun onAddSuccess(favorite: FavoriteDto, callback: FavoriteCallback?) {
        // Order of steps: badge reload, toast, NewArrivalPrefs store, hidden shop record, then the
        // caller's onSuccess.
        TabRefresher.refreshTabs(activity)
        this.showAddedToast()
        val usedcar: Usedcar4ListDto = favorite.usedcar
        this.storeUsedcar(usedcar)
        val bukkenCd: String = favorite.bukkenCd
        this.updateFavoriteFlag(bukkenCd, favorite.usedcar.isFavoriteMessageFlg)
        callback?.onSuccess()
    }

    /**
     * 同期成功時のカウント更新・トースト表示・コールバックを実行する。
     */
    protected fun onSyncSuccess(count: Int) {
        // Setting this flag makes later start calls skip straight to showSyncResult.
        PreferenceUtils.putBoolean(this.activity.applicationContext, "prefKeyFavoriteSync", true)
        LoginManager.getInstance().getHistoryManager().notifyResumed()
        // The count given is the one the caller computed, for example both list sizes summed in
        // syncFavorites.
        LoginManager.getInstance().getFavoriteManager().setCount(count)
        ToastUtil.showResource(this.activity.applicationContext, R.string.favorite_sync_success_msg)
        syncListener?.onSynced()
        showSyncResult()
    }

    /**
     * 初回同期完了フラグを設定して中古車リスト取得に移行する。
     */
    protected fun onFirstSyncDone() {
        // This flag is set on success, on a non-auth error and on cancel alike, so the next start
        // will not run first sync again.
        PreferenceUtils.putBoolean(this.activity.applicationContext, "prefKeyFirstSync", true)
        loadUsedcarList()
    }

    /**
     * お気に入りを削除する（条件に応じてサーバーへ送信、またはローカルから削除）。
     */
    fun removeFavorite(car4ListDto: Usedcar4ListDto, listener: CompletionListener?) {
        // On the server path, a success decrements the favorite count and saves the new value
        // under "lastFavoriteCount" before the shared success steps.
        if (ApiErrorHelper.isFavoriteSyncPending(activity)) {
            countTask = ApiRequestFactory.deleteFavorite(activity, object : SingleRequestTask.ResultListener<ResponseEnvelope> {
                override fun onSuccess(response: ResponseEnvelope) {
                    val requestTask = countTask
                    // Null here means cancelTasks ran, so the count and listener are left
                    // untouched.
                    if (requestTask == null) return
                    LoginManager.getInstance().getFavoriteManager().decrement()
                    ListCountReporter.saveCount(this@BaseFavoriteController.activity, "lastFavoriteCount", LoginManager.getInstance().getFavoriteManager().getCount())
                    onRemoveSuccess(car4ListDto, listener)
                }

                override fun onError(code: Int) {
                    onRemoveError(code)
                }

                // Cancellation is not reported to the listener.
                override fun onCancelled() {}
            }, car4ListDto.bukkenCd)
            return
        }
        // When no row was deleted, a toast is shown and the listener is not called.
        if (FavoriteDao(this.activity.contentResolver).deleteByBukkenCd(car4ListDto.bukkenCd) <= 0) {
            ToastUtil.showWithDuration(this.activity, this.activity.getString(R.string.label_list_delete_favorite), 0)
            return
        }
        onRemoveSuccess(car4ListDto, listener)
    }

    /**
     * お気に入り削除エラーを処理する。
     */
    protected open fun onRemoveError(code: Int) {
        // Auth error codes show the API error with the token message, and other codes show the
        // network dialog; the listener is never called on error.
        if (ApiErrorHelper.isAuthErrorCode(code)) {
            ApiErrorHelper.showApiError(activity, code, R.string.msg_err_token_full_msg)
        } else {
            AlertDialogHelper.createNetworkErrorDialog().show(activity.getSupportFragmentManager(), "not_call_on_dialog_clicked")
        }
    }

    /**
     * お気に入り削除成功時の後処理を行い、リスナーに通知する。
     */
    protected open fun onRemoveSuccess(car4ListDto: Usedcar4ListDto, listener: CompletionListener?) {
        TabRefresher.refreshTabs(activity)
        ActivityRouter.getInstance().onFavoriteRemoved(this.activity)
        HiddenShopPushHelper.removeShopCode(this.activity, car4ListDto.bukkenCd)
        listener?.onComplete()
    }

    /**
     * ローカルとサーバーのお気に入りをマージして同期する。
     */
    fun syncFavorites(usedcarList: List<FavoriteDto>?, serverList: List<FavoriteDto>?) {
        val applicationContext = this.activity.applicationContext
        val task = FirstSyncTask(this.activity, LoginManager.getInstance().getToken(applicationContext))
        // A history is built from both lists and then run as a queue of requests by
        // startSyncWithHistory.
        val history = task.buildHistoryFromFavorites(usedcarList, serverList)
        task.startSyncWithHistory(this.activity, object : QueueTask.QueueListener {
            override fun onAllSuccess(responses: List<QueueResult>) {
                // Null lists count as 0; for example 3 used car favorites and 5 server favorites
                // give a count of 8.
                val size = (usedcarList?.size ?: 0) + (serverList?.size ?: 0)
                onSyncSuccess(size)
            }

            override fun onError(task: QueueTask, code: Int, type: Int) {
                // Any failed request in the queue ends the chain through handleError, which also
                // calls onDismissed.
                handleError(code)
            }

            // A cancelled queue notifies nobody.
            override fun onCancelled(task: QueueTask, type: Int) {}
        }, history)
    }

    /**
     * 画面が有効ならお気に入り画面を開き、リスナーに通知する。
     */
    protected fun showSyncResult() {
        // onShown is sent only when the favorite screen was actually opened.
        if (this.activity.isResumed && !this.activity.isDestroyed) {
            NavigationIntents.openFavoriteWithRoute(this.activity, this.listId)
            if (this.syncListener != null) {
                this.syncListener!!.onShown()
            }
        }
    }

    protected fun getActivity(): BaseFragmentActivity {
        return this.activity
    }

    /**
     * 中古車リスト受信後にお気に入りリストと照合して同期に進む。
     */
    protected fun onUsedcarListLoaded(dto: UsedcarListDto) {
        if (this.activity.isResumed && !this.activity.isDestroyed) {
            val loader = FavoriteListLoader(this.activity, object : FavoriteListLoader.FavoriteListCallback {
                override fun onFavoritesLoaded(dto: FavoriteListDto, flag: Boolean) {
                    if (dto != null) {
                        // The loaded list replaces the previous server list.
                        serverFavorites = dto.favoriteList as ArrayList<FavoriteDto>
                    }
                    // With no server favorites the merge is skipped and the count is the used car
                    // list size alone.
                    if (serverFavorites.isEmpty()) {
                        onSyncSuccess(usedcarFavorites.size)
                        return
                    }
                    // Both lists go through removeMatchingFavorites before their sizes are
                    // compared.
                    ApiErrorHelper.removeMatchingFavorites(usedcarFavorites, serverFavorites)
                    // A combined size of at most 30 is synced directly, so 12 + 18 = 30 syncs and
                    // 12 + 19 = 31 does not. Above 30, a logged-out user goes straight to the
                    // favorite screen and a logged-in user gets the confirmation dialog.
                    if (serverFavorites.size + usedcarFavorites.size <= 30) {
                        syncFavorites(usedcarFavorites, serverFavorites)
                    } else if (!LoginManager.isLoggedIn(this@BaseFavoriteController.activity.applicationContext)) {
                        showSyncResult()
                    } else {
                        showSyncErrorDialog()
                    }
                }

                override fun onError(code: Int) {
                    handleError(code)
                }

                override fun onCancelled() {}
            })
            // Filled before fetch starts, so the fetch callback works on the converted used car
            // list.
            this.usedcarFavorites = loader.toFavorites(dto)
            loader.fetch(true, true)
        }
    }

    /**
     * お気に入り同期エラーの確認ダイアログを表示する。
     */
    fun showSyncErrorDialog() {
        // This controller is the callback, so the buttons land in onDialogButtonClicked. Because
        // the dialog is not cancelable, the user must choose OK or cancel.
        val frag = AlertDialogFragment.AlertDialogFragmentBuilder()
            .setCallback(this)
            .setMessageId(R.string.label_favorite_sync_error)
            .setPositiveId(R.string.ok)
            .setNegativeId(R.string.cancel)
            .setCancelable(false)
            .build()
        frag.show(this.activity.getSupportFragmentManager(), "favoritesSync")
        AnalyticsTracker.getInstance(this.activity.application).sendFavoriteSyncAlertInfo()
    }

    /**
     * 同期開始エントリポイント。同期が未完了なら該当のステップを開始する。
     */
    fun start(listener: SyncListener?, listId: String?) {
        this.syncListener = listener
        this.listId = listId
        val applicationContext = this.activity.applicationContext
        // Checks run in order. Logged in with first sync not done runs first sync. Logged in with
        // favorite sync not done loads the used car list. Logged out, or both flags set, opens the
        // favorite screen directly.
        if (LoginManager.isLoggedIn(applicationContext) && !PreferenceUtils.getBoolean(applicationContext, "prefKeyFirstSync")) {
            startFirstSync()
        } else if (LoginManager.isLoggedIn(applicationContext) && !PreferenceUtils.getBoolean(applicationContext, "prefKeyFavoriteSync")) {
            loadUsedcarList()
        } else {
            showSyncResult()
        }
    }

    /**
     * お気に入り同期画面へ遷移し、リスナーに通知する。
     */
    protected fun applySyncChanges() {
        // Both lists are passed as they stand after the merge in onUsedcarListLoaded.
        NavigationIntents.openFavoriteSync(this.activity, this.usedcarFavorites, this.serverFavorites)
        if (syncListener != null) {
            syncListener!!.onApplied()
        }
    }

    /**
     * 追加した車両の情報を反映する。
     */
    protected fun storeUsedcar(usedcar: Usedcar4ListDto) {
        val instance = ActivityRouter.getInstance()
        instance.onFavoriteAdded(this.activity)
        val prefs = NewArrivalPrefs.Companion
        // The used car is set before save, so the save call stores this car.
        prefs.setUsedcar(usedcar)
        prefs.save(this.activity, true)
    }

    /**
     * 非表示ショップに記録する。お気に入り済みフラグが有効な場合のみ。
     */
    protected fun updateFavoriteFlag(bukkenCd: String, favoriteMessageFlg: Boolean) {
        val instance = HiddenShopMessageManager.getInstance()
        // HiddenShopMessageManager decides from the flag whether the shop is recorded.
        instance.addHiddenShopIfEnabled(this.activity, bukkenCd, favoriteMessageFlg)
    }

    /**
     * お気に入り追加完了のトーストを表示する。
     */
    protected fun showAddedToast() {
        val toast = Toast.makeText(this.activity, R.string.label_list_register_favorite, Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * お気に入りを削除する共通ダイアログを表示。
     */
    fun confirmDelete(listener: ConfirmListener?) {
        val existing = activity.getSupportFragmentManager().findFragmentByTag("favoritesDeleteDialog")
        // When a dialog with this tag exists and its isAdded() returns true, a second one is not shown.
        if (existing != null && existing.isAdded()) return
        // The positive button carries the remove label, which DeleteConfirmCallback treats as
        // confirmation.
        AlertDialogFragment.AlertDialogFragmentBuilder()
            .setMessageName(activity.getString(R.string.label_list_favorite_remove))
            .setNegativeName(activity.getString(R.string.cancel))
            .setPositiveName(activity.getString(R.string.remove))
            .setCallback(DeleteConfirmCallback(listener))
            .build()
            .show(activity.getSupportFragmentManager(), "favoritesDeleteDialog")
    }

    /**
     * Each task is cancelled and its field set to null. A null countTask makes a late delete
     * success return early. This runs from the onDestroy observer registered in init.
     */
    protected open fun cancelTasks() {
        val addRequestTask = this.addTask
        if (addRequestTask != null) {
            addRequestTask.cancel()
            this.addTask = null
        }
        val countRequestTask = this.countTask
        countRequestTask?.cancel()
        this.countTask = null
        val firstSyncRequestTask = this.firstSyncTask
        if (firstSyncRequestTask != null) {
            firstSyncRequestTask.cancel()
            this.firstSyncTask = null
        }
        this.usedcarListTask?.cancel()
        this.usedcarListTask = null
    }
}
