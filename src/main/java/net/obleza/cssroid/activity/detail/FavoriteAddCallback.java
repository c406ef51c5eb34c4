/*
 * Handles the result of the server request that adds a favorite. On success it refreshes the
 * favorite count, applies the favorite state through FavoriteController.doAddFavorite and tells
 * the listener. On error it shows a dialog picked by the code and reports the failure.
 */
package net.obleza.cssroid.activity.detail;

import android.content.Context;

import app.api.core.SingleRequestTask;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.ResponseEnvelope;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.managers.UsedcarCountManager;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.ApiErrorHelper;

class FavoriteAddCallback implements SingleRequestTask.ResultListener<ResponseEnvelope> {
    final Context context;
    final FavoriteController controller;
    final Usedcar4DetailDto detailDto;
    final FavoriteController.AddFavoriteListener listener;
    final Usedcar4ListDto listDto;

    FavoriteAddCallback(Context context, FavoriteController controller, Usedcar4ListDto listDto, Usedcar4DetailDto detailDto, FavoriteController.AddFavoriteListener listener) {
        this.context = context;
        this.controller = controller;
        this.listDto = listDto;
        this.detailDto = detailDto;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResponseEnvelope result) {
        // The count is refreshed before the car is marked and before the listener runs, so a
        // listener reading the count sees the refresh already started.
        UsedcarCountManager manager = LoginManager.getInstance().getFavoriteManager();
        manager.refreshCount(context);

        FavoriteController.doAddFavorite(controller, listDto, detailDto);
        listener.onAddSucceeded();
    }

    @Override
    public void onError(int errorCode) {
        // Code 411 is the one error that also refreshes the count, and it still ends in
        // onAddFailed.
        if (errorCode == 411) {
            UsedcarCountManager manager = LoginManager.getInstance().getFavoriteManager();
            manager.refreshCount(context);
        }
        // Codes 204, 401, 403 and 411 go to ApiErrorHelper with the token message resource. Any
        // other code, e.g. 500, shows the generic network error dialog.
        if (errorCode == 204 || errorCode == 401 || errorCode == 403 || errorCode == 411) {
            ApiErrorHelper.showApiError(controller.getActivity(), errorCode, R.string.msg_err_token_full_msg);
        } else {
            AlertDialogHelper.createNetworkErrorDialog().show(controller.getActivity().getSupportFragmentManager(), "not_call_on_dialog_clicked");
        }
        listener.onAddFailed();
    }

    /**
     * Cancellation changes no state and calls neither listener method.
     */
    @Override
    public void onCancelled() {
    }
}
