/*
 * Shows a car's coupons. newInstance copies the list into a Parcelable list in the arguments, and
 * onCreateView reads it back under the same key. onViewCreated then hands the list, the view and
 * this fragment to CouponListSection and calls show().
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Coupon4DetailDto;
import net.obleza.cssroid.fragment.BaseFragment;

import app.inquiry3.CouponListSection;

public final class CarDetailCouponFragment extends BaseFragment {
   public static final CarDetailCouponFragment.Companion Companion = new CarDetailCouponFragment.Companion((DefaultConstructorMarker)null);
   public static final String TAG;
   private List<? extends Coupon4DetailDto> coupons;

   static {
      // TAG holds the simple class name, CarDetailCouponFragment.
      String simpleName = CarDetailCouponFragment.class.getSimpleName();
      Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
      TAG = simpleName;
   }

   public static final CarDetailCouponFragment newInstance(List<? extends Coupon4DetailDto> couponList) {
      return Companion.newInstance(couponList);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View view = inflater.inflate(R.layout.detail_cardetail_coupon, container, false);
      Bundle arg = this.getArguments();
      if (arg != null) {
         // Uses the same key as newInstance, the simple name of Coupon4DetailDto; coupons stays
         // null when the arguments are absent.
         this.coupons = arg.getParcelableArrayList(Coupon4DetailDto.class.getSimpleName());
      }
      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      List<? extends Coupon4DetailDto> couponList = this.coupons;
      // Throws when no list was read, so the fragment must be created through newInstance.
      Intrinsics.checkNotNull(couponList);
      (new CouponListSection(view, couponList, this)).show();
   }

   public static final class Companion {
      public final CarDetailCouponFragment newInstance(List<? extends Coupon4DetailDto> couponList) {
         Intrinsics.checkNotNullParameter(couponList, "couponList");
         CarDetailCouponFragment fragment = new CarDetailCouponFragment();
         Bundle args = new Bundle();
         // Copied into a new ArrayList because the Bundle stores an ArrayList of Parcelables.
         args.putParcelableArrayList(Coupon4DetailDto.class.getSimpleName(), new ArrayList<>(couponList));
         fragment.setArguments(args);
         return fragment;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
