/*
 * Shows the contact section of a loan inquiry for a used car's shop. It covers a phone block, an
 * inquiry button, and shop name and city rows that appear only when the user is logged in.
 * onViewCreated reads the detail DTO from the arguments, looks up each view just before the helper
 * that fills it, and then sets the visibility of the phone block and the inquiry area. Phone
 * display and button state depend on the shop's PPC flag and on whether the device has telephony.
 * Taps go to onClick, which forwards them to the host's InquiryListener.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.marketing.mobile.MobileCore;

import java.util.Objects;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Shop4ListDto;
import net.obleza.cssroid.dto.ShopDetailDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.ViewUtils;

import app.api.params.StringUtils;
import app.detail.equip.InquiryListener;

public class LoanInquiryLoginFragment extends BaseFragment implements
        View.OnClickListener {
    public static final String TAG = LoanInquiryLoginFragment.class
            .getSimpleName();
    private TextView telNoTextView;
    private TextView telCommentTextView;
    private View telButton;
    private TextView yagoTextView;
    private TextView cityTextView;
    private LinearLayout yagoRootLayout;
    private LinearLayout cityRootLayout;
    private Usedcar4DetailDto detailDto;

    /**
     * Set in onAttach only when the host implements InquiryListener; both branches of onClick call
     * it.
     */
    private InquiryListener listener = null;

    private void setVisibleOrGone(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hidden only when the shop is outside business hours and the car is inquiry type; e.g.
     * isBizHoursFlg false with isInquiryType true hides it, and every other pair shows it.
     */
    private void updateTelLayoutVisibility(final View root, Usedcar4DetailDto detailDto) {
        if (((!detailDto.getShopDetail().isBizHoursFlg() && detailDto.isInquiryType()))) {
            root.findViewById(R.id.loan_tel_layout).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.loan_tel_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns leaving the button as it is when there is no activity or no shop.
     */
    private void updateTelButtonState(final Usedcar4DetailDto detailDto) {
        Shop4ListDto shop = detailDto.getShopDetail();
        if (getActivity() == null || shop == null) {
            return;
        }

        boolean hasTelephonyFeature = getActivity().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        // Which number must be non-empty depends on the PPC flag: the Android PPC number when set,
        // the shop number otherwise; an empty number disables the button even on a phone.
        boolean hasTelNo = shop.isPpcComsqFlg()
                ? !TextUtils.isEmpty(shop.getComsqPpcTelNoAndroid())
                : !TextUtils.isEmpty(shop.getTelNo());
        boolean enabled = hasTelephonyFeature && hasTelNo;

        telButton.setEnabled(enabled);
        // The overlay is only added when disabled; an enabled button keeps the background set by
        // updateTelNumber.
        if (!enabled) {
            ViewUtils.applyDisabledOverlay(requireContext(), telButton);
        }
    }

    /**
     * Delegates to StringUtils.defaultIfEmpty with "-" as the fallback; used for the phone number,
     * shop name and city.
     */
    private String formatOrDash(String value) {
        return StringUtils.defaultIfEmpty(value, "-");
    }


    public static LoanInquiryLoginFragment newInstance(final Usedcar4DetailDto detailDto) {
        LoanInquiryLoginFragment fragment = new LoanInquiryLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Usedcar4DetailDto.class.getName(), detailDto);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Objects.toString turns a null prefecture or city into "", and the two are joined with no
     * separator before formatOrDash sees them.
     */
    private void updateCityRow(final ShopDetailDto shopDetail) {
        StringBuilder cityBuilder = new StringBuilder()
                .append(Objects.toString(shopDetail.getPrefectureName(), ""))
                .append(Objects.toString(shopDetail.getCity(), ""));

        // The city row appears only for logged-in users; otherwise the whole row is hidden.
        if (LoginManager.isLoggedIn(getContext())) {
            cityRootLayout.setVisibility(View.VISIBLE);
            cityTextView.setText(formatOrDash(cityBuilder.toString()));
        } else {
            cityRootLayout.setVisibility(View.GONE);
        }
    }

    private void updateTelNumber(final Shop4ListDto shop) {
        if (shop == null) {
            return;
        }

        // A PPC shop hides the number and shows the note and free-call button background;
        // otherwise the shop number or a dash, the shop-number comment and the toll button
        // background are shown.
        if (shop.isPpcComsqFlg()) {
            telNoTextView.setVisibility(View.GONE);
            telCommentTextView
                    .setText(R.string.label_shopnavi_comsq_noting);
            telButton
                    .setBackgroundResource(R.drawable.selector_car_list_free_tel_btn_v2);
        } else {
            telNoTextView.setVisibility(View.VISIBLE);
            telNoTextView.setText(formatOrDash(shop.getTelNo()));
            telCommentTextView
                    .setText(getResources().getString(R.string.msg_tenpo_no));
            telButton
                    .setBackgroundResource(R.drawable.selector_toll_tel_btn_inquiry_field);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof InquiryListener) {
            this.listener = (InquiryListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.loan_inquiry_login_fragment,
                container, false);
        return root;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.inquiry_btn:
                // do inquiry
                AnalyticsTracker.getInstance(MobileCore.getApplication()).sendLoanInquiryButtonTap();
                listener.onSelectionChanged();
                break;

            // The phone button passes 12 to onCountChanged and sends no analytics event.
            case R.id.loan_tel_comsq_no_button:
                listener.onCountChanged(12);
                break;
        }
    }

    /**
     * The row text is the label string followed directly by the shop name, or a dash when it is
     * empty; the row is shown only when logged in.
     */
    private void updateYagoRow(final ShopDetailDto shopDetail) {
        String yagoTitle = getResources()
                .getString(R.string.label_detail_top_shop_name);
        StringBuilder yagoText = new StringBuilder(yagoTitle)
                .append(formatOrDash(shopDetail.getShopName()));

        if (LoginManager.isLoggedIn(getContext())) {
            yagoRootLayout.setVisibility(View.VISIBLE);
            yagoTextView.setText(yagoText.toString());
        } else {
            yagoRootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every step below reads detailDto, so the fragment must be created through newInstance,
        // which supplies it under this key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            detailDto = bundle.getParcelable(Usedcar4DetailDto.class.getName());
        }

        // The phone views are looked up before updateTelNumber and updateTelButtonState, which
        // write to these fields.
        telNoTextView = (TextView) view
                .findViewById(R.id.loan_tel_comsq_no_textview);
        telButton = view.findViewById(R.id.loan_tel_comsq_no_button);
        telCommentTextView = (TextView) view
                .findViewById(R.id.loan_tel_comsq_no_comment_textview);

        updateTelNumber(detailDto.getShopDetail());
        // Runs after updateTelNumber, so the disabled overlay is added after the button background
        // has been set.
        updateTelButtonState(detailDto);

        yagoRootLayout = (LinearLayout) view.findViewById(R.id.loan_yago_root);
        yagoTextView = (TextView) view.findViewById(R.id.loan_yago_textview);
        updateYagoRow(detailDto.getShopDetail());

        cityRootLayout = (LinearLayout) view.findViewById(R.id.loan_city_root);
        cityTextView = (TextView) view.findViewById(R.id.loan_city_textview);
        updateCityRow(detailDto.getShopDetail());

        View inquiryArea = view.findViewById(R.id.inquiry_area);
        View inquiryBtn = view.findViewById(R.id.inquiry_btn);

        // Both buttons route to onClick, which tells them apart by id.
        inquiryBtn.setOnClickListener(this);
        telButton.setOnClickListener(this);

        updateTelLayoutVisibility(view, detailDto);
        // The inquiry area appears only for inquiry-type cars, the same flag that, with the shop
        // outside business hours, hides the phone block.
        setVisibleOrGone(inquiryArea, detailDto.isInquiryType());
    }
}
