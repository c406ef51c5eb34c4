/*
 * Shows one coupon in a half-modal sheet with a phone button and an inquiry button. A caller
 * builds it with newInstance, which puts the coupon, the shop detail and the inquiry flag into the
 * fragment arguments. onCreateView inflates the binding, reads those arguments back and sends an
 * impression event. onViewCreated then wires the buttons and fills the coupon views. Button taps
 * go to the host context through whichever of the two listener interfaces it implements, which
 * onAttach finds. The binding exists only between onCreateView and onDestroyView.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

import app.binding.CouponHalfModalBinding;
import app.binding.DetailCouponBinding;
import app.binding.DetailCouponButtonsBinding;

import coupon.CouponFormatter;

import app.detail.equip.DetailActionListener;
import app.detail.equip.DetailFormatUtil;

import net.obleza.cssroid.dto.Coupon4DetailDto;
import net.obleza.cssroid.dto.ShopDetailDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.ViewUtils;

public final class CarDetailCouponHalfModalFragment extends BaseFragment {
    /**
     * Implemented by the host activity, which onAttach picks up from the context; the close and
     * inquiry buttons call into it.
     */
    public interface CouponModalListener {
        void onCloseRequested();
        void onInquiryRequested();
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws outside that window.
     */
    private CouponHalfModalBinding binding;

    /**
     * All three are filled from the arguments in onCreateView, so they are unset until then;
     * bindCoupon and the impression event both read them.
     */
    private Coupon4DetailDto coupon;
    private ShopDetailDto shopDetail;
    private boolean isInquiry;

    /**
     * Null when the host context does not implement that interface, and the matching button tap
     * then does nothing.
     */
    private CouponModalListener listener;
    private DetailActionListener contactListener;

    public static final Companion Companion = new Companion();

    public static final String TAG =
            CarDetailCouponHalfModalFragment.class.getSimpleName();

    public CarDetailCouponHalfModalFragment() {}

    /**
     * Only the shop detail and the inquiry type are taken from detailDto; the rest of the car
     * detail is not kept.
     */
    public static CarDetailCouponHalfModalFragment newInstance(
            Coupon4DetailDto dto,
            Usedcar4DetailDto detailDto
    ) {
        return Companion.createInstance(dto, detailDto);
    }

    public static final class Companion {
        private Companion() {}

        public CarDetailCouponHalfModalFragment createInstance(
                Coupon4DetailDto coupon,
                Usedcar4DetailDto detailDto) {

            Bundle arguments = new Bundle();
            // The keys are the class names plus the literal "isInquiry", and they must match the
            // reads in onCreateView. Fragment arguments are kept when the framework recreates the
            // fragment.
            arguments.putParcelable(Coupon4DetailDto.class.getName(), coupon);
            arguments.putParcelable(ShopDetailDto.class.getName(), detailDto.getShopDetail());
            arguments.putBoolean("isInquiry", detailDto.isInquiryType());

            CarDetailCouponHalfModalFragment fragment =
                    new CarDetailCouponHalfModalFragment();

            fragment.setArguments(arguments);
            return fragment;
        }
    }

    /**
     * Throws if called before onCreateView sets the binding or after onDestroyView clears it, so view access
     * outside that window fails at once.
     */
    private CouponHalfModalBinding getBinding() {
        Objects.requireNonNull(binding);
        return this.binding;
    }

    private void bindClickListeners() {
        // The fragment is captured once and passed to the static handlers, which reach its
        // listeners through it.
        CarDetailCouponHalfModalFragment fragment =  CarDetailCouponHalfModalFragment.this;
        getBinding().closeButton.setOnClickListener(v -> onCloseClick(fragment, v));
        getBinding().footerLayout.telButton.setOnClickListener(v -> onContactClick(fragment, v));
        getBinding().footerLayout.inquiryButton.setOnClickListener(v -> onInquiryClick(fragment, v));
    }

    private void bindCoupon(Coupon4DetailDto coupon) {
        TextView titleText = getBinding().titleText;
        CouponFormatter.Companion formatter = CouponFormatter.Companion;
        Context context = requireContext();
        titleText.setText(formatter.getTitleText(context, coupon));
        DetailCouponBinding contentLayout = getBinding().contentLayout;

        contentLayout.titleText.setText(coupon.getCatchCopy());

        // Set before the image loads so the view resizes to keep the image's aspect ratio.
        contentLayout.imageView.getImageView().setAdjustViewBounds(true);

        contentLayout.imageView.loadImage(coupon.getPhotoPathL());
        contentLayout.captionText.setText(coupon.getCaption());
        contentLayout.fromDateText.setText(coupon.getFromDate());
        contentLayout.toDateText.setText(coupon.getToDate());

        TextView targetText = contentLayout.targetText;
        targetText.setText(formatter.getTargetText(requireContext(), coupon));

        contentLayout.contentText.setText(coupon.getText());

        LinearLayout annotation3View = contentLayout.annotation3View;
        Boolean isTypeContract = coupon.isTypeContract();
        // Both annotation rows follow the same isTypeContract value, so they are shown or hidden
        // together.
        ViewUtils.setVisibleOrGone(annotation3View, isTypeContract);

        LinearLayout annotation4View = contentLayout.annotation4View;
        ViewUtils.setVisibleOrGone(annotation4View, coupon.isTypeContract());

        TextView annotationText3 = contentLayout.annotation3Text;
        annotationText3.setText(formatter.getAnnotationText(requireContext(), coupon));

        // Setup footer buttons
        DetailCouponButtonsBinding footerLayout = getBinding().footerLayout;
        // requireNonNull throws here if the arguments held no shop detail.
        DetailFormatUtil.setupFreeTelButton(
                requireContext(),
                Objects.requireNonNull(shopDetail),
                footerLayout.telButton
        );
        // The button sizes depend on two inputs: whether the shop has a phone number and whether
        // the car is an inquiry type.
        DetailFormatUtil.updateButtonSizes(
                requireContext(),
                Objects.requireNonNull(shopDetail).hasTelNo(),
                isInquiry,
                footerLayout.telButton,
                footerLayout.inquiryButton
        );
    }

    private static void onCloseClick(
            CarDetailCouponHalfModalFragment thisObj, View view) {
        if (thisObj.listener != null) {
            thisObj.listener.onCloseRequested();
        }
    }

    private static void onContactClick(
            CarDetailCouponHalfModalFragment thisObj, View view) {
        if (thisObj.contactListener != null) {
            // The number is passed unchanged to the host's onTabSelected.
            thisObj.contactListener.onTabSelected(23);
        }
    }

    private static void onInquiryClick(
            CarDetailCouponHalfModalFragment thisObj, View view) {
        if (thisObj.listener != null) {
            thisObj.listener.onInquiryRequested();
        }
        // The analytics event is sent even when no listener is attached.
        AnalyticsTracker.getInstance(
                thisObj.requireActivity().getApplication()
        ).sendCarDetailInquiryCouponButtonTap();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields are reassigned on every attach, so attaching to a host that lacks an
        // interface clears any listener held before.
        listener = context instanceof CouponModalListener
                ? (CouponModalListener) context
                : null;

        contactListener = context instanceof DetailActionListener
                ? (DetailActionListener) context
                : null;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        // The framework adds the returned root itself, so attachToRoot is false. This uses the
        // fragment's own inflater and not the parameter.
        binding = CouponHalfModalBinding.inflate(getLayoutInflater(), container, false);

        Bundle arguments = getArguments();
        if (arguments != null) {
            coupon = (Coupon4DetailDto) arguments.getParcelable(
                    Coupon4DetailDto.class.getName()
            );
            shopDetail = (ShopDetailDto) arguments.getParcelable(
                    ShopDetailDto.class.getName()
            );
            isInquiry = arguments.getBoolean("isInquiry");
        }

        // The impression is sent each time the view is created, including after recreation, and it
        // reads shopDetail and coupon directly.
        AnalyticsTracker.getInstance(
                requireActivity().getApplication()
        ).sendCarDetailCouponHalfModal(
                isInquiry,
                shopDetail.hasTelNo(),
                coupon.getType()
        );

        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view tree when the view is destroyed; the fragment instance can outlive it.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are wired before the coupon is bound. requireNonNull fails at once if the
        // arguments held no coupon.
        bindClickListeners();
        bindCoupon(Objects.requireNonNull(coupon));
    }
}
