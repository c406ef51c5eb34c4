/*
 * Shows a loan inquiry panel for a used car to users who are not logged in. The panel has a shop
 * phone button, five checkable inquiry-type buttons and a send button. The car detail arrives as a
 * Parcelable argument from newInstance and is read in onViewCreated, which wires the views, fills
 * in the phone area from the shop detail and preselects the quotation type. On send, the checked
 * buttons are copied into a fresh InquirySelectionStateDto and handed to the InquiryListener taken
 * from the host context in onAttach. Without such a host, a valid send and a phone tap reach no
 * listener.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.marketing.mobile.MobileCore;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Shop4ListDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.CheckableButtonLayout;
import net.obleza.cssroid.util.ViewUtils;

import app.api.params.StringUtils;
import app.detail.equip.InquiryListener;

public class LoanInquiryNonLoginFragment extends BaseFragment implements OnClickListener{

    public final static String TAG = LoanInquiryNonLoginFragment.class.getSimpleName();

    /**
     * Set from the arguments in onViewCreated. Every later step of that method reads it without a
     * null check, so newInstance must be given a car.
     */
    private Usedcar4DetailDto usedCarDetail;
    private TextView selectionTextView;
    private CheckableButtonLayout quotationButton;
    private CheckableButtonLayout stockButton;
    private CheckableButtonLayout visitButton;
    private TextView telComsqNoTextView;
    private View telComsqNoButton;
    private TextView telComsqNoCommentTextView; // 商談用無料通話費ラベル

    /**
     * Null until collectSelectionState first runs; it is replaced by a new object on each valid
     * send.
     */
    private InquirySelectionStateDto inquirySelectionState;
    private CheckableButtonLayout conditionButton;
    private CheckableButtonLayout otherButton;

    /**
     * Stays null unless the host context implements InquiryListener.
     */
    private InquiryListener inquiryCallback = null;
    private LinearLayout checkboxRoot;

    /**
     * TOP電話エリアの表示を切り替える
     *
     * @param usedCar 中古車詳細
     */
    private void setTelLayoutVisibility(View v, Usedcar4DetailDto usedCar) {

        // Hides the top phone area only when both conditions hold: the shop is outside business
        // hours and the car accepts inline inquiries. For example, a closed shop whose car has
        // inquiry type false still shows the phone area.
        if (usedCar.getShopDetail().isBizHoursFlg() == false && usedCar.isInquiryType()) {
            // 営業時間外かつ問い合わせ可能な場合はTOP電話を非表示
            v.findViewById(R.id.loan_top_tel_layout).setVisibility(View.GONE);
        } else {
            // TOP電話表示
            v.findViewById(R.id.loan_top_tel_layout).setVisibility(View.VISIBLE);
        }
    }


    /**
     * 電話ボタンの活性、非活性を設定する
     *
     * @param usedCar 中古車詳細
     */
    private void updateTelButton(Usedcar4DetailDto usedCar) {
        Shop4ListDto shopDetail = usedCar.getShopDetail();


        // With no attached activity or no shop detail, the button keeps its current enabled state
        // and no overlay is added.
        if ((getActivity()) == null || shopDetail == null) {
            return;
        }

        // 端末に電話機能があるか否か
        boolean hasTelephonyFeature = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        // 商談用無料の場合は、商談用無料の電話番号が存在すること
        // 通常の場合は、営業用電話番号が存在すること
        boolean hasTelephoneNumber = (shopDetail.isPpcComsqFlg()) ? (!TextUtils.isEmpty(shopDetail.getComsqPpcTelNoAndroid())) : (!TextUtils.isEmpty(shopDetail.getTelNo()));
        //　どちらも満たしている場合に、電話ボタンを活性化
        boolean enableTelButton = (hasTelephonyFeature && hasTelephoneNumber);

        // 電話ボタンの活性、非活性を設定する
        telComsqNoButton.setEnabled(enableTelButton);
        // The overlay is only ever added here, for a disabled button; an enabled button is left as
        // inflated.
        if (enableTelButton == false) {
            ViewUtils.applyDisabledOverlay(requireContext(), telComsqNoButton);
        }
    }


    /**
     * 電話番号を表示する時に、nullの場合は"-"に置き換える
     *
     * @param telNo 電話番号
     * @return 引数のnullの場合は"-"を返す。それ以外は電話番号をそのまま返す
     */
    private String formatPhoneNumber(String telNo) {
        return StringUtils.defaultIfEmpty(telNo, "-");
    }

    /**
     * インライン問い合わせの選択状況をリセットする
     */
    private void resetSelection() {
        // Quotation starts checked, so a freshly shown panel already passes the nothing-selected
        // check in submitInquiry.
        quotationButton.setChecked(true);
        stockButton.setChecked(false);
        visitButton.setChecked(false);
        conditionButton.setChecked(false);
        otherButton.setChecked(false);
    }

    /**
     * インライン問い合わせを実行する
     */
    private void submitInquiry() {
        // 何も選択されていないかチェック
        if (isNothingSelected()) {
            // 入力エラーを表示して通信しない
            setSelectionTextVisible(true);
            // Returns before touching the callback, so nothing is sent while every type is
            // unchecked.
            return;
        }

        // インライン問い合わせを実行する
        if (inquiryCallback != null) {
            // The error is hidden and the snapshot taken only when a callback exists. With no host
            // listener, a valid send leaves the panel unchanged.
            setSelectionTextVisible(false);
            collectSelectionState();
            inquiryCallback.bindSelectionState(getInquirySelectionState());
        }
    }

    /**
     * True only when all five buttons are unchecked; any one checked button is enough to send.
     */
    private boolean isNothingSelected() {
        return !(quotationButton.isChecked() || stockButton.isChecked() || visitButton.isChecked() || conditionButton.isChecked() || otherButton.isChecked());
    }

    /**
     * 本クラスの生成
     *
     * @return 本クラスのインスタンス
     */
    public static LoanInquiryNonLoginFragment newInstance(Usedcar4DetailDto usedCarDetail) {
        LoanInquiryNonLoginFragment fragment = new LoanInquiryNonLoginFragment();
        Bundle bundle = new Bundle();
        // Stored under the DTO class name, which is the same key onViewCreated reads back.
        bundle.putParcelable(net.obleza.cssroid.dto.Usedcar4DetailDto.class.getName(), usedCarDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * ビューを結合させる
     *
     * @param v 組み込み候補のView
     */
    private void bindViews(View v) {
        checkboxRoot = (LinearLayout) v.findViewById(R.id.loan_inquiry_checkbox_root);

        // 選択必須メッセージ
        selectionTextView = (TextView) v.findViewById(R.id.selection_text_view);

        // チェックボタン
        quotationButton = (CheckableButtonLayout) v.findViewById(R.id.inquiry_type_quotation);
        stockButton = (CheckableButtonLayout) v.findViewById(R.id.inquiry_type_stock);
        visitButton = (CheckableButtonLayout) v.findViewById(R.id.inquiry_type_visit);
        conditionButton = (CheckableButtonLayout) v.findViewById(R.id.inquiry_type_condition);
        otherButton = (CheckableButtonLayout) v.findViewById(R.id.inquiry_type_other);
        // The fragment handles these clicks, but onClick acts only on the send and phone button
        // ids, so taps on the type buttons do nothing there.
        quotationButton.setOnClickListener(this);
        stockButton.setOnClickListener(this);
        visitButton.setOnClickListener(this);
        conditionButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);

        // 送信ボタン
        v.findViewById(R.id.inquiry_send_btn).setOnClickListener(this);
    }

    /**
     * 店舗情報の表示更新
     *
     */
    private void updateShopContact(Shop4ListDto shopDetail) {
        if (shopDetail == null) {
            return;
        }

        // The free-call flag chooses between two layouts. When it is set, the number is hidden and
        // the free-call label and background are shown. Otherwise, the shop number appears with
        // the ordinary label and background. updateTelButton checks the same flag to decide which
        // number must exist.
        if (shopDetail.isPpcComsqFlg()) {
            // 商談用無料

            // 電話番号非表示
            telComsqNoTextView.setVisibility(View.GONE);

            // 商談用無料ラベル
            telComsqNoCommentTextView.setText(R.string.label_shopnavi_comsq_noting);

            // 商談用無料ボタン
            telComsqNoButton.setBackgroundResource(R.drawable.selector_car_list_free_tel_btn_v2);
        } else {

            // 通常

            // 電話番号表示
            telComsqNoTextView.setVisibility(View.VISIBLE);
            telComsqNoTextView.setText(formatPhoneNumber(shopDetail.getTelNo()));

            // 商談用無料ラベル
            telComsqNoCommentTextView.setText(getResources().getString(R.string.msg_tenpo_no));

            // 商談用無料ボタン
            telComsqNoButton.setBackgroundResource(R.drawable.selector_toll_tel_btn_inquiry_field);
        }
    }

    /**
     * View表示切り替え（非表示時はGONE）
     */
    private void setViewVisible(View v, boolean isVisible) {
        if (isVisible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * 選択必須メッセージ表示
     */
    private void setSelectionTextVisible(boolean isVisible) {
        if (isVisible) {
            selectionTextView.setVisibility(View.VISIBLE);
        } else {
            selectionTextView.setVisibility(View.GONE);
        }
    }

    public InquirySelectionStateDto getInquirySelectionState() {
        return inquirySelectionState;
    }

    /**
     * Builds a new DTO from the current checked state of the five buttons. Objects returned
     * earlier by getInquirySelectionState keep their old values.
     */
    public void collectSelectionState() {

        this.inquirySelectionState = new InquirySelectionStateDto();
        this.inquirySelectionState.setQuotation(quotationButton.isChecked());
        this.inquirySelectionState.setStock(stockButton.isChecked());
        this.inquirySelectionState.setVisit(visitButton.isChecked());
        this.inquirySelectionState.setCondition(conditionButton.isChecked());
        this.inquirySelectionState.setOther(otherButton.isChecked());
    }


    // --- ライフサイクル --- //

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is the host context itself. The instanceof check lets hosts that do not
        // implement it attach without error.
        if (context instanceof InquiryListener) {
            inquiryCallback = (InquiryListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.loan_inquiry_non_login_fragment, container, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.inquiry_send_btn) {
            // The tap is recorded before validation, so it is sent even when the nothing-selected
            // error is then shown.
            AnalyticsTracker.getInstance(MobileCore.getApplication())
                    .sendLoanInquiryButtonTap();
            submitInquiry();
        } else if (id == R.id.loan_tel_comsq_no_button) {
            if (inquiryCallback != null) {
                // Forwards a fixed value to the host; nothing is reported when there is no
                // listener.
                inquiryCallback.onCountChanged(12);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.usedCarDetail = bundle.getParcelable(net.obleza.cssroid.dto.Usedcar4DetailDto.class.getName());
        }

        // ビューを結合させる
        bindViews(view);

        // These three views are looked up here rather than in bindViews. They must be assigned
        // before updateShopContact and updateTelButton below, which use them.
        telComsqNoTextView = (TextView) view.findViewById(R.id.loan_tel_comsq_no_textview);
        telComsqNoButton = view.findViewById(R.id.loan_tel_comsq_no_button);
        telComsqNoCommentTextView = (TextView) view.findViewById(R.id.loan_tel_comsq_no_comment_textview);

        // 店舗情報を設定する
        updateShopContact(usedCarDetail.getShopDetail());

        // 電話ボタンを設定する
        updateTelButton(usedCarDetail);

        // インライン問い合わせ設定
        setViewVisible(checkboxRoot, usedCarDetail.isInquiryType());

        telComsqNoButton.setOnClickListener(this);

        // インライン問い合わせ選択状況をリセット
        resetSelection();
        // トップ電話場所出しわけ
        setTelLayoutVisibility(view, usedCarDetail);
    }
}
