/*
 * Shows a transparent, full-width review prompt with a support button and a close button; each
 * records a response through ReviewDialogHelper and then dismisses. onViewCreated finds both
 * buttons through the dialog window and wires them to static handlers. Companion.create builds a
 * non-cancelable instance, so these buttons are the only way to close the prompt.
 */
package net.obleza.cssroid.fragment.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import net.obleza.cssroid.R;
import net.obleza.cssroid.fragment.BaseDialogFragment;
import net.obleza.cssroid.util.ReviewDialogHelper;

/**
 * レビューを促すダイアログ
 * ボタン押下時に回答結果を記録して閉じる
 */
public final class ReviewDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_review_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();
        // With no dialog or window, for example when the fragment is embedded, the buttons stay
        // unwired.
        if (dialog == null) return;

        Window window = dialog.getWindow();
        if (window == null) return;

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Looked up through the window, which holds the inflated content once the dialog is shown;
        // a missing button is skipped.
        View supportButton = window.findViewById(R.id.btn_support);
        if (supportButton != null) {
            supportButton.setOnClickListener((v) -> onSupportClicked(ReviewDialogFragment.this, v));
        }

        View closeButton = window.findViewById(R.id.btn_close);
        if (closeButton != null) {
            closeButton.setOnClickListener((v) -> onCloseClicked(window, ReviewDialogFragment.this, v));
        }
    }

    private static void onSupportClicked(ReviewDialogFragment self, View view) {
        // Records -1 together with the fragment's tag, so the tag used when showing the dialog
        // identifies the response.
        ReviewDialogHelper.recordResponse(self.requireActivity().getApplication(), self.getTag(), -1);
        self.dismiss();
    }

    private static void onCloseClicked(Window window, ReviewDialogFragment self, View view) {
        CheckBox neverShowCheck = window.findViewById(R.id.check_never_show);
        boolean neverShow = neverShowCheck != null && neverShowCheck.isChecked();
        // -2 when the never-show box exists and is checked; -3 otherwise, including when the box
        // is absent.
        int result = neverShow ? -2 : -3;
        ReviewDialogHelper.recordResponse(self.requireActivity().getApplication(), self.getTag(), result);

        self.dismiss();
    }

    public static final class Companion {
        /** インスタンスを生成。 */
        public ReviewDialogFragment create() {
            ReviewDialogFragment fragment = new ReviewDialogFragment();
            fragment.setCancelable(false);  // 外側のタップやバックキーで閉じないようにする
            return fragment;
        }

        private Companion() { }
    }

    /**
     * Single shared instance, so Java callers write Companion.create().
     */
    public static final Companion Companion = new Companion();
}
