/*
 * Shows a plain list dialog whose rows are string resources passed as int IDs in the arguments,
 * and reports the chosen ID or a cancel to a listener. newInstance stores the ID array and the
 * cancelable flag. onAttach resolves the listener before onCreateDialog builds the rows, so taps
 * and cancels reach whichever parent fragment or activity implements SelectionListener.
 */
package net.obleza.cssroid.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import net.obleza.cssroid.fragment.BaseDialogFragment;

public class ListSelectDialogFragment extends BaseDialogFragment {

    /**
     * タグ。
     */
    public static final String TAG = "ListSelectDialogFragment";

    /**
     * Set again on every attach; it stays null when neither the parent fragment nor the activity
     * implements the interface, and then selections and cancels are dropped.
     */
    private SelectionListener listener;

    /**
     * 引数のキー。
     */
    private static final String argsKeyListItems = "argsKeyListItems";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // String[]ではなくint[]で受け取る
        final int[] items = getArguments().getIntArray(argsKeyListItems);
        // リソースIDから表示文字列を取得
        String[] itemsString = new String[items.length];
        // IDs are resolved in order, so row i shows the text of items[i]; an array {A, B} gives
        // two rows with A's text first.
        for (int i = 0; i < items.length; i++) {
            itemsString[i] = getResources().getString(items[i]);
        }
        builder.setItems(itemsString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the row index, so mapping it back through items returns the resource ID
                // rather than the displayed text.
                if(listener != null)
                {
                    // 選択された項目を返却
                    listener.onItemSelected(items[which]);
                }
            }
        });

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        updateListener();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(listener != null)
        {
            // キャンセルを通知
            listener.onCancelled4();
        }
    }

    /**
     * 項目の選択とキャンセルを受け取るリスナー。
     */
    public interface SelectionListener {
        void onItemSelected(int value);
        void onCancelled4();
    }

    /**
     * 選択結果を受け取るリスナーを更新。
     */
    private void updateListener() {
        // The parent fragment is checked first, so a nested dialog reports to its fragment even
        // when the activity also implements the interface.
        if (getParentFragment() instanceof SelectionListener) {
            listener = (SelectionListener) getParentFragment();

        } else if (getActivity() instanceof SelectionListener) {
            listener = (SelectionListener) getActivity();
        } else {
            listener = null;
        }
    }

    /**
     *
     * @param listItems 項目の文字列リソースIDリスト
     * @param isCanceledOnTouchOutside キャンセル可能かどうか
     * @return ListSelectDialogFragment
     */
    public static ListSelectDialogFragment newInstance(final int[] listItems, final boolean isCanceledOnTouchOutside) {
        // Every call creates, configures and returns a new instance with its own arguments and
        // cancelable flag.
        ListSelectDialogFragment instance = new ListSelectDialogFragment();
        Bundle args = new Bundle();
        args.putIntArray(argsKeyListItems, listItems);
        // setCancelable governs back-key and outside-touch cancelling alike, so this flag decides
        // whether onCancel can be reached at all.
        instance.setCancelable(isCanceledOnTouchOutside);
        instance.setArguments(args);
        return instance;
    }

}
