/*
 * Builds styled Android spans for car listing text: prices, mileage, model years and
 * label-plus-value lines. Most builders find a unit marker (万円 or 円, 万km or km, 年) and style the
 * number before it and the unit after it differently. Price input comes in one of four shapes:
 * text that already has a unit, the negotiable sentinel "999999999" or 応談, a raw yen count that
 * toManYenText or buildManYenPrice turns into 万円 with one decimal, or empty text, which becomes a
 * dash placeholder. Public builders pick the case and hand the text to private helpers that add
 * color, relative or absolute size and bold spans over the ranges split at the unit index. Strikes
 * are added last, either as a StrikethroughSpan or as the nested LineSpan, which draws its own
 * centered line.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import config.AppLimits;

import java.util.Locale;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4ListDto;

/**
 * All members are static and no mutable state is kept. Builders return new span objects. The setX
 * helpers, applyStrikethrough and limitFirstLineSize instead add spans to the SpannableString they
 * are given and return that same object.
 */
@SuppressWarnings({
        "UnnecessaryUnicodeEscape",
        "SameParameterValue"
})
public class CarTextSpans {
    // Relative factors for RelativeSizeSpan: values below 1 shrink the covered text and values
    // above 1 enlarge it. scaleStandard, scaleDefault and the private scaleMain all alias
    // scaleMedium, so all three are 0.83.
    public static final Float scaleSmall = 0.65f;
    public static final Float scaleTiny = 0.50f;
    public static final Float scaleMedium = 0.83f;
    public static final Float scaleStandard = scaleMedium;
    public static final Float scaleDefault = scaleStandard;
    private static final Float scaleMain = scaleDefault;
    public static final Float scaleLarge = 1.2f;
    public static final Float scaleXLarge = 1.4f;
    public static final Float scaleXXLarge = 1.6f;
    /** Size of the price and mileage figures in car cards. */
    public static final Float MONEY_EXPAND_SIZE = scaleLarge;
    public static final Float MONEY_UNIT_SIZE_CAR_LIST_LOAN = scaleSmall;
    public static final Float scaleSmaller = 0.55f;
    public static final Float scaleSmallish = 0.75f;
    // scaleNear (0.8) is used by insertLineBreakSpan and buildSmallLinePrice. scaleBelowSmall
    // (0.67) is used only by insertLineBreakSmallSpan.
    private static final Float scaleNear = 0.8f;
    private static final Float scaleBelowSmall = 0.67f;

    // Converts raw yen digits to plain display text with no spans. With a dot, it keeps the text
    // up to one character after the dot and appends " 万円", so "500.03" gives "500.0 万円". At least
    // one character must follow the dot, or substring throws. Without a dot, the digit count
    // decides between yen and 万円; the 万 form truncates rather than rounds.
    @NonNull
    private static String toManYenText(@NonNull String textPrice) {
        StringBuilder builder = new StringBuilder(8);
        // 万+.0
        int pos = textPrice.indexOf(".");
        if (pos > -1) {
            // "500.0万円" 表示
            builder.append(textPrice.substring(0, pos + 2));
            builder.append(" ");
            builder.append("万円");
        } else {
            // 万/円 切替
            int len = textPrice.length();
            // Five digits is the first length that reaches 10,000 yen, one 万, so shorter values
            // stay in yen: "9000" gives "9000 円".
            if (len < 5) {
                // "9000 円"
                builder.append(textPrice);
                builder.append(" ");
                builder.append("円");
            } else {
                // "1.5万円"
                builder.append(textPrice.substring(0, len-4));
                builder.append(".");
                builder.append(textPrice.substring(len-4, len-3));
                builder.append(" ");
                builder.append("万円");
            }
        }
        return builder.toString();
    }

    /**
     * textPriceを価格表記として書式化する。<br>
     *
     * @param textPrice 万円表記または 円表記。
     * @return
     *      Spannable書式化済み。<br>
     */
    @NonNull
    public static SpannableString buildPriceSpan(String textPrice, boolean isStrike) {
        // Text that already has 万円 or 円 is styled as it is. The negotiable sentinel becomes the
        // plain word 応談. Any other text is treated as a raw yen count and converted by
        // buildManYenPrice. The strike is added after styling so it can locate the unit in the
        // final text.
        if (!TextUtils.isEmpty(textPrice)) {
            int manyenPos = indexOfManYen(textPrice);
            if (manyenPos > -1) {
                // *) 書式で既に万円である
                if (isStrike) {
                    return applyStrikethrough(applyPriceStyle(textPrice, manyenPos));
                }
                return applyPriceStyle(textPrice, manyenPos);
            } else {
                // *) 生数値で 円表記である
                if (isNegotiable(textPrice)) {
                    // *) ダミー数値(999999999)による応談判定
                    if (isStrike) {
                        // 応談 has no unit, so applyStrikethrough uses length+1 = 3 as the unit
                        // position and strikes 0..2, the whole word.
                        return applyStrikethrough(new SpannableString("応談"));
                    }
                    return new SpannableString("応談");
                } else {
                    if (isStrike) {
                        return applyStrikethrough(buildManYenPrice(textPrice));
                    }
                    return buildManYenPrice(textPrice);
                }
            }
        }
        // 価格未反映
        return applyPriceStyle("---万円", indexOfManYen("---万円"));
    }

    /**
     * 指定Scale倍率で単位部分の文字サイズを変える、buildPriceSpanと基本的に同じ書式化。<br>
     * @param textPrice 金額表記
     * @param factor Scale倍率
     * @return
     *      Spannable書式化済み。<br>
     */
    public static SpannableString buildScaledPriceSpan(String textPrice, float factor) {
        // Uses the same case split as buildPriceSpan, but buildSizedPrice scales the unit by
        // factor and bolds the number. Raw yen goes through toManYenText, so the unit range starts
        // at 万 or 円 and the separating space falls in the bold, full-size number range. For
        // "15000" → "1.5 万円", the unit range is 4..6.
        if (!TextUtils.isEmpty(textPrice)) {
            int manyenPos = indexOfManYen(textPrice);
            if (manyenPos > -1) {
                // *) 書式で既に万円
                return buildSizedPrice(textPrice, manyenPos, factor);
            } else {
                // *) 生数値で 円表記
                if (isNegotiable(textPrice)) {
                    // *) ダミー数値(999999999)による応談判定
                    SpannableString spanApproval = new SpannableString("応談");
                    // Negotiable text has no unit to scale, so it is only bolded.
                    setBold(spanApproval, 0, spanApproval.length());
                    return spanApproval;
                } else {
                    String newTextPrice = toManYenText(textPrice);
                    return buildSizedPrice(newTextPrice, indexOfManYen(newTextPrice), factor);
                }
            }
        }//End:textPriceisNull
        // 価格未反映
        return buildSizedPrice("---万円", indexOfManYen("---万円"), factor);
    }

    /**
     * * 数値部分を太字にし、単位部分を黒色・ScaleStandard倍率にする。<br>
     * @param textPrice 金額表記 万円表記または円表記
     * @return
     *      formatted string<br>
     */
    public static SpannableString buildBoldPrice(String textPrice) {
        // In the unit branch the number is bold and the unit is black at scaleStandard. Raw yen
        // input goes through buildManYenPrice, which adds no bold. The empty placeholder gets only
        // the unit scale, also without bold.
        if (!TextUtils.isEmpty(textPrice)) {
            int manyenPos = indexOfManYen(textPrice);
            if (manyenPos > -1) {
                // *) 書式で既に万円
                SpannableString span = new SpannableString(textPrice);
                // 書式
                span.setSpan(new StyleSpan(Typeface.BOLD), 0, manyenPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 色(black)
                span.setSpan(new ForegroundColorSpan(Color.BLACK), manyenPos, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 拡大
                span.setSpan(new RelativeSizeSpan(scaleStandard), manyenPos, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return span;
            } else {
                // *) 生数値で 円表記
                if (isNegotiable(textPrice)) {
                    // *) ダミー数値(999999999)による応談判定
                    SpannableString spanNegotiable = new SpannableString("応談");
                    // 書式
                    spanNegotiable.setSpan(new StyleSpan(Typeface.BOLD), 0, spanNegotiable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return spanNegotiable;
                } else {
                    return buildManYenPrice(textPrice);
                }
            }
        } else {
            // 価格未反映
            SpannableString span = new SpannableString( "---万円");
            // 万 sits at index 3 of "---万円", so the scale covers just "万円".
            int manyenPos = indexOfManYen("---万円");
            span.setSpan(new RelativeSizeSpan(scaleStandard), manyenPos, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }
    }

    /**
     * 価格表記を書式化する。<br>
     *
     * @param context ContextObj
     * @param textPrice 金額
     * @param resDefaultSize 文字サイズのdimenリソースID
     * @param isStrikethrough 取消線
     * @return formatted string
     */
    public static SpannableString buildPriceText(Context context, String textPrice, int resDefaultSize, boolean isStrikethrough) {
        // normalizePrice reduces every input shape to one string first: "---万円" for empty input,
        // 応談 for the sentinel, unit text unchanged and raw yen through toManYenText.
        String formattedPrice = normalizePrice(textPrice);
        SpannableString span = new SpannableString(formattedPrice);
        // 色
        int manyenPos = indexOfManYen(span.toString());
        // With no unit, as in 応談, the whole text counts as the number part. Bold and size then run
        // to the end, and the color step below is skipped because manyenPos equals the length.
        if (manyenPos < 0) {
            // 単位がない場合は全体を対象とする
            manyenPos = span.length();
        }
        // In this branch formattedPrice equals "---万円" only when the caller passed that exact
        // text. normalizePrice produces it only for empty input, which takes the else branch.
        if (!TextUtils.isEmpty(textPrice)) {
            if (context != null) {
                if (manyenPos < span.length()) {
                    setForegroundColor(span, manyenPos, span.length(),
                            ContextCompat.getColor(context, R.color.black));
                }
            }
            // 書式
            if (!formattedPrice.equals("---万円")) {
                // *)未入力を除きBoldにする。
                setBold(span, 0, manyenPos);
            }
            // サイズ
            if (context != null) {
                // getDimension returns pixels, and the size applies only to the number part; the
                // unit keeps the view's own text size.
                setAbsoluteSizeFromResRange(context, span,
                        resDefaultSize, 0, manyenPos);
            }
            // 取消線は独自の線で描画する
            if (isStrikethrough && (context != null)) {
                // LineSpan takes an explicit width and color, which StrikethroughSpan does not.
                // Here the width is ViewUtils.dpToPx(context, 2) and the color is dark_gray. The
                // line spans from 0 to one character before the unit, as described at
                // applyLineSpan.
                applyLineSpan(span, ViewUtils.dpToPx(context,2), ContextCompat.getColor(context, R.color.dark_gray));
            }
        } else {
            // 価格未反映
            span = new SpannableString("－－－");
            // 書式
            setBold(span, 0, 3);
            // サイズ
            if (context != null) {
                // manyenPos was computed from "---万円", so it is 3, the length of "－－－". The size
                // span therefore covers exactly the three full-width dashes. This placeholder
                // never gets a line.
                setAbsoluteSizeFromResRange(context, span,
                        resDefaultSize, 0, manyenPos);
            }
        }
        return span;
    }

    /**
     * 価格表記を書式化する。単位部分はScaleDefault倍率とする。<br>
     * @param textPrice 金額原文 万円表記または円表記を想定
     * @param isStrikethrough 取消線を掛けるか
     * @return formatted string
     */
    public static SpannableString buildPriceLabel(String textPrice, boolean isStrikethrough) {
        // The number is bolded and the unit is black at scaleDefault (0.83). Raw yen goes through
        // toManYenText. Empty input becomes the unit-less full-width "－－－".
        SpannableString span;
        if (!TextUtils.isEmpty(textPrice)) {
            int manyenPos = indexOfManYen(textPrice);
            if (manyenPos > -1) {
                span = buildSizedPrice(textPrice, manyenPos, scaleDefault);
            } else {
                // 応談
                if (isNegotiable(textPrice)) {
                    // *) ダミー数値(999999999)による応談判定
                    span = new SpannableString("応談");
                    setBold(span, 0, span.length());
                } else {
                    String newTextPrice = toManYenText(textPrice);
                    span = buildSizedPrice(newTextPrice, indexOfManYen(newTextPrice), scaleDefault);
                }
            }
        } else {
            // 価格未反映
            span = new SpannableString("－－－");
            // 書式
            setBold(span, 0, 3);
        }
        // 取消線
        if ( (!TextUtils.isEmpty(textPrice)) && (isStrikethrough) ) {
            // The empty placeholder is never struck. For other text the strike stops one character
            // before the unit, so it covers "1.5" in "1.5 万円" and all of 応談.
            applyStrikethrough(span);
        }
        return span;
    }

    /**
     * @param textPrice formatted string
     * @param isStrikethrough strikethrough
     * @return formatted string
     */
    public static SpannableString buildStrikePrice(String textPrice, boolean isStrikethrough) {
        // buildSmallPrice bolds and shrinks the unit (scaleSmall, 0.65) rather than the number, so
        // in the unit branch only "万円" or "円" is bold. Empty input returns an unstyled "－－－".
        if (!TextUtils.isEmpty(textPrice)) {
            int manyenPos = indexOfManYen(textPrice);
            if (manyenPos > -1) {
                if (isStrikethrough) {
                    return applyStrikethrough(buildSmallPrice(textPrice, manyenPos, scaleSmall));
                } else {
                    return buildSmallPrice(textPrice, manyenPos, scaleSmall);
                }
            } else {
                // 応談
                if (isNegotiable(textPrice)) {
                    // *) ダミー数値(999999999)による応談判定
                    if (isStrikethrough) {
                        return applyStrikethrough(new SpannableString("応談"));
                    } else {
                        return new SpannableString("応談");
                    }
                } else {
                    if (isStrikethrough) {
                        return applyStrikethrough(buildManYenPrice(textPrice));
                    } else {
                        return buildManYenPrice(textPrice);
                    }
                }
            }
        } else {
            // 価格未反映
            return new SpannableString("－－－");
        }
    }

    // Does no empty, negotiable or raw-number handling. textPrice must already contain 万円 or 円,
    // because buildColoredSizedSpan needs a unit index of 0 or more.
    public static SpannableString buildColoredPrice(String textPrice, float rate, Context context) {
        int manyenPos = indexOfManYen(textPrice);
        return buildColoredSizedSpan(textPrice, manyenPos, rate, context);
    }

    // The unit gets the text_primary color and scaleMain (0.83), and the number is bolded. Raw yen
    // goes through toManYenText, and empty input becomes "---万円".
    public static SpannableString buildPriceWithColor(String textPrice, Context context) {
        if (!TextUtils.isEmpty(textPrice)) {
            int manyenPos = indexOfManYen(textPrice);
            if(manyenPos > -1){
                return buildColoredSizedSpan(textPrice, manyenPos, scaleMain, context);
            }else{
                //応談
                if(isNegotiable(textPrice)) {
                    //*)ダミー数値(999999999)による応談判定
                    SpannableString approval = new SpannableString("応談");
                    setBold(approval, 0, approval.length());
                    return approval;
                }
                String newTextPrice = toManYenText(textPrice);
                return buildColoredSizedSpan(newTextPrice, indexOfManYen(newTextPrice), scaleMain, context);
            }
        }//End:textPriceisNull
        //価格未反映
        return buildColoredSizedSpan("---万円", indexOfManYen("---万円"), scaleMain, context);
    }

    // pickPriceIfKnown replaces textPrice with 応談 whenever totalPrice is negotiable, so a
    // negotiable total overrides the given price. totalPrice must be non-null, because
    // isNegotiable calls equals on it. The rest matches buildPriceWithColor, and scaleStandard is
    // also 0.83.
    public static SpannableString buildPriceWithCondition(String textPrice, String totalPrice, Context context) {
        textPrice = pickPriceIfKnown(textPrice, totalPrice);
        if (!TextUtils.isEmpty(textPrice)) {
            int manyenPos = indexOfManYen(textPrice);
            if(manyenPos > -1){
                return buildColoredSizedSpan(textPrice, manyenPos, scaleStandard, context);
            }else{
                //応談
                if(isNegotiable(textPrice)) {
                    //*)ダミー数値(999999999)による応談判定
                    SpannableString approval = new SpannableString("応談");
                    setBold(approval, 0, approval.length());
                    return approval;
                }
                String newTextPrice = toManYenText(textPrice);
                return buildColoredSizedSpan(newTextPrice, indexOfManYen(newTextPrice), scaleStandard, context);
            }
        }//End:textPriceisNull
        //価格未反映
        return buildColoredSizedSpan("---万円", indexOfManYen("---万円"), scaleStandard, context);
    }

    /** 応談判定 */
    public static boolean isNegotiable(String textPrice) {
        // "999999999" marks a negotiable price. The literal 応談 also tests true, so text that
        // normalizePrice has already converted is recognized. textPrice must be non-null.
        return textPrice.equals("999999999") || textPrice.equals("応談");
    }

    // *) Internal methods
    /** 「万円」または「円」の位置 */
    private static int indexOfManYen(String textPrice) {
        // 万円 is tried first because 円 also occurs inside 万円, and a plain 円 search would land one
        // past 万. "120万円" gives 3, "9000 円" gives 5, and null or empty text gives -1.
        if (!TextUtils.isEmpty(textPrice)) {
            // 書式は2パターンある可能性があり
            int result = textPrice.indexOf("万円");
            return result <= -1 ? textPrice.indexOf("円") : result;
        } else {
            return -1;
        }
    }

    // For yen-only text a full-width space is appended after the unit. manyenPos was taken before
    // the append, and the range runs to the new end, so the space is also black and at scaleSmall.
    // The number is not bolded here. manyenPos must be a valid index into the original text.
    @NonNull
    private static SpannableString applyPriceStyle(@NonNull String textPrice, int manyenPos) {
        // 円表記の場合は全角スペースを付加
        textPrice = textPrice.indexOf("万円") < 0 ? textPrice + "　" : textPrice;
        // 編集結果
        SpannableString span = new SpannableString(textPrice);
        // 色
        span.setSpan(new ForegroundColorSpan(Color.BLACK), manyenPos, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 拡大
        span.setSpan(new RelativeSizeSpan(scaleSmall), manyenPos, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    // Inserts one "\n" at insertPos and shrinks countFrom..countTo to scaleNear. Offsets past the
    // text length return the text unstyled; negative offsets are not checked. relative is always
    // 1, so both count offsets shift by one whether they lie before or after insertPos. For
    // example, "1.5万円" with insertPos 3, countFrom 3 and countTo 5 gives "1.5\n万円" with the span
    // on 4..6, which is "万円".
    public static SpannableString insertLineBreakSpan(String text, int insertPos, int countFrom, int countTo) {
        //不正Validate
        if(insertPos > text.length() || countFrom > text.length() || countTo > text.length()) {
            return new SpannableString(text);
        }
        //実体
        StringBuilder builder = new StringBuilder();
        builder.append(text.substring(0,insertPos));
        builder.append("\n");
        builder.append(text.substring(insertPos,text.length()));
        int relative = builder.length() - text.length();
        SpannableString span = new SpannableString(builder);
        span.setSpan(new RelativeSizeSpan(scaleNear), countFrom+relative, countTo+relative, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    // Works the same as insertLineBreakSpan but shrinks to scaleBelowSmall (0.67).
    public static SpannableString insertLineBreakSmallSpan(String text, int insertPos, int countFrom, int countTo) {
        //不正Validate
        if(insertPos > text.length() || countFrom > text.length() || countTo > text.length()) {
            return new SpannableString(text);
        }
        //実体
        StringBuilder builder = new StringBuilder();
        builder.append(text.substring(0,insertPos));
        builder.append("\n");
        builder.append(text.substring(insertPos,text.length()));
        int relative = builder.length() - text.length();
        SpannableString span = new SpannableString(builder);
        span.setSpan(new RelativeSizeSpan(scaleBelowSmall), countFrom+relative, countTo+relative, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static void setRelativeSize(SpannableString span, int from, int to, float scale) {
        span.setSpan(new RelativeSizeSpan(scale), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // The size is in pixels because the dip flag is false. buildNumberSizedText and the mileage
    // builders pass true and so use dp.
    public static void setAbsoluteSize(SpannableString span, int size, int from, int to) {
        span.setSpan(new AbsoluteSizeSpan(size, false), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @NonNull
    private static SpannableString emptyText() {
        return new SpannableString("");
    }

    // Prepends the label_inquiry_base_price string to the normalized price. It then colors, bolds
    // and enlarges (scaleXLarge, 1.4) only the number between the label and the unit. The unit is
    // searched in the combined text, so a 円 in the label would be matched first. Without a unit,
    // as with 応談, the range runs to the end.
    public static SpannableString buildBasePriceText(Context ct, String textPrice, int resColor) {
        //文字連結
        String stdPrice = ct.getString(R.string.label_inquiry_base_price);
        String textFmtPrice = normalizePrice(textPrice);
        SpannableString span = new SpannableString(stdPrice + textFmtPrice);
        //色
        int headPos = stdPrice.length();
        int endPos  = indexOfManYen(span.toString());
        endPos = endPos < 0 ? span.length() : endPos;
        setForegroundColor(span,headPos, endPos, ContextCompat.getColor(ct, resColor));
        //太字
        setBold(span, headPos, endPos);
        //拡大表示
        setRelativeSize(span, headPos, endPos, scaleXLarge);
        return span;
    }

    public static void setForegroundColor(SpannableString span, int from, int to, int color) {
        span.setSpan(new ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // Formats the string resource with number and styles only the first run of digits 0-9.
    // resColor is passed on as a dimen resource ID, giving a pixel size rounded up, and that run
    // is also bolded. Text with no digits is returned unstyled.
    public static SpannableString buildNumberHighlight(Context ct, int baseFmtString, int number, int resColor) {
        String rawText = ct.getString(baseFmtString, number);
        SpannableString span = new SpannableString(rawText);
        //正規表現で数値部分を探す
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(rawText);
        if (m.find()) {
            int headPos = m.start();
            int endPos = m.end();
            setAbsoluteSizeFromResRange(ct, span, resColor, headPos, endPos);
            setBold(span, headPos, endPos);
        }
        return span;
    }

    // Works like buildNumberHighlight, but size is given directly in dp (dip flag true) and
    // resColor is used as a color resource. Nothing is bolded.
    public static SpannableString buildNumberSizedText(Context ct, int baseFmtString, int number, int size, int resColor) {
        String rawText = ct.getString(baseFmtString, number);
        SpannableString span = new SpannableString(rawText);
        //正規表現で数値部分を探す
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(rawText);
        if (m.find()) {
            int headPos = m.start();
            int endPos = m.end();
            span.setSpan(new AbsoluteSizeSpan(size, true), headPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ct, resColor)), headPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    // Returns plain text with no spans. Unit text is returned as it is only when the unit sits
    // past index 0. Text that starts with 円 or 万円 falls through to the negotiable check and then
    // toManYenText. Emptiness is tested before isNegotiable, which would throw on null.
    @NonNull
    private static String normalizePrice(String textPrice) {
        if (TextUtils.isEmpty(textPrice)) {
            // 価格未反映
            return "---万円";
        }
        if (indexOfManYen(textPrice) > 0) {
            // 書式で既に万円
            return textPrice;
        }
        if (isNegotiable(textPrice)) {
            // *) ダミー数値(999999999)による応談判定
            return "応談";
        }
        // *) 生数値で 円表記
        return toManYenText(textPrice);
    }

    // A display price of exactly 応談 is shown as the empty placeholder "---万円", not as 応談. The
    // sentinel 999999999 skips that branch and becomes 応談 through normalizePrice. getPriceDisp
    // must not return null. The number is bolded and set to scaleLarge (1.2); no color is set.
    public static SpannableString buildFavoritePriceText(Context ct, Usedcar4ListDto uc) {
        String stdPrice = ct.getString(R.string.label_new_top_favorite_price_desp);
        String textFmtPrice;
        // 応談の場合は価格未反映として表示
        if(uc.getPriceDisp().equals("応談")){
            textFmtPrice = normalizePrice("");
        }else{
            textFmtPrice = normalizePrice(uc.getPriceDisp());
        }
        SpannableString span = new SpannableString(stdPrice + textFmtPrice);
        int headPos = stdPrice.length();
        int endPos = indexOfManYen(span.toString());
        endPos = endPos < 0 ? span.length() : endPos;
        //太字
        setBold(span, headPos, endPos);
        //拡大表示
        setRelativeSize(span, headPos, endPos, scaleLarge);
        return span;
    }

    /** 応談に対応した金額表記 */
    public static SpannableString buildPriceDisplay(Context context, String textPrice, int resDefaultSize, boolean isStrikethrough) {
        // Follows the same steps as buildPriceText without the separate empty branch. Empty input
        // stays "---万円", with the unit black and the dimen size on "---" but no bold. 応談 has no
        // unit, so bold, size and the line cover the whole word.
        String formattedPrice = normalizePrice(textPrice);
        SpannableString span = new SpannableString(formattedPrice);
        // 色(black)
        int manyenPos = indexOfManYen(span.toString());
        if (manyenPos < 0) {// 単位がない場合は全体を対象とする
            manyenPos = span.length();
        }
        if (context != null) {
            if (manyenPos < span.length()) {
                setForegroundColor(span, manyenPos, span.length(), ContextCompat.getColor(context, R.color.black));
            }
        }
        // 書式
        if (!formattedPrice.equals("---万円")) {// 未入力を除きBoldにする。
            setBold(span, 0, manyenPos);
        }
        // サイズ
        if (context != null) {
            setAbsoluteSizeFromResRange(context, span,
                    resDefaultSize, 0, manyenPos);
        }
        //取消線は独自の線で描画する
        if (isStrikethrough && (context != null)) {
            applyLineSpan(span, ViewUtils.dpToPx(context,2), ContextCompat.getColor(context, R.color.dark_gray));
        }
        return span;
    }

    // Returns the span unchanged when it has no newline or the newline sits at index 0 or 1.
    // Otherwise it applies the dimen size (pixels, rounded up) from just after the first newline
    // to the end. The given span is modified and returned.
    public static SpannableString limitFirstLineSize(Context ct, SpannableString textSpan, int resDefaultSize){
        String originString = textSpan.toString();
        //xxx \n yyy まずは、\nを探す
        int limitPos = originString.indexOf('\n');
        if (limitPos < 2) {
            return textSpan;
        }
        //dimenリソースからサイズを取得
        float dpSize = ct.getResources().getDimension(resDefaultSize);
        // Math.ceil rounds a fractional pixel size up before the int cast, so 13.5 becomes 14.
        int textSize = (int) Math.ceil(dpSize);

        //改行以降のサイズを変更
        setAbsoluteSize(textSpan, textSize, limitPos+1, textSpan.length());
        return textSpan;
    }

    // Copies the Spanned along with its spans. For every Annotation with key "color", it resolves
    // the annotation's value as the name of a color resource and colors the annotation's own
    // range. A name that matches no color gives ID 0 from getIdentifier, and
    // ContextCompat.getColor then throws Resources.NotFoundException. Annotations with other keys
    // are ignored.
    public static SpannableString applyColorAnnotations(Context ct, @NonNull Spanned spanned){
        SpannableString span = new SpannableString(spanned);
        int len = spanned.length();
        Annotation[] annotations = spanned.getSpans(0, len, Annotation.class);
        //探索
        for(Annotation annotation : annotations){
            //Color指定か
            if("color".equals(annotation.getKey())){
                // 色取得
                int drawableId = ct.getResources().getIdentifier(
                        annotation.getValue(), "color", ct.getPackageName());
                int color = ContextCompat.getColor(ct, drawableId);
                //色指定範囲
                int sp = spanned.getSpanStart(annotation);
                int ep = spanned.getSpanEnd(annotation);
                //書き込み
                span.setSpan(new ForegroundColorSpan(color), sp, ep, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    // The strike ends one character before the unit, leaving out the character in front of it,
    // which is the space in "1.5 万円". Without a unit the end becomes length+1, so after the -1 the
    // whole text is struck. The same span is returned.
    private static SpannableString applyStrikethrough(SpannableString span) {
        StrikethroughSpan strikeThrough = new StrikethroughSpan();
        int manyenPos = indexOfManYen(span.toString());
        if(manyenPos < 0){
            manyenPos = span.toString().length() + 1;
        }

        span.setSpan(strikeThrough, 0, manyenPos-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    // Bolds the number before 万km or km. Text with neither unit is returned unstyled, and empty
    // input gives an empty span.
    public static SpannableString buildBoldMileage(String textMileage) {
        if (TextUtils.isEmpty(textMileage)) {
            // 未設定
            return emptyText();
        }
        SpannableString span = new SpannableString(textMileage);

        int limitPos = indexOfMileageUnit(textMileage);
        if (limitPos > -1) {
            // 単位手前まで太字で強調
            setBold(span, 0, limitPos);
        }
        return span;
    }

    // Uses the same range rule as applyStrikethrough. LineSpan is a ReplacementSpan, so the
    // covered characters are drawn by LineSpan.draw, not by the normal text layout.
    private static void applyLineSpan(SpannableString span, int lineWidth, int color) {
        LineSpan linePattern = new LineSpan(lineWidth, color);
        int manyenPos = indexOfManYen(span.toString());
        if(manyenPos < 0){
            manyenPos = span.toString().length() + 1;
        }

        span.setSpan(linePattern, 0, manyenPos-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // Null and any other value are returned unchanged.
    public static String normalizeExchangeCar(String categoryName) {
        if ("交換車".equals(categoryName)) {
            return "メーター交換車";
        }
        return categoryName;
    }

    public static void boldWhole(SpannableString span) {
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // Nothing is bolded when the unit is missing or sits at index 0.
    public static SpannableString boldPricePart(String source) {
        SpannableString span = new SpannableString(source);

        int index = indexOfManYen(source);
        if (index > 0) {
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static void setBold(SpannableString span, int from, int to) {
        span.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // Any apostrophe anywhere in the text makes the whole text bold.
    public static SpannableString boldIfQuoted(String textQuotedNumber) {
        if (TextUtils.isEmpty(textQuotedNumber)) {
            return emptyText();
        }
        SpannableString span = new SpannableString(textQuotedNumber);
        // 「'」を含む場合は全体を太字にする
        if (containsQuote(textQuotedNumber)) {
            setBold(span, 0, span.length());
        }
        return span;
    }

    public static void setBoldAndSize(SpannableString span, int size, int from, int to) {
        // 書式
        setBold(span, from, to);

        // サイズ
        setAbsoluteSize(span, size, from, to);
    }

    private static void setBlack(SpannableString span, int headPos, int endPos) {
        setForegroundColor(span, headPos, endPos, Color.BLACK);
    }

    // manyenPos must lie in 0..length; a -1 from a missing unit cannot be used. The unit gets
    // text_primary through Context.getColor and the rate scale, and the number is bolded.
    private static SpannableString buildColoredSizedSpan(String textPrice, int manyenPos, float rate, Context context) {
        SpannableString span = new SpannableString(textPrice);
        // 色
        setForegroundColor(span, manyenPos, span.length(), context.getColor(R.color.text_primary));
        // 書式
        setBold(span, 0, manyenPos);
        // 拡大
        setRelativeSize(span, manyenPos, span.length(), rate);
        return span;
    }

    // The unit range is made black and scaled, and the number range is bolded. buildSmallPrice
    // differs only in bolding the unit instead of the number.
    private static SpannableString buildSizedPrice(String textPrice, int manyenPos, float scale) {
        SpannableString span = new SpannableString(textPrice);
        // 色
        setBlack(span, manyenPos, span.length());
        // 拡大
        setRelativeSize(span, manyenPos, span.length(), scale);
        // 書式
        setBold(span, 0, manyenPos);
        return span;
    }

    // Applies one pixel size, the dimen rounded up, over the whole span and returns that same
    // span.
    public static SpannableString setAbsoluteSizeFromRes(Context context, SpannableString span, int resDimen) {
        //dimenリソースからサイズを取得
        float dpSize = context.getResources().getDimension(resDimen);
        int textSize = (int) Math.ceil(dpSize);
        setAbsoluteSize(span, textSize, 0, span.length());
        return span;
    }

    private static SpannableString buildSmallPrice(String textPrice, int manyenPos, float scale) {
        SpannableString span = new SpannableString(textPrice);
        // 色
        setBlack(span, manyenPos, span.length());
        // 拡大
        setRelativeSize(span, manyenPos, span.length(), scale);
        // 書式
        setBold(span, manyenPos, span.length());
        return span;
    }

    // Uses the same rounding as setAbsoluteSizeFromRes but limits the size to start..end.
    public static void setAbsoluteSizeFromResRange(Context context, SpannableString span, int resDimen, int start, int end) {
        //dimenリソースからサイズを取得
        float dpSize = context.getResources().getDimension(resDimen);
        int textSize = (int) Math.ceil(dpSize);
        setAbsoluteSize(span, textSize, start, end);
    }

    // Bolds the text before the first 年, so "15年3月" gets "15" bold. Text without 年 is returned
    // unstyled.
    public static SpannableString boldBeforeYearKanji(String textYear) {
        if (TextUtils.isEmpty(textYear)) {
            return emptyText();
        }
        SpannableString span = new SpannableString(textYear);
        // 年記号
        int yearPos = indexOfYearKanji(textYear);
        if (yearPos > -1) {
            // 年記号手前まで太字で強調
            setBold(span, 0, yearPos);
        }
        return span;
    }

    // Works the same as buildBasePriceText but uses the label_inquiry_total_price string. The
    // spans are added in a different order but cover the same range.
    public static SpannableString buildTotalPriceText(Context ct, String textPrice, int resColor) {
        //文字連結
        String stdPrice = ct.getString(R.string.label_inquiry_total_price);
        String textFmtPrice = normalizePrice(textPrice);
        SpannableString span = new SpannableString(stdPrice + textFmtPrice);

        int headPos = stdPrice.length();
        int endPos  = indexOfManYen(span.toString());
        endPos = endPos < 0 ? span.length() : endPos;
        //太字
        setBold(span, headPos, endPos);
        //文字色
        setForegroundColor(span, headPos, endPos, ContextCompat.getColor(ct, resColor));
        //拡大表示
        setRelativeSize(span, headPos, endPos, scaleXLarge);
        return span;
    }

    // "不明" is bolded whole. Otherwise the part before 年 is bolded and 年 through the end is set to
    // scaleStandard (0.83). Text without 年 stays plain.
    public static SpannableString buildPriceWithYear(String textYear) {
        if (TextUtils.isEmpty(textYear)) {
            return emptyText();
        }
        if ("不明".equals(textYear)) {
            SpannableString span = new SpannableString("不明");
            boldWhole(span);
            return span;
        }

        SpannableString span = new SpannableString(textYear);
        // 年記号
        int yearPos = indexOfYearKanji(textYear);
        if (yearPos > -1) {
            // 年記号手前まで太字で強調
            setBold(span, 0, yearPos);
            setRelativeSize(span, yearPos, span.length(), scaleStandard);
        }
        return span;
    }

    // When the display price is 応談, the total is shown as 応談. That word has no unit, so the bold,
    // color and scaleLarge spans run to the end. Otherwise getTotalPrice is normalized.
    // getPriceDisp must not return null.
    public static SpannableString buildFavoriteTotalPrice(Context ct, Usedcar4ListDto listDto, int resColor) {
        //文字連結
        String stdPrice = ct.getString(R.string.label_new_top_favorite_total_price);
        String textFmtPrice;
        // 応談の場合は応談として表示
        if(listDto.getPriceDisp().equals("応談")) {
            textFmtPrice = normalizePrice("応談");
        }else{
            textFmtPrice = normalizePrice(listDto.getTotalPrice());
        }
        SpannableString span = new SpannableString(stdPrice + textFmtPrice);
        int headPos = stdPrice.length();
        int endPos  = indexOfManYen(span.toString());
        endPos = endPos < 0 ? span.length() : endPos;
        //太字
        setBold(span, headPos, endPos);
        //文字色
        setForegroundColor(span,headPos, endPos, ContextCompat.getColor(ct, resColor));
        //拡大表示
        setRelativeSize(span, headPos, endPos, scaleLarge);
        return span;
    }

    /** 西暦に和暦(平成/令和)を付けて表記する */
    public static String formatModelYear(int year) {
        // Years below AppLimits.MIN_YEAR get the no-lower-limit text. The Heisei number is year
        // minus 1988 and the Reiwa number is year minus 2018, both zero-padded to two digits. For
        // 2019 both are shown, "2019(H31,R01)", and a year giving 5 on the Reiwa scale prints as
        // R05.
        if (year < AppLimits.MIN_YEAR) {
            return "下限なし";
        }
        if (year < 2019) {
            return String.format(Locale.JAPAN, "%s(H%02d)", year, year - 1988);
        }
        if (year == 2019) {
            // 平成と令和の両方を表記
            return String.format(Locale.JAPAN, "%s(H%02d,R%02d)", year, year - 1988, year - 2018);
        }
        return String.format(Locale.JAPAN, "%s(R%02d)", year, year - 2018);
    }

    // size is in pixels. With a unit, only the number is bolded and sized, and the unit is black
    // at its normal size. For converted raw yen, bold and size cover the whole text including the
    // unit. For the empty placeholder they cover only "---".
    public static SpannableString buildPriceWithSize(String textPrice, int size) {
        if (!TextUtils.isEmpty(textPrice)) {
            SpannableString span = new SpannableString(textPrice);
            int manyenPos = indexOfManYen(textPrice);
            if(manyenPos > -1){
                setBlack(span, manyenPos, span.length());
                setBoldAndSize(span, size, 0,manyenPos);
                return span;
            }else{
                //応談
                if(isNegotiable(textPrice)) {
                    //*)ダミー数値(999999999)による応談判定
                    SpannableString approval = new SpannableString("応談");
                    setBoldAndSize(approval, size, 0, approval.length());
                    return approval;
                }
                String newTextPrice = toManYenText(textPrice);
                SpannableString newSpan = new SpannableString(newTextPrice);
                setBlack(newSpan, indexOfManYen(newTextPrice), newSpan.length());
                setBoldAndSize(newSpan, size, 0,newSpan.length());
                return newSpan;
            }
        }//End:textPriceisNull
        //価格未反映
        SpannableString span = new SpannableString("---万円");
        setBlack(span, indexOfManYen("---万円"), span.length());
        setBoldAndSize(span, size, 0,indexOfManYen("---万円"));
        return span;
    }

    // Tests the two unit strings from resources in order, mileage_man_km first. The first unit the
    // text ends with splits it: op runs on the part before that unit's first occurrence, and the
    // unit is appended without spans. When neither matches, op is not applied. The order matters
    // whenever one unit string ends with the other.
    public static Spannable applyToMileagePart(Context ct, String source, Function<SpannableString, Spannable> op){
        String[] units = {ct.getString(R.string.mileage_man_km), ct.getString(R.string.mileage_km)};
        for (int i = 0; i < 2; i++) {
            String unit = units[i];
            if (source.endsWith(unit)) {
                //単位があれば単位より前に適用。単位はそのまま。
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(op.apply(new SpannableString(source.substring(0, source.indexOf(unit)))));
                builder.append(unit);
                return builder;
            }
        }
        //単位がなければそのまま。
        return new SpannableString(source);
    }

    // Returns the first 年, or -1 when there is none.
    private static int indexOfYearKanji(String textYear) {
        // 例*) yyyy年mm月
        return textYear.indexOf("年");
    }

    // With no unit, op runs on the whole text. Otherwise op runs on the part before 万円 or 円, and
    // the rest is appended without spans. A unit at index 0 makes op run on an empty string.
    public static Spannable applyToPricePart(String source, Function<SpannableString, Spannable> op){
        int index = indexOfManYen(source);

        if(index < 0){
            //「万円」がなければ全体に適用。
            return op.apply(new SpannableString(source));
        }else{
            //「万円」があれば以前までに適用。以降はそのまま。
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(op.apply(new SpannableString(source.substring(0, index))));
            builder.append(source.substring(index));

            return builder;
        }
    }

    @NonNull
    public static String orDash(String text) {
        // Null and empty text both become "-".
        return TextUtils.isEmpty(text) ? "-" : text;
    }

    @NonNull
    public static String joinNonEmpty(String first, String second, String third) {
        // first is followed by "/" and second by a space, so ("A","","C") gives "A/C" and
        // ("","B","") gives "B " with the trailing space kept. 80 is only the starting capacity,
        // not a limit.
        StringBuilder line = new StringBuilder(80);
        if (!TextUtils.isEmpty(first)) {
            line.append(first).append("/");
        }
        if (!TextUtils.isEmpty(second)) {
            line.append(second).append(" ");
        }
        if (!TextUtils.isEmpty(third)) {
            line.append(third);
        }
        return line.toString();
    }

    // Only the total is tested, so textTotalPrice must be non-null.
    private static String pickPriceIfKnown(String textPrice, String textTotalPrice) {
        return isNegotiable(textTotalPrice) ? "応談" : textPrice;
    }

    // yearPos is found in textYear alone, so offset, the label length, is added to both ends. With
    // a 3-character label and 年 at index 4 of textYear, the range is 3..7. buildMileageLabel, by
    // contrast, searches the combined text.
    public static SpannableString buildYearLabel(Context ct, @NonNull String textYear) {
        String stdYear = ct.getString(R.string.label_list_condition_year);
        SpannableString span = new SpannableString(stdYear + textYear);
        //年条件
        int offset = stdYear.length();
        int yearPos = indexOfYearKanji(textYear);
        if(yearPos > -1) {
            //拡大
            setRelativeSize(span, offset, yearPos + offset, scaleLarge);
            //太字
            setBold(span, offset, yearPos + offset);
        }
        return span;
    }

    private static boolean containsQuote(String textQuote) {
        return textQuote.contains("'");
    }

    // Matches only the exact text 0万円; textPrice must be non-null.
    public static boolean isZeroManYen(String textPrice) {
        return textPrice.equals("0万円");
    }

    // "交換車" becomes "メーター交換車", which has no unit, so all of it is 12dp bold. 万km is tested before
    // km because text ending in 万km also ends in km. The unit is set to 10dp, and all sizes here
    // are dp.
    public static SpannableStringBuilder buildMileageSpan(String textMileage, String textPriceRaw) {
        // * 書式: 数値部分 12dp太字 / 単位部分 10dp

        if ("交換車".equals(textMileage)) {
            textMileage = "メーター交換車";
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(textMileage);
        // 単位位置
        int manPos;
        if( textMileage.endsWith("万km") ) {
            manPos = textMileage.indexOf("万km");
        } else if( textMileage.endsWith("km") ) {
            manPos = textMileage.indexOf("km");
        } else {
            // 単位なし
            manPos = textMileage.length();
        }
        // 単位狭小サイズ ※単位があるとき
        if (manPos < textMileage.length()) {
            // When there is no unit, manPos equals the length, so this span is skipped.
            sb.setSpan(new AbsoluteSizeSpan(10, true), manPos, textMileage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 数値デフォルトサイズ
        sb.setSpan(new AbsoluteSizeSpan(12, true), 0, manPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 太 / 数値
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, manPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    // limitPos is searched in the combined label-plus-mileage text, so it is already an absolute
    // index and no offset is added. A km in the label would be found first. The number between the
    // label and the unit is set to scaleLarge and bolded.
    public static SpannableString buildMileageLabel(Context ct, String textMileage) {
        String stdMileage = ct.getString(R.string.label_inquiry_mileage_short);
        SpannableString span = new SpannableString(stdMileage + textMileage);
        //走行距離
        int offset = stdMileage.length();
        int limitPos = indexOfMileageUnit(stdMileage + textMileage);
        if(limitPos > -1) {
            //拡大
            setRelativeSize(span, offset, limitPos, scaleLarge);
            //太字
            setBold(span, offset, limitPos);
        }
        return span;
    }

    /**
     * * 走行距離ラベル ラベル・単位は小さく、数値は太字
     *
     * 1.5万km / 15000km 表記想定
     * @param textMileage 走行距離
     * @param ct Context
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder buildMileageLabelSpan(String textMileage, Context ct) {
        // The label is 10dp, the number 12dp bold and the unit 10dp. endsWith tests textMileage,
        // but the unit index comes from the combined text, so a unit string inside the label would
        // be matched first. mileage_man_km is tested before mileage_km.
        String stdMileage = ct.getString(R.string.label_inquiry_mileage_short);
        SpannableStringBuilder sb = new SpannableStringBuilder(stdMileage + textMileage);
        sb.setSpan(new AbsoluteSizeSpan(10, true), 0, stdMileage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 単位と数値の切り分け
        String restKm = ct.getString(R.string.mileage_km);
        String restKmTen = ct.getString(R.string.mileage_man_km);
        int manPos;
        if(textMileage.endsWith(restKmTen)) {
            manPos = sb.toString().indexOf(restKmTen);
        } else if(textMileage.endsWith(restKm)) {
            manPos = sb.toString().indexOf(restKm);
        } else {
            // 単位なし
            manPos = sb.toString().length();
        }
        // 単位狭小サイズ ※単位があるとき
        if (manPos < sb.toString().length()) {
            sb.setSpan(new AbsoluteSizeSpan(10, true),
                    manPos, sb.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 数値デフォルトサイズ
        sb.setSpan(new AbsoluteSizeSpan(12, true),
                stdMileage.length(), manPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 太 / 数値
        sb.setSpan(new StyleSpan(Typeface.BOLD),
                stdMileage.length(), manPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }


    // 万km is tried first so that "1.5万km" gives 3 (万), not 4 (k).
    private static int indexOfMileageUnit(String textMileage) {
        // 例*) 1.5万km/1500km
        int pos = textMileage.indexOf("万km");
        return pos > -1 ? pos : textMileage.indexOf("km");
    }

    /**
     * findが見つからなければ書式なしで返す。
     * @param source 文字原文
     * @param find サフィックス単位
     * @return サフィックス以降を縮小し、手前を太字にしたもの
     */
    public static SpannableString buildHighlightAfter(String source, String find) {
        // From the first occurrence of find to the end is set to scaleSmall, and the text before
        // it is bolded. For ("12件", "件"), "12" is bolded and "件" is shrunk.
        SpannableString span = new SpannableString(source);

        int limitPos = source.indexOf(find);
        if (limitPos < 0) {
            return span;
        }
        setRelativeSize(span, limitPos, span.length(), scaleSmall);
        setBold(span, 0, limitPos);
        return span;
    }

    // buildSmallPrice uses scaleNear (0.8), so the unit is bolded and shrunk while the number
    // stays plain. Negotiable text is bolded and empty input becomes "---万円".
    public static SpannableString buildSmallLinePrice(String textPrice) {
        if (!TextUtils.isEmpty(textPrice)) {
            int manyenPos = indexOfManYen(textPrice);
            if(manyenPos > -1){
                return buildSmallPrice(textPrice, manyenPos, scaleNear);
            }else{
                //応談
                if(isNegotiable(textPrice)) {
                    //*)ダミー数値(999999999)による応談判定
                    SpannableString approval = new SpannableString("応談");
                    setBold(approval, 0, approval.length());
                    return approval;
                }
                String newTextPrice = toManYenText(textPrice);
                return buildSmallPrice(newTextPrice, indexOfManYen(newTextPrice), scaleNear);
            }
        }//End:textPriceisNull
        //価格未反映
        return buildSmallPrice("---万円", indexOfManYen("---万円"), scaleNear);
    }

    // Performs the same conversion as toManYenText, while pos records where the styled unit range
    // starts. In the dot case pos is dot+2, the index of the space, so the range covers " 万円". In
    // the yen case pos is len, so the range covers " 円" plus the full-width space that
    // applyPriceStyle appends.
    public static SpannableString buildManYenPrice(String textPrice){
        StringBuilder builder = new StringBuilder(8);
        // 万+.0
        int pos = textPrice.indexOf(".");
        if(pos > -1) {
            // "500.0万円" 表示
            pos += 2;
            builder.append(textPrice.substring(0, pos));
            builder.append(" ");
            builder.append("万円");
        }else{
            // 万/円 切替
            int len = textPrice.length();
            pos = len;
            if(len < 5) {
                // "9000 円"
                builder.append(textPrice);
                builder.append(" ");
                builder.append("円");
            }else{
                // "1.5万円"
                builder.append(textPrice.substring(0,len-4));
                builder.append(".");
                builder.append(textPrice.substring(len-4,len-3));
                builder.append(" ");
                builder.append("万円");
                // Steps back over "万円", so "15000" → "1.5 万円" gets pos 4 and the range 4..6. The
                // space stays at full size, and a later strike covers "1.5".
                pos = builder.length() -2;
            }
        }
        //書式適用
        return applyPriceStyle(builder.toString(), pos);
    }


    /* ------------- Internal Class ------------- */
    /** 文字の上下中央に線を引くSpan */
    public static class LineSpan extends ReplacementSpan {
        // 線幅
        private final float lineWidth;
        /**
         * An ARGB color int that is set on the paint only while the line is drawn.
         */
        private final int lineColor;

        /**
         * lineWidth is in pixels, because it is handed straight to Paint.setStrokeWidth.
         */
        public LineSpan(float lineWidth, int color) {
            super();
            this.lineWidth    = lineWidth;
            this.lineColor = color;
        }

        /**
         * Draws the text first with the incoming paint, so the text keeps its own color. It then
         * draws a stroke line of lineWidth and lineColor across the measured text width. ascent is
         * negative, so with ascent -20 and descent 6 the line sits at baseline - 7. Stroke width
         * and style are restored afterwards, so later drawing with this paint keeps its earlier
         * stroke settings.
         */
        @Override
        public void draw(Canvas canvas, @NonNull CharSequence text, int start, int end, float x, int top, int baseline, int bottom, @NonNull Paint paint) {
            // まず文字を通常に表示させる。
            canvas.drawText(text, start, end, x, baseline, paint);

            // 元のスタイルを保存する。
            float pastWidth = paint.getStrokeWidth();
            Paint.Style pastStyle = paint.getStyle();

            // Paintにスタイルとして線幅を設定する。
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            paint.setColor(lineColor);

            // (ascent+descent)/2で文字の中央を算出してy軸とする
            float centerY = baseline + (paint.ascent() + paint.descent()) / 2;
            // 線を描画
            canvas.drawLine(x, centerY, x + paint.measureText(text, start, end), centerY, paint);

            // そしてStyleを元に戻す。
            paint.setStrokeWidth(pastWidth);
            paint.setStyle(pastStyle);
        }

        /**
         * Returns the measured width, rounded, so the layout reserves the same horizontal space as
         * it would for the text without the span.
         */
        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // 文字描画分の横幅を返す。
            return Math.round(paint.measureText(text, start, end));
        }
    }
}
