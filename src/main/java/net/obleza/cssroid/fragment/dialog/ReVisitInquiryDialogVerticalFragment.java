/*
 * Shows a full-width, title-less modal with five checkable inquiry types, a do-not-show-again box,
 * a Next button and a close button. onAttach takes the listener from the hosting context,
 * onCreateView binds the views and preselects quotation, and onClick routes to onNextClicked or to
 * closing. Next needs at least one type; it saves the never-show preference when the box is
 * checked, dismisses and hands a fresh InquirySelectionStateDto to the listener. Close and cancel
 * both go through recordModalClose, which saves the same preference and sends analytics.
 */
package net.obleza.cssroid.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.fragment.BaseDialogFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.CheckableButtonLayout;
import net.obleza.cssroid.util.PreferenceUtils;

/**
 * 再訪問問い合わせモーダル
 */
public class ReVisitInquiryDialogVerticalFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * タグ。
     */
    public static final String TAG = "ReVisitInquiryDialogVerticalFragment";

    /**
     * 再訪問問い合わせモーダル用リスナ
     */
    public interface InquiryListener {
        /**
         * nextButton is the tapped view, passed through unchanged.
         */
        void onInquirySelected(View nextButton, InquirySelectionStateDto selectionState);
    }

    /**
     * 見積り依頼ボタン
     */
    private CheckableButtonLayout quotationButton;

    /**
     * 在庫問い合わせボタン
     */
    private CheckableButtonLayout stockButton;

    /**
     * 来店予約ボタン
     */
    private CheckableButtonLayout visitButton;

    /**
     * 状態問い合わせボタン
     */
    private CheckableButtonLayout conditionButton;

    /**
     * その他問い合わせボタン
     */
    private CheckableButtonLayout otherButton;

    /**
     * エラーテキスト
     */
    private TextView errorText;

    /**
     * 次回以降表示しないチェックボックス
     */
    private CheckBox doNotShowCheckBox;

    /**
     * 再訪問問い合わせモーダル用リスナ
     */
    private InquiryListener listener = null;

    /**
     * InquirySelectionStateの選択情報
     */
    private InquirySelectionStateDto selectionState;

    /**
     * 次回以降表示しないチェック状態を取得
     * @return チェックありは"1"、なしは"0"
     */
    private String getDoNotShowValue() {
        // Sent as the analytics parameter of both the close and the Next events.
        if (doNotShowCheckBox.isChecked()) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * リスナーの設定
     * @param context 呼び出し元
     */
    private void attachListener(Context context) {
        // Only the context is checked, so a parent fragment that implements the interface is not
        // picked up.
        if (context instanceof InquiryListener) {
            listener = (InquiryListener) context;
        } else {
            listener = null;
        }
    }

    /**
     * どの選択肢も選択されていない際にtrue
     *
     * @return 全ての項目がチェックされていないとtrue
     */
    private boolean isNoneChecked() {
        // True only when all five are unchecked; since quotation starts checked, this happens only
        // after the user clears every option.
        return !quotationButton.isChecked() && !stockButton.isChecked() && !visitButton.isChecked() && !conditionButton.isChecked() && !otherButton.isChecked();
    }

    /**
     * モーダルの閉じるイベント
     */
    private void recordModalClose() {
        // The preference write and both analytics calls need the activity, so nothing is recorded
        // without one.
        if(getActivity() == null) return;

        // The never-show event is sent only on this path; Next writes the same preference but
        // sends only its own Next event.
        if (doNotShowCheckBox.isChecked()) {
            // 常に表示しないが選ばれていた場合は再訪問モーダルを今後表示しない
            PreferenceUtils.putBoolean(getActivity().getApplicationContext(), "prefKeyCarDetailReVisitModalDisplay", false);

            AnalyticsTracker.getInstance(getActivity().getApplication()).sendCarDetailReVisitModalNeverShow();
        }
        AnalyticsTracker.getInstance(getActivity().getApplication()).sendCarDetailReVisitModalClose(getDoNotShowValue());

    }

    /**
     * 次へボタン押下
     * @param nextButton 処理を呼び出した次へボタンのView
     */
    private void onNextClicked(View nextButton) {
        // The error text is shown and the dialog stays open; nothing here hides the text again.
        if (isNoneChecked()) {
            errorText.setVisibility(View.VISIBLE);
        } else {
            // Without a listener, a valid Next tap does nothing and the dialog stays open.
            if (listener != null) {

                // InquirySelectionStateオブジェクトの値を取得
                buildSelectionState();

                // 常に表示しないが選ばれていた場合は再訪問モーダルを今後表示しない
                if (doNotShowCheckBox.isChecked() && getActivity() != null) {
                    PreferenceUtils.putBoolean(getActivity().getApplicationContext(), "prefKeyCarDetailReVisitModalDisplay", false);
                }

                // ダイアログを閉じたうえで、選択した内容を渡す
                dismiss();
                // Called after dismiss has been requested, with the selection just built.
                listener.onInquirySelected(nextButton, selectionState);

                // 次へボタン押下時のアナリティクスイベントを送信する
                if(getActivity() != null) {
                    AnalyticsTracker.getInstance(getActivity().getApplication()).sendCarDetailReVisitModalNext(getDoNotShowValue());
                }
            }
        }
    }

    /**
     * InquirySelectionStateオブジェクトの選択情報を取得する
     */
    private void buildSelectionState() {
        // A new object on each call, so a selection already handed to a listener is not changed by
        // later taps.
        selectionState = new InquirySelectionStateDto();
        selectionState.setQuotation(quotationButton.isChecked());
        selectionState.setStock(stockButton.isChecked());
        selectionState.setVisit(visitButton.isChecked());
        selectionState.setCondition(conditionButton.isChecked());
        selectionState.setOther(otherButton.isChecked());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity it falls back to the default dialog.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        Dialog dialog = new Dialog(getActivity());
        // requestFeature must run before the content view is set, which is why it is done while
        // the dialog is being created.
        if (dialog.getWindow() != null) {
            // タイトルバーを非表示
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 背景透過
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The back key and outside taps both cancel, which reaches onCancel and so
        // recordModalClose.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 横幅を画面いっぱいに設定
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Applied once the dialog exists and its content is attached; the width fills the
            // screen and the height follows the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachListener(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.re_visit_inquiry_dialog_vertical, container, false);

        quotationButton = view.findViewById(R.id.re_visit_inquiry_type_quotation);
        stockButton = view.findViewById(R.id.re_visit_inquiry_type_stock);
        visitButton = view.findViewById(R.id.re_visit_inquiry_type_visit);
        conditionButton = view.findViewById(R.id.re_visit_inquiry_type_condition);
        otherButton = view.findViewById(R.id.re_visit_inquiry_type_other);
        errorText = view.findViewById(R.id.re_visit_inquiry_dialog_error_text);
        doNotShowCheckBox = view.findViewById(R.id.do_not_show_checkbox);

        // Starts with quotation selected, so Next works without any change by the user.
        quotationButton.setChecked(true);
        stockButton.setChecked(false);
        visitButton.setChecked(false);
        conditionButton.setChecked(false);
        otherButton.setChecked(false);
        doNotShowCheckBox.setChecked(false);

        // Both buttons share onClick, which tells them apart by view ID.
        view.findViewById(R.id.re_visit_inquiry_dialog_next_button).setOnClickListener(this);
        view.findViewById(R.id.re_visit_inquiry_dialog_close_under_modal).setOnClickListener(this);

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);

        // Covers the back key and outside taps; the close button dismisses instead of cancelling,
        // so each path records the close only once.
        recordModalClose();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {

            case R.id.re_visit_inquiry_dialog_next_button: // 次へボタンが押されたら
                onNextClicked(view);
                break;

            case R.id.re_visit_inquiry_dialog_close_under_modal: // 閉じるボタンを押したら
                dismiss();
                // dismiss does not trigger onCancel, so the close is recorded here directly.
                recordModalClose();
                break;
        }
    }

}
