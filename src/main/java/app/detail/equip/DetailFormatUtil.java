/*
 * Provides stateless static helpers for the detail and inquiry screens. They join text pieces into
 * multi-line or slash-separated strings, format costs, build the three warranty plan blocks,
 * decide whether the shop can be called, validate inquiry input and adjust footer buttons. The
 * warranty builders rely on appendLine and fall back to the placeholder through formatWithDefault.
 * The inquiry checks compare prefecture and municipality with their resource defaults, so an
 * untouched selector counts as missing.
 */
package app.detail.equip;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.core.content.res.ResourcesCompat;

import app.api.params.StringUtils;

import java.text.DecimalFormat;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.ArrWarrantyPlanDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.ShopDetailDto;
import net.obleza.cssroid.util.ViewUtils;

/**
 * 詳細画面で使用するフォーマット系のUtilクラス.
 */
public class DetailFormatUtil {
    /**
     * A newline is added only when both the builder and the new line are non-empty, so empty
     * pieces never create blank lines; e.g. appending "A", "" and "B" yields "A\nB". Unlike
     * appendIfPresent, the line itself is still appended even when it is empty.
     */
    public static void appendLine(final StringBuilder sb, final String line) {
        if (!TextUtils.isEmpty(sb) && !TextUtils.isEmpty(line)) {
            sb.append("\n");
        }
        sb.append(line);
    }

    /**
     * Follows the same rule as appendLine but uses a slash separator; e.g. "CD", "" and "MD" join
     * to "CD/MD".
     */
    public static void appendSlash(final StringBuilder sb, final String line) {
        if (!TextUtils.isEmpty(sb) && !TextUtils.isEmpty(line)) {
            sb.append("/");
        }
        sb.append(line);
    }

    public static void appendIfPresent(final StringBuilder builder, final String text) {
        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append("\n");
            }
            builder.append(text);
        }
    }

    public static String formatWithDefault(final Context context, final String text) {
        return StringUtils.defaultIfEmpty(text, formToSignText(context));
    }

    /**
     * Any text that does not parse as an int, including null, leaves the value at 0, and zero or
     * negative values give an empty string. Positive values are grouped in threes, e.g. "1234567"
     * becomes "1,234,567", before being inserted into format_cost.
     */
    public static String formatCost(final Context context, final String text) {
        int value = 0;
        try {
            value = Integer.parseInt(text);
        } catch (Exception e) {
            // 無視する
        }
        String result = "";
        if (value > 0) {
            final String cost = new DecimalFormat("#,###,###").format(value);
            result = context.getString(R.string.format_cost, cost);
        }
        return result;
    }

    private static String formToSignText(final Context context) {
        return context.getResources().getString(R.string.form_to_sign);
    }

    /**
     * Annotation and comment form the header; plan type, period and distance form the body. A
     * non-blank body is attached after an explicit newline, and appendLine then adds another, so a
     * blank line separates the two: header "A" and body "B\nC" give "A\n\nB\nC". If everything is
     * empty, the placeholder is returned.
     */
    public static String warrantyKihonText(final Context context, final ArrWarrantyPlanDto warrantyInfo) {
        StringBuilder section = new StringBuilder();
        StringBuilder body = new StringBuilder();
        appendLine(section, warrantyInfo.getKihonPlanAnnotation1());
        appendLine(section, warrantyInfo.getKihonPlanComment());
        appendLine(body, warrantyInfo.getKihonPlanShubetsuNaiyo());
        appendLine(body, warrantyInfo.getKihonPlanWarrantyKikan());
        appendLine(body, warrantyInfo.getKihonPlanWarrantyDistance());
        if (StringUtils.isNotBlank(body)) {
            section.append("\n");
            appendLine(section, body.toString());
        }
        return formatWithDefault(context, section.toString());
    }

    /**
     * Uses the same layout as the basic plan, with the cost and the maintenance warranty comment
     * added to the body.
     */
    public static String warrantyPlanAText(final Context context, final ArrWarrantyPlanDto warrantyInfo) {
        StringBuilder section = new StringBuilder();
        StringBuilder body = new StringBuilder();
        appendLine(section, warrantyInfo.getPlanAAnnotation1());
        appendLine(section, warrantyInfo.getPlanAComment());
        appendLine(body, warrantyInfo.getPlanAShubetsuNaiyo());
        appendLine(body, warrantyInfo.getPlanAWarrantyCost());
        appendLine(body, warrantyInfo.getPlanAWarrantyKikan());
        appendLine(body, warrantyInfo.getPlanAWarrantyDistance());
        appendLine(body, warrantyInfo.getPlanASeibiWarrantyComment());
        if (StringUtils.isNotBlank(body)) {
            section.append("\n");
            appendLine(section, body.toString());
        }
        return formatWithDefault(context, section.toString());
    }

    public static String warrantyPlanBText(final Context context, final ArrWarrantyPlanDto warrantyInfo) {
        StringBuilder section = new StringBuilder();
        StringBuilder body = new StringBuilder();
        appendLine(section, warrantyInfo.getPlanBAnnotation1());
        appendLine(section, warrantyInfo.getPlanBComment());
        appendLine(body, warrantyInfo.getPlanBShubetsuNaiyo());
        appendLine(body, warrantyInfo.getPlanBWarrantyCost());
        appendLine(body, warrantyInfo.getPlanBWarrantyKikan());
        appendLine(body, warrantyInfo.getPlanBWarrantyDistance());
        appendLine(body, warrantyInfo.getPlanBSeibiWarrantyComment());
        if (StringUtils.isNotBlank(body)) {
            section.append("\n");
            appendLine(section, body.toString());
        }
        return formatWithDefault(context, section.toString());
    }

    /**
     * True only when the device reports telephony support and the number to dial is present. That
     * number is getComsqPpcTelNoAndroid when the ppc flag is set, and the ordinary shop number
     * otherwise.
     */
    public static boolean canCallShop(final Context context, final ShopDetailDto shopInfo) {
        final boolean hasPhoneHardware = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        boolean hasCallNumber = false;
        if (shopInfo.isPpcComsqFlg()) {
            if (!TextUtils.isEmpty(shopInfo.getComsqPpcTelNoAndroid())) {
                hasCallNumber = true;
            }
        } else {
            if (!TextUtils.isEmpty(shopInfo.getTelNo())) {
                hasCallNumber = true;
            }
        }
        return hasPhoneHardware && hasCallNumber;
    }

    /**
     * A null argument fails, and so does empty detail text when the selection state marks it as
     * required. Otherwise the result depends only on whether any option is checked.
     */
    public static boolean isSelectionValid(final InquirySelectionStateDto selectionState, final InquiryRequestDto inquiryRequest) {
        if (inquiryRequest == null || selectionState == null) {
            return false;
        }
        if (selectionState.isRequired() && TextUtils.isEmpty(inquiryRequest.getDetailText())) {
            return false;
        }
        return selectionState.isAnyChecked();
    }

    /**
     * Prefecture and municipality must both be non-empty and must differ from the selector default
     * strings, so an untouched selector counts as no address.
     */
    public static boolean hasValidAddress(final Context context, final InquiryRequestDto inquiryRequest) {
        return inquiryRequest != null && context != null
                && !TextUtils.isEmpty(inquiryRequest.getPrefectureName())
                && !TextUtils.equals(inquiryRequest.getPrefectureName(),
                context.getResources().getString(R.string.inquiry_pref_spinner_default))
                && !TextUtils.isEmpty(inquiryRequest.getMunicipality())
                && !TextUtils.equals(inquiryRequest.getMunicipality(),
                context.getResources().getString(R.string.label_inquiry_address_city))
                && !TextUtils.isEmpty(inquiryRequest.getMunicipality())
                && !TextUtils.equals(inquiryRequest.getMunicipality(),
                context.getResources().getString(R.string.label_inquiry_address_city));
    }

    public static boolean isContactValid(final InquiryRequestDto inquiryRequest) {
        if (inquiryRequest == null) {
            return false;
        }
        if (TextUtils.isEmpty(inquiryRequest.getName())) {
            return false;
        }
        if (TextUtils.isEmpty(inquiryRequest.getKanaName())) {
            return false;
        }
        if (TextUtils.isEmpty(inquiryRequest.getMailAddress())) {
            return false;
        }
        // The address needs a local part starting with a letter or digit, an @, then one or more
        // dot-terminated labels and a final label of two to six letters; matches requires the
        // whole string to fit.
        return inquiryRequest.getMailAddress().matches("([a-zA-Z0-9][a-zA-Z0-9_.+\\-]*)@(([a-zA-Z0-9][a-zA-Z0-9_\\-]*\\.)+[a-zA-Z]{2,6})");
    }

    /**
     * Runs the detail-text, name, kana name, address and mail checks in that order and returns
     * false at the first failure. Unlike isSelectionValid, it does not require any option to be
     * checked, and selectionState must be non-null.
     */
    public static boolean isInquiryReady(final Context context,
                                         final InquirySelectionStateDto selectionState,
                                         final InquiryRequestDto inquiryRequest) {
        if (inquiryRequest == null) {
            return false;
        }
        if (selectionState.isRequired() && TextUtils.isEmpty(inquiryRequest.getDetailText())) {
            return false;
        }
        if (TextUtils.isEmpty(inquiryRequest.getName())) {
            return false;
        }
        if (TextUtils.isEmpty(inquiryRequest.getKanaName())) {
            return false;
        }
        if (TextUtils.isEmpty(inquiryRequest.getPrefectureName()) || TextUtils.equals(inquiryRequest.getPrefectureName(), context.getResources().getString(R.string.inquiry_pref_spinner_default))) {
            return false;
        }
        if (TextUtils.isEmpty(inquiryRequest.getMunicipality()) || TextUtils.equals(inquiryRequest.getMunicipality(), context.getResources().getString(R.string.label_inquiry_address_city))) {
            return false;
        }
        if (TextUtils.isEmpty(inquiryRequest.getMailAddress())) {
            return false;
        }
        return inquiryRequest.getMailAddress().matches("([a-zA-Z0-9][a-zA-Z0-9_.+\\-]*)@(([a-zA-Z0-9][a-zA-Z0-9_\\-]*\\.)+[a-zA-Z]{2,6})");
    }

    /**
     * A hidden button frees its space, so the other button's text size is set to text_size_ns, in
     * pixels because getDimension returns pixels. If both flags are false, both buttons are
     * hidden.
     */
    public static void updateButtonSizes(final Context context, final boolean aVisible, final boolean bVisible, final Button aButton, final Button bButton) {
        if (!aVisible) {
            aButton.setVisibility(View.GONE);
            bButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_ns));
        }
        if (!bVisible) {
            bButton.setVisibility(View.GONE);
            aButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_ns));
        }
    }

    /**
     * The custom background, and the disabled overlay when calling is impossible, are applied only
     * to ppc shops; the enabled state is set for every shop from canCallShop.
     */
    public static void setupFreeTelButton(final Context applicationContext, final ShopDetailDto shopDetailDto, final Button freeDialButton) {
        boolean enableBoolean = DetailFormatUtil.canCallShop(applicationContext, shopDetailDto);

        if (shopDetailDto.isPpcComsqFlg()) {
            final Drawable disabledBackground = ResourcesCompat.getDrawable(applicationContext.getResources(), R.drawable.selector_detail_free_tel_footer_btn_custom_disable, null);
            freeDialButton.setBackground(disabledBackground);

            if (!enableBoolean) {
                ViewUtils.applyDisabledOverlay(applicationContext, freeDialButton);
            }
        }

        freeDialButton.setEnabled(enableBoolean);
    }
}
