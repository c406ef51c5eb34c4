/*
 * Builds a non-cancelable alert with one OK button and a message chosen from an error code string
 * stored in the arguments. Both factories reduce the code to a string. onCreateDialog resolves the
 * listener, and getErrorMessage maps the code by checking, in this order, account lock,
 * network-type codes, server-stop exceptions, retry codes and input errors, with a generic message
 * as the fallback. An OK tap reports the tag, the arguments and the button to the listener, then
 * dismisses.
 */
package net.obleza.cssroid.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import net.obleza.cssroid.R;
import net.obleza.cssroid.fragment.BaseDialogFragment;

public class LoginErrorDialogFragment extends BaseDialogFragment {

    /**
     * タグ。
     */
    public static final String TAG = "LoginErrorDialogFragment";

    private AlertDialogFragment.AlertDialogResultListener listener;

    /**
     * Matching is exact text, so "503" counts but " 503" does not; negative codes go through
     * String.valueOf so they equal the text newInstance makes from an int.
     */
    private boolean isNetworkError(@NonNull String errorCode) {
        return errorCode.equals("SERVER_ERROR")
                || errorCode.equals("UNKNOWN")
                || errorCode.equals("400")
                || errorCode.equals("503")
                || errorCode.equals(String.valueOf(-101))
                || errorCode.equals(String.valueOf(-102))
                || errorCode.equals(String.valueOf(-103))
                || errorCode.equals(String.valueOf(-105));
    }

    /**
     * The int becomes its decimal text; for example 403 becomes "403", which getErrorMessage maps
     * to the retry message.
     */
    public static LoginErrorDialogFragment newInstance(int errorCode) {
        return newInstanceWithCode(String.valueOf(errorCode));
    }

    public static LoginErrorDialogFragment newInstanceWithCode(String errorCode) {
        LoginErrorDialogFragment fragment = new LoginErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString("errorCode", errorCode);
        fragment.setArguments(args);
        // Not cancelable, so the dialog closes only through the OK button.
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Resolved each time the dialog is built, with the parent fragment taking precedence over
        // the activity.
        if (getParentFragment() instanceof AlertDialogFragment.AlertDialogResultListener) {
            this.listener = (AlertDialogFragment.AlertDialogResultListener) getParentFragment();
        } else if (getActivity() instanceof AlertDialogFragment.AlertDialogResultListener) {
            this.listener = (AlertDialogFragment.AlertDialogResultListener) getActivity();
        } else {
            this.listener = null;
        }

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (listener != null) {
                    // Passes the tag and the original arguments, so the listener can tell which
                    // dialog and which error code produced the tap; which is the negative-button
                    // value, since OK is the only button.
                    listener.onDialogButtonClicked(getTag(), getArguments(), which);
                }
                di.dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getErrorMessage());
        builder.setNegativeButton(android.R.string.ok, clickListener);
        return builder.create();
    }

    @NonNull
    public String getErrorMessage() {
        // Reads the key written by newInstanceWithCode.
        String errorCode = getArguments().getString("errorCode");

        if (errorCode.equals("LOCK_MEMBER")) {
            return getString(R.string.msg_err_account_lock);

        } else if (isNetworkError(errorCode)) {
            return getString(R.string.msg_err_network);

        } else if (errorCode.equals("SorryServerPlanStopException") || errorCode.equals("SorryServerTroubleException")) {
            return getString(R.string.msg_err_server_stop);

        } else if (errorCode.equals("200") || errorCode.equals("403")) {
            return getString(R.string.msg_err_login_retry);

        } else if (errorCode.equals("204")) {
            return getString(R.string.msg_err_input);

        } else {
            // その他の場合はこのメッセージを表示する
            return getString(R.string.msg_err_bad_request);
        }
    }
}
