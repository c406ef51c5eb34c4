/*
 * Shows an AlertDialog whose title, message and up to three buttons come only from keys in the
 * fragment arguments. It reports button clicks and cancellation to a result listener, together
 * with the dialog's tag and the caller's nested params bundle. The builder turns its fields into
 * those keys, preferring a resource id over a string for each element, and attaches the target
 * fragment, the cancelable flag and an optional listener. onCreateDialog reads the keys back and
 * resolves the listener in the order the class comment gives.
 */
package net.obleza.cssroid.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import net.obleza.cssroid.fragment.BaseDialogFragment;

/**
 * The result listener comes from the builder, or from the lookup in onCreateDialog, in that order of
 * precedence.
 */
public class AlertDialogFragment extends BaseDialogFragment {

    /**
     * Null means clicks and cancellation are reported to no one.
     */
    private AlertDialogResultListener callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When key_callback_skip is true and a listener is already set, the lookup is skipped so the
        // listener from setCallback is kept. Otherwise the lookup overwrites it, setting null when nothing matches.
        Bundle arg = getArguments();
        // コールバックのチェック
        if (callback == null || arg == null || !arg.getBoolean("key_callback_skip", false)) {
            if (getTargetFragment() instanceof AlertDialogResultListener) {
                // ★優先順位1:targetFragmentのコールバック登録
                callback = (AlertDialogResultListener) getTargetFragment();

            } else if (arg != null && arg.getBoolean("key_refer_parent_fragment", false)
                    && getParentFragment() instanceof AlertDialogResultListener) {
                // ★優先順位2:親フラグメントのコールバック登録
                callback = (AlertDialogResultListener) getParentFragment();

            } else if (getActivity() instanceof AlertDialogResultListener) {
                // ★優先順位3:アタッチされたActivityのコールバック登録
                callback = (AlertDialogResultListener) getActivity();

            } else {
                callback = null;
            }
        }

        // The listener reads callback when a button is pressed, not when it is created, so a later
        // setCallback call still applies to clicks.
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                // The tag not_call_on_dialog_clicked suppresses click reports only; onCancel still
                // reports for that tag. The params bundle passed on is null when the builder was
                // given none.
                if (callback != null && !"not_call_on_dialog_clicked".equals(getTag())) {
                    callback.onDialogButtonClicked(getTag(), getArguments().getBundle("params"), which);
                }
            }
        };
        // The argument reads below have no null check, so this dialog requires arguments; the
        // builder always sets them.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // タイトル、メッセージ、Buttonを動的に登録
        if (arg.containsKey("title_id") || arg.containsKey("title_name")) {
            if (arg.containsKey("title_id")) {
                builder.setTitle(arg.getInt("title_id"));
            } else if (arg.containsKey("title_name")) {
                builder.setTitle(arg.getString("title_name"));
            }
        }
        if (arg.containsKey("message_id")) {
            builder.setMessage(arg.getInt("message_id"));
        } else if (arg.containsKey("message_name")) {
            builder.setMessage(arg.getString("message_name"));
        }
        // Each button appears only when its id or name key is present, so a builder with no button
        // settings yields a dialog without buttons.
        if (arg.containsKey("positive_id")) {
            builder.setPositiveButton(arg.getInt("positive_id"), clickListener);
        } else if (arg.containsKey("positive_name")) {
            builder.setPositiveButton(arg.getString("positive_name"), clickListener);
        }
        if (arg.containsKey("negative_id")) {
            builder.setNegativeButton(arg.getInt("negative_id"), clickListener);
        } else if (arg.containsKey("negative_name")) {
            builder.setNegativeButton(arg.getString("negative_name"), clickListener);
        }
        if (arg.containsKey("neutral_id")) {
            builder.setNeutralButton(arg.getInt("neutral_id"), clickListener);
        } else if (arg.containsKey("neutral_name")) {
            builder.setNeutralButton(arg.getString("neutral_name"), clickListener);
        }

        return builder.create();
    }

    /**
     * コールバックを追加で設定する。
     *
     * @param callback 結果を返すコールバック。
     */
    public void setCallback(AlertDialogResultListener callback) {
        // When the builder calls this, it also sets key_callback_skip, so onCreateDialog does not replace this
        // value.
        this.callback = callback;
    }

    /**
     * Reports cancellation with the same tag and params as button clicks, and is skipped when no
     * listener was resolved.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onDialogCancelled(getTag(), getArguments().getBundle("params"));
        }
    }

    /**
     * Both methods receive the tag the dialog was shown with, so one host can tell several dialogs
     * apart.
     */
    public interface AlertDialogResultListener {
        /**
         * ダイアログのボタンが押されたときに呼び出される。
         *
         * @param tag    ダイアログのタグ。
         * @param params 外部から受け取ったパラメーター。
         * @param which  押されたボタン。DialogInterfaceで定義されたものと同じ。
         */
        public void onDialogButtonClicked(String tag, Bundle params, int which);

        /**
         * ダイアログがキャンセルされた時に呼び出される。
         *
         * @param tag    ダイアログのタグ。
         * @param params 外部から受け取ったパラメーター。
         */
        public void onDialogCancelled(String tag, Bundle params);
    }

    /**
     * Collects the dialog settings; build makes a new fragment and a new argument bundle on every
     * call.
     */
    public static class AlertDialogFragmentBuilder {

        /**
         * リザルトコール元のFragment
         */
        private Fragment targetFragment;

        /**
         * リザルトコールのコード
         */
        private int targetRequestCode;

        /**
         * コールバックリスナー
         */
        private AlertDialogResultListener callback;

        /**
         * ダイアログに渡すパラメータ群
         */
        private Bundle params;

        /**
         * Titleの文字列Id
         */
        private int titleId = -1;

        /**
         * Titleの文字列
         */
        private String titleName;

        /**
         * Messageの文字列
         */
        private String messageName;

        /**
         * Positive Buttonの文字列
         */
        private String positiveName;

        /**
         * Negative Buttonの文字列
         */
        private String negativeName;

        /**
         * Neutral Buttonの文字列
         */
        private String neutralName;

        /**
         * Messageの文字列Id
         */
        private int messageId = -1;

        /**
         * Positive Buttonの文字列Id
         */
        private int positiveId = -1;

        /**
         * Negative Buttonの文字列Id
         */
        private int negativeId = -1;

        /**
         * Neutral Buttonの文字列Id
         */
        private int neutralId = -1;

        /**
         * ダイアログをキャンセル可否
         */
        private boolean cancelable;

        public AlertDialogFragmentBuilder() {
            // 何もしない。
        }

        /**
         * For each element, an id other than -1 is written in preference to a name, and a null or
         * empty name writes nothing. For example, calling setTitleId with a resource and
         * setTitleName("x") together stores only title_id.
         */
        public AlertDialogFragment build() {
            AlertDialogFragment fragment = new AlertDialogFragment();

            // コール元リザルトコール設定
            if (targetFragment != null) {
                fragment.setTargetFragment(targetFragment, targetRequestCode);
            }

            // パラメータ初期化
            Bundle params = new Bundle();
            if (titleId != -1) {
                params.putInt("title_id", titleId);
            } else if (!TextUtils.isEmpty(titleName)) {
                params.putString("title_name", titleName);
            }

            if (messageId != -1) {
                params.putInt("message_id", messageId);
            } else if (!TextUtils.isEmpty(messageName)) {
                params.putString("message_name", messageName);
            }

            if (positiveId != -1) {
                params.putInt("positive_id", positiveId);
            } else if (!TextUtils.isEmpty(positiveName)) {
                params.putString("positive_name", positiveName);
            }

            if (negativeId != -1) {
                params.putInt("negative_id", negativeId);
            } else if (!TextUtils.isEmpty(negativeName)) {
                params.putString("negative_name", negativeName);
            }

            if (neutralId != -1) {
                params.putInt("neutral_id", neutralId);
            } else if (!TextUtils.isEmpty(neutralName)) {
                params.putString("neutral_name", neutralName);
            }

            // The caller's params go under their own key, so they never collide with the layout
            // keys above; getBundle("params") in the dialog returns them.
            if (this.params != null) {
                params.putBundle("params", this.params);
            }

            // コールバック
            if (callback != null) {
                fragment.setCallback(callback);
                // Set only for a non-null listener. A null listener leaves the lookup in onCreateDialog
                // active.
                params.putBoolean("key_callback_skip", true);
            }

            // cancelable defaults to false, so a dialog built without setCancelable cannot be
            // dismissed by back or by an outside touch.
            fragment.setCancelable(cancelable);
            fragment.setArguments(params);

            return fragment;
        }

        public AlertDialogFragmentBuilder setCallback(AlertDialogResultListener callback) {
            this.callback = callback;
            return this;
        }

        public AlertDialogFragmentBuilder setCancelable(boolean flag) {
            cancelable = flag;
            return this;
        }

        public AlertDialogFragmentBuilder setMessageId(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public AlertDialogFragmentBuilder setMessageName(String messageName) {
            this.messageName = messageName;
            return this;
        }

        public AlertDialogFragmentBuilder setNegativeId(int negativeId) {
            this.negativeId = negativeId;
            return this;
        }

        public AlertDialogFragmentBuilder setNegativeName(String negativeName) {
            this.negativeName = negativeName;
            return this;
        }

        public AlertDialogFragmentBuilder setParams(Bundle params) {
            // Copies the given bundle's entries into a new Bundle, so keys added to the caller's
            // bundle afterwards are not passed on.
            this.params = new Bundle(params);
            return this;
        }

        public AlertDialogFragmentBuilder setPositiveId(int positiveId) {
            this.positiveId = positiveId;
            return this;
        }

        public AlertDialogFragmentBuilder setPositiveName(String positiveName) {
            this.positiveName = positiveName;
            return this;
        }

        /**
         * build attaches the target only when it is non-null, and onCreateDialog prefers it as the
         * listener when it implements AlertDialogResultListener.
         */
        public AlertDialogFragmentBuilder setTargetFragment(Fragment targetFragment, int targetRequestCode) {
            this.targetFragment = targetFragment;
            this.targetRequestCode = targetRequestCode;
            return this;
        }

        /**
         * Passing -1 clears an id set earlier, which lets the name setter take effect.
         */
        public AlertDialogFragmentBuilder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public AlertDialogFragmentBuilder setTitleName(String titleName) {
            this.titleName = titleName;
            return this;
        }
    }
}
