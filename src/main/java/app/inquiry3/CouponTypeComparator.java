/*
 * Orders coupons by type ascending with Kotlin compareValues, where a null type sorts before any
 * value.
 */
package app.inquiry3;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import net.obleza.cssroid.dto.Coupon4DetailDto;

public final class CouponTypeComparator<T> implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(((Coupon4DetailDto) t).getType(), ((Coupon4DetailDto) t2).getType());
    }
}
