/*
 * Shows a custom progress dialog and passes cancellation on to a listener set through
 * setCancelListener. The cancelable flag comes from the "Cancelable" argument when the dialog is
 * built. onCancel notifies only while that flag is on.
 */
package net.obleza.cssroid.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import net.obleza.cssroid.fragment.BaseDialogFragment;
import net.obleza.cssroid.ui.CustomProgressDialog;

public class ProgressDialogFragment extends BaseDialogFragment {

    /**
     * タグ。
     */
    public static final String TAG = "ProgressDialogFragment";

    /**
     * キャンセル時に通知するリスナー
     */
    CancelListener cancelListener;

    /**
     * キャンセル時に通知するリスナーの interface
     */
    public interface CancelListener {

        void onCancel(DialogInterface dialogInterface);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Defaults to false when the key is absent, but the arguments Bundle itself must be set.
        setCancelable(getArguments().getBoolean("Cancelable", false));

        final Dialog dialog = new CustomProgressDialog(getActivity());
        // Outside touches never cancel, so when the dialog is cancelable the back key is the only
        // way to cancel it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * キャンセル時に通知するリスナーを設定
     * @param listener キャンセル時に通知するリスナー
     */
    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * キャンセル時の処理
     * @param dialog ダイアログ
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Reports only while cancelable, and only once a listener has been set.
        if (isCancelable()) {
            if (cancelListener != null) {
                cancelListener.onCancel(dialog);
            }
        }
    }
}
