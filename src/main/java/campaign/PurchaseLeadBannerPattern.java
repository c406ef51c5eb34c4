/*
 * Reads the TOP_PURCHASE value kept by LoadStateStore; isEnabled is true only for patterns B and
 * C, so A or any other value gives false.
 */
package campaign;

import android.content.Context;

import net.obleza.cssroid.util.LoadStateStore;

/**
 * TOP の買取バナーの A/B テスト（TOP_PURCHASE）。"A" は表示なし、"B" は閉じてから 30 日、"C" は 1 日で再表示。
 */
public final class PurchaseLeadBannerPattern {

    private PurchaseLeadBannerPattern() {
    }

    public static boolean isEnabled(Context context) {
        return isThirtyDays(context) || isOneDay(context);
    }

    public static boolean isThirtyDays(Context context) {
        return LoadStateStore.matchesStoredValue(context, "TOP_PURCHASE", "B");
    }

    public static boolean isOneDay(Context context) {
        return LoadStateStore.matchesStoredValue(context, "TOP_PURCHASE", "C");
    }
}
