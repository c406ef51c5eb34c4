package net.obleza.cssroid.abtest.novacarrequest

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.api.core.SingleRequestTask
import app.api.request.ApiRequestFactory
import java.io.Serializable
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.FavoriteUsedcar
import net.obleza.cssroid.dto.ResponseEnvelope
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.managers.LoginManager
import net.obleza.cssroid.util.AlertDialogHelper
import net.obleza.cssroid.util.ApiErrorHelper
import net.obleza.cssroid.util.ListCountReporter
import router.ActivityRouter

/**
 * Written for issue 10: the member's favorite add and delete of the recommend list, through the
 * server's favorite API (the list is shown to members only), with the errors handled as the car
 * detail's FavoriteController handles them.
 */
class FavoriteActions {

    companion object {
        fun onFavoriteAdded(context: Context) {
            ActivityRouter.getInstance().onFavoriteAdded(context)
        }

        private fun showError(activity: FragmentActivity, errorCode: Int) {
            if (errorCode == 204 || errorCode == 401 || errorCode == 403 || errorCode == 411) {
                ApiErrorHelper.showApiError(activity, errorCode, R.string.msg_err_token_full_msg)
            } else {
                AlertDialogHelper.createNetworkErrorDialog()
                    .show(activity.supportFragmentManager, "not_call_on_dialog_clicked")
            }
        }
    }

    /**
     * Called back once the car's favorite is deleted: the heart is turned off and the item no
     * longer counts as a favorite. It travels in the delete dialog's arguments, so its parts are
     * not serialized.
     */
    class FavoriteDeleteListener(
        @Transient private val favoriteButton: View?,
        @Transient private val activity: FragmentActivity?,
        @Transient private val favoriteUsedcar: FavoriteUsedcar?,
    ) : Serializable {
        fun onFavoriteDeleted() {
            favoriteButton?.isSelected = false
            favoriteUsedcar?.carRequestUsedcar?.favEndFlg = "0"
            activity?.let { ActivityRouter.getInstance().onFavoriteRemoved(it) }
        }
    }

    private var task: SingleRequestTask<ResponseEnvelope>? = null

    fun addFavorite(activity: FragmentActivity, usedcar: Usedcar4ListDto, onAdded: () -> Unit) {
        task = ApiRequestFactory.addFavorite(activity, object : SingleRequestTask.ResultListener<ResponseEnvelope> {
            override fun onSuccess(result: ResponseEnvelope?) {
                LoginManager.getInstance().favoriteManager.refreshCount(activity)
                onAdded()
            }

            override fun onError(errorCode: Int) {
                showError(activity, errorCode)
            }

            override fun onCancelled() {}
        }, usedcar.bukkenCd)
    }

    /** args are the delete dialog's: the car under "item", the listener under "favoriteDeleteEndListener". */
    fun deleteFavorite(activity: FragmentActivity, args: Bundle) {
        @Suppress("DEPRECATION")
        val usedcar = args.getParcelable<Usedcar4ListDto>("item") ?: return
        @Suppress("DEPRECATION")
        val listener = args.getSerializable("favoriteDeleteEndListener") as FavoriteDeleteListener?
        task = ApiRequestFactory.deleteFavorite(activity, object : SingleRequestTask.ResultListener<ResponseEnvelope> {
            override fun onSuccess(result: ResponseEnvelope?) {
                val favoriteManager = LoginManager.getInstance().favoriteManager
                favoriteManager.decrement()
                ListCountReporter.saveCount(activity, "lastFavoriteCount", favoriteManager.count)
                listener?.onFavoriteDeleted()
            }

            override fun onError(errorCode: Int) {
                showError(activity, errorCode)
            }

            override fun onCancelled() {}
        }, usedcar.bukkenCd)
    }

    fun release() {
        task?.cancel()
        task = null
    }
}
