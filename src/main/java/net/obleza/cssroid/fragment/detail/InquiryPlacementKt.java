/*
 * Decides which inquiry button placement a string names and sends the matching analytics tap
 * event. Each check compares the string for exact equality with a fixed constant, so null or any
 * unknown string matches nothing and returns false. The static methods on the outer class delegate
 * to one shared InquiryPlacementTracker held in helper. That tracker has no state, so the methods
 * may be called in any order. trackInquiryTap tests the placements in a fixed order and sends at
 * most one event per call.
 */
package net.obleza.cssroid.fragment.detail;

import android.app.Activity;

import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class InquiryPlacementKt {
   /**
    * The single shared instance is built through the marker constructor, because the no-argument
    * constructor is private.
    */
   public static final InquiryPlacementKt.InquiryPlacementTracker helper = new InquiryPlacementKt.InquiryPlacementTracker((DefaultConstructorMarker)null);

   public static final boolean isBasicSpecPlacement(@Nullable String placement) {
      return helper.isBasicSpecPlacement(placement);
   }

   public static final boolean isBottomPlacement(@Nullable String placement) {
      return helper.isBottomPlacement(placement);
   }

   public static final boolean isComparisonPlacement(@Nullable String placement) {
      return helper.isComparisonPlacement(placement);
   }

   public static final boolean isEquipPlacement(@Nullable String placement) {
      return helper.isEquipPlacement(placement);
   }

   public static final boolean isMiddlePlacement(@Nullable String placement) {
      return helper.isMiddlePlacement(placement);
   }

   public static final boolean isShopPlacement(@Nullable String placement) {
      return helper.isShopPlacement(placement);
   }

   public static final boolean isStatePlacement(@Nullable String placement) {
      return helper.isStatePlacement(placement);
   }

   public static final void trackInquiryTap(@Nullable Activity activity, @Nullable String placement, @Nullable Usedcar4DetailDto carDetail) {
      helper.trackInquiryTap(activity, placement, carDetail);
   }

   public static final class InquiryPlacementTracker {
      private InquiryPlacementTracker() {
      }

      /**
       * This check has no static wrapper on the outer class; callers reach it through helper or
       * through trackInquiryTap.
       */
      public final boolean isTopPlacement(@Nullable String placement) {
         // areEqual is null-safe, so a null placement gives false instead of throwing. The
         // constant is compared the same way in every check below.
         return Intrinsics.areEqual("InquiryPlacementTypeTop", placement);
      }

      public final boolean isMiddlePlacement(@Nullable String placement) {
         return Intrinsics.areEqual("InquiryPlacementTypeMiddle", placement);
      }

      public final boolean isBottomPlacement(@Nullable String placement) {
         return Intrinsics.areEqual("InquiryPlacementTypeBottom", placement);
      }

      public final boolean isStatePlacement(@Nullable String placement) {
         return Intrinsics.areEqual("InquiryPlacementTypeState", placement);
      }

      public final boolean isBasicSpecPlacement(@Nullable String placement) {
         return Intrinsics.areEqual("InquiryPlacementTypeBasicSpec", placement);
      }

      public final boolean isEquipPlacement(@Nullable String placement) {
         return Intrinsics.areEqual("InquiryPlacementTypeEquip", placement);
      }

      public final boolean isShopPlacement(@Nullable String placement) {
         return Intrinsics.areEqual("InquiryPlacementTypeShop", placement);
      }

      public final boolean isComparisonPlacement(@Nullable String placement) {
         return Intrinsics.areEqual("InquiryPlacementTypeComparison", placement);
      }

      /**
       * Does nothing when activity is null, because the tracker is obtained from the activity's
       * Application. Each branch fetches the tracker again through getInstance. For example, the
       * placement "InquiryPlacementTypeShop" fails the first six tests and sends only the shop-tab
       * event.
       */
      public final void trackInquiryTap(@Nullable Activity activity, @Nullable String placement, @Nullable Usedcar4DetailDto carDetail) {
         if (activity != null) {
            if (this.isTopPlacement(placement)) {
               AnalyticsTracker.getInstance(activity.getApplication()).sendCarDetailTopTabTopInquiryButtonTap();
            } else if (this.isMiddlePlacement(placement)) {
               AnalyticsTracker.getInstance(activity.getApplication()).sendCarDetailTopTabMiddleInquiryButtonTap();
            } else if (this.isBottomPlacement(placement)) {
               AnalyticsTracker.getInstance(activity.getApplication()).sendCarDetailTopTabBottomInquiryButtonTap();
            } else if (this.isStatePlacement(placement)) {
               AnalyticsTracker.getInstance(activity.getApplication()).sendCarDetailStateTabInquiryButtonTap();
            } else if (this.isBasicSpecPlacement(placement)) {
               AnalyticsTracker.getInstance(activity.getApplication()).sendCarDetailBasicSpecTabInquiryButtonTap();
            } else if (this.isEquipPlacement(placement)) {
               AnalyticsTracker.getInstance(activity.getApplication()).sendCarDetailEquipTabInquiryButtonTap();
            } else if (this.isShopPlacement(placement)) {
               AnalyticsTracker.getInstance(activity.getApplication()).sendCarDetailShopTabInquiryButtonTap();
            } else if (this.isComparisonPlacement(placement)) {
               // The comparison event carries the car detail, so with a null carDetail this
               // placement sends nothing at all. The other placements ignore carDetail.
               if (carDetail != null) {
                  AnalyticsTracker.getInstance(activity.getApplication()).sendCarDetailComparisonTabInquiryButtonTap(carDetail);
               }
            }
         }

      }

      /**
       * Exists only so the outer class can create the instance; the marker argument is ignored.
       */
      public InquiryPlacementTracker(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
