/*
 * Builds the coupon labels from string resources; the title and the contract note both embed the
 * type text from getTypeText, so they follow it. Companion is one shared instance through which
 * all four methods are called.
 */
package coupon;

import android.content.Context;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Coupon4DetailDto;

/**
 * クーポンの表示文言（種別・見出し・対象・注記）
 */
public final class CouponFormatter {

    public static final Companion Companion = new Companion();

    private CouponFormatter() {
    }

    public static final class Companion {

        private Companion() {
        }

        /** 種別（来店・成約） */
        public String getTypeText(Context context, Coupon4DetailDto coupon) {
            // A null contract flag is treated like false and gives the visit label.
            return context.getString(Boolean.TRUE.equals(coupon.isTypeContract())
                    ? R.string.label_coupon_type_contract : R.string.label_coupon_type_visit);
        }

        /** モーダルの見出し */
        public String getTitleText(Context context, Coupon4DetailDto coupon) {
            return context.getString(R.string.label_coupon_modal_title, getTypeText(context, coupon));
        }

        /** 対象となる価格 */
        public String getTargetText(Context context, Coupon4DetailDto coupon) {
            // The target price is passed to the format string as the coupon holds it, with no
            // formatting here.
            return context.getString(R.string.label_coupon_target, coupon.getTargetPrice());
        }

        /** 成約クーポンの注記 */
        public String getAnnotationText(Context context, Coupon4DetailDto coupon) {
            return context.getString(R.string.label_coupon_contract_annotation, getTypeText(context, coupon));
        }
    }
}
