/*
 * Renders one coupon row, for the coupon with the highest type, into a container inside the given
 * view when show() is called. The constructor caches the context, the coupon list and the
 * container, and takes the host activity as the click target. pickTopCoupon chooses the coupon,
 * bindCouponRow fills an inflated row and wires its click, and addCouponRow appends that row. A
 * tap on the row calls showCouponDetail on the activity.
 */
package app.inquiry3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.binding.CardetailCouponItemBinding;
import app.detail.equip.DetailActionListener;
import kotlin.collections.CollectionsKt;

import coupon.CouponFormatter;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Coupon4DetailDto;
import net.obleza.cssroid.fragment.detail.CarDetailCouponFragment;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.util.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public final class CouponListSection {
    /**
     * Null when the fragment has no activity or its activity does not implement
     * DetailActionListener; taps are then ignored.
     */
    private final DetailActionListener listener;

    private final Context context;

    private final List<Coupon4DetailDto> coupons;

    private final CarDetailCouponFragment fragment;

    private final LinearLayout container;

    private final View rootView;

    public CouponListSection(View view, List<? extends Coupon4DetailDto> couponList, CarDetailCouponFragment fragment) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(couponList, "couponList");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.rootView = view;
        this.coupons = (List<Coupon4DetailDto>) couponList;
        this.fragment = fragment;
        this.context = view.getContext();
        FragmentActivity activity = this.fragment.getActivity();
        this.listener = activity instanceof DetailActionListener ? (DetailActionListener) activity : null;
        View findViewById = this.rootView.findViewById(R.id.coupon_list_container);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        // Throws if the view has no coupon_list_container child, because the non-null check fails.
        this.container = (LinearLayout) findViewById;
    }

    private final Coupon4DetailDto pickTopCoupon(List<? extends Coupon4DetailDto> list) {
        // Sorts ascending by type, reverses and takes the first, giving the highest type; an empty
        // list yields null and no row. Among coupons sharing the top type the later list entry
        // wins, since the stable sort keeps their order and the reversal flips it.
        return CollectionsKt.firstOrNull(CollectionsKt.reversed(CollectionsKt.sortedWith(list, new CouponTypeComparator<>())));
    }

    private final void bindCouponRow(CardetailCouponItemBinding binding, Coupon4DetailDto coupon) {
        binding.titleTextView.setText(coupon.getCatchCopy());

        TextView textView = binding.typeIconTextView;
        CouponFormatter.Companion couponTextFormatter = CouponFormatter.Companion;
        Context context = this.context;
        Intrinsics.checkNotNullExpressionValue(context, "context");
        textView.setText(couponTextFormatter.getTypeText(context, coupon));

        binding.couponImage.loadImage(coupon.getPhotoPath());

        CommonTextView commonTextView = binding.contractAnnotation;
        Boolean isTypeContract = coupon.isTypeContract();
        // A null contract flag fails this check and throws instead of hiding the annotation.
        Intrinsics.checkNotNullExpressionValue(isTypeContract, "isTypeContract(...)");
        ViewUtils.setVisibleOrGone(commonTextView, isTypeContract.booleanValue());

        binding.getRoot().setOnClickListener(view -> onCouponClicked(this, coupon, view));
    }

    private static final void onCouponClicked(CouponListSection couponListSection, Coupon4DetailDto coupon4DetailDto, View view) {
        DetailActionListener listener = couponListSection.listener;
        if (listener != null) {
            listener.showCouponDetail(coupon4DetailDto);
        }
    }

    private final void addCouponRow() {
        Coupon4DetailDto coupon = pickTopCoupon(this.coupons);
        if (coupon != null) {
            CardetailCouponItemBinding inflate = CardetailCouponItemBinding.inflate(LayoutInflater.from(this.context));
            Intrinsics.checkNotNull(inflate);
            bindCouponRow(inflate, coupon);
            this.container.addView(inflate.getRoot());
        }
    }

    /**
     * Each call appends another row, because the container is not cleared first.
     */
    public final void show() {
        addCouponRow();
    }
}
