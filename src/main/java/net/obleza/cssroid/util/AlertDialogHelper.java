/*
 * Builds preconfigured alert dialogs as DialogFragments through AlertDialogFragment's builder,
 * each factory setting a different mix of title, message and button labels. Most factories that
 * take a message accept both a text and a string resource ID, and use the text only when it is
 * non-empty. The two external-browser factories also attach the target URL in a params Bundle for
 * the code that handles the button press. setReferParentFragment is a separate step, applied to an
 * already built dialog to mark it through its arguments.
 */
package net.obleza.cssroid.util;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import net.obleza.cssroid.R;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;

/**
 * アラートダイアログ Helperクラス
 */
public class AlertDialogHelper {

    // ---------------------------------------------------
    // タイトル、ボタン×2
    public static DialogFragment createDialogWithTitleMessageButtons(@StringRes int title, @StringRes int positive, @StringRes int nagative) {
        // Only the title and the two button labels are set; no message is given.
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        builder.setTitleId(title);
        builder.setPositiveId(positive);
        builder.setNegativeId(nagative);
        return builder.build();
    }

    // メッセージ、ポジティブボタンのみ
    public static DialogFragment createDialogWithMessageOk(@StringRes int message, String messageName) {
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        // TextUtils.isEmpty treats both null and "" as empty, so passing null for messageName
        // selects the resource ID; a non-empty messageName leaves the message ID unused.
        if (TextUtils.isEmpty(messageName)) {
            builder.setMessageId(message);
        } else {
            builder.setMessageName(messageName);
        }

        // The positive label is fixed to R.string.ok; use createDialogWithMessageAndButton for a
        // different label.
        builder.setPositiveId(R.string.ok);
        return builder.build();
    }

    // ---------------------------------------------------
    // メッセージ、ボタン×1
    // メッセージがText・リソースID混在のため分離
    public static DialogFragment createDialogWithMessageAndButton(@StringRes int message, String messageName, @StringRes int positive) {
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        if (TextUtils.isEmpty(messageName)) {
            builder.setMessageId(message);
        } else {
            builder.setMessageName(messageName);
        }
        builder.setPositiveId(positive);
        return builder.build();
    }

    // ---------------------------------------------------
    // タイトル、メッセージ、ボタン×1
    // メッセージがText・リソースID混在のため分離
    public static DialogFragment createDialogWithTitleMessageAndButton(@StringRes int title, String messageName, @StringRes int message, @StringRes int positive) {
        // The argument order here is title, text, resource ID, button, unlike
        // createDialogWithMessageAndButton, which takes the resource ID first; all IDs are plain
        // ints, so swapped arguments still compile.
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        builder.setTitleId(title);
        if (TextUtils.isEmpty(messageName)) {
            builder.setMessageId(message);
        } else {
            builder.setMessageName(messageName);
        }
        builder.setPositiveId(positive);
        return builder.build();
    }

    // ---------------------------------------------------
    // タイトル、メッセージ、ボタン×2
    // メッセージがText・リソースID混在のため分離
    public static DialogFragment createDialogWithTitleMessageTwoButtons(@StringRes int title, String messageName, @StringRes int message, @StringRes int positive, @StringRes int nagative) {
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        builder.setTitleId(title);
        if (TextUtils.isEmpty(messageName)) {
            builder.setMessageId(message);
        } else {
            builder.setMessageName(messageName);
        }
        builder.setPositiveId(positive);
        builder.setNegativeId(nagative);
        return builder.build();
    }

    // メッセージ、ボタン×2
    // メッセージがText・リソースID混在のため分離
    public static DialogFragment createDialogWithMessageTwoButtons(String messageName, @StringRes int message, @StringRes int positive, @StringRes int nagative) {
        // This variant takes the text first and the resource ID second, the reverse of
        // createDialogWithMessageOk and createDialogWithMessageAndButton.
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        if (TextUtils.isEmpty(messageName)) {
            builder.setMessageId(message);
        } else {
            builder.setMessageName(messageName);
        }
        builder.setPositiveId(positive);
        builder.setNegativeId(nagative);
        return builder.build();
    }

    // ---------------------------------------------------
    // メッセージ（Text）、ポジティブボタンのみ
    public static DialogFragment createDialogWithTextOk(String messageName) {
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        // There is no resource fallback here: the text is passed to setMessageName without a
        // check.
        builder.setMessageName(messageName);
        builder.setPositiveId(R.string.ok);
        return builder.build();
    }

    /**
     * 問い合わせ入力情報削除確認
     */
    public static DialogFragment createDeleteConfirmDialog() {
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        builder.setMessageId(R.string.label_inquiry_input_info_delete_dialog_message);
        builder.setPositiveId(R.string.remove);
        builder.setNegativeId(R.string.cancel);
        return builder.build();
    }
    /**
     * ネットワークエラーダイアログ
     */
    public static DialogFragment createNetworkErrorDialog() {
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        builder.setMessageId(R.string.msg_err_network);
        builder.setPositiveId(R.string.ok);
        return builder.build();
    }

    /**
     * データなしダイアログ
     */
    public static DialogFragment createNoDataDialog() {
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        builder.setMessageId(R.string.msg_err_no_data);
        builder.setPositiveId(R.string.ok);
        return builder.build();
    }

    /**
     * 通知用の外部ブラウザ起動のアラートダイアログ
     */
    public static DialogFragment createOpenInExternalBrowserNotificationDialog(String url) {
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        Bundle bundle = new Bundle();
        // This key differs from the one in createOpenInExternalBrowserDialog, so the code reading
        // the params can tell the notification variant apart and must read the matching key.
        bundle.putString("BundleKeyNotificationOpenExternalBrowser", url);
        // The builder setters return the builder, which allows this chained form; it sets the same
        // kinds of fields as the step-by-step calls above.
        return builder.setMessageId(R.string.msg_notification_open_in_external_browser)
                .setPositiveId(R.string.display)
                .setNegativeId(R.string.cancel)
                .setParams(bundle)
                .build();
    }

    /**
     * 外部ブラウザ起動のアラートダイアログ
     */
    public static DialogFragment createOpenInExternalBrowserDialog(String url) {
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        Bundle bundle = new Bundle();
        bundle.putString("BundleKeyOpenExternalBrowser", url);
        // Same shape as the notification variant, but with a different message, an open button
        // label and its own Bundle key for the URL.
        return builder.setMessageId(R.string.msg_open_in_external_browser)
                .setPositiveId(R.string.open)
                .setNegativeId(R.string.cancel)
                .setParams(bundle)
                .build();
    }

    /**
     * トークンエラーダイアログ
     */
    public static DialogFragment createTokenErrorDialog(@StringRes int messageId) {
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        //0の場合はデフォルトのメッセージＩＤを指定する
        if (messageId == 0) {
            messageId = R.string.msg_err_token;
        }

        // Android resource IDs are never 0, so callers pass 0 to mean no specific message.
        builder.setMessageId(messageId);
        builder.setPositiveId(R.string.ok);
        // Unlike the other error dialogs, this one has both an OK and a cancel button.
        builder.setNegativeId(R.string.cancel);
        return builder.build();
    }

    /**
     * Sets a true key_refer_parent_fragment flag in an already created dialog's arguments, first
     * creating the arguments Bundle when the dialog has none. Fragment.setArguments is not allowed
     * once the fragment's state has been saved, so call this before the dialog is shown.
     */
    public static void setReferParentFragment(DialogFragment dialogFragment) {
        if (dialogFragment.getArguments() == null) {
            dialogFragment.setArguments(new Bundle());
        }

        dialogFragment.getArguments().putBoolean("key_refer_parent_fragment", true);
    }
}
