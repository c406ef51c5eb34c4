/*
 * Base class for the detail screen's section holders. It keeps the section's root view and derives
 * resources and the application context from it. Its shared helpers turn raw values into display
 * text, each falling back to the placeholder when the result is empty. Its visibility helpers
 * return whether the view ended up visible, so subclasses can use them directly as if conditions.
 */
package app.detail.equip;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ArrayRes;

import app.api.params.StringUtils;

import net.obleza.cssroid.R;
import net.obleza.cssroid.util.ArrayResolver;

/**
 * 詳細画面のセクション表示設定基底クラス.
 */
public abstract class DetailSectionBinder {

    protected final View rootView;

    protected String placeholderText;

    public DetailSectionBinder(final View rootView) {
        this.rootView = rootView;
        // resources() reads rootView, so that field must be assigned before the placeholder is
        // loaded.
        this.placeholderText = resources().getString(R.string.form_to_sign);
    }

    protected String orPlaceholder(final String text) {
        return StringUtils.defaultIfEmpty(text, placeholderText);
    }

    protected String circleText(final String text) {
        return lookupArrayItem(text, R.array.circle);
    }

    protected String lookupArrayItem(final String key, final @ArrayRes int resId) {
        // Returns the placeholder when ArrayResolver.resolve gives an empty result.
        return orPlaceholder(ArrayResolver.resolve(appContext(), key, resId));
    }

    protected String circleFlag(final boolean flag) {
        // true maps to key "1" and false to key "0" in the circle array.
        return lookupArrayItem(flag ? "1" : "0", R.array.circle);
    }

    protected Context appContext() {
        return rootView.getContext().getApplicationContext();
    }

    /**
     * メディア機能文字列の組み立て.
     */
    protected String mediaFeatures(final boolean hasCd, final boolean hasMd, final boolean hasMusicServer) {
        // Each enabled feature adds its label, with slashes only between labels that are present;
        // e.g. CD and music server alone give the CD label, a slash and the music server label. No
        // feature at all gives the placeholder.
        final StringBuilder sb = new StringBuilder();
        DetailFormatUtil.appendSlash(sb, hasCd ? resources().getString(R.string.label_detail_cd) : "");
        DetailFormatUtil.appendSlash(sb, hasMd ? resources().getString(R.string.label_detail_md) : "");
        DetailFormatUtil.appendSlash(sb, hasMusicServer ? resources().getString(R.string.label_detail_music_server) : "");
        return orPlaceholder(sb.toString());
    }

    /**
     * カメラ機能文字列の組み立て.
     */
    protected String cameraFeatures(final boolean hasFrontCamera, final boolean hasSideCamera, final boolean hasBackCamera) {
        final StringBuilder sb = new StringBuilder();
        DetailFormatUtil.appendSlash(sb, hasFrontCamera ? resources().getString(R.string.label_detail_front_camera) : "");
        DetailFormatUtil.appendSlash(sb, hasSideCamera ? resources().getString(R.string.label_detail_side_camera) : "");
        DetailFormatUtil.appendSlash(sb, hasBackCamera ? resources().getString(R.string.label_detail_back_camera) : "");
        return orPlaceholder(sb.toString());
    }

    /**
     * ランプ機能文字列の組み立て.
     */
    protected String lampFeatures(final boolean hasDichargedLamp, final boolean hasLedHeadlight, final boolean hasAdaptiveHeadlight) {
        final StringBuilder sb = new StringBuilder();
        DetailFormatUtil.appendSlash(sb, hasDichargedLamp ? resources().getString(R.string.label_detail_discharged_lamp) : "");
        DetailFormatUtil.appendSlash(sb, hasLedHeadlight ? resources().getString(R.string.label_detail_led_headlight) : "");
        DetailFormatUtil.appendSlash(sb, hasAdaptiveHeadlight ? resources().getString(R.string.label_detail_adaptive_headlight) : "");
        return orPlaceholder(sb.toString());
    }

    /**
     * 車両詳細の画面制御で使用する各動画再生機能有無の文字列の組み立て.
     */
    protected String discFeatures(final boolean hasDvdPlayer, final boolean hasBluRayPlayer) {
        final StringBuilder sb = new StringBuilder();
        DetailFormatUtil.appendSlash(sb, hasDvdPlayer ? resources().getString(R.string.label_detail_dvd) : "");
        DetailFormatUtil.appendSlash(sb, hasBluRayPlayer ? resources().getString(R.string.label_detail_bluray) : "");
        return orPlaceholder(sb.toString());
    }

    /**
     * 車両詳細の画面制御で使用するナビ・テレビ情報の文字列の組み立て.
     */
    protected String naviTvText(final String naviType, final String tvType) {
        // Navi and TV fall back to the placeholder separately, so the result always contains the
        // slash; e.g. a navi label with an unknown TV code gives the navi label, a slash and the
        // placeholder.
        final String color = orPlaceholder(lookupArrayItem(naviType, R.array.detail_navi));
        final String slash = resources().getString(R.string.slash);
        final String tv = orPlaceholder(lookupArrayItem(tvType, R.array.tv));
        return orPlaceholder(color + slash + tv);
    }

    protected Resources resources() {
        return rootView.getContext().getApplicationContext().getResources();
    }

    /**
     * 税区分によって表示文言を変える.
     */
    protected String taxLabel(final String taxKbn) {
        // Only the code "3" selects the tax-free label; any other value, including null, gives the
        // standard tax label.
        String text = resources().getString(R.string.label_tax);
        if ("3".equals(taxKbn)) {
            text = resources().getString(R.string.label_tax_free);
        }
        return text;
    }

    /**
     * brタグを改行に変換する.
     */
    protected String convertBrToNewline(final String input) {
        // Matching ignores case and covers <br>, <br/> and <br />; input must be non-null because
        // replaceAll is called on it.
        return input.replaceAll("(?i)<br\\s?/?>", "\n");
    }

    /**
     * Hides the view when the text is empty or equals the placeholder, and returns true only when
     * it made the view visible; it never sets the text, which is left to the caller.
     */
    protected boolean setTextOrHide(final View view, final String text) {
        boolean result = false;
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else if (TextUtils.equals(placeholderText, text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            result = true;
        }

        return result;
    }

    protected boolean setVisibleIf(final View view, final boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
            return true;
        }

        view.setVisibility(View.GONE);
        return false;
    }
}
