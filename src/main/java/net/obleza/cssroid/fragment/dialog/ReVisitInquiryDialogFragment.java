/*
 * Shows a title-less dialog with a transparent background and five inquiry checkboxes, plus Next,
 * Close and "do not show" controls; only the quotation box starts checked. Next refuses an empty
 * selection by showing an error text. Otherwise it builds an InquirySelectionStateDto, dismisses,
 * and hands the DTO to the InquiryNextListener taken from the context in onAttach. Close and the
 * Back key both dismiss and send the same close event. "Do not show" stores false under a
 * preference key and sends a never-show event. Outside taps and the default Back cancel are
 * disabled, so these controls are the only ways out.
 */
package net.obleza.cssroid.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.fragment.BaseDialogFragment;
import net.obleza.cssroid.util.PreferenceHelper;

public class ReVisitInquiryDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = ReVisitInquiryDialogFragment.class.getSimpleName();

    /**
     * Assigned in onCreateView; onClick, isNothingChecked and collectSelection read them, so they
     * rely on the view having been created.
     */
    private CheckBox quotationCheckBox;
    private CheckBox stockCheckBox;
    private CheckBox visitCheckBox;
    private CheckBox conditionCheckBox;
    private CheckBox otherCheckBox;
    private TextView errorText;

    /**
     * Null until the first accepted Next press; each accepted press replaces it with a new DTO.
     */
    private InquirySelectionStateDto selectionState;

    // 各リスナー
    private InquiryNextListener listener = null;

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * must stay.
     */
    public ReVisitInquiryDialogFragment() {
    }

    /**
     * 次へ処理リスナー
     * 選択項目と呼び出し元のviewを持っています
     */
    public interface InquiryNextListener {
        /**
         * Receives the Next button view and a DTO holding the five box states at the moment Next
         * was pressed.
         */
        void onNext(View view, InquirySelectionStateDto selectionState);
    }

    @Override
    public void onAttach(Context appContext) {
        super.onAttach(appContext);
        // Runs on every attach, so a new context that does not implement the listener clears any
        // listener kept from an earlier attach.
        bindListener(appContext);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Activity と関連付いていなければ、何もせず抜ける。
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        } else {
            final Dialog dialog = new Dialog(getActivity());
            // requestFeature must be called before any content is set on the window, which is why
            // it runs right after the Dialog is built.
            if (dialog.getWindow() != null) {
                // タイトル非表示
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                // The full-screen flag hides the status bar while the dialog window is showing.
                dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                );

                // ダイアログの背景色を透明にする
                ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);
                dialog.getWindow().setBackgroundDrawable(transparent);

                // 外側タッチ無効
                dialog.setCanceledOnTouchOutside(false);

                // 端末のBackボタンの動作無効
                dialog.setCancelable(false);
                // Because setCancelable(false) blocks the default Back cancel, Back reaches this
                // key listener, which closes the dialog itself.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        //Backが押された場合途中状態で残さない
                        if (event.getAction() == android.view.KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            // Only ACTION_UP of Back acts, so one press closes the dialog and
                            // sends one close event.
                            dismiss();
                            if (getActivity() != null) {
                                AnalyticsTracker.getInstance(getActivity().getApplication()).sendCarDetailReVisitModalClose(null);
                            }
                            return true;
                        }
                        // Other keys, and the ACTION_DOWN of Back, fall through to default
                        // handling, which cannot cancel a non-cancelable dialog.
                        return false;
                    }
                });

            }
            return dialog;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.re_visit_inquiry_dialog, container, false);

        quotationCheckBox = (CheckBox) view.findViewById(R.id.re_visit_inquiry_quotation_checkbox);
        stockCheckBox = (CheckBox) view.findViewById(R.id.re_visit_inquiry_stock_checkbox);
        visitCheckBox = (CheckBox) view.findViewById(R.id.re_visit_inquiry_visit_checkbox);
        conditionCheckBox = (CheckBox) view.findViewById(R.id.re_visit_inquiry_condition_checkbox);
        otherCheckBox = (CheckBox) view.findViewById(R.id.re_visit_inquiry_other_checkbox);
        errorText = (TextView) view.findViewById(R.id.re_visit_inquiry_dialog_error_text);

        // デフォルトでチェック済み
        quotationCheckBox.setChecked(true);
        // Every view creation resets the boxes to this state: quotation checked, the other four
        // unchecked.
        stockCheckBox.setChecked(false);
        visitCheckBox.setChecked(false);
        conditionCheckBox.setChecked(false);
        otherCheckBox.setChecked(false);

        quotationCheckBox.setOnClickListener(this);
        stockCheckBox.setOnClickListener(this);
        visitCheckBox.setOnClickListener(this);
        conditionCheckBox.setOnClickListener(this);
        otherCheckBox.setOnClickListener(this);

        // Next, Close and the "do not show" text share onClick with the boxes, which branches on
        // view id.
        view.findViewById(R.id.re_visit_inquiry_dialog_next_button).setOnClickListener(this);
        view.findViewById(R.id.re_visit_inquiry_dialog_close_button).setOnClickListener(this);
        view.findViewById(R.id.do_not_show_text).setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, so the layout call is
        // guarded.
        if (dialog != null && dialog.getWindow() != null) {
            // Runs after the base onActivityCreated(). The window takes the full width, and its height follows the
            // content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_visit_inquiry_quotation_checkbox:
                // クリック時に、チェック状態のセット
                quotationCheckBox.setChecked(quotationCheckBox.isChecked());
                break;

            case R.id.re_visit_inquiry_stock_checkbox:
                // クリック時に、チェック状態のセット
                stockCheckBox.setChecked(stockCheckBox.isChecked());
                break;

            case R.id.re_visit_inquiry_visit_checkbox:
                // クリック時に、チェック状態のセット
                visitCheckBox.setChecked(visitCheckBox.isChecked());
                break;

            case R.id.re_visit_inquiry_condition_checkbox:
                // クリック時に、チェック状態のセット
                conditionCheckBox.setChecked(conditionCheckBox.isChecked());
                break;

            case R.id.re_visit_inquiry_other_checkbox:
                // クリック時に、チェック状態のセット
                otherCheckBox.setChecked(otherCheckBox.isChecked());
                break;

            case R.id.re_visit_inquiry_dialog_next_button:
                // The clicked view, the Next button, is the view passed on to the listener.
                onNextClicked(view);
                break;

            case R.id.re_visit_inquiry_dialog_close_button:
                // Close and Back both run dismiss() and send the same close event.
                dismiss();
                if (getActivity() != null) {
                    AnalyticsTracker.getInstance(getActivity().getApplication()).sendCarDetailReVisitModalClose(null);
                }
                break;
            case R.id.do_not_show_text:
                if (getActivity() != null) {
                    // The preference write and the event are skipped when no Activity is attached,
                    // but dismiss() still runs.
                    PreferenceHelper.putBoolean(getActivity().getApplicationContext(), "prefKeyCarDetailReVisitModalDisplay", false);
                    AnalyticsTracker.getInstance(getActivity().getApplication()).sendCarDetailReVisitModalNeverShow();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 項目が何も選択されていないかを調べる。
     * @return 何も選択されていなかった場合、TRUE。初期状態は選択はFALSE。
     */
    private boolean isNothingChecked() {
        // True only when all five boxes are unchecked; with the default state this stays false
        // until the user unchecks quotation.
        return !quotationCheckBox.isChecked() &&
                !stockCheckBox.isChecked() &&
                !visitCheckBox.isChecked() &&
                !conditionCheckBox.isChecked() &&
                !otherCheckBox.isChecked();
    }

    /**
     * 選択項目状態を収集する
     */
    private void collectSelection() {
        // A new DTO on each call means a DTO already handed to a listener is not changed by a
        // later Next press.
        selectionState = new InquirySelectionStateDto();
        selectionState.setQuotation(quotationCheckBox.isChecked());
        selectionState.setStock(stockCheckBox.isChecked());
        selectionState.setVisit(visitCheckBox.isChecked());
        selectionState.setCondition(conditionCheckBox.isChecked());
        selectionState.setOther(otherCheckBox.isChecked());
    }

    /**
     * 「次へ」ボタンがクリックされたときの処理。
     * エラー判定を行い、OKだった場合に自身のダイアログを閉じてリスナーへ通知する。
     * @param view リスナーに渡すview
     */
    private void onNextClicked(View view) {
        // 何も選択されていなかったらエラー。
        if (isNothingChecked()) {
            // With nothing checked, only the error text is shown. dismiss() is not called and the
            // listener is not told.
            errorText.setVisibility(View.VISIBLE);
        } else {
            // With no listener attached, a valid selection is ignored: no DTO is built, dismiss() is not
            // called and no event is sent.
            if (null != listener) {
                // The state is collected before dismiss() and the listener call, so the listener gets
                // the boxes as they were when Next was pressed.
                collectSelection();

                dismiss();

                // The listener is called after dismiss(), and the Next event is sent only after the
                // listener returns.
                listener.onNext(view, selectionState);

                // The Activity is checked again because the listener has run in between and the
                // fragment has been dismissed.
                if (getActivity() != null) {
                    AnalyticsTracker.getInstance(getActivity().getApplication()).sendCarDetailReVisitModalNext(null);
                }
            }
        }
    }

    /**
     * リスナーのバインド
     *
     * @param appContext コンテキスト
     */
    private void bindListener(Context appContext) {
        // instanceof is false for a null context as well, so that case also clears the listener.
        if(appContext instanceof InquiryNextListener) {
            listener = (InquiryNextListener) appContext;
        } else {
            listener = null;
        }
    }

}
