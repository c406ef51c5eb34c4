/*
 * Turns feature flag variants into small flag objects for each screen: each static method queries
 * FeatureFlag with the context and returns a new instance on every call, so results reflect the
 * flag state at call time and are not cached.
 */
package viewmode;

import android.content.Context;

import androidx.annotation.NonNull;

import feature.FeatureFlag;

public final class ViewFlagFactory {

    /**
     * The private constructor keeps the class static-only.
     */
    private ViewFlagFactory() {
    }

    /**
     * 検索結果一覧画面に関するフラグの取得
     */
    @NonNull
    public static ListViewFlags getListFlags(@NonNull Context context) {
        // Only the first variant enables the list; every other state, including no variant,
        // disables it.
        return FeatureFlag.NOVA_CPN_MULTI_VIEW_LIST.isFirstVariant(context) ?
                new EnabledListFlags() : new DisabledListFlags();
    }

    /**
     * TOPに関するフラグの取得
     */
    @NonNull
    public static TopViewFlags getTopFlags(@NonNull Context context) {
        // The checks run in order, so if both variant tests were true the first wins: the first
        // variant gives the secondary switch only, the second gives both switches, and anything
        // else gives neither.
        if (FeatureFlag.NOVA_CPN_MULTI_VIEW_TOP.isFirstVariant(context)) {
            return new RecommendTopFlags();
        } else if (FeatureFlag.NOVA_CPN_MULTI_VIEW_TOP.isSecondVariant(context)) {
            return new FullTopFlags();
        } else {
            return new DisabledTopFlags();
        }
    }

    /**
     * TOPのおすすめ枠に関するフラグの取得
     */
    @NonNull
    public static TopViewFlags getTopRecommendFlags(@NonNull Context context) {
        // Same mapping as getTopFlags, driven by the recommend section's own flag.
        if (FeatureFlag.NOVA_CPN_MULTI_VIEW_TOP_RECOMMEND.isFirstVariant(context)) {
            return new RecommendTopFlags();
        } else if (FeatureFlag.NOVA_CPN_MULTI_VIEW_TOP_RECOMMEND.isSecondVariant(context)) {
            return new FullTopFlags();
        } else {
            return new DisabledTopFlags();
        }
    }

    /**
     * NOVA_CPN_MULTI_VIEW_COMPLETE に関するフラグの取得
     */
    @NonNull
    public static ListViewFlags getCpnFlags(@NonNull Context context) {
        return FeatureFlag.NOVA_CPN_MULTI_VIEW_COMPLETE.isFirstVariant(context) ?
                new EnabledListFlags() : new DisabledListFlags();
    }

    /**
     * ShopList に関するフラグの取得
     */
    @NonNull
    public static ListViewFlags getShopListFlags(@NonNull Context context) {
        return FeatureFlag.NOVA_CPN_MULTI_VIEW_SHOPLIST.isFirstVariant(context) ?
                new EnabledListFlags() : new DisabledListFlags();
    }

    /**
     * 詳細画面に関するフラグの取得
     */
    @NonNull
    public static ViewFlags getDetailFlags(@NonNull Context context) {
        // Variants one to four are tested in order and the first match wins; no match gives
        // DefaultDetailFlags.
        if (FeatureFlag.NOVA_CPN_MULTI_VIEW_DETAIL.isFirstVariant(context)) {
            return new FirstVariantDetailFlags();
        } else if (FeatureFlag.NOVA_CPN_MULTI_VIEW_DETAIL.isSecondVariant(context)) {
            return new SecondVariantDetailFlags();
        } else if (FeatureFlag.NOVA_CPN_MULTI_VIEW_DETAIL.isThirdVariant(context)) {
            return new ThirdVariantDetailFlags();
        } else if (FeatureFlag.NOVA_CPN_MULTI_VIEW_DETAIL.isFourthVariant(context)) {
            return new FourthVariantDetailFlags();
        } else {
            return new DefaultDetailFlags();
        }

    }
}
