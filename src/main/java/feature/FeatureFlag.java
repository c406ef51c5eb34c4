/*
 * Lists the A/B tested features, each with a display name and a number of test cases, and reads
 * each one's current case from remote config. The constructor turns the count into case letters
 * starting at "A"; variant maps the remote value to its index, and each named check below is an
 * alias for one or more indexes, grouped under the flag it is meant for. Every check calls variant
 * again, so the remote value is read anew each time rather than cached.
 */
package feature;

import android.content.Context;
import android.text.TextUtils;

import net.obleza.cssroid.util.RemoteConfigManager;

/**
 * リモート設定で切り替える機能（ABテスト）。値は "A"（元のまま）と "B" 以降の各パターン。
 */
public enum FeatureFlag {
    /**
     * The number is the count of cases including the control A, so 3 gives A, B and C and the flag
     * can reach indexes 0 to 2.
     */
    DETAIL_CHANGE_INQUIRY_FORM("詳細_問い合わせフォーム変更", 3),
    DETAIL_ADD_CART("詳細_問い合わせカート追加", 2),
    DETAIL_ADD_COMPARISON("詳細_比較追加", 4),
    FAVORITES_COMPARISON_BULK_INQUIRY("お気に入り_比較一括問い合わせ", 3),
    INQUIRY_LINE_OPTIMIZATION("問い合わせ_LINE最適化", 2),
    INQUIRY_COMPLETE_ONE_TAP_FEEDBACK("問い合わせ完了_ワンタップ", 3),
    INQUIRY_INPUT_UI_CHANGE("問い合わせ_入力UI変更", 5),
    LIST_ACTIVE_VIEWER_COUNT("一覧_閲覧数表示", 2),
    LIST_ADD_PR("一覧_PR枠追加", 2),
    LIST_ADD_CSNINTEIBUTTON("一覧_CS認定ボタン追加", 2),
    LIST_ADD_CASSETTE_COUPON("一覧_カセットクーポン追加", 5),
    NOVA_CPN_MULTI_VIEW_TOP("キャンペーン_TOP", 3),
    NOVA_CPN_MULTI_VIEW_TOP_RECOMMEND("キャンペーン_TOPおすすめ", 3),
    NOVA_CPN_MULTI_VIEW_LIST("キャンペーン_一覧", 2),
    NOVA_CPN_MULTI_VIEW_DETAIL("キャンペーン_詳細", 5),
    NOVA_CPN_MULTI_VIEW_COMPLETE("キャンペーン_問い合わせ完了", 2),
    NOVA_CPN_MULTI_VIEW_SHOPLIST("キャンペーン_販売店在庫", 2),
    RECOMMEND_ADD_BRAND_SEARCH("おすすめ_ブランド検索追加", 5),
    TOP_RECOMMEND_CASSETTE_ADD_CV_BUTTON("おすすめ_カセット問い合わせボタン", 2);

    private final String displayName;
    private final String[] testCases;

    FeatureFlag(String displayName, int caseCount) {
        this.displayName = displayName;
        this.testCases = new String[caseCount];
        for (int i = 0; i < caseCount; i++) {
            // Letters are made by offsetting from 'A', so index 0 is "A", index 1 "B" and so on.
            testCases[i] = String.valueOf((char) ('A' + i));
        }
    }

    /** リモート設定のキー */
    public String getKey() {
        return name();
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLabel() {
        return displayName;
    }

    /** 取りうる値。先頭が元のまま */
    public String[] getTestCases() {
        // Returns a copy so callers cannot change the enum's own array.
        return testCases.clone();
    }

    /** キーに当たるものがなければ null */
    public static FeatureFlag fromKey(String key) {
        // Compares against name(), so the key is the constant's name, not its display name; a null
        // key matches nothing and yields null.
        for (FeatureFlag flag : values()) {
            if (flag.getKey().equals(key)) {
                return flag;
            }
        }
        return null;
    }

    public static FeatureFlag lookup(String key) {
        return fromKey(key);
    }

    /** 今の値が何番目のパターンか。元のまま・未設定・知らない値は 0 */
    private int variant(Context context) {
        String value = RemoteConfigManager.getConfigValue(context, getKey());
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        // Matching is exact and case-sensitive: for INQUIRY_INPUT_UI_CHANGE (A to E) the value "D"
        // gives 3, while "d" or "F" give 0 as if the flag were off.
        for (int i = 0; i < testCases.length; i++) {
            if (testCases[i].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /** いずれかのパターンが有効 */
    public boolean isEnabled(Context context) {
        // Any case past A counts as enabled, including one that no named check covers.
        return variant(context) > 0;
    }

    public boolean isFirstVariant(Context context) {
        return variant(context) == 1;
    }

    public boolean isSecondVariant(Context context) {
        return variant(context) == 2;
    }

    public boolean isThirdVariant(Context context) {
        return variant(context) == 3;
    }

    public boolean isFourthVariant(Context context) {
        // Only flags with at least five cases can reach index 4; on the others this and its
        // aliases are always false.
        return variant(context) == 4;
    }

    /** DETAIL_CHANGE_INQUIRY_FORM: pattern B (variant 1 after the control A), separate quotation and stock buttons. */
    public boolean isVariantB(Context context) {
        return isFirstVariant(context);
    }

    /** DETAIL_CHANGE_INQUIRY_FORM: pattern C (variant 2), one quotation-and-stock button. */
    public boolean isVariantC(Context context) {
        return isSecondVariant(context);
    }

    /**
     * isActive and isOverridden are further names for indexes 1 and 2, not grouped under any flag
     * here.
     */
    public boolean isActive(Context context) {
        return isFirstVariant(context);
    }

    public boolean isOverridden(Context context) {
        return isSecondVariant(context);
    }

    // DETAIL_ADD_COMPARISON

    public boolean isComparisonEnabled(Context context) {
        return isFirstVariant(context);
    }

    public boolean isDetailAddEnabled(Context context) {
        return isSecondVariant(context);
    }

    public boolean isAddEnabled(Context context) {
        return isThirdVariant(context);
    }

    // FAVORITES_COMPARISON_BULK_INQUIRY

    public boolean isFavoritesComparisonEnabled(Context context) {
        return isFirstVariant(context);
    }

    public boolean isBulkInquiryEnabled(Context context) {
        return isSecondVariant(context);
    }

    // INQUIRY_INPUT_UI_CHANGE

    public boolean isInputUiEnabled(Context context) {
        return isFirstVariant(context);
    }

    public boolean isInputCaseEnabled(Context context) {
        return isSecondVariant(context);
    }

    public boolean isInputDetailEnabled(Context context) {
        return isThirdVariant(context);
    }

    public boolean isInputSimpleEnabled(Context context) {
        return isFourthVariant(context);
    }

    // RECOMMEND_ADD_BRAND_SEARCH

    public boolean isAllEnabled(Context context) {
        return isFirstVariant(context);
    }

    public boolean isNoSearchEnabled(Context context) {
        return isSecondVariant(context);
    }

    public boolean isNoAddBrandEnabled(Context context) {
        return isThirdVariant(context);
    }

    public boolean isRecommendOnlyEnabled(Context context) {
        return isFourthVariant(context);
    }

    // INQUIRY_COMPLETE_ONE_TAP_FEEDBACK

    public boolean isImmediateMode(Context context) {
        return isFirstVariant(context);
    }

    public boolean isCountdownMode(Context context) {
        return isSecondVariant(context);
    }

    // LIST_ADD_CASSETTE_COUPON

    public boolean isBottomPattern(Context context) {
        // Bottom covers B and D, middle covers C and E; D and E are also the coupon patterns, and
        // secondary is any of C, D or E.
        return isFirstVariant(context) || isThirdVariant(context);
    }

    public boolean isMiddlePattern(Context context) {
        return isSecondVariant(context) || isFourthVariant(context);
    }

    public boolean isBottomCouponPattern(Context context) {
        return isThirdVariant(context);
    }

    public boolean isMiddleCouponPattern(Context context) {
        return isFourthVariant(context);
    }

    public boolean isEnabledForSecondary(Context context) {
        return isSecondVariant(context) || isThirdVariant(context) || isFourthVariant(context);
    }
}
