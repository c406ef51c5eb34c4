/*
 * Formats review data for display: average rating, review count, a single-line shop name and sort
 * labels. The static formatters reach the private parsing and formatting helpers through the
 * single INSTANCE. getSortLabel is an instance method, so it is called on INSTANCE as well.
 * Out-of-range or unparsable numbers show the R.string.form_to_sign text instead of a value.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.params.StringUtils;

import java.text.DecimalFormat;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.shopnavi.search.ShopItemDto;

import org.jetbrains.annotations.NotNull;

/**
 * レビュー関連テキストフォーマッター
 *
 * <p>レビュー平均点、レビュー数のフォーマットと店舗名の組み立てを担う。</p>
 */
public final class ReviewTextFormatter {

    public static final ReviewTextFormatter INSTANCE = new ReviewTextFormatter();

    private ReviewTextFormatter() {
        super();
    }

    /**
     * 文字列を数値に変換する（取得不可の場合は0）
     */
    private double parseDoubleOrZero(@Nullable String value) {
        final double point;
        // Values rejected by StringUtils.isNotBlank and text that Double.valueOf cannot parse both
        // become 0.0, which the callers then treat as "no value".
        if (StringUtils.isNotBlank(value)) {
            try {
                point = Double.valueOf(value);
            } catch (NumberFormatException e) {
                return 0.0;
            }
        } else {
            point = 0.0;
        }
        return point;
    }

    /**
     * base と extra を "base(extra)" の形式で連結する。
     */
    @NonNull
    private String formatWithParens(@NonNull String base, @NonNull String extra) {
        // Joins without spaces, so "A" and "B" give "A(B)"; the capacity of 16 only presizes the
        // buffer.
        return new StringBuilder(16).append(base).append("(").append(extra).append(")").toString();
    }

    /**
     * 平均点を取得する。
     *
     * @param context コンテキスト
     * @param value   平均点（テキスト形式）
     * @return 表示用の平均点（0以下・5超・取得不可の場合は R.string.form_to_sign）
     */
    @NotNull
    public static String formatRating(@NonNull Context context, @Nullable String value) {
        final double point = INSTANCE.parseDoubleOrZero(value);

        // The valid range is above 0 and up to 5 inclusive: "5" is shown, while "0", "-1", "5.01"
        // and unparsable text give the form_to_sign text.
        if (point <= 0 || point > 5) {
            return context.getString(R.string.form_to_sign);
        }

        // At most one decimal place, dropped when zero: "4.0" gives "4" and "3.46" gives "3.5";
        // the decimal separator follows the default locale.
        return new DecimalFormat("0.#").format(point);
    }

    /**
     * クチコミ数を表示する用のテキストを取得する
     *
     * @param context     コンテキスト
     * @param sumCqtCount レビュー数（テキスト形式）
     * @return 表示用のクチコミ数（0以下・取得不可の場合は R.string.form_to_sign を埋め込む）
     */
    @NotNull
    public static String formatReviewCount(@NonNull Context context,
                                                @Nullable String sumCqtCount) {
        final double point = INSTANCE.parseDoubleOrZero(sumCqtCount);
        // The parsed number is used only for the check; a positive count is embedded as the
        // original text, so "012" stays "012", while "0" or "abc" embed the form_to_sign text.
        return context.getString(
                R.string.label_review_count,
                point <= 0 ? context.getString(R.string.form_to_sign) : sumCqtCount);
    }

    /**
     * 屋号と窓口名を1行にする
     */
    @NotNull
    public static String buildShopName(@NonNull ShopItemDto item) {
        final StringBuilder sb = new StringBuilder();
        // Parts are concatenated with no separator, empty parts are skipped, and the result is ""
        // when both are empty.
        if (!TextUtils.isEmpty(item.nameYagou)) {
            sb.append(item.nameYagou);
        }
        if (!TextUtils.isEmpty(item.nameMadoguchi)) {
            sb.append(item.nameMadoguchi);
        }
        return sb.toString();
    }

    /**
     * 指定されたソートIDに対応するソートラベルを取得する。
     *
     * <p>対応するソートIDは以下のとおり:
     * <ul>
     *   <li>1: クチコミ総合(hi)</li>
     *   <li>3: サービス(hi)</li>
     *   <li>5: 雰囲気(hi)</li>
     *   <li>7: アフター(hi)</li>
     *   <li>9: 品質(hi)</li>
     *   <li>11: クチコミ数(max)</li>
     *   <li>12: 掲載件数(max)</li>
     * </ul>
     * </p>
     *
     * @param context コンテキスト
     * @param tags ソートID
     * @return ソートラベル文字列、未対応IDの場合は空文字列
     */
    @NonNull
    public String getSortLabel(@NonNull Context context, @NonNull String tags) {
        // Matching is on the exact string, so " 1" or "01" fall through to the empty result; tags
        // must not be null, since a switch on a null String throws.
        switch (tags) {
            case "1": {// クチコミ総合
                return formatWithParens(
                        context.getString(R.string.label_sort_review_total),
                        context.getString(R.string.label_sort_hi));
            }
            case "3": {// サービス
                return formatWithParens(
                        context.getString(R.string.label_sort_service),
                        context.getString(R.string.label_sort_hi));
            }
            case "5": {// 雰囲気
                return formatWithParens(
                        context.getString(R.string.label_sort_atmosphere),
                        context.getString(R.string.label_sort_hi));
            }
            case "7": {// アフター
                return formatWithParens(
                        context.getString(R.string.label_sort_after_service),
                        context.getString(R.string.label_sort_hi));
            }
            case "9": {// 品質
                return formatWithParens(
                        context.getString(R.string.label_sort_quality),
                        context.getString(R.string.label_sort_hi));
            }
            case "11": {// クチコミ数
                return formatWithParens(
                        context.getString(R.string.label_sort_review_count),
                        context.getString(R.string.label_sort_max));
            }
            case "12": {// 掲載件数
                return formatWithParens(
                        context.getString(R.string.label_sort_posted_count),
                        context.getString(R.string.label_sort_max));
            }
        }
        // Unlisted IDs, including the even IDs between the listed ones, yield an empty label.
        return "";
    }
}
